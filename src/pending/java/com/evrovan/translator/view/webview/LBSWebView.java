package com.evrovan.translator.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;

import com.evrovan.translator.widgets.webview.WebViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动实现了重定向url的返回时的标题修改，返回忽略，及相关标识符设置的webView
 */
@SuppressLint("NewApi")
public class LBSWebView extends CustomWebView {

    /**
     * titleUrls keeps title pages in visit order, and customTitleIndex points at the current one
     * (-1 when none). titlesMap is keyed by URL, so a later title for a repeated URL overwrites
     * the earlier one.
     */
    private List<String> titleUrls = new ArrayList<String>();
    private Map<String, String> titlesMap = new HashMap<String, String>();
    private String customTitle;
    private int customTitleIndex = -1;
    private List<String> backIgnoreUrls = new ArrayList<>();
    /**
     * Empty at start; set to null when back navigation runs out of entries.
     */
    private String urlCurr = "";

    public LBSWebView(Context context) {
        super(context);
    }

    public LBSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initializeOptions(WebSettings webSettings) {
        super.initializeOptions(webSettings);
        //禁用Cache
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许应用的数据库存储
        webSettings.setDatabaseEnabled(true);
        //是否允许访问地理位置信息
        webSettings.setGeolocationEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // Recorded after loading. URLs containing "javascript:" leave the previous value in place.
        setUrlCurr(url);
    }

    @Override
    public void destroy() {
        super.destroy();
        clearCustomTitles();
    }

    /**
     * 实现重定向url的返回忽略
     */
    @Override
    public boolean tryGoBack() {
        if (!canGoBack()) {
            return false;
        }
        WebBackForwardList forwardList = copyBackForwardList();
        if (WebViewUtils.isChromiumCore()) {//Chromium内核
            if (forwardList == null || forwardList.getCurrentIndex() <= 0) {
                urlCurr = null;
                clearCustomTitles();
                return false;
            }
            int currIndex = forwardList.getCurrentIndex();
            String currUrl = forwardList.getItemAtIndex(currIndex).getUrl();
            int backCount = 0;
            WebHistoryItem temp = null;
            boolean found = false;
            // Walks back from the previous entry, skipping null entries, URLs containing
            // "redirect" and ignored URLs. For example, current index 4 with entry 3 a redirect
            // and entry 2 usable gives backCount -2 and i 2.
            int i = currIndex - 1;
            for (; i >= 0; i--) {
                temp = forwardList.getItemAtIndex(i);
                --backCount;
                if (temp == null) {
                    continue;
                }
                if (!temp.getUrl().contains("redirect") && !backIgnoreUrls.contains(temp.getUrl())) {
                    found = true;
                    break;
                }
            }
            if (found) {//找到回退url
                goBackOrForward(backCount);
                urlCurr = temp.getUrl();
                updateCustomTitle(currUrl, currIndex, temp.getUrl(), i);
                return true;
            } else {
                urlCurr = null;
                clearCustomTitles();
                return false;
            }
        } else {
            // Non-Chromium engines use a plain goBack() with no skipping, and always return true
            // once canGoBack() passed.
            if (forwardList != null && forwardList.getCurrentIndex() > 0) {
                int currIndex = forwardList.getCurrentIndex();
                String currUrl = forwardList.getItemAtIndex(currIndex).getUrl();
                WebHistoryItem temp = forwardList.getItemAtIndex(forwardList.getCurrentIndex() - 1);
                urlCurr = temp.getUrl();
                updateCustomTitle(currUrl, currIndex, temp.getUrl(), forwardList.getCurrentIndex() - 1);
            }
            goBack();
            return true;
        }
    }


    /**
     * 设置忽略目标链接
     */
    public void addBackIgnoreUrl(String url) {
        backIgnoreUrls.add(url);
    }

    private void updateCustomTitle(String currUrl, int currIndex, String targetUrl,
                                   int targetIndex) {
        if (titleUrls.size() <= 0) {
            return;
        }
        // Only backward moves change the title; an equal index leaves it untouched.
        if (targetIndex > currIndex) {
            return;
        }
        if (targetIndex < currIndex) {
            // First the stored titles at or below the current index are searched for the target
            // URL. Next the history is searched back from the target for any titled URL. Failing
            // both, the title is reset to "" with index -1.
            int index = backFindMaxCustomIndexByUrl(targetUrl);
            if (index >= 0) {
                customTitleIndex = index;
                customTitle = titlesMap.get(titleUrls.get(index));
            } else {
                index = backFindMaxCustomIndex(targetIndex);
                if (index >= 0) {
                    customTitleIndex = index;
                    customTitle = titlesMap.get(titleUrls.get(index));
                } else {
                    customTitleIndex = -1;
                    customTitle = getDefaultTitle();
                }
            }
        }
        // 返回相同url时，是无视的，标题不需要更新
    }

    private int backFindMaxCustomIndex(int startIndex) {
        WebBackForwardList webBackForwardList = copyBackForwardList();
        int ret = -1;
        if (webBackForwardList != null) {
            // i indexes the history list, not titleUrls; each URL found is looked up in titleUrls
            // downward from customTitleIndex.
            for (int i = startIndex; i >= 0; i--) {
                WebHistoryItem temp = webBackForwardList.getItemAtIndex(i);
                ret = backFindMaxCustomIndexByUrl(temp.getUrl());
                if (ret >= 0) {
                    break;
                }
            }
        }
        return ret;
    }

    private String getDefaultTitle() {
        return "";
    }

    private int backFindMaxCustomIndexByUrl(String url) {
        int ret = -1;
        // Only entries at or below customTitleIndex are searched, and the highest match wins.
        if (customTitleIndex >= 0) {
            // 有设置 title 时，才走这个分支
            for (int i = customTitleIndex; i >= 0; i--) {
                String storeUrl = titleUrls.get(i);
                if (storeUrl.equals(url)) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    private int forwardFindMaxCustomIndexByUrl(String url) {
        int count = titleUrls.size();
        int ret = -1;
        if (customTitleIndex >= 0 && customTitleIndex <= count - 1) {
            // 有设置 title 时，才走这个分支
            for (int i = customTitleIndex; i <= count - 1; i++) {
                String storeUrl = titleUrls.get(i);
                if (storeUrl.equals(url)) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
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

    public void setCustomTitle(String targetUrl, String title) {
        // An empty URL is ignored and an empty title is stored as "". customTitle always changes,
        // but when the URL equals the current entry the list and map stay as they are.
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            title = getDefaultTitle();
        }
        customTitle = title;
        String currUrl = targetUrl;
        int currIndex = customTitleIndex;
        if (currIndex < 0) {
            titleUrls.add(currUrl);
            titlesMap.put(currUrl, title);
            customTitleIndex = 0;
        } else {
            int size = titleUrls.size();
            if (currIndex == size - 1) { // 当在最后一个页面时，有可能是重定向，也可能是新页面
                String storeUrl = titleUrls.get(currIndex);
                if (!storeUrl.equals(currUrl)) {
                    // 第一次到达这里，或者出现新页面逻辑，这时的index 是指向上次链接
                    titleUrls.add(currUrl);
                    titlesMap.put(currUrl, title);
                    customTitleIndex = titleUrls.size() - 1;
                }
            } else {
                String storeUrl = titleUrls.get(currIndex);
                if (!currUrl.equals(storeUrl)) {
                    // 返回后打开了新的页面，移除后面的项
                    int forwardCount = (size - 1) - currIndex;
                    while (forwardCount > 0) {
                        titleUrls.remove(currIndex + 1);
                        forwardCount--;
                    }
                    titleUrls.add(currUrl);
                    titlesMap.put(currUrl, title);
                    customTitleIndex = titleUrls.size() - 1;
                }
            }
        }
    }

    public String getUrlCurr() {
        return urlCurr;
    }

    public void setUrlCurr(String urlCurr) {
        // null is stored as is; a URL containing "javascript:" anywhere is ignored.
        if (urlCurr != null) {
            if (!urlCurr.contains("javascript:")) {
                this.urlCurr = urlCurr;
            }
        } else {
            this.urlCurr = urlCurr;
        }

    }

}
