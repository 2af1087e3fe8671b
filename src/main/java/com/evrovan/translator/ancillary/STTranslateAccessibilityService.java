/*
 * Runs an accessibility service that reacts to hover-enter events whose package name is
 * "com.evrovan.translator". On such an event it searches the active window for a visible leaf node
 * whose bounds contain the shared desRect, then opens a full-screen overlay over that node's text
 * with a loading animation. showFindTxt sends the text to TranslateApi; the callback either fills
 * and positions a translation card with copy, audio, language and jump buttons, or closes the
 * overlay on empty or failed results. Clicks, touch-interaction end, hover exit, idle window-state
 * changes and the overlay's own buttons close it through hideTranslateView, which resets the
 * shared fields mLayout, isTranslating, queryRect, text and transTxt. isTranslating must be true
 * before showLoading runs and false before dismissLoading does anything.
 */
package com.evrovan.translator.ancillary;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.floatball.FloatBallLanguageSettingActivity;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;
import com.calravo.audio.player.view.AudioView;

import app.util2.ClipboardUtils;
import app.util2.ScreenUtils;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.translate.request.TranslateRequestFactory;
import app.display.SystemUtils;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.translate.report.TranslateDataReporter;
import app.common.translate.text.query.QueryTextUtils;
import app.voice.VoiceHelper;
import app.media.audio.player.bean.AudioBean;

import java.util.ArrayList;
import java.util.List;

public class STTranslateAccessibilityService extends AccessibilityService {
    public static final String TAG = "STAccessibilityService";

    /**
     * Target rect in screen coordinates, replaced from outside through setDesRect; when it is all
     * zeros, hover handling stops before any overlay is opened.
     */
    public static Rect desRect = new Rect();
    /**
     * Milliseconds that must pass after the last successful translation result before a
     * window-state change may hide the overlay.
     */
    private final static int EVENT_GAP_TIME = 400;
    /**
     * The HIDE_FROM_* codes are only passed to hideTranslateView, which logs them; they never
     * change what it does.
     */
    private final static int HIDE_FROM_TRANSLASTE_EMPTY = 1;
    private final static int HIDE_FROM_ERROR = 2;
    private final static int HIDE_FROM_CLICK = 3;
    private final static int HIDE_FROM_WINDOW_CHANGE = 4;
    private final static int HIDE_FROM_BEFORE_SHOW = 5;
    private final static int HIDE_FROM_TOUCH = 6;
    private final static int HIDE_FROM_COPY_ORIGIN = 7;
    private final static int HIDE_FROM_COPY_TRANS = 8;
    private final static int HIDE_FROM_JUMP_MORE = 9;
    private final static int GAP_RECT = 15;
    /**
     * Bounds of the text whose translation is shown or pending; compared by toString with findRect
     * to avoid re-querying the same text, and reset to all zeros on every hide.
     */
    public static Rect queryRect = new Rect();
    /**
     * Compared directly with getEventType(); 32 is the value of
     * AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED.
     */
    private final static int EVENT_WINDOW_CHANGE = 32;
    /**
     * Root of the overlay added to the window manager; set to null only after removeView succeeds
     * in hideTranslateView.
     */
    public View mLayout;
    /**
     * True from the start of a new query until its result, its error or a hide; gates both
     * showLoading and dismissLoading.
     */
    public Boolean isTranslating = false;
    /**
     * Source language from the latest successful response; the report calls use this rather than
     * the settings value.
     */
    public String fromLan = "";
    /**
     * Translated text of the current overlay; the copy-translation button does nothing while it is
     * empty.
     */
    public String transTxt = "";
    public String text = "";
    private WindowManager mWindowManager;
    /**
     * Time of the last successful response, checked against EVENT_GAP_TIME for window-state
     * changes.
     */
    private long lastDealTime = 0;

    /**
     * Stores the caller's Rect reference without copying it, so later changes the caller makes to
     * that Rect are seen here.
     */
    public static void setDesRect(Rect desRect) {
        STTranslateAccessibilityService.desRect = desRect;
    }

    /**
     * Returns true only when the rect is wider than the pixel value of 27 dp and taller than that
     * of 6 dp; if those come to 54 and 12 px, a 100x20 rect passes, while 40x20 and 100x10 fail. A
     * null rect gives false.
     */
    public boolean canShowLoading(Rect rect) {
        if (rect == null) {
            return false;
        }
        if (rect.width() > SystemUtils.dpToPx(SogouApplication.application, 27) && rect.height() > SystemUtils.dpToPx(SogouApplication.application, 6)) {
            return true;
        }
        return false;
    }


    /**
     * Delegates to TranslateRequestFactory; showFindTxt first calls it with empty languages and
     * replaces the beans once the response supplies them.
     */
    public AudioBean createAudioBean(String firstSource, String text, String to) {
        return TranslateRequestFactory.instance.buildTextRequest(firstSource, text, to);

    }

    /**
     * Returns without doing anything while isTranslating is true, so callers clear the flag first.
     * Otherwise it stops the frame animation and hides the loading view's parent; a drawable that
     * is not an AnimationDrawable throws here, and the exception is caught and printed.
     */
    public void dismissLoading(ImageView loadingView) {
        if (isTranslating) {
            return;
        }

        if (loadingView != null) {
            try {
                AnimationDrawable animation = (AnimationDrawable) loadingView.getDrawable();
                animation.stop();
                ((View) loadingView.getParent()).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Outputs of getTextRect: the bounds and text of the last matching node. They keep their old
     * values when nothing matches.
     */
    public Rect findRect = new Rect();
    public String findText = "";
    /**
     * Scratch rect reused for each visited node's screen bounds.
     */
    public Rect rectTemp = new Rect();

    /**
     * Depth-first search that tries every child before the node itself, so the deepest match wins,
     * and returns true on the first one found.
     */
    public boolean getTextRect(AccessibilityNodeInfo node, Rect rect) {
        if (node == null) {
            return false;
        }

        if (node.getChildCount() > 0) {
            for (int i = 0; i < node.getChildCount(); i++) {
                if (getTextRect(node.getChild(i), rect)) {
                    return true;
                }
            }
        }

        // A node matches only if it has non-empty text, is visible, has no children and its screen
        // bounds fully contain rect; for example, rect (100,200,110,210) inside a text leaf at
        // (50,180,400,240) sets findRect to (50,180,400,240).
        if (!TextUtils.isEmpty(node.getText())) {
            if (node.isVisibleToUser()) {
                if (node.getChildCount() == 0) {
                    node.getBoundsInScreen(rectTemp);
                    if (rectTemp.contains(rect)) {
                            // A containing leaf of class android.widget.Image is rejected;
                            // returning false lets the parent's loop move on to the next sibling.
                            if ("android.widget.Image".equals(node.getClassName())){
                                return false;
                            }
                        findRect.set(rectTemp.left, rectTemp.top, rectTemp.right, rectTemp.bottom);
                        findText = node.getText().toString();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Resets isTranslating and queryRect on every call, even when no overlay exists. mLayout, text
     * and transTxt are cleared only when removeView succeeds, and VoiceHelper.release runs in
     * every case.
     */
    public void hideTranslateView(int fromScene) {
        Log.e(TAG, "hideTranslateView" + fromScene);
        isTranslating = false;
        queryRect.set(0, 0, 0, 0);
        if (mLayout != null && mLayout.getRootView() != null) {
            try {
                mWindowManager.removeView(mLayout);
                mLayout = null;
                text = "";
                transTxt = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        VoiceHelper.release();
    }

    /**
     * Hover-enter may open an overlay; touch-interaction end, view clicks and hover exit close it;
     * a window-state change closes it only when no query is pending and the gap since the last
     * result has passed.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null) {
            return;
        }
        if (AccessibilityEvent.TYPE_VIEW_HOVER_ENTER == event.getEventType() && "com.evrovan.translator".equals(event.getPackageName())) {
            // Without a source node or a target rect there is nothing to look up.
            if (event.getSource() == null || desRect == null) {
                return;
            }
            boolean isInSide = false;
            try {
                // The list holds only the window of the active root, so the loop runs once; if
                // getRootInActiveWindow returns null, the exception goes to the outer catch and
                // the finally block still reports.
                List<AccessibilityWindowInfo> list = new ArrayList<>();
                list.add(getRootInActiveWindow().getWindow());

                int maxSize = list.size() - 1;
                for (int i = maxSize; i >= 0; i--) {
                    AccessibilityWindowInfo window = list.get(i);
                    AccessibilityNodeInfo node = null;
                    boolean isSideInside;
                    try {
                        node = window.getRoot();
                        // isInSide remembers whether any window matched, for the report in the
                        // finally block.
                        isSideInside = getTextRect(node, desRect);
                        if (!isInSide && isSideInside) {
                            isInSide = true;
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        isSideInside = false;
                    }
                    // An all-zero desRect ends handling here; the finally block still runs on this
                    // return.
                    if (desRect.left == 0 && desRect.right == 0 && desRect.top == 0 && desRect.bottom == 0) {

                        return;
                    }
                    if (isSideInside && findRect != null && !TextUtils.isEmpty(findText.trim()) && !QueryTextUtils.isBlank(findText)) { //横幅可以显示

                        // A new query starts when there is no visible overlay or the found bounds
                        // differ from queryRect; hovering again over the same text while its card
                        // is shown gives equal strings and does nothing.
                        if (mLayout == null || mLayout.getRootView() == null || mLayout.getVisibility() != View.VISIBLE || (findRect == null || !findRect.toString().equals(queryRect.toString()))) {

                            // hideTranslateView sets isTranslating to false, so the flag is set
                            // back to true afterwards; showLoading inside showFindTxt returns
                            // early without it.
                            hideTranslateView(HIDE_FROM_BEFORE_SHOW);
                            isTranslating = true ;
                            transTxt = "";
                            // queryRect gets a copy of the values because findRect is overwritten
                            // by the next search.
                            queryRect.set(findRect.left, findRect.top, findRect.right, findRect.bottom);
                            text = findText;
                            showFindTxt(findRect, text);

                            break;
                        }

                    }
                }
                // Recycles the window infos after the search is done.
                for (AccessibilityWindowInfo window : list) {
                    window.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Reports whenever no node matched, including after exceptions and the early
                // return.
                if (!isInSide) {
                    TranslateDataReporter.getInstance().reportInputType("1");
                }
            }

        } else if (AccessibilityEvent.TYPE_TOUCH_INTERACTION_END == event.getEventType() || AccessibilityEvent.TYPE_VIEW_CLICKED == event.getEventType() || AccessibilityEvent.TYPE_VIEW_HOVER_EXIT == event.getEventType()) { // 这会去掉横幅

            if (AccessibilityEvent.TYPE_VIEW_CLICKED == event.getEventType() && event.getPackageName().equals("com.evrovan.translator")) {
                return; //如果是点击自己的view就返回
            }
            // Cleared before dismissLoading, which otherwise returns without stopping the
            // animation.
            isTranslating = false;
            if (null != mLayout) {
                dismissLoading((ImageView) mLayout.findViewById(R.id.text_translate_loading));
            }
            hideTranslateView(HIDE_FROM_CLICK);

        } else if (EVENT_WINDOW_CHANGE == event.getEventType()) {
            Log.e(TAG, "dismiss:event.EVENT_WINDOW_CHANGE:" + event.getEventType());
            // For example, a window-state change 300 ms after a result leaves the card shown,
            // while one 500 ms after it, with no query pending, closes it.
            if (!isTranslating && System.currentTimeMillis() - lastDealTime > EVENT_GAP_TIME) {
                hideTranslateView(HIDE_FROM_WINDOW_CHANGE);
            }
        }
    }

    /**
     * Nothing to release on interrupt; the overlay is left as it is.
     */
    @Override
    public void onInterrupt() {

    }


    /**
     * Adds FLAG_REQUEST_ENHANCED_WEB_ACCESSIBILITY to the current service configuration, keeping
     * its other settings, and applies it with setServiceInfo.
     */
    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityServiceInfo serviceInfo = getServiceInfo();
        serviceInfo.flags |= AccessibilityServiceInfo.FLAG_REQUEST_ENHANCED_WEB_ACCESSIBILITY;
        setServiceInfo(serviceInfo);
    }

    /**
     * Overwrites mLayout with a new overlay for originText, so the hover handler calls
     * hideTranslateView just before it to remove any earlier one. It then shows loading over rect
     * and starts the translation.
     */
    public void showFindTxt(Rect rect, String originText) {
        mLayout = LayoutInflater.from(this).inflate(R.layout.ancillay_screen, null, false);
        TextView originTextView = mLayout.findViewById(R.id.text_origin);
        ViewGroup maskLayout = mLayout.findViewById(R.id.layout_translate_full_screen);
        ViewGroup translateCard = mLayout.findViewById(R.id.layout_target);
        AudioView originSpeak = mLayout.findViewById(R.id.voice_origin);
        AudioView targetSpeak = mLayout.findViewById(R.id.voice_target);
        TextView tragetTextView = mLayout.findViewById(R.id.tv_translate_target);
        View copyOriginButton = mLayout.findViewById(R.id.btn_copy_origin);
        View collectButton = mLayout.findViewById(R.id.btn_collect);
        View viewVerLine = mLayout.findViewById(R.id.view_verlin);
        View copyTragetButton = mLayout.findViewById(R.id.btn_copy_trans);
        View cahceButton = mLayout.findViewById(R.id.btn_cache);
        mLayout.findViewById(R.id.ic_question_sign);
        View btnSwicth = mLayout.findViewById(R.id.btn_language_setting);
        ImageView loadingView = mLayout.findViewById(R.id.text_translate_loading);
        // Converts the screen-space top of the found text to overlay y by subtracting the status
        // bar height; for example, text at top 300 with a 60 px status bar gives 240.
        final float originy = rect.top - ScreenUtils.getStatusBarHeight(this);

        originTextView.setText(originText);


        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        // TYPE_ACCESSIBILITY_OVERLAY exists from API 22, so older versions fall back to
        // TYPE_SYSTEM_OVERLAY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        }
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so focus and key input stay with the app underneath; the MATCH_PARENT
        // size still lets the overlay receive touches across the whole screen.
        mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowManager.addView(mLayout, mLayoutParams);

        // The no-op listener makes the root clickable.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Tapping the mask closes the overlay; isTranslating is cleared first so that
        // dismissLoading actually stops the animation.
        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTranslating = false;
                dismissLoading(loadingView);
                hideTranslateView(HIDE_FROM_TOUCH);
            }
        });

        translateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // These first audio beans carry no languages, and the target bean carries no text; a
        // successful response replaces both beans and their listeners.
        originSpeak.setAudioBean(createAudioBean("", originText, ""));
        originSpeak.setAudioViewListener(() -> {
        });
        targetSpeak.setAudioBean(createAudioBean("", "", ""));
        targetSpeak.setAudioViewListener(() -> {
        });
        // Copying the source works even while the translation is pending, because it uses the
        // originText captured by this call.
        copyOriginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromLang = FloatBallLanguageSettingActivity.Companion.getSourceLan();
                String toLang = FloatBallLanguageSettingActivity.Companion.getDestLan();
                TranslateDataReporter.getInstance().reportQueryCopy(fromLan, toLang, originText);
                ClipboardUtils.copyText(SogouApplication.application.getApplicationContext(), originText);
                STToastUtils.show(SogouApplication.application.getApplicationContext(), "已复制原文");
                hideTranslateView(HIDE_FROM_COPY_ORIGIN);
            }
        });

        copyTragetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a non-empty result has arrived and no query is pending.
                if (!isTranslating && !TextUtils.isEmpty(transTxt)) {
                    String fromLang = FloatBallLanguageSettingActivity.Companion.getSourceLan();
                    String toLang = FloatBallLanguageSettingActivity.Companion.getDestLan();
                    TranslateDataReporter.getInstance().reportQueryPlay(fromLan, toLang, originText);
                    ClipboardUtils.copyText(SogouApplication.application.getApplicationContext(), transTxt);
                    STToastUtils.show(SogouApplication.application.getApplicationContext(), "已复制译文");
                    hideTranslateView(HIDE_FROM_COPY_TRANS);
                }
            }
        });

        // This button and collectButton do the same thing: report, open
        // NormalStackTranslateActivity with originText and the settings languages, then close. If
        // anything throws, the exception is printed and the overlay stays open.
        cahceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String fromLang = FloatBallLanguageSettingActivity.Companion.getSourceLan();
                    String toLang = FloatBallLanguageSettingActivity.Companion.getDestLan();
                    TranslateDataReporter.getInstance().reportQueryCollect(fromLan, toLang, originText);
                    JumpTranslateInfo jumpInfo = new JumpTranslateInfo(fromLang, toLang, 21, originText, "", false);
                    NormalStackTranslateActivity.jumpToTranslator(SogouApplication.application.getApplicationContext(), jumpInfo);
                    hideTranslateView(HIDE_FROM_JUMP_MORE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String fromLang = FloatBallLanguageSettingActivity.Companion.getSourceLan();
                    String toLang = FloatBallLanguageSettingActivity.Companion.getDestLan();
                    TranslateDataReporter.getInstance().reportQueryCollect(fromLan, toLang, originText);
                    JumpTranslateInfo jumpInfo = new JumpTranslateInfo(fromLang, toLang, 21, originText, "", false);
                    NormalStackTranslateActivity.jumpToTranslator(SogouApplication.application.getApplicationContext(), jumpInfo);
                    hideTranslateView(HIDE_FROM_JUMP_MORE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // showLoading checks isTranslating and queryRect, so both must already be set by the
        // caller, as the hover handler does.
        showLoading(loadingView, rect);
        TranslateDataReporter.getInstance().reportSearchQuery(originText);
        // The source and target languages are read from the language settings at call time.
        startTranslate(originText, FloatBallLanguageSettingActivity.Companion.getSourceLan(), FloatBallLanguageSettingActivity.Companion.getDestLan(), new ResponseCallback<TranslateSpeakBean>() {

            @Override
            public void onSuccess(@NonNull TranslateSpeakBean response, NetworkRequest request) {
                // Recorded before the staleness check, so even a dropped result restarts the
                // window-change gap.
                lastDealTime = System.currentTimeMillis();
                // If the overlay was already hidden or replaced, the result is dropped.
                if (mLayout == null || mLayout.getRootView() == null || mLayout.findViewById(R.id.text_translate_loading) != loadingView) {
                    return;
                }
                isTranslating = false;

                dismissLoading(loadingView);
                try {
                    // A non-empty translation fills and shows the card; an empty one closes the
                    // overlay.
                    if (!TextUtils.isEmpty(response.getTranslateBean().getDit())) {
                        transTxt = response.getTranslateBean().getDit();
                        if (!TextUtils.isEmpty(response.getTranslateBean().getFrom())) {
                            fromLan = response.getTranslateBean().getFrom();
                        }

                        String fromLang = FloatBallLanguageSettingActivity.Companion.getSourceLan();
                        String toLang = FloatBallLanguageSettingActivity.Companion.getDestLan();
                        // The card starts at the left edge and at originy, the overlay y of the
                        // source text's top.
                        translateCard.setX(0);
                        translateCard.setY(originy);
                        translateCard.setVisibility(View.VISIBLE);
                        TranslateDataReporter.getInstance().reportFullscreen();
                        tragetTextView.setText(response.getTranslateBean().getDit());
                        originSpeak.setAudioBean(createAudioBean(response.getFromFirstSource(), originText, response.getTranslateBean().getFrom()));
                        originSpeak.setAudioViewListener(() -> reportDetail(toLang, originText));
                        targetSpeak.setAudioBean(createAudioBean(response.getToFirstSource(), transTxt, response.getTranslateBean().getTo()));
                        targetSpeak.setAudioViewListener(() -> reportShare(toLang, originText));
                        TranslateDataReporter.getInstance().reportTextTranslate(response.getTranslateBean().getFrom(), toLang, response.getTranslateBean().getText());
                        // Posting runs this after the layout pass, so getHeight returns the
                        // measured card height.
                        translateCard.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams layoutParams = translateCard.getLayoutParams();
                                int translateCardHeight = translateCard.getHeight();
                                // Caps the card at half the screen height; for a 2000 px screen, a
                                // card measured at 1200 px is set to 1000 px.
                                if (translateCard.getHeight() > 0.5 * Resources.getSystem().getDisplayMetrics().heightPixels) {
                                    translateCardHeight = (int) (0.5 * Resources.getSystem().getDisplayMetrics().heightPixels);
                                    layoutParams.height = translateCardHeight;
                                    translateCard.setLayoutParams(layoutParams);
                                }
                                float originTop = translateCard.getY();
                                // When the card bottom plus 90 dp passes the screen bottom, it is
                                // moved up so its bottom ends 40 dp above the screen bottom, but
                                // never above 0; with y 1500, height 1000, density 3 and a 2000 px
                                // screen, 2770 > 2000 and the new top is 1500 - 620 = 880.
                                if (translateCard.getY() + translateCardHeight + 90 * Resources.getSystem().getDisplayMetrics().density > Resources.getSystem().getDisplayMetrics().heightPixels) {
                                    originTop = translateCard.getY() - (translateCard.getY() + translateCardHeight + 40 * Resources.getSystem().getDisplayMetrics().density - Resources.getSystem().getDisplayMetrics().heightPixels);
                                    if (originTop < 0) {
                                        originTop = 0;
                                    }
                                    translateCard.setY(originTop);
                                }
                                // The buttons are placed by offsets from the card bottom; with top
                                // 880, height 1000 and density 3, the copy and cache buttons sit
                                // at 1790, the line at 1808, collect at 1811 and the language
                                // button at 1760.
                                copyOriginButton.setVisibility(View.VISIBLE);
                                copyOriginButton.setY(originTop + translateCardHeight - 30 * Resources.getSystem().getDisplayMetrics().density);
                                viewVerLine.setVisibility(View.VISIBLE);
                                viewVerLine.setY(originTop + translateCardHeight - 24 * Resources.getSystem().getDisplayMetrics().density);
                                copyTragetButton.setVisibility(View.VISIBLE);
                                copyTragetButton.setY(originTop + translateCardHeight - 30 * Resources.getSystem().getDisplayMetrics().density);
                                cahceButton.setVisibility(View.VISIBLE);
                                cahceButton.setY(originTop + translateCardHeight - 30 * Resources.getSystem().getDisplayMetrics().density);
                                collectButton.setVisibility(View.VISIBLE);
                                collectButton.setY(originTop + translateCardHeight - 23 * Resources.getSystem().getDisplayMetrics().density);

                                btnSwicth.setVisibility(View.VISIBLE);
                                btnSwicth.setY(originTop + translateCardHeight - 30 * Resources.getSystem().getDisplayMetrics().density - 10 * Resources.getSystem().getDisplayMetrics().density);


                            }
                        });
                    } else {
                        // An empty translation closes the overlay, shows the server-error toast
                        // and reports the original text from the response.
                        hideTranslateView(HIDE_FROM_TRANSLASTE_EMPTY);
                        STToastUtils.show(SogouApplication.application.getApplicationContext(), R.string.accessibility_service_server_error);
                        TranslateDataReporter.getInstance().reportSuggestQuery(response.getTranslateBean().getOrig_text());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both helpers read fromLan when the audio listener fires, so they report the language
            // of the latest successful response.
            private void reportDetail(String toLang, String originText) {
                TranslateDataReporter.getInstance().reportQueryDetail(fromLan, toLang, originText);
            }

            private void reportShare(String toLang, String originText) {
                TranslateDataReporter.getInstance().reportQueryShare(fromLan, toLang, originText);
            }

            // Uses the same stale-overlay check as onSuccess, so a late failure does not close a
            // newer overlay; the report at the end is sent in every case.
            @Override
            public void onError(NetworkError error, NetworkRequest request) {
                Log.e(TAG, "showOrigin text onFail");
                if (mLayout != null && mLayout.getRootView() != null && mLayout.findViewById(R.id.text_translate_loading) == loadingView) {
                    isTranslating = false;
                    dismissLoading(loadingView);
                    hideTranslateView(HIDE_FROM_ERROR);
                    STToastUtils.show(SogouApplication.application.getApplicationContext(), R.string.accessibility_service_server_error);
                }
                TranslateDataReporter.getInstance().reportInputType("2");

            }
        });

    }

    /**
     * Returns early when the overlay has been hidden, and shows nothing when queryRect fails
     * canShowLoading. Otherwise it covers rect with the loading view's parent, sized to rect and
     * with its top clamped to 0; a rect top of 40 with a 60 px status bar gives -20, which becomes
     * 0.
     */
    public void showLoading(ImageView loadingView, Rect rect) {
        if (isTranslating == false) { //已经隐藏了
            return;
        }
        if (loadingView != null && canShowLoading(queryRect)) {
            try {
                View parent = ((View) loadingView.getParent());
                parent.setX(rect.left);
                int top = rect.top - ScreenUtils.getStatusBarHeight(this);
                if (top < 0) {
                    top = 0;
                }
                parent.setY(top);
                ViewGroup.LayoutParams params = parent.getLayoutParams();

                params.width = rect.width();
                params.height = rect.height();
                parent.setLayoutParams(params);
                ((View) loadingView.getParent()).setVisibility(View.VISIBLE);
                ((AnimationDrawable) loadingView.getDrawable()).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the query to TranslateApi with fixed literal arguments and the current time; callback
     * receives the result or the error.
     */
    public void startTranslate(String text, String fromlang, String tolang, ResponseCallback<TranslateSpeakBean> callback) {
        TranslateApi.translateWithSpeak(text, "Accessibility", "0", fromlang, tolang, "", callback, 42, System.currentTimeMillis(), false);
    }
}
