/*
 * Holds the bilingual section of a word result: a row of tags, one per tab text, above a container
 * that shows one BilingualFragment per tab. On creation it reads the bilingual bean from the
 * hosting TranslateActivity, builds the tags and shows tab 0. Clicking a tag restyles the old and
 * new tags, stops playback and swaps the visible child. Children are created on first use and kept
 * in mFragments by position, so switching back reuses them. Tab 0's child reads its preloaded
 * sentences through getOuterBean.
 */
package com.evrovan.translator.translate.bilingual;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.BaseFragment;
import com.evrovan.translator.base.BasePresenter;
import com.evrovan.translator.bean.BilingualBean;
import com.evrovan.translator.translate.translating.TranslateActivity;
import com.evrovan.translator.translate.translating.WordTranslatedFragment;
import com.evrovan.translator.utils.text.TextFormatter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class BilingualOuterFragment extends BaseFragment {
    private List<String> mTabList;
    private WordTranslatedFragment mFatherFragment;
    private final TextFormatter mFormatTabBuilder = TextFormatter.getInstance();
    private TranslateActivity mInterface;
    private BilingualBean mOuterBean;
    private TagFlowLayout mFlowLayout;
    /**
     * Also serves as the child index used to find the previously highlighted tag view when
     * restyling it.
     */
    private int mLastTabPos = 0; // 上一个选中的Tab
    /**
     * Position of the child currently shown; showFragment hides this one before it shows the next.
     */
    private int mCurrentPage = 0;
    private SparseArray<BilingualFragment> mFragments;
    /**
     * Page-size threshold shared with BilingualFragment and BilingualAdapter for paging and for
     * choosing the footer.
     */
    public final static int BILINGUAL_COUNT = 10;


    public static BilingualOuterFragment newInstance() {
        Bundle bundle = new Bundle();
        BilingualOuterFragment fragment = new BilingualOuterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bilingual_outter;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFlowLayout = (TagFlowLayout) mRootView.findViewById(R.id.bilingual_tabs);

        // In the fragment lifecycle this runs after onAttach, so mInterface is already set when
        // getData reads from it.
        getData();
    }

    private void initView(final View view) {
        mFlowLayout.setVisibility(View.VISIBLE);
        final TagAdapter<String> tagAdapter = new TagAdapter<String>(mTabList) {

            @Override
            public View getView(FlowLayout parent, final int position, String text) {
                final TextView mTextView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.translate_detail_title,
                        mFlowLayout, false);
                mTextView.setText(mFormatTabBuilder.format(mTabList.get(position)));
                return mTextView;
            }

        };
        mFlowLayout.setAdapter(tagAdapter);

        // Clicking the selected tag returns false and does nothing. Clicking a different tag
        // unstyles the previous one, stops audio and shows that tab's child.
        mFlowLayout.setOnTagClickListener((tagView, position, parent) -> {
            if (mLastTabPos != position) {
                changeSelectedStatus(parent.getChildAt(mLastTabPos), false);
                mLastTabPos = position;
                changeSelectedStatus(tagView, true);
                stopPlay();
                showFragment(position,mTabList.get(position));
                return true;
            }
            return false;
        });

        // Runs on a later pass of the UI queue, after setAdapter. It marks child 0 selected and
        // every other child unselected, which matches the initial mLastTabPos of 0.
        mFlowLayout.post(new Runnable() {
            @Override
            public void run() {
                if (tagAdapter.getCount() > 0) {
                    for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
                        final View tagView = mFlowLayout.getChildAt(i);
                        if (i == 0) {
                            changeSelectedStatus(tagView, true);
                        } else {
                            changeSelectedStatus(tagView, false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        stopPlay();
        super.onDestroyView();
    }

    private void showFragment(int position,String text) {
        if (mFragments == null) {
            mFragments = new SparseArray<BilingualFragment>();
        }
        String[] textData;
        String frallFour = getWordTranslatedFragment().getOriginalText();
        BilingualFragment currentFragment = mFragments.get(position);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (currentFragment == null) {
            // Tab 0 searches only the original text. Other tabs add the tab's own text, for
            // example {"apple","fruit"}, which BilingualFragment joins for the request and
            // BilingualRender uses for highlighting.
            if (position == 0){
                textData = new String[]{frallFour};
            }else{
                textData = new String[]{frallFour,text};
            }
            currentFragment = BilingualFragment.newInstance(position,textData);
            mFragments.put(position, currentFragment);
            ft.add(R.id.bilingual_father, currentFragment);
        }
        // On the first call mCurrentPage and position are both 0, so hide and show both target the
        // new fragment in the same transaction.
        ft.hide(mFragments.get(mCurrentPage)).show(currentFragment).commit();
        mCurrentPage = position;
    }




    private void stopPlay() {
        ((WordTranslatedFragment) getParentFragment()).stopAllPlay();
    }

    //统一修改样式
    private void changeSelectedStatus(View tagView, boolean selected) {
        // The tag layout must contain a TextView with the id oxford_title. The selected style is
        // white text on the green background; the unselected style is text_666666 on the gray
        // background.
        TextView title = (TextView) tagView.findViewById(R.id.oxford_title);
        if (selected) {
            title.setTextColor(SogouApplication.getInstance().getResources().getColor(R.color.white));
            tagView.setBackgroundResource(R.drawable.green_rectangle);
        } else {
            title.setTextColor(SogouApplication.getInstance().getResources().getColor(R.color.text_666666));
            tagView.setBackgroundResource(R.drawable.gray_rectangle);
        }
    }

    public BilingualBean getOuterBean(){
        return mOuterBean;
    }

    public WordTranslatedFragment getWordTranslatedFragment(){
        // Walks up to the outermost parent fragment once and caches it. Any other root type throws
        // IllegalStateException, and this fragment must have a parent.
        if (mFatherFragment == null) {
            Fragment fragment = getParentFragment();
            while (fragment.getParentFragment() != null) {
                fragment = fragment.getParentFragment();
            }
            if (fragment instanceof WordTranslatedFragment) {
                mFatherFragment = (WordTranslatedFragment) fragment;
            } else {
                throw new IllegalStateException("must be WordTranslatedFragment");
            }
        }
        return mFatherFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //需要获取里面数据
        mInterface = (TranslateActivity) activity;
    }

    private void getData(){
        // Assumes the activity already holds a result with bilingual data and at least one tab;
        // mTabList.get(0) throws on an empty list.
        mOuterBean = mInterface.getAllDitBean().getBilingual();

        mTabList = mOuterBean.getTabs();

        initView(mRootView);

        showFragment(0,mTabList.get(0));
    }
}
