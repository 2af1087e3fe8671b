/*
 * Renders one bilingual tag row in a delegate-driven list. The bean at the bound position supplies
 * the text of a single TextView, and its selected flag chooses both the text colour and the
 * background drawable. Tapping that text forwards the whole list and the position to whatever item
 * click listener the adapter holds at that moment.
 */
package app.translate.bilingual;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import ui.list.delegate.DelegateAdapter;
import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.LayoutAdapterDelegate;

public final class BilingualTagDelegate extends LayoutAdapterDelegate<List<BilingualTagBean>> {

    @Override
    public boolean isForViewType(@Nullable List<BilingualTagBean> items, int position) {
        // Claims every item whatever its position or content, so this delegate is meant to be the
        // only one for its list.
        return true;
    }

    @Override public int getLayoutId() {
        return R.layout.item_texttranslate_billingua_tag;
    }

    @Override
    public void bindViewHolder(@Nullable final List<BilingualTagBean> items, final int position, @Nullable DelegateViewHolder holder, @Nullable List<? extends Object> payloads) {
        if (holder == null) {
            return;
        }
        // The row is hidden before anything is read and shown again only once a bean exists, so a
        // null list or null entry leaves an invisible row instead of a recycled holder's old
        // content.
        holder.setItemVisible(false);
        // The position must be a valid index into items, because get is called here without a
        // range check.
        final BilingualTagBean bean = items != null ? items.get(position) : null;
        if (bean == null) {
            return;
        }
        holder.setItemVisible(true);
        TextView textView = holder.itemView.findViewById(R.id.tvItemBillingualTag);
        if (textView != null) {
            textView.setText(bean.getText());
        }
        // Colour and background need application resources; when no application instance is
        // returned, the text is still set but colour and background keep whatever the view already
        // had.
        Application context = SogouApplication.Companion.getApp();
        if (context != null) {
            TextView textView2 = holder.itemView.findViewById(R.id.tvItemBillingualTag);
            if (textView2 != null) {
                // A selected tag gets color_04BA69 and an unselected one text_999999; the same
                // flag picks the matching background drawable below.
                textView2.setTextColor(context.getResources().getColor(bean.isSelected() ? R.color.color_04BA69 : R.color.text_999999));
            }
            TextView textView3 = holder.itemView.findViewById(R.id.tvItemBillingualTag);
            if (textView3 != null) {
                textView3.setBackground(context.getResources().getDrawable(bean.isSelected() ? R.drawable.bilingual_tag_bg_selected : R.drawable.bilingual_tag_bg_unselected));
            }
        }
        TextView textView4 = holder.itemView.findViewById(R.id.tvItemBillingualTag);
        if (textView4 != null) {
            // A new listener is attached on every bind and replaces the previous one, so a click
            // always reports the items and position of the latest bind.
            textView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The listener is looked up when the click happens, not at bind time, so one
                    // set after binding is still reached; with none set, the click does nothing.
                    DelegateAdapter.OnItemClickListener itemClickListener = BilingualTagDelegate.this.getItemClickListener();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(items, position);
                    }
                }
            });
        }
    }
}
