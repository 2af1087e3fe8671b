/*
 * Binds a DictWordAffix list item into a two-row affix layout and reports each bind to
 * DictReporter when a dictionary name is present. The upper row gets one view per affix with "+"
 * views between them. An affix with a non-empty sub-affix list also fills the lower row with its
 * sub-affix views joined by "+", and shows the connecting line view. Each entry becomes an
 * AffixSuffix when its sense list is non-empty and an AffixNormal otherwise, with mode deciding
 * the from value. After layout, a posted runnable passes the horizontal centres of the collected
 * views in affixViews to AffixLines.
 */
package app.dict.affix;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean;
import com.evrovan.translator.texttranslate.data.bean.DictWordAffix;
import com.evrovan.translator.texttranslate.view.affix.AbsAffixView;
import com.evrovan.translator.texttranslate.view.affix.AffixLines;
import com.evrovan.translator.texttranslate.view.affix.AffixNormal;
import com.evrovan.translator.texttranslate.view.affix.AffixSuffix;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.BaseCommonUsedDelegate;

import ui.list.delegate.DelegateViewHolder;

import app.display.SystemUtils;
import app.translate.report2.DictReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AffixListDelegate
    extends BaseCommonUsedDelegate {

    /**
     * Compared against "1" on every view built: "1" gives setFrom(0), any other value gives
     * setFrom(1).
     */
    @NotNull
    public String mode;
    /**
     * Reused across binds: cleared at the start of each bind that has affixes. It collects each
     * parent affix that has sub-affixes, followed by that parent's sub-affix views, in display
     * order.
     */
    @NotNull
    public List<AbsAffixView> affixViews;

    /**
     * Returns the live list, not a copy, so its contents change on the next bind.
     */
    @NotNull
    public final List<AbsAffixView> getAffixViews() {
        return this.affixViews;
    }

    public AffixListDelegate(@NotNull String mode) {
        super();
        this.mode = mode;
        this.affixViews = new ArrayList<>();
    }

    @Override
    public void bindViewHolder(@Nullable List<AbsDictDataBean> data, int pos, @Nullable final DelegateViewHolder holder,
                               @Nullable List<? extends Object> payloads) {
        if (holder == null) {
            return;
        }
        // The item is looked up by the holder's adapter position, not by the pos argument.
        AbsDictDataBean bean;
        if (data != null) {
            bean = data.get(holder.getAdapterPosition());
        } else {
            bean = null;
        }

        // Any bean that is not a DictWordAffix is left unbound, and its views keep whatever the
        // previous bind set.
        DictWordAffix data1 = bean instanceof DictWordAffix ? (DictWordAffix) bean : null;
        if (data1 == null) {
            return;
        }

        // Reporting happens on every bind of an item that has a dictionary name; a null origin
        // word is reported as an empty string.
        String dictName = data1.getDictName();
        if (dictName != null) {
            String originWord = data1.getOriginWord();
            DictReporter.INSTANCE.logDictResultOpen(dictName, originWord == null ? "" : originWord);
        }

        String willSetText = data1.getWord();
        String mean = data1.getWordMean();
        ((TextView) holder.itemView.findViewById(R.id.tv_source_text)).setText(willSetText + " : " + mean);
        // Holders are recycled, so the old affix views from an earlier item must be removed and
        // the lower row hidden before anything is added.
        List<DictWordAffix.AffixInfo> affixList = data1.getAffixList();
        ((LinearLayout) holder.itemView.findViewById(R.id.ll_affix_container_up)).removeAllViews();
        ((LinearLayout) holder.itemView.findViewById(R.id.ll_affix_container_down)).removeAllViews();
        holder.itemView.findViewById(R.id.v_affix_line).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.ll_affix_container_down).setVisibility(View.GONE);
        // The containers are cleared and hidden before a null or empty affix list returns.
        if (affixList == null || affixList.isEmpty()) {
            return;
        }

        // Clearing happens only past the empty-list return, so an item without affixes leaves the
        // previous bind's views in the list.
        this.affixViews.clear();
        int count = affixList.size();
        boolean hasSubAffixes = false;

        for (int i = 0; i < count; i++) {
            DictWordAffix.AffixInfo info = affixList.get(i);
            // Leaving this labelled block skips to the "+" step, so an affix with no sub-object
            // and no senses yields only one AffixNormal in the upper row.
            addAffix:
            {
                if (info.getSubObj() == null) {
                    Collection<?> senseList = info.getSenseList();
                    if (senseList == null || senseList.isEmpty()) {
                        Context context = holder.itemView.getContext();
                        AffixNormal normal = new AffixNormal(context);
                        normal.setData(info);
                        normal.setFrom(!"1".equals(this.mode) ? 1 : 0);
                        ((LinearLayout) holder.itemView.findViewById(R.id.ll_affix_container_up)).addView(normal);
                        break addAffix;
                    }
                }

                // Reached with no sub-object only when senses are present, which falls through to
                // the AffixSuffix branch below.
                if (info.getSubObj() != null) {
                    Collection<?> senseList = info.getSenseList();
                    AbsAffixView affixView;
                    if (senseList == null || senseList.isEmpty()) {
                        Context context = holder.itemView.getContext();
                        AffixNormal normal = new AffixNormal(context);
                        affixView = normal;
                        normal.setData(info);
                        affixView.setFrom(!"1".equals(this.mode) ? 1 : 0);
                    } else {
                        Context context = holder.itemView.getContext();
                        AffixSuffix suffix = new AffixSuffix(context);
                        affixView = suffix;
                        suffix.setData(info);
                        affixView.setFrom(!"1".equals(this.mode) ? 1 : 0);
                    }
                    ((LinearLayout) holder.itemView.findViewById(R.id.ll_affix_container_up)).addView(affixView);

                    // The parent view is recorded before its children, so it is always the first
                    // entry of the group in affixViews.
                    List<DictWordAffix.AffixInfo> subAffixList = info.getSubObj().getAffixList();
                    if (subAffixList != null && !subAffixList.isEmpty()) {
                        this.affixViews.add(affixView);
                        int subCount = subAffixList.size();
                        for (int j = 0; j < subCount; j++) {
                            // Visibility is set inside the loop, so the line and lower row stay
                            // hidden when the sub-affix list is empty.
                            View affixLine = holder.itemView.findViewById(R.id.v_affix_line);
                            // The line and the lower row are shown only once
                            // some affix has sub-affixes.
                            affixLine.setVisibility(View.VISIBLE);
                            LinearLayout downContainer = (LinearLayout) holder.itemView.findViewById(R.id.ll_affix_container_down);
                            downContainer.setVisibility(View.VISIBLE);

                            DictWordAffix.AffixInfo subInfo = subAffixList.get(j);
                            Collection<?> subSenseList = subInfo.getSenseList();
                            if (subSenseList == null || subSenseList.isEmpty()) {
                                Context context = holder.itemView.getContext();
                                AffixNormal normal = new AffixNormal(context);
                                normal.setData(subInfo);
                                normal.setFrom(!"1".equals(this.mode) ? 1 : 0);
                                ((LinearLayout) holder.itemView.findViewById(R.id.ll_affix_container_down)).addView(normal);
                                this.affixViews.add(normal);
                            } else {
                                Context context = holder.itemView.getContext();
                                AffixSuffix suffix = new AffixSuffix(context);
                                suffix.setData(subInfo);
                                suffix.setFrom(!"1".equals(this.mode) ? 1 : 0);
                                ((LinearLayout) holder.itemView.findViewById(R.id.ll_affix_container_down)).addView(suffix);
                                this.affixViews.add(suffix);
                            }

                            // A "+" goes between sub-affix views but not after the last: three
                            // sub-affixes give two "+" views.
                            if (j != subAffixList.size() - 1) {
                                Context context = holder.itemView.getContext();
                                TextView plusView = new TextView(context);
                                plusView.setText("+");
                                plusView.setTextColor(Color.parseColor("#333333"));
                                // -2 is LayoutParams.WRAP_CONTENT for both width and height; the 8
                                // dp side margins are converted to pixels for the current display.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                                params.leftMargin = SystemUtils.dpToPx(holder.itemView.getContext(), 8.0F);
                                params.rightMargin = SystemUtils.dpToPx(holder.itemView.getContext(), 8.0F);
                                plusView.setLayoutParams(params);
                                ((LinearLayout) holder.itemView.findViewById(R.id.ll_affix_container_down)).addView(plusView);
                            }
                        }
                        // Once set, this flag stays true for the rest of the outer loop.
                        hasSubAffixes = true;
                    } else {
                        Context context = holder.itemView.getContext();
                        AffixNormal normal = new AffixNormal(context);
                        normal.setData(info);
                        normal.setFrom(!"1".equals(this.mode) ? 1 : 0);
                        ((LinearLayout) holder.itemView.findViewById(R.id.ll_affix_container_up)).addView(normal);
                    }
                } else {
                    Context context = holder.itemView.getContext();
                    AffixSuffix suffix = new AffixSuffix(context);
                    suffix.setData(info);
                    suffix.setFrom(!"1".equals(this.mode) ? 1 : 0);
                    ((LinearLayout) holder.itemView.findViewById(R.id.ll_affix_container_up)).addView(suffix);
                }
            }

            // Same separator rule as the lower row: n affixes give n - 1 "+" views in the upper
            // row.
            if (i != affixList.size() - 1) {
                Context context = holder.itemView.getContext();
                TextView plusView = new TextView(context);
                plusView.setText("+");
                plusView.setTextColor(Color.parseColor("#333333"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                params.leftMargin = SystemUtils.dpToPx(holder.itemView.getContext(), 8.0F);
                params.rightMargin = SystemUtils.dpToPx(holder.itemView.getContext(), 8.0F);
                plusView.setLayoutParams(params);
                ((LinearLayout) holder.itemView.findViewById(R.id.ll_affix_container_up)).addView(plusView);
            }

            // This check runs inside the outer loop, so once any affix has sub-affixes, a runnable
            // is posted on that iteration and on each later one, each with a snapshot of
            // affixViews at that moment.
            if (hasSubAffixes) {
                final List<AbsAffixView> rowViews = new ArrayList<>(this.affixViews);
                // After layout, pass the horizontal centers of the affix views to the connecting lines
                ((LinearLayout) holder.itemView.findViewById(R.id.ll_affix_container_up)).post(new Runnable() {
                    @Override
                    public final void run() {
                        List<Integer> posList = new ArrayList<>();
                        // The views are copied when the runnable is posted, so later binds do not change them.
                        int viewCount = rowViews.size();
                        int startX = 0;

                        // Each centre is right minus half the width. For example, right 300 and
                        // width 100 give 250. Only entry 0, the first parent view, becomes startX,
                        // and every later entry goes into posList in order.
                        for (int k = 0; k < viewCount; k++) {
                            if (k == 0) {
                                startX = rowViews.get(k).getRight()
                                        - rowViews.get(k).getWidth() / 2;
                            } else {
                                posList.add(Integer.valueOf(rowViews.get(k).getRight()
                                        - rowViews.get(k).getWidth() / 2));
                            }
                        }

                        ((AffixLines) holder.itemView.findViewById(R.id.v_affix_line)).setPosList(startX, posList);
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for each affix item; it must contain the text view, both containers and
        // an AffixLines view with the ids used in bindViewHolder.
        return R.layout.item_delegate_affix;
    }

    @Override
    @NotNull
    public String getModuleTag() {
        // Fixed module tag, the same for every instance regardless of mode.
        return "\u8bcd\u6839\u8bcd\u7f00";
    }
}
