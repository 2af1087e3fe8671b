/*
 * Tracks the current URL and a stack of custom page titles alongside a WebView's history.
 * setCustomTitle pushes a title for a URL before navigation; titleUrls holds the order, titlesMap
 * maps each URL to its title, and customTitleIndex points at the active entry. tryGoBack moves
 * back through history, skipping unwanted entries on Chromium, then calls updateCustomTitle to
 * re-point the title stack at the page reached. destroy() and failed back navigation clear the
 * stack.
 */
package com.evrovan.translator.widgets.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class LBSWebView extends CustomWebView  {
    private String customTitle;

    /**
     * Ordered stack of titled URLs; entries above customTitleIndex act as forward history until
     * setCustomTitle trims them.
     */
    private List<String> titleUrls = new ArrayList<>();
    /**
     * Keyed by URL, so a URL pushed twice shares one title, and the latest put wins.
     */
    private Map<String, String> titlesMap = new HashMap<>();
    /**
     * Index into titleUrls of the active title, or -1 when the stack is empty.
     */
    private int customTitleIndex = -1;
    /**
     * Exact URLs that tryGoBack skips over on Chromium cores.
     */
    private List<String> backIgnoreUrls = new ArrayList<>();

    private String urlCurr = "";

    public LBSWebView(Context context) {
        super(context);
    }

    public LBSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initializeOptions(WebSettings webSettings) {
        // Runs the parent's settings first, then turns caching off and database and geolocation
        // support on.
        super.initializeOptions(webSettings);

        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        //设置地理位置服务权限
        webSettings.setGeolocationEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // Recorded after the load is started; setUrlCurr ignores javascript: URLs.
        this.setUrlCurr(url);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Titles are cleared after the parent destroy completes.
        clearCustomTitles();
    }

    /**
     * 尝试返回上一页，返回false表示无法返回，返回true表示已经返回
     */
    @Override
    public boolean tryGoBack() {
        if (!canGoBack()) {
            return false;
        }
        // May be null, because FixedWebView returns null when copying the list fails.
        WebBackForwardList list = copyBackForwardList();
        if (WebViewUtils.isChromiumCore()) {
            if (list != null && list.getCurrentIndex() > 0) {
                int currentIndex = list.getCurrentIndex();
                String currUrl = list.getItemAtIndex(currentIndex).getUrl();
                
                boolean applicable = false;
                int backStep = 0;
                WebHistoryItem backItem = null;
                // Example: history [A, B-redirect, C] at index 2. B contains "redirect", so the
                // step becomes -1; A fits at -2, and goBackOrForward(-2) lands on A.
                for (int i = (currentIndex - 1); i >= 0; i--) {
                    backItem = list.getItemAtIndex(i);
                    --backStep;
                    if (backItem != null && !backItem.getUrl().contains("redirect") && !backIgnoreUrls.contains(backItem.getUrl())) {
                        applicable = true;
                        break;
                    }
                }
                
                //有合适的历史才能进行返回
                if (applicable) {
                    goBackOrForward(backStep);
                    urlCurr = backItem.getUrl();
                    updateCustomTitle(currUrl, currentIndex, backItem.getUrl(), (currentIndex + backStep));
                    return true;
                } else {
                    // canGoBack was true, but every earlier entry was skipped, so no navigation
                    // happens, the title stack is reset, and false is returned.
                    urlCurr = null;
                    clearCustomTitles();
                    return false;
                }
            }
            urlCurr = null;
            clearCustomTitles();
            return false;
        } else if (list != null && list.getCurrentIndex() > 0) {
            int currentIndex = list.getCurrentIndex();
            String currUrl = list.getItemAtIndex(currentIndex).getUrl();
            
            int backIndex = list.getCurrentIndex() - 1;
            WebHistoryItem backItem = list.getItemAtIndex(backIndex);
            urlCurr = backItem.getUrl();
            
            updateCustomTitle(currUrl, currentIndex, backItem.getUrl(), backIndex);
        }
        goBack();
        return true;
    }

    public void addBackIgnoreUrl(String ignoreUrl) {
        backIgnoreUrls.add(ignoreUrl);
    }

    private void updateCustomTitle(String currUrl, int currIndex, String backUrl, int backIndex) {
        // Does nothing when no titles were set, and handles only backward moves.
        if (titleUrls.size() <= 0) {
            return;
        }
        
        int backTitleIndex = -1;
        if (backIndex <= currIndex) {
            if (backIndex < currIndex) {
                // The back URL is looked for first among titles at or below the active index.
                // Failing that, each earlier history URL is tried from backIndex downward, and if
                // none is titled, the default title is used.
                backTitleIndex = backFindMaxCustomIndexByUrl(backUrl);
                //回退的url在已经输入的title中，则表示成功定位
                if (backTitleIndex >= 0) {
                    customTitleIndex = backTitleIndex;
                    customTitle = titlesMap.get(titleUrls.get(customTitleIndex));
                } else {
                    backTitleIndex = backFindMaxCustomIndex(backIndex);
                    if (backTitleIndex >= 0) {
                        customTitleIndex = backTitleIndex;
                        customTitle = titlesMap.get(titleUrls.get(backTitleIndex));
                    } else {
                        customTitleIndex = -1;
                        customTitle = getDefaultTitle();
                    }
                }
            }
        } else {
            //TODO forward ：先不处理
        }
    }

    private int backFindMaxCustomIndex(int startIndex) {
        int index = -1;
        WebBackForwardList list = copyBackForwardList();
        if (list != null) {
            String url = null;
            // Example: titleUrls [A, B] at index 1, going back to untitled X whose earlier history
            // entry is A; A is found at title index 0.
            for (int i = startIndex; i >= 0; --i) {
                url = list.getItemAtIndex(i).getUrl();
                int tempIndex = backFindMaxCustomIndexByUrl(url);
                if (tempIndex >= 0) {
                    index = tempIndex;
                    break;
                }
            }
        }
        return index;
    }

    private int backFindMaxCustomIndexByUrl(String backUrl) {
        int index = -1;
        if (customTitleIndex >= 0) {
            // Returns the highest match at or below customTitleIndex, or -1 when the stack is
            // empty or nothing matches.
            for (int i = customTitleIndex; i >= 0; --i) {
                String tempStr = titleUrls.get(i);
                if (tempStr.equals(backUrl)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private int forwardFindMaxCustomIndexByUrl(String forwardUrl) {
        int index = -1;
        int customTitleMaxIndex = titleUrls.size() - 1;  //customTitleIndex的最大值
        if (customTitleIndex >= 0 && customTitleIndex <= customTitleMaxIndex) {
            for (int i = customTitleIndex; i <= customTitleMaxIndex; ++i) {
                String tempStr = titleUrls.get(i);
                if (tempStr.equals(forwardUrl)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void clearCustomTitles() {
        titleUrls.clear();
        titlesMap.clear();
        customTitle = null;
        customTitleIndex = -1;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    /**
     * 在浏览器导航到新的url之前设置此url网页的title
     *
     * @param title
     * @param newUrl
     */
    public void setCustomTitle(String newUrl, String title) {
        // An empty URL is ignored; an empty title is replaced by getDefaultTitle().
        if (TextUtils.isEmpty(newUrl)) { return; }
        
        if (TextUtils.isEmpty(title)) {
            title = getDefaultTitle();
        }
        // customTitle changes even when the stack below is left as it is.
        customTitle = title;

        int currIndex = customTitleIndex; //当前所在的index
        int maxIndex = titleUrls.size() - 1;
        if (currIndex < 0) {
            //此时maxIndex也为-1
            titleUrls.add(newUrl);
            titlesMap.put(newUrl, title);
            customTitleIndex = 0;
        } else if (currIndex == maxIndex) {
            String oldUrl = titleUrls.get(currIndex);
            if (!oldUrl.equals(newUrl)) {
                titleUrls.add(newUrl);
                titlesMap.put(newUrl, title);
                customTitleIndex = titleUrls.size() - 1;
            }
        } else {
            String currUrl = titleUrls.get(currIndex);
            if (newUrl.equals(currUrl)) {
                ;//len-currindex-1的前向历史都不删除
            } else {
                //删除len-1到currindex的前向历史
                for (int i = (maxIndex - currIndex); i > 0; --i) {
                    titleUrls.remove(currIndex + 1);
                }
                
                titleUrls.add(newUrl);
                titlesMap.put(newUrl, title);
                customTitleIndex = titleUrls.size() - 1;
            }
        }
    }

    public String getUrlCurr() { return urlCurr; }

    public void setUrlCurr(String urlCurr) {
        // Null is stored, but a javascript: URL leaves the previous value in place.
        if (urlCurr != null && urlCurr.contains("javascript:")) {
            
        } else {
            this.urlCurr = urlCurr;
        }
    }

    /**
     * Used whenever a title is empty or no titled history entry can be found.
     */
    private String getDefaultTitle() {
        return "";
    }
}
