/*
 * Renders a word popup with a title, up to two phonetic rows with horn buttons, up to five
 * explanation lines and a triangle arrow aimed at the tapped word. init inflates the layout chosen
 * by getAttachContentViewId, looks up the child views and wires clicks, so a subclass can swap the
 * layout as long as it keeps the same ids. updateAnchorArea chooses placement above or below the
 * anchor and flags the next layout pass to shift the arrow, while initData fills the text. User
 * actions are forwarded to a ClickListener supplied from outside.
 */
package com.evrovan.translator.offline.view;

import android.content.Context;
import android.graphics.RectF;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.OfflineWordResult;
import app.util3.DensityUtils;
import com.evrovan.translator.utils.text.TextFormatter;
import com.evrovan.translator.widgets.HornLoadingWrapperView;

public class ClickWordPopView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "ClickWordPopView";
    /**
     * Null until setListener is called; until then onClick drops every tap.
     */
    protected ClickListener listener;

    /**
     * onRetry is fired only by the network subclass's retry button; this class never calls it.
     */
    interface ClickListener {
        void onDetailClick(ClickWordPopView view);

        void onPhoneticClick(HornLoadingWrapperView phoneticView, String url);

        void onCollectClick(ClickWordPopView view);

        void onRetry();
    }

    public ClickWordPopView(@NonNull Context context) {
        super(context);
        init();
    }

    public ClickWordPopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClickWordPopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // Runs from each constructor, before any subclass constructor body and subclass field
        // initializers. An override must call super first, and any field it assigns must not have
        // an initializer, or that initializer would reset the field afterwards. The top arrow
        // stays the default until updateAnchorArea chooses.
        LayoutInflater.from(getContext()).inflate(getAttachContentViewId(), this);
        mBodyContainer = findViewById(R.id.pop_main_body);
        mWordTextView = (TextView) findViewById(R.id.pop_word);
        mTopIndicate = findViewById(R.id.pop_indicate_top_triangle);
        mBottomIndicate = findViewById(R.id.pop_indicate_bottom_triangle);
        mPhoneticContainer = findViewById(R.id.pop_phonetic_container);
        mFirstPhoneticView = (TextView) findViewById(R.id.phonetic_first_horn_txt);
        mFirstHornView = (HornLoadingWrapperView) findViewById(R.id.phonetic_first_horn);
        mSecondPhoneticView = (TextView) findViewById(R.id.phonetic_second_horn_txt);
        mSecondHornView = (HornLoadingWrapperView) findViewById(R.id.phonetic_second_horn);
        mSeeDetailBtn = findViewById(R.id.pop_see_detail);
        mCollectBtn = (ImageView) findViewById(R.id.pop_collect);

        mIndicateTriangle = mTopIndicate;
        initContentArray();
        initListener();
    }

    protected int getAttachContentViewId() {
        // Subclasses return a different layout here. It must contain every id looked up in init,
        // or init will work on null views.
        return R.layout.popwindow_layout;
    }

    private void initContentArray() {
        // Fills the five fixed slots in order; initContent relies on index i matching the i-th
        // explanation.
        mContentViews[0] = (TextView) findViewById(R.id.pop_content_1);
        mContentViews[1] = (TextView) findViewById(R.id.pop_content_2);
        mContentViews[2] = (TextView) findViewById(R.id.pop_content_3);
        mContentViews[3] = (TextView) findViewById(R.id.pop_content_4);
        mContentViews[4] = (TextView) findViewById(R.id.pop_content_5);
    }

    /**
     * Protected so the network subclass can keep the body hidden until data arrives.
     */
    protected View mBodyContainer;
    // 释义内容
    protected TextView[] mContentViews = new TextView[5];
    // 标题
    private TextView mWordTextView;
    // 弹窗两个方向箭头
    private View mTopIndicate;
    private View mBottomIndicate;
    // 记录使用的哪个箭头
    private View mIndicateTriangle;
    // 实际箭头X轴坐标
    private float mIndicateX;

    // 记录弹窗是否显示在锚点上方
    private boolean mIsTopShow;
    // 音标
    private TextView mFirstPhoneticView;
    private HornLoadingWrapperView mFirstHornView;
    private TextView mSecondPhoneticView;
    private HornLoadingWrapperView mSecondHornView;

    private View mSeeDetailBtn;
    private ImageView mCollectBtn;
    // 音标容器
    private View mPhoneticContainer;

    private void initListener() {
        mFirstHornView.setOnClickListener(this);
        mSecondHornView.setOnClickListener(this);
        mSeeDetailBtn.setOnClickListener(this);
        mCollectBtn.setOnClickListener(this);
    }

    /**
     * Set by updateAnchorArea and consumed by the next onLayout, so the arrow moves once per
     * anchor update, after its width has been measured.
     */
    private boolean isRefreshLayout;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (isRefreshLayout) {
            isRefreshLayout = false;
            // Centres the arrow on mIndicateX. Example: an anchor midpoint of 200 and a
            // 24-pixel-wide arrow give a translationX of 200 - 12 = 188.
            int translationX = (int) (mIndicateX - mIndicateTriangle.getMeasuredWidth() * 0.5f);
            // 修改小箭头位置
            mIndicateTriangle.setTranslationX(translationX);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void updateAnchorArea(float anchorWidth, RectF rectF) {
        // The arrow targets rectF.left plus half of anchorWidth, and only the top edge decides the
        // side. Nothing here requests a layout, so the arrow shifts on the next layout pass.
        isRefreshLayout = true;
        // 居屏幕中心点上方还是下方
        mIsTopShow = isTopShow((int) rectF.top);
        mIndicateX = rectF.left + anchorWidth * 0.5f;
        // Showing above the anchor uses the bottom arrow, and showing below uses the top one; the
        // unused arrow is set GONE.
        if (mIsTopShow) {
            mIndicateTriangle = mBottomIndicate;
            mIndicateTriangle.setVisibility(VISIBLE);
            mTopIndicate.setVisibility(GONE);
        } else {
            mIndicateTriangle = mTopIndicate;
            mIndicateTriangle.setVisibility(VISIBLE);
            mBottomIndicate.setVisibility(GONE);
        }
    }
    /**
     * 距离顶端距离，超过屏幕高度一半，返回true
     *
     * @param top
     * @return
     */
    private boolean isTopShow(int top) {
        // Compares against half of the second entry from getScreenSize. Example: with 1920 there,
        // a top of 960 or more returns true.
        return top >= (int) (DensityUtils.getScreenSize()[1] * 0.5f);
    }

    public boolean isTopShow() {
        return mIsTopShow;
    }

    public void initData(OfflineWordResult offlineWordResult) {
        // A null result or an empty word leaves the previous content untouched; otherwise the
        // title, phonetics and explanations are all rewritten.
        if (offlineWordResult == null) {
            return;
        }
        String word = offlineWordResult.word;
        if (TextUtils.isEmpty(word)) {
            Log.e(TAG, "Click word is empty");
            return;
        }
        setWord(word);

        initPhonetic(offlineWordResult);
        initContent(offlineWordResult);
    }

    public void initData(String word) {
        //do nothing
    }

    public void setWord(CharSequence word) {
        mWordTextView.setText(word.toString());
    }

    private void initContent(OfflineWordResult offlineWordResult) {
        OfflineWordResult.WordExplanation[] infos = offlineWordResult.getWordExplanations();
        // Hides all five slots first, so lines from a previous word don't remain. Each explanation
        // then fills one slot: the part of speech plus a space, then each non-empty meaning run
        // through TextFormatter, joined with no separator. Seven explanations fill slots 0 to 4
        // and return at i = 5.
        for (TextView contentView : mContentViews) {
            contentView.setVisibility(View.GONE);
        }
        if (infos != null && infos.length > 0) {
            for (int i = 0; i < infos.length; i++) {
                if (i >= 5) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                OfflineWordResult.WordExplanation info = infos[i];
                if (!TextUtils.isEmpty(info.partOfSpeech)) {
                    builder.append(info.partOfSpeech);
                    builder.append(" ");
                }
                for (String mean : info.meanings) {
                    if (!TextUtils.isEmpty(mean)) {
                        builder.append(TextFormatter.getInstance().format(mean));
                    }
                }
                mContentViews[i].setVisibility(View.VISIBLE);
                mContentViews[i].setText(builder);
            }
        }
    }

    private void initPhonetic(OfflineWordResult offlineWordResult) {
        if (offlineWordResult == null
                || offlineWordResult.phonetics == null
                || offlineWordResult.phonetics.size() <= 0) {
            hidePhonetic();
            return;
        }
        mPhoneticContainer.setVisibility(View.VISIBLE);
        // Tags are cleared first so a horn keeps no audio URL from a previous word; a horn whose
        // tag stays null ignores clicks.
        mFirstHornView.setTag(null);
        mSecondHornView.setTag(null);
        // A single entry goes in the first row whatever its primary flag, and the second row is
        // hidden.
        if (offlineWordResult.phonetics.size() == 1) {
            mFirstPhoneticView.setText(offlineWordResult.phonetics.get(0).getText());
            mFirstHornView.setTag(offlineWordResult.phonetics.get(0).audioUrl);
            hideSecondPhonetic();
        } else {
            // Rows are chosen by the primary and secondary flags. A later entry with the same flag
            // overwrites an earlier one, and null entries are skipped.
            for (OfflineWordResult.Phonetic phonetic : offlineWordResult.phonetics) {
                if (phonetic == null) {
                    continue;
                }
                if (phonetic.isPrimary()) {
                    mFirstPhoneticView.setText(phonetic.getText());
                    mFirstHornView.setTag(phonetic.audioUrl);
                } else if (phonetic.isSecondary()) {
                    mSecondPhoneticView.setText(phonetic.getText());
                    mSecondHornView.setTag(phonetic.audioUrl);
                    mSecondPhoneticView.setVisibility(View.VISIBLE);
                    mSecondHornView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void hidePhonetic() {
        mPhoneticContainer.setVisibility(View.GONE);
    }

    private void hideFirstPhonetic() {
        mFirstPhoneticView.setVisibility(View.GONE);
        mFirstHornView.setVisibility(View.GONE);
    }

    private void hideSecondPhonetic() {
        mSecondPhoneticView.setVisibility(View.GONE);
        mSecondHornView.setVisibility(View.GONE);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A horn tap is forwarded only when its tag holds the audio URL set by initPhonetic.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.phonetic_first_horn:
                Object firstTag = mFirstHornView.getTag();
                if (firstTag == null) {
                    return;
                }
                listener.onPhoneticClick(mFirstHornView, firstTag.toString());
                break;
            case R.id.phonetic_second_horn:
                Object secondTag = mSecondHornView.getTag();
                if (secondTag == null) {
                    return;
                }
                listener.onPhoneticClick(mSecondHornView, secondTag.toString());
                break;
            case R.id.pop_collect:
                listener.onCollectClick(this);
                break;
            case R.id.pop_see_detail:
                listener.onDetailClick(this);
                break;
        }
    }

    public ImageView getCollectView() {
        return mCollectBtn;
    }

    public void updateCollectStatus(boolean isCollect) {
        // Only swaps the drawable; no collected state is stored here.
        mCollectBtn.setImageResource(isCollect ? R.drawable.pop_collect : R.drawable.pop_uncollect);
    }
}
