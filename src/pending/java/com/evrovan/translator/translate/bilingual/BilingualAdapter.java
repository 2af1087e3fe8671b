/*
 * Feeds SentenceBean rows to a load-more list and gives each row a BilingualRender built from the
 * voice listener and the tab texts. It picks a footer from the current row count. Every data row
 * uses view type 0.
 */
package com.evrovan.translator.translate.bilingual;

import androidx.annotation.Nullable;

import com.evrovan.translator.adapter.render.ItemRender;
import com.evrovan.translator.bean.SentenceBean;
import com.evrovan.translator.home.entryfragment.EntryBottomRender;
import com.evrovan.translator.widgets.HornLoadingWrapperView;
import com.evrovan.translator.widgets.loadMore.BaseLoadMoreAdapter;
import com.evrovan.translator.widgets.loadMore.LoadMoreFooter;

public class BilingualAdapter extends BaseLoadMoreAdapter<SentenceBean> {

    public interface OnVoiceListener {
        void onVoiceClick(String text, HornLoadingWrapperView view);
    }

    @Override
    protected int getDataItemViewType(int position) {
        return 0;
    }

    private OnVoiceListener voiceListener;
    private String[] tabTexts;

    public BilingualAdapter(OnVoiceListener voiceListener, String[] tabTexts) {
        this.voiceListener = voiceListener;
        this.tabTexts = tabTexts;
    }

    @Nullable
    @Override
    protected ItemRender getDataRender(int viewType) {
        // A new render is created on each call, and every one shares the same listener and text
        // array.
        return new BilingualRender(voiceListener,tabTexts);
    }


    @Override
    protected LoadMoreFooter createLoadMoreView() {
        // With at least BILINGUAL_COUNT (10) rows the footer is EntryBottomRender(1), otherwise
        // EntryBottomRender(2). For example, 10 rows give 1 and 9 rows give 2.
        if(mDataList.size() >=BilingualOuterFragment.BILINGUAL_COUNT){
            return new EntryBottomRender(1);
        }else{
            return new EntryBottomRender(2);
        }
    }

}
