/*
 * Renders the exam-sense card of a word detail page from the DictSense found at the holder's
 * adapter position. The row stays hidden unless that item is a DictSense with a non-empty sense
 * list; otherwise a tab-pin event is logged when a dictionary name exists, the card is titled, and
 * a nested RecyclerView is filled through a new ExamSenseAdapter. Nested scrolling is turned off
 * and the base class's non-scrolling layout manager is used. The constructor string is passed to
 * each adapter it creates.
 */
package app.texttranslate.worddetail.examsense;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean;
import com.evrovan.translator.texttranslate.data.bean.DictSense;
import com.evrovan.translator.texttranslate.view.DictDataTitleView;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.BaseCommonUsedDelegate;

import app.translate.report2.DictReporter;

import ui.list.delegate.DelegateViewHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExamSenseDelegate extends BaseCommonUsedDelegate {

    /**
     * Handed to every ExamSenseAdapter built in bindViewHolder.
     */
    @NotNull
    public String content;

    /**
     * Returns the same literal that bindViewHolder sets as the card title, so changing one without
     * the other makes them differ.
     */
    @Override
    @NotNull
    public String getModuleTag() {
        return "考纲释义";
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_delegate_sense;
    }

    @Override
    public void bindViewHolder(@Nullable List<AbsDictDataBean> items, int position, @Nullable DelegateViewHolder holder, @Nullable List<? extends Object> payloads) {
        if (holder != null) {
            // Hidden first so a null list, a non-DictSense item or an empty sense list each leaves
            // the row invisible.
            holder.setItemVisible(false);
        }
        if (holder != null) {
            AbsDictDataBean item;
            if (items != null) {
                // The item is read by the holder's adapter position, not by the position argument.
                item = (AbsDictDataBean)items.get(holder.getAdapterPosition());
            } else {
                item = null;
            }
            // Any item that is not a DictSense becomes null and skips the rest of the bind.
            DictSense dictSense = (DictSense)(item instanceof DictSense ? item : null);
            if (dictSense != null) {
                Collection senseList = dictSense.getSenseList();
                if (senseList == null || senseList.isEmpty() == true) {
                    return;
                }
                holder.setItemVisible(true);
                if (dictSense != null) {
                    String dictName = dictSense.getDictName();
                    if (dictName != null) {
                        DictReporter reporter = DictReporter.INSTANCE;
                        String originWord = dictSense.getOriginWord();
                        if (originWord == null) {
                            // A missing origin word is reported as an empty string; the report is
                            // skipped entirely when the dictionary name is null.
                            originWord = "";
                        }
                        reporter.logDictTabPin(dictName, originWord);
                    }
                }
                DictDataTitleView titleView = (DictDataTitleView) holder.itemView.findViewById(R.id.ddtv_title);
                titleView.setTitle("考纲释义");
                // A new adapter is built on every bind, so nothing carries over from a previous
                // item.
                ExamSenseAdapter examSenseAdapter = new ExamSenseAdapter(content);
                RecyclerView dataList = (RecyclerView) holder.itemView.findViewById(R.id.rv_data_list);
                Intrinsics.checkExpressionValueIsNotNull(dataList, "holder.itemView.rv_data_list");
                dataList.setAdapter(examSenseAdapter);
                dataList = (RecyclerView) holder.itemView.findViewById(R.id.rv_data_list);
                Intrinsics.checkExpressionValueIsNotNull(dataList, "holder.itemView.rv_data_list");
                // Nested scrolling is off so the inner list does not take scroll gestures from the
                // page around it.
                dataList.setNestedScrollingEnabled(false);
                dataList = (RecyclerView) holder.itemView.findViewById(R.id.rv_data_list);
                Intrinsics.checkExpressionValueIsNotNull(dataList, "holder.itemView.rv_data_list");
                View itemView = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
                Context context = itemView.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "holder.itemView.context");
                dataList.setLayoutManager((RecyclerView.LayoutManager)this.getCannotScrollLayoutManager(context));
                // The sense list is set before notifyDataSetChanged so the first layout pass
                // already sees it.
                examSenseAdapter.setData(dictSense.getSenseList());
                examSenseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Throws on a null con; otherwise it is kept for later binds.
     */
    public ExamSenseDelegate(@NotNull String con) {
        super();
        Intrinsics.checkParameterIsNotNull(con, "con");
        this.content = con;
    }
}
