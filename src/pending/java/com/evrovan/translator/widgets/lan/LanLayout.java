/*
 * Language picker that combines a RecyclerView list, sticky section headers and a LetterView index
 * strip, all fed from LanDataManager's singleton data. Picking a letter scrolls the list to that
 * letter's stored position and shows a tip bubble with the neighbouring letters aligned to the
 * touched letter; releasing hides it. Scrolling the list moves the strip highlight to the letter
 * of the first visible item, except while the strip is being touched. The caller supplies the
 * adapter, which must show items in the same order as the manager's language list, because the
 * decoration and the scroll listener index that list by adapter position.
 */
package com.evrovan.translator.widgets.lan;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.bean.LanBean;
import com.evrovan.translator.utils.LanDataManager;

import java.util.List;
import java.util.Map;

public class LanLayout extends FrameLayout{

    private RecyclerView mRecyclerView;
    private LetterView mLetterView;
    /**
     * Top margin of the strip in its parent, added to the strip's own y values to place the tip in
     * the shared parent.
     */
    private int mLetterTopMargin;
    private LinearLayout mTipLayout;
    private TextView mFirstTip;
    private TextView mSecondTip;
    private TextView mThirdTip;

    public LanLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLetterTopMargin = 0;
        init();
    }

    public LanLayout(@NonNull Context context) {
        this(context, null);
    }
    public LanLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Three entries fill all three tips; two entries go into the second and third tips, and the
     * first is made invisible so it keeps its space and the bubble height stays the same.
     */
    private void showLetterTips(List<String> lastFirstFollow) {
        mTipLayout.setVisibility(View.VISIBLE);
        if(lastFirstFollow.size()==3){
            mThirdTip.setText(lastFirstFollow.get(2));
            mSecondTip.setText(lastFirstFollow.get(1));
            mFirstTip.setText(lastFirstFollow.get(0));
            mFirstTip.setVisibility(VISIBLE);
        }else{
            mThirdTip.setText(lastFirstFollow.get(1));
            mSecondTip.setText(lastFirstFollow.get(0));
            mFirstTip.setVisibility(View.INVISIBLE);
        }
    }
    private void hideLetterTips(){
        mTipLayout.setVisibility(GONE);
    }
    private void init() {
        final LanDataManager lanDataManager=LanDataManager.getInstance();
        final List<LanBean> lanList=lanDataManager.getLanList();

        View view= LayoutInflater.from(getContext()).inflate(R.layout.layout_lan_choose,this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.lan_list);

        mTipLayout= (LinearLayout) view.findViewById(R.id.letter_tip);
        mFirstTip= (TextView) view.findViewById(R.id.letter_tip_first);
        mSecondTip= (TextView) view.findViewById(R.id.letter_tip_two);
        mThirdTip= (TextView) view.findViewById(R.id.letter_tip_three);
        mLetterView= (LetterView) view.findViewById(R.id.lan_letter);
        // The cast requires the strip's layout parameters to be RelativeLayout ones.
        mLetterTopMargin=((RelativeLayout.LayoutParams)mLetterView.getLayoutParams()).topMargin;

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        StickySectionDecoration decoration = new StickySectionDecoration(getContext(), new StickySectionDecoration.SectionProvider() {
            @Override
            public LanBean getSectionItem(int position) {
                return lanList.get(position);
            }
        });
        mRecyclerView.addItemDecoration(decoration);
        final Map<String, Integer> letterPositions=lanDataManager.getLetterPositions();
        mLetterView.setLetterList(lanDataManager.getLetterList());

        mLetterView.setOnLetterUpdateListener(new LetterView.LetterUpdateListener() {
            @Override
            public void onLetterSelected(String this_letter) {
                int position=letterPositions.get(this_letter);
                // Position 1 is mapped to 0, so the list scrolls to the very top for that letter.
                position= 1==position ? 0 : position;
                // An offset of 0 places the target item at the top edge of the list.
                layoutManager.scrollToPositionWithOffset(position, 0);
            }

            @Override
            public void onLettersPreviewed(List<String> lastFirstFollow, float yPostion) {
                showLetterTips(lastFirstFollow);
                // Centers the tip on the letter: a center of 70 plus a margin of 40, minus half of
                // a 60 px tip, gives y = 80.
                mTipLayout.setY(yPostion+mLetterTopMargin-mTipLayout.getHeight()/2.0f);
            }

            @Override
            public void onTouchReleased() {
                hideLetterTips();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skips updates while the strip is driving the scroll, so scroll feedback does not
                // fight a drag.
                if(mLetterView.isTouch())return;
                int topPosition=layoutManager.findFirstVisibleItemPosition();
                // -1 means no item is visible, e.g. with an empty adapter.
                if (topPosition==-1)return;
                LanBean lanBean= lanList.get(topPosition);
                // The item's letter index is shifted down by one and clamped at zero, so index 5
                // highlights strip entry 4 and index 0 highlights entry 0.
                int index=lanBean.getLetterIndex()-1 >=0? lanBean.getLetterIndex()-1:0;
                mLetterView.setLetterLocation(index);
            }
        });
    }
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }
}
