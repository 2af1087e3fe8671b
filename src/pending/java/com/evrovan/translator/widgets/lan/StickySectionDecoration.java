/*
 * Item decoration that draws grouped section headers for the LanBean items that the
 * SectionProvider returns for each adapter position. getItemOffsets reserves header space above
 * the first item of a section and divider space below its last item. onDrawOver then paints the
 * divider backgrounds and the headers over the children. The header of the topmost visible child
 * is pinned at the top padding and pushed up as that section's last item scrolls away, while other
 * headers sit in the gap reserved above their first item. Titles containing "*" get neither header
 * space nor a drawn header.
 */
package com.evrovan.translator.widgets.lan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

import com.evrovan.translator.R;
import com.evrovan.translator.bean.LanBean;

public class StickySectionDecoration extends RecyclerView.ItemDecoration {


    private Paint backgroundPaint;
    private TextPaint textPaint;

    private float leftMargin; //水平渲染偏移
    private float textSize;  //字体大小
    private int headerHeight; //头部高度
    private int dividerHeight; //分割条高度

    private SectionProvider sectionProvider;

    //记录渲染文字的边界
    Rect textBounds=new Rect();

    public StickySectionDecoration(Context context,SectionProvider sectionProvider) {
        this.sectionProvider=sectionProvider;

        dividerHeight=context.getResources().getDimensionPixelOffset(R.dimen.header_divider_height);
        headerHeight=context.getResources().getDimensionPixelOffset(R.dimen.header_lan_height);
        textSize=context.getResources().getDimensionPixelOffset(R.dimen.header_lan_textsize);
        leftMargin=context.getResources().getDimensionPixelOffset(R.dimen.header_lan_left_margin);
        // Keeps the header at least as tall as the text size.
        headerHeight = (int)Math.max(headerHeight,textSize);

        textPaint=new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);

        backgroundPaint=new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#f7f7f6"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int pos=parent.getChildAdapterPosition(view);
        if(sectionProvider!=null){
            LanBean item=sectionProvider.getSectionItem(pos);
            //设置常用title标头区域
            if(item!=null && item.isSectionFirst() && !item.getSectionTitle().contains("*")){
                outRect.top=headerHeight;
            }
            //在分组末尾添加分割区域
            if(item!=null && item.isSectionLast()){
                outRect.bottom=dividerHeight;
            }
        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Children are visited in layout order, so headers of later sections are painted after the
        // pinned one and cover it where they overlap.
        int childNums=parent.getChildCount();
        //遍历并绘制常用语和其他语种的分割区域，以及常用语和其他语种语种名称
        for (int i=0;i<childNums;i++){
            //查看所有已经显示的列表项
            View child=parent.getChildAt(i);
            int pos=parent.getChildAdapterPosition(child);

            if(sectionProvider!=null){
                LanBean item=sectionProvider.getSectionItem(pos);
                //为分割线区域设置背景，避免空出来的区域是透明的
                if(item!=null && item.isSectionLast()){
                    backgroundPaint.setColor(Color.parseColor("#f7f7f6"));
                    // Fills the divider gap from leftMargin to the child's right edge so it is not
                    // transparent.
                    c.drawRect(leftMargin,child.getBottom(),child.getRight(),child.getBottom()+dividerHeight,backgroundPaint);
                }

                //对分组头部设置背景不透明和左偏移padding
                int paddingLeft=parent.getPaddingLeft();
                int paddingRight=parent.getWidth()-parent.getPaddingRight();
                // The first child always gets a header with its own section title, whether or not
                // it starts a section, and this is what keeps the header pinned.
                if(i==0){
                    //对第一个view做特殊处理，假设它具备头部
                    int paddingTop=parent.getPaddingTop();
                    //获取当前RecylerView展示的view里第一个item（屏幕内肉眼可见的第一个view）
                    //此时，有可能第一个item已经开始推动头部下一组的头部了（头部绘制在view下方），所以需要计算偏移量，跟随着其实移动
                    if(item.isSectionLast()){
                        // When the first child ends its section, the header follows that child's
                        // bottom once it comes within one header height of the top: a 40 px
                        // header, a child bottom of 30 and a top padding of 0 give an offset of
                        // -10, so the header is drawn from -10 to 30.
                        int offset=child.getBottom()-headerHeight;
                        if(offset<paddingTop){
                            paddingTop=offset;
                        }
                    }
                    drawSectionHeader(c,item,paddingLeft,paddingTop,paddingRight,paddingTop+headerHeight);

                }else {
                    // Only a section's first item gets a header, placed in the gap reserved above
                    // its top.
                    if (item.isSectionFirst()){
                        //以child.gettop为定位，因为此component绘制包含其底部
                        drawSectionHeader(c,item,paddingLeft,child.getTop()-headerHeight,paddingRight,child.getTop());
                    }

                }


            }
        }

    }

    private void drawSectionHeader(Canvas c, LanBean item, int paddingLeft,int paddingTop, int paddingRight,int paddingBottom) {
        //假如已经添加了***这样的标志，那么取消分类标题的绘制。
        if(item.getSectionTitle().contains("*")){
            return;
        }
        backgroundPaint.setColor(Color.parseColor("#f7f7f6"));
        c.drawRect(paddingLeft,paddingTop,paddingRight,paddingBottom,backgroundPaint);
        float textLeft=paddingLeft+leftMargin;
        //左下起点的坐标（x, y）
        String titleText=item.getSectionTitle().replace("#","最近常用语言");
        textPaint.getTextBounds(titleText,0,titleText.length(),textBounds);
        // The baseline is the band's middle plus half the text height, which centers the text: a
        // band from 0 to 40 with 14 px text gives 27.
        c.drawText(titleText,textLeft,(paddingTop+paddingBottom)/2.0f+textBounds.height()/2.0f,textPaint);
    }

    public interface SectionProvider {
        LanBean getSectionItem(int position);
    }

}
