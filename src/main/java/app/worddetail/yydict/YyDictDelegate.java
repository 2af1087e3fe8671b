/*
 * Binds a dictionary section whose item is a BaikeYY. When the item's list is null or empty the
 * row is hidden. Otherwise the origin text goes to TranslateReporter.save, the title and query
 * tips are written, and the list entries are shown in a nested vertical RecyclerView through a
 * fresh YyDictContentAdapter. Items of any other type leave the row as it was. getModuleTag and
 * the title use the same literal.
 */
package app.worddetail.yydict;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean;
import com.evrovan.translator.texttranslate.data.bean.BaikeYY;
import com.evrovan.translator.texttranslate.format.SpanUtils;
import com.evrovan.translator.texttranslate.view.DictDataTitleView;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.BaseCommonUsedDelegate;

import app.translate.report2.TranslateReporter;

import ui.list.delegate.DelegateViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class YyDictDelegate extends BaseCommonUsedDelegate {
    public YyDictDelegate(@NotNull String con) {
        super();
    }

    @Override
    @NotNull
    public String getModuleTag() {
        return "英英词典";
    }

    @Override
    public int getLayoutId() {
        // layout resource id
        return R.layout.item_texttranslate_yy_dict;
    }

    @Override
    public void bindViewHolder(@Nullable List<AbsDictDataBean> items, int position, @Nullable DelegateViewHolder holder, @Nullable List<? extends Object> payloads) {
        if (holder != null) {
            // The item is read at holder.getAdapterPosition(), not at the position argument. A
            // null items list yields null and skips binding.
            AbsDictDataBean item = items == null ? null : items.get(holder.getAdapterPosition());
            BaikeYY dataBean = item instanceof BaikeYY ? (BaikeYY) item : null;
            if (dataBean != null) {
                boolean blank;
                List<BaikeYY.BaikeYYBean> yyDictData = dataBean.getList();
                // A null list and an empty list are treated alike, and both hide the row.
                blank = yyDictData == null || yyDictData.isEmpty();

                if (blank) {
                    holder.setItemVisible(false);
                } else {
                    // Only shown rows pass their origin text to TranslateReporter.save.
                    TranslateReporter.save(dataBean.getOriginText());
                    holder.setItemVisible(true);
                    // A new adapter is created on every bind and replaces whatever adapter the
                    // nested list held before.
                    YyDictContentAdapter yyDictContentAdapter = new YyDictContentAdapter();
                    ((DictDataTitleView) holder.itemView.findViewById(R.id.ddtv_title)).setTitle("英英词典");

                    // For origin text apple, the tips read the quoted prefix literal, then apple,
                    // then a closing quote and a colon. setBold is called right after the origin
                    // text is appended.
                    SpanUtils spanUtils = SpanUtils.with((TextView) holder.itemView.findViewById(R.id.tv_query_tips));
                    spanUtils.append("在以下词典中查询\"");
                    spanUtils.append(dataBean.getOriginText());
                    spanUtils.setBold();
                    spanUtils.append("\":");
                    spanUtils.create();
                    // Each lookup of rv_data_list is null-checked, so a layout without that id
                    // skips the list setup without failing.
                    RecyclerView rvOnline = (RecyclerView) holder.itemView.findViewById(R.id.rv_data_list);
                    if (rvOnline != null) {
                        rvOnline.setAdapter(yyDictContentAdapter);
                    }
                    RecyclerView rvOnline2 = (RecyclerView) holder.itemView.findViewById(R.id.rv_data_list);
                    if (rvOnline2 != null) {
                        Context context = holder.itemView.getContext();
                        rvOnline2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    }
                    // The data is set before notifyDataSetChanged, so the refresh sees the new
                    // list.
                    yyDictContentAdapter.setData(dataBean.getList());
                    RecyclerView rvOnline3 = (RecyclerView) holder.itemView.findViewById(R.id.rv_data_list);
                    if (rvOnline3 != null) {
                        // Turning off nested scrolling keeps the inner list from scrolling on its
                        // own inside the outer list.
                        rvOnline3.setNestedScrollingEnabled(false);
                    }
                    yyDictContentAdapter.notifyDataSetChanged();
                }
            }
        }

    }
}
