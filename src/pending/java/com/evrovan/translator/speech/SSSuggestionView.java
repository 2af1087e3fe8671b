/*
 * Shows suggestion strings as swipeable pages of up to four tappable items, with up to five
 * indicator dots below. Callers first pass a list to updateSuggestionDatas, which keeps at most
 * twenty entries and splits them into groups of four. They then call buildSuggData, which picks
 * the visible dots, attaches a new adapter and highlights the first dot. The adapter inflates one
 * page per group and forwards item taps, read from each TextView's tag, to the registered
 * SuggestionClickListener. clear hides the view and drops the groups but keeps mSuggList, so
 * checkKeywordIsInSuggList still answers against the last list given.
 */
package com.evrovan.translator.speech;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.baseui.widgets.CustomViewPager;
import com.taltevel.common.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Service Search Suggestions View
 */
public class SSSuggestionView extends FrameLayout {

    /**
     * 每页最大展现的item数目
     */
    private static final int MAX_ITEMS_ONE_PAGE = 4;

    /**
     * 最多五页
     */
    private static final int MAX_PAGES = 5;

    /**
     * Used by the adapter to inflate page layouts.
     */
    private LayoutInflater mInflater = null;

    private CustomViewPager mViewPager = null;

    private View mBottomPageInstruct = null;
    /**
     * focusTargetPoint gives the current page's dot the life_page_turn02 image and every other dot
     * life_page_turn01.
     */
    private ImageView mFirstPointView = null;
    private ImageView mSecondPointView = null;
    private ImageView mThirdPointView = null;
    private ImageView mFourPointView = null;
    private ImageView mFivePointView = null;

    /**
     * The whole list as passed, before the twenty-item cap, used only for membership checks.
     */
    private List<String> mSuggList = null;
    /**
     * Each group is a subList view backed by the list passed to updateSuggestionDatas, not a copy.
     */
    private List<List<String>> mSuggGroupList = null;
    private SuggestionClickListener mSuggItemClickedListener = null;


    public interface SuggestionClickListener {
        void onSuggestionClicked(String suggKeyword);
    }

    public SSSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before initView looks up its children.
        View.inflate(context, R.layout.layout_service_search_sugg, this);
        mInflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        mViewPager = (CustomViewPager) findViewById(R.id.vp_sugg_pages);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with swipes.
                focusTargetPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });

        mBottomPageInstruct = findViewById(R.id.ll_bottom_page_instruct);
        mFirstPointView = (ImageView) findViewById(R.id.iv_instruct_first);
        // The first dot starts highlighted before any data is built.
        mFirstPointView.setImageResource(R.drawable.life_page_turn02);
        mSecondPointView = (ImageView) findViewById(R.id.iv_instruct_second);
        mThirdPointView = (ImageView) findViewById(R.id.iv_instruct_third);
        mFourPointView = (ImageView) findViewById(R.id.iv_instruct_four);
        mFivePointView = (ImageView) findViewById(R.id.iv_instruct_five);
    }

    public void setOnSuggestionItemClickListener(SuggestionClickListener listener) {
        mSuggItemClickedListener = listener;
    }

    /**
     * 检查关键字是否在联想词列表中
     */
    public boolean checkKeywordIsInSuggList(String keyword) {
        // Null or empty keywords never match.
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }

        if (mSuggList == null || mSuggList.size() <= 0) {
            return false;
        }

        // List.contains compares with equals, so only an exact, case-sensitive match counts.
        return mSuggList.contains(keyword);
    }

    /**
     * 更新联想词
     */
    public void updateSuggestionDatas(@NonNull List<String> suggestions) {
        // Null or empty input is ignored, leaving the previous list and groups in place.
        if (suggestions == null || suggestions.size() <=0) {
            return ;
        }

        // Stored before truncation, so keywords past the twentieth still count as present.
        mSuggList = suggestions;
        mSuggGroupList = new ArrayList<>();

        int totalCount = suggestions.size();
        // 最多保留 "5*4=20" 个
        if (totalCount > MAX_ITEMS_ONE_PAGE * MAX_PAGES) {
            // For example, 23 suggestions keep only the first 20.
            suggestions = suggestions.subList(0, MAX_ITEMS_ONE_PAGE*MAX_PAGES);
            totalCount = MAX_ITEMS_ONE_PAGE*MAX_PAGES;
        }
        // Rounds the page count up. For example, 10 items give 2 full pages and a remainder of 2,
        // so 3 pages.
        int pages = totalCount / MAX_ITEMS_ONE_PAGE;
        int lastSurPages = totalCount % MAX_ITEMS_ONE_PAGE;
        if (lastSurPages > 0) {
            pages ++;
        }
        for (int i=0; i<pages; i++) {
            int beginIndex = i * MAX_ITEMS_ONE_PAGE;
            // The last page ends at totalCount instead of a full stride; for 10 items the third
            // page covers indices 8 to 10.
            int endIndex = (i == pages-1)
                    ? totalCount
                    : (i + 1) * MAX_ITEMS_ONE_PAGE;
            List<String> suggListSubPage = suggestions.subList(beginIndex, endIndex);
            // Skips any empty slice, so only groups with items are added.
            if (suggListSubPage == null || suggListSubPage.size() <= 0) {
                continue;
            }
            mSuggGroupList.add(suggListSubPage);
        }
    }

    public void show() {
        // Only a GONE view is shown; an INVISIBLE one is left unchanged.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
    }

    public void hiden() {
        // Only a VISIBLE view is hidden; INVISIBLE stays as is.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    /**
     * After this, buildSuggData returns false until updateSuggestionDatas is called again.
     */
    public void clear() {
        hiden();

        if (mSuggGroupList != null) {
            mSuggGroupList.clear();
            mSuggGroupList = null;
        }
    }

    public boolean buildSuggData() {
        // Returns false when no groups exist, either before any update or after clear.
        if (mSuggGroupList == null || mSuggGroupList.size() <= 0) {
            return false;
        }

        int pagesSize = mSuggGroupList.size();
        // A single page needs no indicator, so the whole row is hidden.
        if (pagesSize == 1) {
            mBottomPageInstruct.setVisibility(View.GONE);
        } else if (pagesSize == 2) {
            mBottomPageInstruct.setVisibility(View.VISIBLE);
            mFirstPointView.setVisibility(View.VISIBLE);
            mSecondPointView.setVisibility(View.VISIBLE);
            mThirdPointView.setVisibility(View.GONE);
            mFourPointView.setVisibility(View.GONE);
            mFivePointView.setVisibility(View.GONE);
        } else if (pagesSize == 3) {
            mBottomPageInstruct.setVisibility(View.VISIBLE);
            mFirstPointView.setVisibility(View.VISIBLE);
            mSecondPointView.setVisibility(View.VISIBLE);
            mThirdPointView.setVisibility(View.VISIBLE);
            mFourPointView.setVisibility(View.GONE);
            mFivePointView.setVisibility(View.GONE);
        } else if (pagesSize == 4) {
            mBottomPageInstruct.setVisibility(View.VISIBLE);
            mFirstPointView.setVisibility(View.VISIBLE);
            mSecondPointView.setVisibility(View.VISIBLE);
            mThirdPointView.setVisibility(View.VISIBLE);
            mFourPointView.setVisibility(View.VISIBLE);
            mFivePointView.setVisibility(View.GONE);
        } else { // 5
            // The twenty-item cap keeps the page count at five or fewer, so this branch handles
            // exactly five pages.
            mBottomPageInstruct.setVisibility(View.VISIBLE);
            mFirstPointView.setVisibility(View.VISIBLE);
            mSecondPointView.setVisibility(View.VISIBLE);
            mThirdPointView.setVisibility(View.VISIBLE);
            mFourPointView.setVisibility(View.VISIBLE);
            mFivePointView.setVisibility(View.VISIBLE);
        }

        // A new adapter is created on each build; it reads mSuggGroupList live rather than holding
        // a copy.
        mViewPager.setAdapter(new SuggPageAdapter());
        // Resets the highlight to the first dot to match the first page shown.
        focusTargetPoint(0);
        return true;
    }

    private void focusTargetPoint(int position) {
        // Positions outside 0 to 4 change no image.
        switch (position) {
            case 0: {
                mFirstPointView.setImageResource(R.drawable.life_page_turn02);
                mSecondPointView.setImageResource(R.drawable.life_page_turn01);
                mThirdPointView.setImageResource(R.drawable.life_page_turn01);
                mFourPointView.setImageResource(R.drawable.life_page_turn01);
                mFivePointView.setImageResource(R.drawable.life_page_turn01);
                break;
            }

            case 1: {
                mFirstPointView.setImageResource(R.drawable.life_page_turn01);
                mSecondPointView.setImageResource(R.drawable.life_page_turn02);
                mThirdPointView.setImageResource(R.drawable.life_page_turn01);
                mFourPointView.setImageResource(R.drawable.life_page_turn01);
                mFivePointView.setImageResource(R.drawable.life_page_turn01);
                break;
            }

            case 2: {
                mFirstPointView.setImageResource(R.drawable.life_page_turn01);
                mSecondPointView.setImageResource(R.drawable.life_page_turn01);
                mThirdPointView.setImageResource(R.drawable.life_page_turn02);
                mFourPointView.setImageResource(R.drawable.life_page_turn01);
                mFivePointView.setImageResource(R.drawable.life_page_turn01);
                break;
            }

            case 3: {
                mFirstPointView.setImageResource(R.drawable.life_page_turn01);
                mSecondPointView.setImageResource(R.drawable.life_page_turn01);
                mThirdPointView.setImageResource(R.drawable.life_page_turn01);
                mFourPointView.setImageResource(R.drawable.life_page_turn02);
                mFivePointView.setImageResource(R.drawable.life_page_turn01);
                break;
            }

            case 4: {
                mFirstPointView.setImageResource(R.drawable.life_page_turn01);
                mSecondPointView.setImageResource(R.drawable.life_page_turn01);
                mThirdPointView.setImageResource(R.drawable.life_page_turn01);
                mFourPointView.setImageResource(R.drawable.life_page_turn01);
                mFivePointView.setImageResource(R.drawable.life_page_turn02);
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Inner class so pages can reach the outer view's inflater, groups and listener.
     */
    public class SuggPageAdapter extends PagerAdapter implements OnClickListener {

        @Override
        public int getCount() {
            // Reports zero pages once clear has nulled the groups.
            return mSuggGroupList == null ? 0 : mSuggGroupList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key object, which isViewFromObject matches by identity.
            View pageView = genPageView(mSuggGroupList.get(position));
            container.addView(pageView);
            return pageView;
        }

        private View genPageView(List<String> suggList) {
            if (CollectionUtil.isEmpty(suggList)) {
                return null;
            }

            View view = null;
            TextView firstItemView = null;
            View lineFirst = null;
            TextView secondItemView = null;
            View lineSecond = null;
            TextView thirdItemView = null;
            TextView fourItemView = null;

            int listSize = suggList.size();
            // A single item uses its own one-item layout.
            if (listSize == 1) {
                view = mInflater.inflate(R.layout.layout_service_search_sugg_page_one_item, null, false);
                firstItemView = (TextView)view.findViewById(R.id.tv_sugg_item);
                initSuggTextView(suggList.get(0), firstItemView);
            } else {
                view = mInflater.inflate(R.layout.layout_service_search_sugg_page_item, null, false);
                firstItemView = (TextView)view.findViewById(R.id.tv_sugg_item_first);
                lineFirst = view.findViewById(R.id.line_first);
                secondItemView = (TextView)view.findViewById(R.id.tv_sugg_item_second);
                lineSecond = view.findViewById(R.id.line_second);
                thirdItemView = (TextView)view.findViewById(R.id.tv_sugg_item_third);
                fourItemView = (TextView)view.findViewById(R.id.tv_sugg_item_four);

                // Two items fill the first and fourth slots, with both dividers and the middle
                // slots hidden. Three items add the second slot and the first divider.
                if (listSize == 2) {
                    firstItemView.setVisibility(View.VISIBLE);
                    initSuggTextView(suggList.get(0), firstItemView);
                    fourItemView.setVisibility(View.VISIBLE);
                    initSuggTextView(suggList.get(1), fourItemView);

                    lineFirst.setVisibility(View.GONE);
                    lineSecond.setVisibility(View.GONE);
                    secondItemView.setVisibility(View.GONE);
                    thirdItemView.setVisibility(View.GONE);
                } else if (listSize == 3) {
                    firstItemView.setVisibility(View.VISIBLE);
                    initSuggTextView(suggList.get(0), firstItemView);
                    lineFirst.setVisibility(View.VISIBLE);
                    secondItemView.setVisibility(View.VISIBLE);
                    initSuggTextView(suggList.get(1), secondItemView);

                    fourItemView.setVisibility(View.VISIBLE);
                    initSuggTextView(suggList.get(2), fourItemView);

                    lineSecond.setVisibility(View.GONE);
                    thirdItemView.setVisibility(View.GONE);
                } else {
                    // Four items fill every slot, with both dividers shown.
                    firstItemView.setVisibility(View.VISIBLE);
                    initSuggTextView(suggList.get(0), firstItemView);
                    lineFirst.setVisibility(View.VISIBLE);
                    secondItemView.setVisibility(View.VISIBLE);
                    initSuggTextView(suggList.get(1), secondItemView);
                    lineSecond.setVisibility(View.VISIBLE);
                    thirdItemView.setVisibility(View.VISIBLE);
                    initSuggTextView(suggList.get(2), thirdItemView);
                    fourItemView.setVisibility(View.VISIBLE);
                    initSuggTextView(suggList.get(3), fourItemView);
                }
            }

            return view;
        }

        private void initSuggTextView(String sugg, TextView suggView) {
            suggView.setText(sugg);
            // The tag carries the keyword, and onClick reads it from the tag rather than from the
            // displayed text.
            suggView.setTag(sugg);
            suggView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps on views with no tag or an empty keyword are ignored. The listener may be
            // unset, in which case nothing is called.
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            String suggKeyword = tag.toString();
            if (TextUtils.isEmpty(suggKeyword)) {
                return;
            }

            if (mSuggItemClickedListener != null) {
                mSuggItemClickedListener.onSuggestionClicked(suggKeyword);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, so off-screen pages leave the
            // container.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
