package com.evrovan.translator.translate.bilingual;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evrovan.translator.R;
import com.evrovan.translator.api.TranslateApi;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.BaseFragment;
import com.evrovan.translator.base.BasePresenter;
import com.evrovan.translator.base.ResponseCallback;
import com.evrovan.translator.bean.BilingualBean;
import com.evrovan.translator.bean.SentenceBean;
import com.evrovan.translator.translate.translating.WordTranslatedFragment;
import app.util2.NetworkUtils;
import com.evrovan.translator.widgets.HornLoadingWrapperView;
import com.evrovan.translator.widgets.loadMore.LoadMoreRecyclerView;
import com.taltevel.common.net.http.base.NetResponse;

import java.util.List;

/**
 * 双语释义，仅用于tab
 */
public class BilingualFragment extends BaseFragment implements LoadMoreRecyclerView.LoadMoreListener {
    private static final String BILING_PAGE = "BILING_PAGE";
    private static final String BILING_TEXT = "BILING_TEXT";
    private BilingualAdapter mAdapter;
    private LoadMoreRecyclerView mRecyclerView;
    /**
     * Offset for the next request. It starts from the parent's count on page 0 and grows by the
     * number of sentences each response returns.
     */
    private int mCurrentCount = 0;
    private String[] mCurrentTabText;

    /**
     * page selects the data source: 0 reuses the parent's loaded sentences, and any other page
     * fetches its own. frallFour holds the original text, plus the tab text for pages after 0.
     */
    public static BilingualFragment newInstance(int page,String[] frallFour) {
        BilingualFragment fragment = new BilingualFragment();
        Bundle mbundle = new Bundle();
        mbundle.putInt(BILING_PAGE,page);
        mbundle.putStringArray(BILING_TEXT,frallFour);
        fragment.setArguments(mbundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bilingual;
    }

    private final BilingualAdapter.OnVoiceListener mVoiceListener = new BilingualAdapter.OnVoiceListener() {
        @Override
        public void onVoiceClick(String text, HornLoadingWrapperView voiceImage) {
            if (NetworkUtils.isNetworkAvailable(SogouApplication.getInstance())) {
                getWordFragment().speakText(text, voiceImage);
            } else {
                Toast.makeText(voiceImage.getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    public void startLoadMore() {
        // Once more than BILINGUAL_COUNT sentences are counted (for example 11), no further
        // request is made and the footer goes to state 2.
        if (mCurrentCount > BilingualOuterFragment.BILINGUAL_COUNT){
            mRecyclerView.loadComplete(2);
        }else{
            getData();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int page = getArguments().getInt(BILING_PAGE);
        mCurrentTabText = getArguments().getStringArray(BILING_TEXT);
        mRecyclerView = (LoadMoreRecyclerView) mRootView.findViewById(R.id.bilingual_list);
        mRecyclerView.getItemAnimator().setRemoveDuration(0);
        mRecyclerView.getItemAnimator().setMoveDuration(0);
        mRecyclerView.setMoreListener(this);
        // Page 0 makes no request. If the parent bean has no sentences, nothing is added and
        // loadComplete is never called.
        if(page == 0){
            BilingualBean bilingualBean = ((BilingualOuterFragment)getParentFragment()).getOuterBean();
            if(bilingualBean.getSentences()!= null && bilingualBean.getSentences().size() > 0){
                updateList(bilingualBean.getSentences());
                mCurrentCount = bilingualBean.getCount();
            }
        }else{
            getData();
        }

    }

    private void updateList(List<SentenceBean> gotList) {
        if(mAdapter == null){
            LinearLayoutManager dataManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(dataManager);

            mAdapter = new BilingualAdapter(mVoiceListener,mCurrentTabText);
            mRecyclerView.setAdapter(mAdapter);
        }

        mAdapter.addItems(gotList);

        // Footer state: more than 10 counted gives 2; otherwise at least 10 rows gives 1; fewer
        // rows gives 2.
        if (mCurrentCount > BilingualOuterFragment.BILINGUAL_COUNT){
            mRecyclerView.loadComplete(2);
        }else if(mAdapter.getItems().size() >=BilingualOuterFragment.BILINGUAL_COUNT){
            mRecyclerView.loadComplete(1);
        }else{
            mRecyclerView.loadComplete(2);
        }
    }

    private WordTranslatedFragment getWordFragment(){
        // Assumes the grandparent fragment is a WordTranslatedFragment; any other type throws
        // ClassCastException.
        return (WordTranslatedFragment) getParentFragment().getParentFragment();
    }

    private void getData(){
        String req = "";
        // Joins the tab texts with single spaces, for example {"apple", "fruit"} becomes "apple
        // fruit".
        for(int i=0;i<mCurrentTabText.length;i++){
            if(i == 0){
                req += mCurrentTabText[i];
            }else{
                req += " "+mCurrentTabText[i];
            }
        }
        // Passes the current offset and offset + 10 as bounds, for example 0 and 10, then 10 and
        // 20 after ten sentences arrive.
        TranslateApi.getBilingual(req, getWordFragment().getFromLan(), getWordFragment().getToLan(), mCurrentCount, mCurrentCount + 10, "", new ResponseCallback<BilingualBean>() {
            @Override
            public void onSuccess(NetResponse<BilingualBean> response) {
                BilingualBean data = response.getBody();
                List<SentenceBean> got = data.getSentences();
                // An empty or null sentence list leaves mCurrentCount and the footer unchanged.
                if(got != null && got.size() > 0){
                    mCurrentCount = mCurrentCount + got.size();
                    updateList(got);
                }
            }

            @Override
            public void onFailure(NetResponse<BilingualBean> response) {
                mRecyclerView.loadComplete(2);
            }
        });
    }
}
