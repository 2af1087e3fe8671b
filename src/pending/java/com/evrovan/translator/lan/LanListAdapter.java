/*
 * Adapter for a language picker. Row 0 is a special entry, rows 1 to 4 hold recent languages and
 * rows from 5 on form the full list. A list of selected positions, passed in by the caller and
 * changed in place, tracks the highlighted rows, and a row is drawn green when its bean is marked
 * selected. A click first notifies the listener. Unless the row is already selected, a click on
 * row 1 or later moves its language to the front of the recent slots and marks its full-list
 * matches. A click on row 0 clears every other selection instead.
 */
package com.evrovan.translator.lan;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.bean.LanBean;

import java.util.List;

public class LanListAdapter extends RecyclerView.Adapter {
    List<LanBean> lans;
    /**
     * Shared with the caller, who sees every change made by clicks here.
     */
    private final List<Integer> selected;

    private OnItemClickListener listener;

    public LanListAdapter(List<LanBean> lans, final List<Integer> selected) {
        this.lans = lans;
        this.selected = selected;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LanHolder) holder, position);
    }

    public LanHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lan_item, parent, false);
        return new LanHolder(view);
    }

    /**
     * Checks only the first two entries: with two or more, either may match; with one, only it; an
     * empty list means nothing is selected. The Integer values unbox, so == compares numbers.
     */
    private boolean isSelected(int position){
        if(selected.size()>1){
            return selected.get(0)==position||selected.get(1)==position;
        }else if(selected.size()==1){
            return selected.get(0)==position;
        }else{
            return false;
        }
    }
    private void handleClick(int position) {
        if (listener != null) {
            listener.onItemClick(lans.get(position), position);
        }
        // The listener hears every click, but a click on an already selected row changes nothing
        // else.
        if(isSelected(position)){
            return;
        }
        if(position>0){
            String name=lans.get(position).getName();
            // Items 1..4 hold the recently used languages; move the clicked one to the front
            int km = -1;
            // subList is a view, so the beans changed below are the ones in lans; the list needs
            // at least five rows or this throws.
            List<LanBean> kLans = lans.subList(1, 5);
            for (int i = 0; i < kLans.size(); i++) {
                if (kLans.get(i).getName().equals(name)) {
                    km = i;
                    break;
                }
            }
            // A language not among the recent slots takes the last slot, so the name in that slot
            // is dropped.
            if (km == -1) {
                km = kLans.size()-1;
            }
            // Shifts names down one slot from the found slot toward slot 0; e.g. recent rows
            // A,B,C,D with C clicked (km 2) become A,A,B,D, then C is written into the first slot,
            // giving C,A,B,D. Only names move; the beans stay in place.
            for (int i = km; i > 0; i--) {
                LanBean cur = kLans.get(i);
                LanBean last = kLans.get(i - 1);
                cur.setName(last.getName());
                cur.setSelected(false);
            }
            LanBean first = kLans.get(0);
            first.setName(name);
            first.setSelected(true);
            selected.clear();
            // The selection is rebuilt from scratch, starting with the row of the first recent
            // slot as found by indexOf over the whole list.
            selected.add(lans.indexOf(first));
            // Marks every full-list row whose name matches the clicked language and records its
            // position, so the selection can hold several rows.
            for (int i = 5; i < lans.size(); i++) {
                LanBean bean = lans.get(i);
                if (name.equals(bean.getName())) {
                    bean.setSelected(true);
                    selected.add(i);
                } else {
                    bean.setSelected(false);
                }
            }
            lans.get(0).setSelected(false);
            // Many rows may have changed, so the whole list is redrawn.
            notifyDataSetChanged();
            return;
        }else{
            if (selected != null) {
                // Unmarks each previously selected row and redraws just those rows before row 0
                // becomes the only selection.
                for(int i=0;i<selected.size();i++){
                    lans.get(selected.get(i)).setSelected(false);
                    notifyItemChanged(selected.get(i));
                }
                selected.clear();
            }
            lans.get(0).setSelected(true);
            notifyItemChanged(0);
        }
    }

    public void bindItem(LanHolder holder, final int position) {
        LanBean dataBean = lans.get(position);
        holder.textView.setText(dataBean.getName());
        if (dataBean.isSelected()) {
            holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.color_009442));
        } else {
            holder.textView.setTextColor(holder.textView.getResources().getColor(R.color.black));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time.
                handleClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return lans == null ? 0 : lans.size();
    }

    static class LanHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public LanHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(LanBean lans, int position);
    }
}
