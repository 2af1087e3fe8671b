/*
 * Shared base for translated-result screens: it binds the source edit box, the result text, the
 * pronunciation buttons and the bottom action bar, and routes their clicks through one onClick,
 * passing any unknown view id to the subclass's onChildClick. A result arrives through
 * showRequestTextResult, which on the main-thread handler fills the source and result, records the
 * language pair, calls showTopTranslatedUI to save a history item and set the sound and collect
 * state, and then calls the dispatchRequestResult hook. createRootViewDone must run before any of
 * this, because it creates the speech manager and looks up every view. The history item in
 * mWordHistory is shared by the collect button, the login listener and the collect-cache lookup.
 */
package com.evrovan.translator.translate.translating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.translator.R;
import com.evrovan.translator.api.TranslateApi;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.ResponseCallback;
import com.evrovan.translator.bean.ClickWordBean;
import com.evrovan.translator.bean.CollectItem;
import com.evrovan.translator.bean.DictBean;
import com.evrovan.translator.bean.HistoryItem;
import com.evrovan.translator.bean.HornBean;
import com.evrovan.translator.bean.TranslateData;
import com.evrovan.translator.data.local.CollectCache;
import com.evrovan.translator.data.local.HistoryDao;
import com.evrovan.translator.event.CopyIgnoreEvent;
import com.evrovan.translator.share.AccountManager;
import com.evrovan.translator.share.ShareShower;
import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.translate.FullActivity;
import com.evrovan.translator.translate.LanSettings;
import com.evrovan.translator.translate.RecorrectActivity;
import com.evrovan.translator.translate.speech.SpeechManager;
import com.evrovan.translator.utils.ClipboardUtils;
import com.evrovan.translator.utils.CollectJsonUtils;
import app.util2.EventBusHelper;
import app.util2.NetworkUtils;
import com.evrovan.translator.widgets.HornLoadingWrapperView;
import com.evrovan.translator.widgets.MenuEditText;
import com.evrovan.translator.widgets.SogouImageButton;
import com.evrovan.translator.widgets.dlg.AlertCallback;
import com.evrovan.translator.widgets.dlg.CustomAlertDialog;
import com.taltevel.common.net.http.base.NetResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 抽象的翻译结果供子类使用
 *
 */

public abstract class AbsTranslatedFragment extends BaseTranslateFragment implements
        View.OnClickListener {
    /**
     * Set as the tag of both the top and bottom speech horn views in initListener; this file does
     * not use it for logging.
     */
    private static final String TAG = "AbsTranslatedFragment";

    /**
     * Base link for a shared result; showShare appends the keyword, transfrom and transto query
     * parameters to it.
     */
    private static final String SHARE_URL = "http://translate.example/?fr=share_transapp_result";
    private static final String SHARE_DEBUG = "http://203.0.113.51/?fr=share_transapp_result";
    protected TextView mTopText;
    protected HornLoadingWrapperView mTopVoiceView;
    protected MenuEditText mTranslatedEdit;
    protected SogouImageButton mTranslatedEditDel;
    protected TextView mTranslatedResult;

    protected HornLoadingWrapperView mSogouSound2;
    protected HornLoadingWrapperView mSogouSound1;

    protected ImageView mFeedback;
    protected ImageView mSetFullScreen;
    protected ImageView mCollectImg;
    protected ImageView mCopyBtn;
    protected HornLoadingWrapperView mBottomVoiceView;
    protected TextView mSogouText2;
    protected TextView mSogouText1;
    protected LinearLayout mSogouSoundLL;
    protected LinearLayout soundRl;
    protected LinearLayout mLlBottomBar;
    /**
     * Copied from the host in onAttach; SentenceTranslatedFragment reads it in createChildView to
     * add bottom padding.
     */
    protected boolean mIsFromVoice;
    protected SpeechManager mSpeechManager;
    private ShareShower mShareShower;
    private View mShareView;
    /**
     * Language pair of the last result, set only by showRequestTextResult; stays null until then
     * and is placed into the share link.
     */
    private String fromLan;
    private String toLan;
    /**
     * History item built by the latest showTopTranslatedUI; the collect button and the login
     * listener toggle it, and it is null before the first result.
     */
    private HistoryItem mWordHistory;

    /**
     * On every login it toggles the current word's collect state, so a collect attempt stopped by
     * the login prompt in toggleCollectStatus takes effect after sign-in; it is registered in
     * createRootViewDone and removed in onDestroy.
     */
    private final AccountManager.LoginListener mLoginListener = new AccountManager.LoginListener() {

        @Override
        public void onLogin() {
            if (mWordHistory != null) {
                toggleCollectStatus(mWordHistory);
            }
        }

        @Override
        public void onLogout() {

        }
    };

    /**
     * Shows the delete button only while the source box holds at least one character, so clearing
     * the box through resetUI also hides it.
     */
    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (mTranslatedEdit.getText().toString().length() > 0) {
                mTranslatedEditDel.setVisibility(View.VISIBLE);
            } else {
                mTranslatedEditDel.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // super.onAttach stores the activity as mTranslateInterface, so this read has to come
        // after that call.
        mIsFromVoice = mTranslateInterface.isFromVoice();
    }

    public void showRequestTextResult(final DictBean dictBean) {
        // Posted to the main-looper handler, so a network callback on another thread can call this
        // method safely for the UI.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TranslateData translateData = dictBean.getTranslateData();
                ClickWordBean wordBean = translateData.getWordBean();
                fromLan = wordBean.getFromLan();
                toLan = wordBean.getToLan();
                // showTopTranslatedUI reads the source back from this edit box, trimmed, so the
                // box must be filled before that call.
                mTranslatedEdit.setText(translateData.getWordBean().getSource());
                mTranslatedResult.setText(translateData.getWordBean().getResult());
                showTopTranslatedUI(dictBean.getTranslateData());
                dispatchRequestResult(dictBean);
            }
        });
    }

    public String getOriginalText() {
        return mTranslatedEdit.getText().toString();
    }

    public String getFromLan() {
        return fromLan;
    }

    public String getToLan() {
        return toLan;
    }

    @Override
    public final void onClick(View v) {
        // Clicks from the collect, voice and full-screen views never arrive here; initListener
        // gives them their own lambdas.
        int i = v.getId();
        if (i == R.id.translated_edit_del) {

            // The delete button passes true to the host while a plain tap on the source text (see
            // initBaseView) passes false; both send the current texts and then clear them.
            mTranslateInterface.showTranslatingUI(true, mTranslatedEdit.getText().toString(), mTranslatedResult.getText().toString());
            resetUI();

        } else if (v.getId() == R.id.sound_top_pronunciation1 || v.getId() == R.id.sound_top_own1) {
            // Both the phonetic text and its horn map to the same action; the URLs come from
            // mSpeakBean, set by showTopTranslatedUI.
            mp3Play(mSpeakBean.getFirstVoiceUrl(), 3);
            reportOriginalSpeak();
        } else if (v.getId() == R.id.sound_top_pronunciation2 || v.getId() == R.id.sound_top_own2) {
            mp3Play(mSpeakBean.getSecondVoiceUrl(), 4);
            reportOriginalSpeak();
        } else {

            if (v.getId() == R.id.feedback) {
                Intent intent = new Intent(getContext(), RecorrectActivity.class);
                // Sends the trimmed source text, with the language pair read from LanSettings
                // rather than from the fromLan/toLan fields.
                intent.putExtra("recorrect_string", "" + mTranslatedEdit.getText().toString().trim());
                intent.putExtra("recorrect_from", LanSettings.getFromLan(1));
                intent.putExtra("recorrect_to", LanSettings.getToLan(1));
                startActivity(intent);
                mReporter.reportFeedback();
            } else if (R.id.copy_btn == i) {
                copyClipboard();
                mReporter.reportCopy();
                mTranslateReporter.reportCopy();
            } else {
                // Every view id not matched above reaches the subclass, which decides what to do
                // with it.
                onChildClick(v);
            }
        }
    }

    /**
     * 子类点击事件处理
     */
    protected abstract void onChildClick(View view);

    /**
     * Creates the share shower lazily on first use and returns early while its dialog is already
     * showing, so repeated taps do not open a second dialog.
     */
    public void showShare() {
        if (mShareShower == null) {
            mShareShower = new ShareShower();
        }
        if (mShareShower.isShowing()) {
            return;
        }
        String source = mTranslatedEdit.getText().toString();
        String encodeSource = "";
        try {
            // Encodes as form data, so "hello world" becomes "hello+world" in the keyword
            // parameter.
            encodeSource = URLEncoder.encode(source, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If encoding throws, encodeSource stays empty and the raw source is used; an empty source
        // stays empty on both paths.
        if (TextUtils.isEmpty(encodeSource)) {
            encodeSource = source;
        }

        mShareShower.showShareDialog(getActivity(), source, mTranslatedResult.getText().toString(),
                true, SHARE_URL + "&keyword=" + encodeSource + "&transfrom=" + getFromLan() + "&transto=" + getToLan(), new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Toast.makeText(getContext(), R.string.share_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(int i, String s) {
                        Toast.makeText(getContext(), R.string.share_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 播放搜狗发音，3 为第一个发音，4 为第二个发音
     */
    protected void mp3Play(String sou, int i) {
        // Stops speech and every horn first, so only one sound plays at a time; with no network it
        // shows a toast and plays nothing.
        stopAllPlay();
        if (!NetworkUtils.isNetworkAvailable(SogouApplication.getInstance())) {
            Toast.makeText(getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty URL does nothing; for any i other than 3 or 4 a bean is built but the host is
        // never called.
        if (!TextUtils.isEmpty(sou)) {
            HornBean hornBean = new HornBean();
            hornBean.setUrl(sou);

            if (i == 4) {
                mTranslateInterface.showHornPlayStatus(hornBean, mSogouSound2, false);
            } else if (i == 3) {
                mTranslateInterface.showHornPlayStatus(hornBean, mSogouSound1, false);
            }
        }
    }

    public void stopAllPlay() {
        // Relies on mSpeechManager, which createRootViewDone creates; calling this before the view
        // exists would fail.
        mSpeechManager.stop();
        stopMp3Play();
    }

    /**
     * 计算两点在一个方向上平移距离的平方
     */
    private double getPowerLocation(float p1, float p2) {
        // Squared difference along one axis, for example 3 and 7 give 16; the touch listener adds
        // the x and y values and takes the root.
        return Math.pow(p1 - p2, 2);
    }

    @Override
    protected final void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The speech manager comes first because listeners set up in initBaseView call
        // stopAllPlay; base views are found before createChildView so subclasses can use them, and
        // the login listener is registered last.
        mSpeechManager = new SpeechManager(getContext());
        mSpeechManager.setReporter(mTranslateReporter);
        initBaseView(mRootView);
        createChildView(inflater, container, savedInstanceState);
        AccountManager.getInstance().addLoginListener(mLoginListener);
    }

    protected abstract void createChildView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);


    @Override
    public void onDestroy() {
        AccountManager.getInstance().removeLoginListener(mLoginListener);
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initBaseView(View mRootView) {

        mTranslatedEdit = (MenuEditText) mRootView.findViewById(R.id.translated_edit);
        mTranslatedEdit.addTextChangedListener(mWatcher);
        mTranslatedEdit.setOnTouchListener(
                new View.OnTouchListener() {
                    // Per-gesture state: moved records whether the finger passed the system touch
                    // slop since the last ACTION_DOWN.
                    boolean moved = false;
                    float downX = 0.0f;
                    float downY = 0.0f;
                    float slop = ViewConfiguration.get(SogouApplication.getInstance()).getScaledTouchSlop();

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downX = event.getX();
                                downY = event.getY();
                                moved = false;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // A press at (0,0) moved to (6,8) has distance sqrt(36+64)=10, so
                                // with a slop of 8 it counts as a drag; once set, moved stays true
                                // until the gesture ends.
                                if (moved || Math.sqrt(getPowerLocation(downX, event.getX()) + getPowerLocation(downY, event.getY())) > slop) {
                                    moved = true;
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                // Only a tap with no drag switches the host back to input, stops
                                // audio and clears both texts; a drag such as a text selection
                                // leaves the result shown.
                                if (!moved) {

                                    mTranslateInterface.showTranslatingUI(false, mTranslatedEdit.getText().toString(), mTranslatedResult.getText().toString());
                                    stopAllPlay();
                                    resetUI();

                                }
                                // Cleared on ACTION_UP as well as ACTION_DOWN, so no gesture
                                // inherits the flag from an earlier one.
                                moved = false;
                        }
                        // Returning false lets the EditText still handle every touch for cursor
                        // placement and selection.
                        return false;
                    }
                }
        );

        mTranslatedEditDel = (SogouImageButton) mRootView.findViewById(R.id.translated_edit_del);
        mTranslatedEditDel.setOnClickListener(this);

        mTopVoiceView = (HornLoadingWrapperView) mRootView.findViewById(R.id.sound_top_xf);

        mTopText = (TextView) mRootView.findViewById(R.id.sound_top_xf_txt);

        mSogouSound1 = (HornLoadingWrapperView) mRootView.findViewById(R.id.sound_top_own1);

        mSogouText1 = (TextView) mRootView.findViewById(R.id.sound_top_pronunciation1);

        mSogouSound2 = (HornLoadingWrapperView) mRootView.findViewById(R.id.sound_top_own2);

        mSogouText2 = (TextView) mRootView.findViewById(R.id.sound_top_pronunciation2);

        mSogouSoundLL = (LinearLayout) mRootView.findViewById(R.id.sound_top_father);
        soundRl = (LinearLayout) mRootView.findViewById(R.id.sound_rl);
        mTranslatedResult = (TextView) mRootView.findViewById(R.id.translated_result);
        mTranslatedResult.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With an empty result, returning false leaves the long press to the view's
                // default handling instead of copying an empty string.
                if (TextUtils.isEmpty(mTranslatedResult.getText().toString())) {
                    return false;
                }
                copyClipboard();
                return true;
            }
        });

        mBottomVoiceView = (HornLoadingWrapperView) mRootView.findViewById(R.id.voice_btn);

        mCopyBtn = (ImageView) mRootView.findViewById(R.id.copy_btn);

        mSetFullScreen = (ImageView) mRootView.findViewById(R.id.set_full_screen);

        mCollectImg = (ImageView) mRootView.findViewById(R.id.text_collection);
        mFeedback = (ImageView) mRootView.findViewById(R.id.feedback);
        mFeedback.setOnClickListener(this);

        mLlBottomBar = (LinearLayout) mRootView.findViewById(R.id.ll_bottom_bar);


        mSogouSound1.setOnClickListener(this);
        mSogouText1.setOnClickListener(this);
        mSogouSound2.setOnClickListener(this);
        mSogouText2.setOnClickListener(this);
        // initListener uses every view found above, so it must run after all the lookups.
        initListener();

    }


    protected void resetUI() {
        // Clearing the source triggers mWatcher, which hides the delete button.
        mTranslatedEdit.setText("");
        mTranslatedResult.setText("");
    }

    private void initListener() {

        // Passes whichever history item is current at click time, not one captured when the
        // listener was set.
        mCollectImg.setOnClickListener(v -> toggleCollectStatus(mWordHistory));

        mCopyBtn.setOnClickListener(this);
        mBottomVoiceView.setTag(TAG);
        mBottomVoiceView.setOnClickListener(v -> {
            stopAllPlay();
            // The bottom horn speaks the result text and the top horn speaks the trimmed source;
            // each first stops any other playback.
            mSpeechManager.play(mTranslatedResult.getText().toString(), mBottomVoiceView, 0);
            reportTranslateSpeak();
        });

        mTopVoiceView.setTag(TAG);
        mTopVoiceView.setOnClickListener(v -> {
            stopAllPlay();
            mSpeechManager.play(mTranslatedEdit.getText().toString().trim(), mTopVoiceView, 1);
            reportOriginalSpeak();
        });

        mSetFullScreen.setOnClickListener(v -> {
            stopAllPlay();
            mReporter.reportFullScreen();
            mTranslateReporter.reportFullScreen();
            gotoFull();
        });

        // Copy, paste and cut from the source box's menu each post the same ignore event that
        // copyClipboard posts before it writes.
        mTranslatedEdit.setMenuClickListener(new MenuEditText.MenuClickListener() {
            @Override
            public void onCopy() {
                ignoreCopy();
            }

            @Override
            public void onPaste() {
                ignoreCopy();
            }

            @Override
            public void onCut() {
                ignoreCopy();
            }
        });
    }


    private void reportOriginalSpeak() {
        // Reports only when the network is up and the source is non-empty, so taps that cannot
        // produce speech are not counted.
        if (NetworkUtils.isNetworkAvailable(SogouApplication.getInstance())) {
            if (!TextUtils.isEmpty(mTranslatedEdit.getText().toString())) {
                mTranslateReporter.reportOriginalSpeak();
            }
        }
    }

    private void reportTranslateSpeak() {
        if (NetworkUtils.isNetworkAvailable(SogouApplication.getInstance())) {
            if (!TextUtils.isEmpty(mTranslatedResult.getText().toString())) {
                mTranslateReporter.reportTranslateSpeak();
            }
        }
    }


    protected void gotoFull() {
        Intent intent = new Intent(getContext(), FullActivity.class);
        // Sends the trimmed result text in the "full_result" extra; the "" prefix makes the value
        // a String.
        intent.putExtra("full_result", "" + mTranslatedResult.getText().toString().trim());
        startActivity(intent);
    }

    protected void ignoreCopy() {
        CopyIgnoreEvent event = new CopyIgnoreEvent();
        event.listenCopy = false;
        // Posts a CopyIgnoreEvent with listenCopy set to false, so event-bus subscribers see this
        // clipboard change as one made inside this screen.
        EventBusHelper.post(event);
    }

    protected void copyClipboard() {
        ignoreCopy();
        // The ignore event is posted before the clipboard is written, so subscribers get it before
        // the change; the result is trimmed before copying.
        ClipboardUtils.copyText(SogouApplication.getInstance(), mTranslatedResult.getText().toString().trim());
        Toast.makeText(getContext(), R.string.copy_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * 停止掉声音
     */
    private void stopMp3Play() {
        // Calls the host with no bean or view and the flag true, the counterpart of the false
        // calls in mp3Play, then stops both pronunciation horns directly.
        mTranslateInterface.showHornPlayStatus(null, null, true);
        mSogouSound1.stopPlay();
        mSogouSound2.stopPlay();
    }

    private void toggleCollectStatus(HistoryItem mHistoryItem) {

        // Logged in: flip the state, update the icon, upload it and write it to the cache. Logged
        // out: show the login prompt and change nothing.
        if (AccountManager.getInstance().isLogin()) {
            boolean collected = !mHistoryItem.isCollected();

            if (collected) {
                // Only a new collect is size-checked: a source or result of 2001 characters is
                // refused with a toast and no state change, 2000 is accepted, and uncollecting is
                // never refused.
                if (mHistoryItem.source.length() > 2000 || mHistoryItem.result.length() > 2000) {
                    Toast.makeText(getContext(), R.string.collect_valid, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The new state is set before reportCollectChange, because the upload callbacks read
            // isCollected to decide whether to report.
            mHistoryItem.setCollected(collected);
            mCollectImg.setImageResource(collected ? R.drawable.text_collection_ic_02 : R.drawable.text_collection_ic_01);

            reportCollectChange(mHistoryItem);
            CollectCache.getInstance().update(new CollectItem(mHistoryItem));
        } else {
            CustomAlertDialog.showDialogWithoutTitle(getContext(), getString(R.string.login_first), mCollectLoginCallback);

        }
    }

    /**
     * Only a confirm acts, by opening the login screen; mLoginListener then retries the toggle
     * after the login succeeds.
     */
    private final AlertCallback mCollectLoginCallback = new AlertCallback() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm(String s) {
            SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(getActivity(), 1);
        }

        @Override
        public void onDismiss() {
        }
    };

    protected abstract void dispatchResultWithoutRequest(String collected, String type);


    /**
     * Uploads a one-element list holding this item stamped with the current time; the callbacks
     * read historyItem when the response arrives, so a toggle made meanwhile changes what is
     * reported, and uncollects are never reported.
     */
    protected void reportCollectChange(final HistoryItem historyItem) {
        CollectItem collectItem = new CollectItem(historyItem);
        collectItem.setTime(System.currentTimeMillis());
        ArrayList<CollectItem> collectItems = new ArrayList<>(1);
        collectItems.add(collectItem);
        TranslateApi.uploadCollect(
                CollectJsonUtils.toJson(collectItems), new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(NetResponse<String> netResponse) {
                        if (historyItem.isCollected()) {
                            mTranslateReporter.reportCollectSuccess();
                        }
                    }

                    @Override
                    public void onFailed(NetResponse<String> netResponse) {
                        if (historyItem.isCollected()) {
                            mTranslateReporter.reportCollectFailed();
                        }
                    }
                }, TranslateActivity.class.getSimpleName());
    }

    /**
     * Empty hook called at the end of showRequestTextResult, after the top UI has been filled.
     */
    protected void dispatchRequestResult(DictBean bean) {

    }


    /**
     * 展示上部的翻译结果UI，并保存历史
     */
    protected void showTopTranslatedUI(final TranslateData speakBean) {
        // save speakbean
        mSpeakBean = speakBean;

        // The history item is keyed by the trimmed text in the edit box rather than the bean's
        // source, and it is saved on every call.
        ClickWordBean bean = mSpeakBean.getWordBean();
        String result = bean.getResult();
        String source = mTranslatedEdit.getText().toString().trim();
        HistoryItem historyItem = new HistoryItem(source, bean);

        HistoryDao.saveHistory(getContext(), historyItem);
        // Replaces the item that the collect button and login listener act on.
        mWordHistory = historyItem;

        mTranslatedResult.setText(result);

        // Shows the phonetic row when the data has either sound, and otherwise the plain top voice
        // button and text.
        if (mSpeakBean != null && (mSpeakBean.hasFirstSound() || mSpeakBean.hasSecondSound())) {
            showEnSogouSound(true);
        } else {
            showEnSogouSound(false);
        }
        // isCollectWords runs last so it can set the collected flag on the mWordHistory assigned
        // above.
        needShowBottomBar(true);
        isCollectWords(source);
    }

    /**
     * 判断是否为收藏的单词
     */
    protected void isCollectWords(String source) {
        // Syncs mWordHistory with the cache, so the next toggle flips from the cached state rather
        // than from the new item's default.
        boolean collected = CollectCache.getInstance().isCollected(source);
        if (mWordHistory != null) {
            mWordHistory.setCollected(collected);
        }
        mCollectImg.setImageResource(collected ? R.drawable.text_collection_ic_02 : R.drawable.text_collection_ic_01);

    }

    /**
     * 是否显示英文音标
     * 是否显示搜狗发音
     */
    protected void showEnSogouSound(boolean show) {
        // The outer sound row is shown in both branches; only which of its children appear
        // changes.
        soundRl.setVisibility(View.VISIBLE);
        if (show) {
            mSogouSoundLL.setVisibility(View.VISIBLE);
            mTopVoiceView.setVisibility(View.GONE);

            mTopText.setVisibility(View.GONE);

            if (mSpeakBean != null) {
                // Each phonetic line is hidden together with its horn when its text is empty, so a
                // word with only a second phonetic shows only the second row.
                if (!TextUtils.isEmpty(mSpeakBean.getFirstPhonetic())) {

                    mSogouText1.setText(mSpeakBean.getFirstPhonetic());
                    mSogouText1.setVisibility(View.VISIBLE);
                    mSogouSound1.setVisibility(View.VISIBLE);
                } else {
                    mSogouText1.setVisibility(View.GONE);
                    mSogouSound1.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mSpeakBean.getSecondPhonetic())) {
                    mSogouText2.setText(mSpeakBean.getSecondPhonetic());
                    mSogouText2.setVisibility(View.VISIBLE);
                    mSogouSound2.setVisibility(View.VISIBLE);
                } else {
                    mSogouText2.setVisibility(View.GONE);
                    mSogouSound2.setVisibility(View.GONE);
                }
            }


        } else {
            mSogouSoundLL.setVisibility(View.GONE);
            mTopVoiceView.setVisibility(View.VISIBLE);
            mTopText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否显示底部操作栏
     */
    protected void needShowBottomBar(boolean show) {
        // Shown on every result in this file; subclasses may call it to hide the bar.
        mLlBottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
