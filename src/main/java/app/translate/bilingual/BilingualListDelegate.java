/*
 * Renders a list of bilingual groups, one row per group, each row holding a tag label and a nested
 * RecyclerView of that group's sentence pairs. The outer adapter has one delegate. On each bind it
 * builds a new vertical list adapter backed by BilingualItemDelegate and hands it the group's
 * beans. Before the data is set, every bean is stamped with its group's tab name.
 * BilingualItemDelegate reads that name to choose its source-label format.
 */
package app.translate.bilingual;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.data.bean.DictBilingual;

import ui.list.delegate.DelegateAdapter;
import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.LayoutAdapterDelegate;
import ui.list.delegate.ListDelegateAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BilingualListDelegate extends ListDelegateAdapter<List<? extends DictBilingual.BilingualData>> {

    /**
     * The string is passed unchanged to each per-group BilingualItemDelegate as its container
     * name.
     */
    public BilingualListDelegate(@NotNull String content) {
        Intrinsics.checkParameterIsNotNull(content, "con");
        getDelegatesManager().addDelegate(new BilingualTabDelegate(content));
    }

    public static final class BilingualTabDelegate extends LayoutAdapterDelegate<List<DictBilingual.BilingualData>> {

        @NotNull
        public String content;

        public BilingualTabDelegate(@NotNull String content) {
            Intrinsics.checkParameterIsNotNull(content, "con");
            this.content = content;
        }

        @Override
        public boolean isForViewType(@Nullable List<DictBilingual.BilingualData> list, int i) {
            return true;
        }

        @Override
        public void bindViewHolder(@Nullable List<DictBilingual.BilingualData> list, int i, @Nullable DelegateViewHolder delegateViewHolder, @Nullable List<? extends Object> list2) {
            // The row is hidden first, so an invalid position or a null group leaves it GONE. It
            // is shown again only after those checks pass.
            if (delegateViewHolder != null) {
                View view = delegateViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
                view.setVisibility(View.GONE);
            }
            if (delegateViewHolder != null && list != null && i >= 0 && i < list.size()) {
                DictBilingual.BilingualData valueOrNull = list.get(i);
                if (valueOrNull != null) {
                    View view3 = delegateViewHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view3, "holder.itemView");
                    view3.setVisibility(View.VISIBLE);
                    View view4 = delegateViewHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view4, "holder.itemView");
                    RecyclerView recyclerView2 = (RecyclerView) view4.findViewById(R.id.rlBilingualBottomContentList);
                    if (recyclerView2 != null) {
                        View view5 = delegateViewHolder.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(view5, "holder.itemView");
                        Context holder = view5.getContext();
                        // A new LinearLayoutManager and a new adapter are created on each bind,
                        // replacing whatever the nested list held before.
                        recyclerView2.setLayoutManager(new LinearLayoutManager(holder));
                    }
                    DelegateAdapter listDelegateAdapter = new ListDelegateAdapter(new BilingualItemDelegate(content));
                    // Copies the group's tab name onto each bean before the adapter gets the data,
                    // so BilingualItemDelegate can pick the 格言 or 权威 label format. The beans
                    // themselves are modified.
                    for (DictBilingual.BilingualData.BilingualBean bilingualBean : valueOrNull.getData()) {
                        bilingualBean.setTabName(valueOrNull.getTabName());
                    }
                    listDelegateAdapter.setData(valueOrNull.getData());

                    View view6 = delegateViewHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view6, "holder.itemView");
                    RecyclerView recyclerView3 = (RecyclerView) view6.findViewById(R.id.rlBilingualBottomContentList);
                    if (recyclerView3 != null) {
                        recyclerView3.setAdapter(listDelegateAdapter);
                    }
                    View view7 = delegateViewHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view7, "holder.itemView");
                    TextView textView = (TextView) view7.findViewById(R.id.tvBilingualBottomTag);
                    if (textView != null) {
                        // A group whose tab name is T shows the tag text "T:".
                        textView.setText(valueOrNull.getTabName() + ":");
                    }
                }
            }
        }

        /**
         * Outer row layout. It must contain rlBilingualBottomContentList and tvBilingualBottomTag,
         * or the steps that use them are skipped.
         */
        @Override
        public int getLayoutId() {
            return R.layout.item_bilingual_bottom_content;
        }

    }
}
