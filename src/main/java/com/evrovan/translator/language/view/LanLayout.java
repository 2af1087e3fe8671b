/*
 * Pairs a RecyclerView of LanguageInfo items with a LetterView side bar and a three-line tip
 * panel. updateData installs the list and adapter. With letter data, it also adds a sticky section
 * decoration and builds a map from each group title to the first list position holding it; without
 * letter data, it adds a plain divider instead. Dragging on the letter bar scrolls the list to the
 * mapped position and shows tips. Releasing hides the tips, reports an event for the host screen
 * and refreshes download state. Scrolling the list moves the bar's highlight to the first visible
 * item's group.
 */
package com.evrovan.translator.language.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.dialoguetranslate.DialogueTranslatorActivity;
import com.evrovan.translator.home.EntryActivity;
import com.evrovan.translator.texttranslate.TranslateActivity;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.language.picker.LanguageAdapter;
import app.language.picker.LanguageInfo;
import app.language.picker.RecentLanguages;
import lan.decoration.LanItemDecoration;
import app.translate.report2.TranslateSourceReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * （字母+列表）自定义view
 */
public class LanLayout extends FrameLayout {

    private RecyclerView mRecyclerView;
    private TextView mFirstTip;
    private TextView mSecondTip;
    private TextView mThirdTip;
    private LetterView mLetterView;
    private LinearLayoutManager mLayoutManager;
    private int mLetterTopMargin = 0;
    /**
     * Maps a group title to the lowest list index with that title. createCharMap builds it and
     * resetMap empties it.
     */
    private Map<String, Integer> mFirstCharPosMap;
    private LanguageAdapter mListAdapter;
    public LanItemDecoration mStickySectionDecoration;
    /**
     * The side the list was last loaded for; updateData compares it to decide whether to reload.
     */
    private boolean mIsFromLeft;
    private List<LanguageInfo> mLanInfoList;
    private boolean mNeedDividerInView = false;
    /**
     * True from a letter selection until touch release. While it is true, updateStateList does
     * nothing.
     */
    public boolean mFastScroll = false;
    private LinearLayout mTipLayout;

    public LanLayout(@NonNull Context context) {
        this(context, null);
    }

    public LanLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LanLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.language_list_layout, this);
        mRecyclerView = view.findViewById(R.id.xlv_product);
        mTipLayout = view.findViewById(R.id.tip_layout);
        mFirstTip = view.findViewById(R.id.first_tip);
        mSecondTip = view.findViewById(R.id.second_tip);
        mThirdTip = view.findViewById(R.id.third_tip);
        mLetterView = view.findViewById(R.id.catalog_view);
        // The layout must place the letter bar in a RelativeLayout, or this cast fails.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLetterView.getLayoutParams();
        mLetterTopMargin = params.topMargin;
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mLetterView.setOnLetterUpdateListener(new LetterView.OnLetterUpdateListener() {
            @Override
            public void onTipsChanged(List<String> tips, float centerY, boolean isTopTips) {
                showLetterTips(tips, isTopTips);
            }

            @Override
            public void onLetterSelected(String letter) {
                mFastScroll = true;
                // Each letter shown in the bar must be a group title in the list, because the map
                // lookup is unboxed to an int.
                mLayoutManager.scrollToPositionWithOffset(mFirstCharPosMap.get(letter), 0);
            }

            @Override
            public void onTouchReleased() {
                //获取上传参数
                if (getContext() != null) {
                    // The report code depends on the hosting activity. An empty code skips the
                    // report.
                    String source = getSource(getContext());
                    if (!TextUtils.isEmpty(source)) {
                        TranslateSourceReporter.Companion.getInstance().reportEvent402(source);
                    }
                }
                hideLetterTips();
                mFastScroll = false;
                // mFastScroll is cleared first, so the refresh skipped during the drag runs now.
                updateStateList();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // While a finger is on the letter bar, the bar drives the scroll, so list
                // scrolling does not move the highlight.
                if(mLetterView.isTouch()){
                    return;
                }
                int firstPos = mLayoutManager.findFirstVisibleItemPosition();
                // findFirstVisibleItemPosition gives -1 when no item is visible.
                if (firstPos == -1) {
                    return;
                }
                LanguageInfo info = mLanInfoList.get(firstPos);
                // A negative group id maps to the first letter.
                mLetterView.setLetterLocation(info.getGroupId() >= 0 ? info.getGroupId() : 0);
            }
        });
    }

    private void hideLetterTips() {
        mTipLayout.setVisibility(GONE);
    }

    /**
     * When isTopTips is set (LetterView's last-letter flag), the previous and current letters go
     * to the first two lines and the third line is hidden. Otherwise, three tips fill all lines,
     * and two tips (first letter) go to the second and third lines with the first hidden. Both
     * branches read at least two entries.
     */
    private void showLetterTips(List<String> tips, boolean isTopTips) {
        mTipLayout.setVisibility(VISIBLE);
        if (isTopTips) {
            mThirdTip.setVisibility(INVISIBLE);
            mSecondTip.setText(tips.get(1));
            mFirstTip.setText(tips.get(0));
            mFirstTip.setVisibility(VISIBLE);
        } else {
            mThirdTip.setVisibility(VISIBLE);
            if (tips.size() == 3) {
                mThirdTip.setText(tips.get(2));
                mSecondTip.setText(tips.get(1));
                mFirstTip.setText(tips.get(0));
                mFirstTip.setVisibility(VISIBLE);
            } else {
                mThirdTip.setText(tips.get(1));
                mSecondTip.setText(tips.get(0));
                mFirstTip.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 字母下标，记录首字母对应的listposition
     */
    private void createCharMap() {
        // Titles [A, A, B] give A→0 and B→2. The first index seen for each title is kept.
        resetMap();
        for (int i = 0; i < mLanInfoList.size(); i++) {
            LanguageInfo info = mLanInfoList.get(i);
            if (mFirstCharPosMap.containsKey(info.getGroupTitle())) {
                if (mFirstCharPosMap.get(info.getGroupTitle()) > i) {
                    mFirstCharPosMap.put(info.getGroupTitle(), i);
                }
            } else {
                mFirstCharPosMap.put(info.getGroupTitle(), i);
            }
        }
    }

    private void resetMap() {
        if (mFirstCharPosMap == null) {
            mFirstCharPosMap = new HashMap<>();
        }
        mFirstCharPosMap.clear();
    }

    /**
     * Returns false until updateData has created the adapter.
     */
    public boolean hasDownloading() {
        if (mListAdapter != null) {
            return mListAdapter.hasDownloading();
        }
        return false;
    }

    public void notifyDataChange() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Skipped while a letter drag is scrolling the list. onTouchReleased calls it again
     * afterwards.
     */
    public void updateStateList() {
        if (mListAdapter == null || mFastScroll) {
            return;
        }

        mListAdapter.refreshDownloadState();
    }

    //字母菜单只在分组情形下展示
    public void updateData(List<LanguageInfo> list, @Nullable List<String> letterData, LanguageAdapter.OnLanClickListener listener, RecentLanguages recentLans, boolean isFromLeft) {
        // Data is replaced only on the first call or when the side changes. Otherwise the new
        // list, letters, listener and recents are ignored, and the view only returns to the top.
        if (!(mLanInfoList == null || mIsFromLeft != isFromLeft)) {
            mLetterView.setLetterLocation(0);
            mLayoutManager.scrollToPosition(0);
            return;
        }
        mIsFromLeft = isFromLeft;
        mLanInfoList = list;
        // The adapter is created once and reused for every later load.
        if (mListAdapter == null) {
            mListAdapter = new LanguageAdapter();
            mRecyclerView.setAdapter(mListAdapter);
        }

        mListAdapter.setOriginal(mIsFromLeft);
        mListAdapter.setOnLanClickListener(listener);
        if (letterData == null || letterData.size() == 0) {
            //移除所有Decoration
            for (int i = 0; i < mRecyclerView.getItemDecorationCount(); i++) {
                mRecyclerView.removeItemDecorationAt(i);
            }
            resetMap();
            mLetterView.setVisibility(GONE);

            // An ungrouped list gets dividers drawn in the default white background colour.
            DividerItemDecoration decoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
            Drawable divider = new ColorDrawable(ContextCompat.getColor(mRecyclerView.getContext(), R.color.white_bg_default));
            decoration.setDrawable(divider);
            mRecyclerView.addItemDecoration(decoration);
        } else {
            //支持字母索引
            mStickySectionDecoration = new LanItemDecoration(getContext(), list::get);

            //在添加下一个前需要移除，否则会叠加
            for (int i = 0; i < mRecyclerView.getItemDecorationCount(); i++) {
                mRecyclerView.removeItemDecorationAt(i);
            }
            mRecyclerView.addItemDecoration(mStickySectionDecoration);
            mLetterView.setLetterList(letterData);
            mLetterView.setVisibility(VISIBLE);
            // Must run after mLanInfoList is set, since it scans that list.
            createCharMap();
        }

        mListAdapter.setData(mLanInfoList, recentLans);
        mListAdapter.notifyDataSetChanged();
        // Each load resets the highlight and the scroll to the top.
        mLetterView.setLetterLocation(0);
        mLayoutManager.scrollToPosition(0);
    }

    public void setNeedDividerInView(boolean need) {
        mNeedDividerInView = need;
    }

    /**
     * Maps the hosting activity to a report code. The entry screen gives 1. The translate screen
     * gives 2 while translating and 3 otherwise. The dialogue screen gives 4. Any other context
     * gives an empty string.
     */
    public String getSource(Context context) {
        if (context instanceof EntryActivity) {
            return "1";
        } else if (context instanceof TranslateActivity) {
            if (((TranslateActivity) context).isTranslatingPage()) {
                return "2";
            } else {
                return "3";
            }
        } else if (context instanceof DialogueTranslatorActivity) {
            return "4";
        }
        return "";
    }
}
