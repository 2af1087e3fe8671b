/*
 * Builds and shows the translation popup for a clicked word. createPopup sends a non-long click on
 * the document text view to SimplePopupFactory; every other case goes to startTranslate. That
 * method stores the request in fields, makes sure the local dictionary database opens, and starts
 * an asynchronous dictionary query whose answer arrives in translateCallback. The callback picks a
 * local-result view or a network view, binds and fills it (or starts queryNetWord), sets up
 * dismissal and outside touches, and shows it; online results later reach NetTranslateCallback,
 * which calls updatePopupLayout. Because translateCallback reads only the stored fields, a newer
 * request overwrites what an older pending query will use.
 */
package app.translate.select;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.evrovan.translator.doctranslate_v2.preview.select.RenbeTecSelectedTextView;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.select.ClickWordPopView;
import com.evrovan.translator.select.NetClickWordPopView;
import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.translator.wordbook.bean.WordItem;

import androidx.core.widget.PopupWindowCompat;

import app.dict.offline.bean.OfflineDictBean;
import app.dict.offline.db.DictDao;
import app.network.TranslateApi;
import app.localdb.LocalDictDatabase;
import app.selection.popup.SelectionManager;
import app.voice.session.VoiceManager;
import app.language.picker.LanguageSupport;
import app.wordbook.db.WordDao;
import collect.ui.CollectController;
import crossing.report.CrossingReporter;

import java.lang.ref.WeakReference;

public class ClickWordPopupController {
    /**
     * Static, so it is shared by every controller: showing any popup first dismisses the one
     * recorded here. It is weak, so a dismissed popup can still be garbage collected.
     */
    public static WeakReference<PopupWindow> lastPopupRef;
    /**
     * Context and anchor are held weakly; translateCallback calls get() on them after the query
     * and can receive null if they were collected meanwhile.
     */
    public WeakReference<Context> contextRef;
    public WeakReference<ClickWordPopView> clickViewRef;
    public WeakReference<View> anchorRef;
    public String fromLang;
    public String toLang;
    public String word;
    public float offsetX;
    public float offsetY;
    /**
     * Stored by reference, not copied, and later passed to the view for positioning.
     */
    public RectF anchorArea;
    public boolean showOrigin;
    /**
     * Taken from the bound view's getPopWindowY and used as the y argument of showAtLocation.
     */
    public int yOffset;
    /**
     * Cached readable dictionary database; getDatabase reopens it when it is null or closed.
     */
    public SQLiteDatabase database;
    public SimplePopupFactory simplePopupBuilder = new SimplePopupFactory();

    /**
     * Set to a fresh popup by startTranslate and reused by translateCallback; if it was collected
     * first, the callback creates a replacement.
     */
    public WeakReference<PopupWindow> popupRef;

    /**
     * Performs the collect toggles for CollectCallback and CollectV2Callback, which reach it
     * through listener.controller.
     */
    public final CollectController translateRequester = new CollectController();

    public PopupWindow createPopup(String fromLang,
                                   String toLang,
                                   boolean showOrigin,
                                   Context context,
                                   float offsetX,
                                   float offsetY,
                                   RectF anchorArea, String word,
                                   View view) {

        // Only this text view type can get the simple popup, which shows the view's own click text
        // and origin flag instead of a lookup. Long presses, and all other views, take the full
        // lookup path.
        if (view instanceof RenbeTecSelectedTextView) {
            //doc_v2 判断是长按还是单双击
            RenbeTecSelectedTextView textView = (RenbeTecSelectedTextView) view;
            if (!textView.isLongClick()) {
                return simplePopupBuilder.createSimplePopup(fromLang, toLang, showOrigin, context, offsetX, offsetY, anchorArea, word, view, textView.getClickPopText(), textView.isShowOrigin(), this);
            }
        }

        return startTranslate(fromLang, toLang, showOrigin, context, offsetX, offsetY, anchorArea, word, view);
    }

    /**
     * A null dictBean means there was no local entry, or the language pair is unsupported
     * (startTranslate then calls this directly with null). Null selects NetClickWordPopView, which
     * fetches online; a hit selects the plain view, which is filled from the bean.
     */
    public final DictDao.Callback translateCallback = new DictDao.Callback() {
        @Override
        public void onResult(OfflineDictBean dictBean) {
            ClickWordPopView clickView;
            if (dictBean == null) {
                // 本地查询无果，走网络请求
                clickView = new NetClickWordPopView(contextRef.get());
                clickViewRef = new WeakReference<>(clickView);
                CrossingReporter.Companion.reportLocalHit(false);
            } else {
                // 本地查询有结果，不做网络请求
                clickView = new ClickWordPopView(contextRef.get());
                clickViewRef = new WeakReference<>(clickView);
                CrossingReporter.Companion.reportLocalHit(true);
            }

            // When the query returns, the popup created by startTranslate is normally still
            // reachable through popupRef.
            PopupWindow popup = popupRef != null ? popupRef.get() : null;
            if (popup == null) {
                popup = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                popupRef = new WeakReference<>(popup);
            }

            // The content is set, the view bound and its offset holder initialised before
            // getPopWindowY is read into yOffset.
            popup.setContentView(clickView);
            bindClickView(fromLang, toLang, contextRef.get(), word, clickView, popup, offsetX, anchorArea, anchorRef.get(), dictBean);
            clickView.initPopViewOffsetHolder(showOrigin, offsetY, anchorArea);
            // For a network view this issues the online request now, before the popup is shown.
            searchWord(fromLang, toLang, word, popup, clickView, dictBean);

            configurePopup(anchorRef.get(), clickView, popup);
            //记录上一个弹窗，之后通过他dismiss
            replaceLastPopup(popup);
            yOffset = clickView.getPopWindowY();

            PopupWindowCompat.setWindowLayoutType(popup, 1102);

            // 页面已销毁或正在关闭时不展示弹窗
            Context anActivity = contextRef != null ? contextRef.get() : null;
            // A finishing or destroyed activity returns here without showing the popup, although
            // it has already been recorded as the last popup.
            if (anActivity instanceof Activity && (((Activity) anActivity).isDestroyed() || ((Activity) anActivity).isFinishing())) {
                return;
            }

            // Any exception from showing is printed and swallowed, so nothing is thrown back to
            // the dictionary query that invoked the callback.
            try {
                popup.showAtLocation(anchorRef.get(), Gravity.TOP | Gravity.LEFT, 0, yOffset);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

    //source view, query params
    public final void storeRequestParams(Context context,
                                         View anchorView,
                                         String fromLang,
                                         String toLang,
                                         String word,
                                         float offsetX,
                                         float offsetY,
                                         RectF anchorArea,
                                         boolean showOrigin) {
        // Weak references, so the stored request does not keep the activity or anchor view alive.
        this.contextRef = new WeakReference<>(context);
        this.anchorRef = new WeakReference<>(anchorView);
        this.fromLang = fromLang;
        this.toLang = toLang;
        this.word = word;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.anchorArea = anchorArea;
        this.showOrigin = showOrigin;
    }

    public final PopupWindow startTranslate(String fromLang,
                                            String toLang,
                                            boolean showOrigin,
                                            Context context,
                                            float offsetX,
                                            float offsetY,
                                            RectF anchorArea,
                                            String word,
                                            View anchorView) {
        // If the local database cannot be opened, no popup is created and null is returned; the
        // network path is not tried either.
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }

        storeRequestParams(context, anchorView, fromLang, toLang, word, offsetX, offsetY, anchorArea, showOrigin);
        // A fresh popup for each request, held weakly. It gets content and is shown only when
        // translateCallback runs.
        popupRef = new WeakReference<>(new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        // Unsupported pairs skip the dictionary and run the callback synchronously with null. In
        // that case the popup returned below is already bound and shown.
        if (LanguageSupport.isUnsupportedPair(fromLang, toLang, false)) {
            translateCallback.onResult(null);
        } else if ("en".equals(fromLang)
                && ("zh-CHS".equals(toLang) || "zh-CHT".equals(toLang))) {
            // English to Chinese: the dictionary query passes true as its last flag. The
            // Chinese-source branch below passes false.
            DictDao.queryWordDetailedAsync(word, fromLang, toLang, true, true, translateCallback);
        } else if ("zh-CHS".equals(fromLang)
                || "zh-CHT".equals(fromLang) && "en".equals(toLang)) {
            DictDao.queryWordDetailedAsync(word, fromLang, toLang, true, false, translateCallback);
        }

        // Can be null if the weak reference has already been cleared.
        return popupRef.get();
    }

    public final SQLiteDatabase getDatabase() {
        try {
            // A database closed by closeDatabase shows isOpen false, so the next call reopens it.
            // Any exception while opening makes this return null.
            if (database == null || !database.isOpen()) {
                database = LocalDictDatabase.getInstance().getReadableDatabase();
            }
            return database;
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * 新数据请求
     */
    public final void searchWord(String fromLang,
                                 String toLang,
                                 String word,
                                 PopupWindow popupWindow,
                                 ClickWordPopView clickWordPopView,
                                 OfflineDictBean dictBean) {
        // The view's type decides: a network view starts an online request, while a local view is
        // filled at once from the dictionary bean.
        if (clickWordPopView instanceof NetClickWordPopView) {
            queryNetWord(fromLang, toLang, word, popupWindow, (NetClickWordPopView) clickWordPopView);
        } else {
            clickWordPopView.initData(fromLang, dictBean);
        }
    }

    // --------------------初始化点击弹窗View的初始数据--------------------
    public final void bindClickView(final String fromLang, final String toLang,
                                    final Context context,
                                    final String word,
                                    final ClickWordPopView clickWordPopView,
                                    final PopupWindow popupWindow,
                                    final float offsetX,
                                    final RectF anchorArea,
                                    final View anchorView,
                                    OfflineDictBean dictBean) {
        // The collect state loads asynchronously: WordDao answers later and the view updates its
        // collect icon then.
        clickWordPopView.setAnchorView(anchorView);

        // The history has an empty brief translation and a false collected flag. It is used for
        // the saved-state lookup and handed to the listener.
        final WordHistory wordHistory = new WordHistory(word, fromLang, toLang, "", false);
        WordDao.Companion.getInstance().translateItem(new WordItem(wordHistory), new WordDao.ResultListener() {
            @Override
            public void onResult(boolean isCollected) {
                clickWordPopView.updateCollectStatus(isCollected);
            }
        });

        // A new listener per bind ties the view's buttons to this popup, word and language pair.
        clickWordPopView.setListener(new ClickWordListener(this, fromLang, toLang, word, context, popupWindow, wordHistory, clickWordPopView));
        clickWordPopView.updateAnchorArea(offsetX, anchorArea);
    }

    public final void queryNetWord(String fromLang, String toLang, final String word, PopupWindow popupWindow, NetClickWordPopView netClickWordPopView) {
        // The word is set and loading shown first, then any call the view still holds is cancelled
        // before the new request is issued.
        netClickWordPopView.setWord(word);
        netClickWordPopView.showLoading();
        netClickWordPopView.cancelCall();

        // The callback keeps the popup and view, so a failure can fall back to machine translation
        // and a result can refill the same view.
        TranslateApi.translateText(
                word,
                "dialogue",
                fromLang,
                toLang,
                9,
                new NetTranslateCallback(this, popupWindow, fromLang, toLang, word, netClickWordPopView)
        );
    }

    public final void configurePopup(View anchorView, ClickWordPopView clickWordPopView, PopupWindow popupWindow) {
        // On dismiss, voice playback stops and a network view's pending call is cancelled. The
        // word highlight is also cleared: a WebView through a page script, a ClickableTextView
        // through SelectionManager.
        popupWindow.setOnDismissListener(() -> {
            VoiceManager.getInstance().stop();
            if (clickWordPopView instanceof NetClickWordPopView) {
                ((NetClickWordPopView) clickWordPopView).cancelCall();
            }
            if (anchorView instanceof WebView) {
                ((WebView) anchorView).loadUrl("javascript:window.sogouTranslatorDestroyWordMask()");
            } else if (anchorView instanceof ClickableTextView) {
                SelectionManager.getInstance().clearHighlight();
            }
        });
        popupWindow.setOutsideTouchable(true);
        // The popup is not focusable, so the view underneath keeps focus. Touches outside it reach
        // the interceptor as ACTION_OUTSIDE; the interceptor dismisses the popup and consumes the
        // touch, and all other events pass through.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                popupWindow.dismiss();
                return true;
            }
            return false;
        });
    }

    /**
     * The previous popup is dismissed only if it is still showing. Errors while dismissing are
     * printed, and the new window is recorded either way.
     */
    public void replaceLastPopup(PopupWindow window) {
        try {
            if (lastPopupRef != null) {
                PopupWindow popupWindow = lastPopupRef.get();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastPopupRef = new WeakReference<>(window);
    }

    public final void updatePopupLayout(NetClickWordPopView netClickWordPopView, PopupWindow popupWindow) {
        try {
            // 宽高传 -1 表示保持不变
            popupWindow.update(0, netClickWordPopView.getPopWindowY(), -1, -1);
            netClickWordPopView.requestLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A later getDatabase call reopens the database, because isOpen is then false.
     */
    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }
}
