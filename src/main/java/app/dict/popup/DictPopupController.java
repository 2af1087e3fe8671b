/*
 * Drives one word-lookup popup whose state sits in static fields. show binds the drag layout,
 * context and close callback, and inserts a fresh result view. lookupWord opens the popup and
 * starts a dictionary query, and its LookupCallback fills that view. hidePopup and release tear
 * the popup down. CloseListener, LookupCallback and PopupHeightStateListener reach this state
 * through INSTANCE and its accessors, so show has to run before lookupWord. The last word and the
 * two logged flags control the analytics reports sent as the popup changes height, and a
 * successful lookup clears both flags.
 */
package app.dict.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.cameratranslate.view.BottomTextResultView;
import com.evrovan.xpopup.widget.SmartDragLayout2;

import app.network.TranslateApi;
import app.util2.ScreenUtils;
import app.util2.NetworkUtils;
import app.voice.VoiceHelper;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DictPopupController {

    public interface CloseCallback{
        void onClose();
    }

    public static final DictPopupController INSTANCE = new DictPopupController();

    @Nullable
    public static SmartDragLayout2 dragLayout;

    /**
     * Null until show first runs. release clears only the referent, so afterwards get() returns
     * null while the reference object itself stays.
     */
    @NotNull
    public static WeakReference<Context> contextRef;

    @Nullable
    public static BottomTextResultView resultView;

    @Nullable
    public static CloseCallback closeCallback;

    /**
     * Text of the most recent lookup, which PopupHeightStateListener reads for its reports.
     * release does not clear it.
     */
    public static String lastWord;
    /**
     * Set after onFullExpand sends its report, so that report goes out once per result;
     * LookupCallback.onSuccess resets it to false.
     */
    public static boolean wordLogged;
    /**
     * Set after onHalfExpand sends its report, and reset by LookupCallback.onSuccess in the same
     * way.
     */
    public static boolean fullLogged;

    public void show(@Nullable Context context, @Nullable View parentView, int resId, @Nullable CloseCallback callback){
        // A null context is accepted here, and it leaves resultView null a few lines below.
        contextRef = new WeakReference<>(context);
        if(parentView != null){
            dragLayout = parentView.findViewById(resId);
        }else{
            dragLayout = null;
        }
        closeCallback = callback;

        if(dragLayout != null){
            dragLayout.setOnCloseListener(new CloseListener());
        }
        if(dragLayout != null){
            dragLayout.setHeightStateListener(new PopupHeightStateListener());
        }

        Context it = contextRef.get();
        // A new view is built on every call; the loop below removes any result views that earlier
        // calls added.
        resultView = it == null ? null : new BottomTextResultView(it);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(dragLayout!=null){
            // Each call adds a new result view. Result views added by earlier calls are removed first.
            for(int i = dragLayout.getChildCount() - 1; i >= 0; i--){
                if(dragLayout.getChildAt(i) instanceof BottomTextResultView){
                    dragLayout.removeViewAt(i);
                }
            }
            dragLayout.addView(resultView, layoutParams);
        }
        // Passes the full screen width and 90% of the screen height, so a screen 2000 px tall
        // gives 1800 px.
        ScreenUtils.setViewSize(resultView, ScreenUtils.getScreenWidth(context), (int) (ScreenUtils.getScreenHeight(context) * 0.9f), 0, 0, null);
    }

    public void lookupWord(@NotNull String wordOrSentence){
        // With no network it shows a toast and returns before opening the popup, starting the
        // animation or changing lastWord.
        if (!NetworkUtils.isNetworkConnected(contextRef.get())) {
            STToastUtils.show(contextRef.get(), "无网络，请联网后使用点词功能");
            return;
        }

        if (dragLayout != null) {
            dragLayout.open();
        }
        if(resultView!=null){
            resultView.startLoadingAnim();
        }
        // Stored before the request is sent, so the height listener can report this word while the
        // query is still pending.
        lastWord = wordOrSentence;
        // query
        final String word = wordOrSentence;
        // The language pair is fixed to English to Chinese. The callback keeps its own copy of the
        // word, so a later lookup that replaces lastWord does not change what this callback
        // reports.
        TranslateApi.queryDictionaryForced(wordOrSentence, "en", "zh-CHS", "2", "", false, true, new LookupCallback(word));
    }

    /**
     * LookupCallback.onError also calls this method. It cancels the requests tagged 37 after
     * closing the layout.
     */
    public final void hidePopup(){
        VoiceHelper.release();
        if (dragLayout != null) {
            dragLayout.close();
        }
        TranslateApi.cancelRequests(37);
    }

    /**
     * Drops the views and the callback so they can be collected. lastWord and both logged flags
     * keep their values.
     */
    public void release(){
        if(contextRef!=null){
            contextRef.clear();
        }
        if(resultView!=null){
            resultView.stopLoadingAnim();
        }
        dragLayout = null;
        resultView = null;
        closeCallback = null;
    }

    @Nullable
    public final BottomTextResultView getResultView() {
        return resultView;
    }

    @NotNull
    public final WeakReference<Context> getContextRef() {
        return contextRef;
    }

    @Nullable
    public final CloseCallback getCloseCallback() {
        return closeCallback;
    }


    /**
     * The controller argument is not read; these accessors read and write the static fields
     * directly.
     */
    public static final String getLastWord(DictPopupController controller) {
        return lastWord;
    }

    public static final boolean isWordLogged(DictPopupController controller) {
        return wordLogged;
    }

    public static final boolean isFullLogged(DictPopupController controller) {
        return fullLogged;
    }

    public static final void setWordLogged(DictPopupController controller, boolean logged) {
        wordLogged = logged;
    }

    public static final void setFullLogged(DictPopupController controller, boolean logged) {
        fullLogged = logged;
    }
}
