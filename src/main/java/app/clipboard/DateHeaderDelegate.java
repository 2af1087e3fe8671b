/*
 * Binds a header row in the feed list whose title and extras depend on the string resource id
 * given at construction. createViewHolder inflates the header layout, and the holder caches its
 * title, divider and day views. bindViewHolder then compares the stored id with the "more" and
 * "daily" header ids to decide which extras show. For the daily header it fills the day view with
 * the current month abbreviation and day of month, read at bind time.
 */
package app.clipboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ItemViewBinder;
import app.graphics.util.ListUtils;

import com.evrovan.tts.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DateHeaderDelegate implements ItemViewBinder<FeedAdapter, DateHeaderDelegate.DateHeaderViewHolder> {
    private int titleResId;


    public DateHeaderDelegate(int resId) {
        this.titleResId = resId;
    }

    /**
     * Returns the English three-letter month abbreviation in upper case for a zero-based month, so
     * 0 gives "JAN". Any value outside 0..11, or an exception while formatting, yields an empty
     * string. Locale.ENGLISH keeps the text the same whatever the device language is.
     */
    private String formatMonthAbbr(int month) {
        String simpleDateValue =  "";
        if(0 <= month && month < 12) {
            try{
                Calendar instance = Calendar.getInstance();
                instance.set(Calendar.MONTH, month);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
                simpleDateValue = simpleDateFormat.format(instance.getTime());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return simpleDateValue.toUpperCase();
    }

    @Override
    public DateHeaderViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entry_top, parent, false);
        return new DateHeaderViewHolder(view);
    }

    @Override
    public void bindViewHolder(FeedAdapter adapter, DateHeaderViewHolder holder, int position, List<Object> payloads) {
        holder.titleView.setText(titleResId);
        // The "more" header hides its divider but keeps its space, and removes the day label
        // entirely. A header id that matches neither branch keeps the visibility set by the layout
        // or by an earlier bind of the same holder.
        if(this.titleResId == R.string.feed_header_more){
            holder.dividerView.setVisibility(View.INVISIBLE);
            holder.dayView.setVisibility(View.GONE);
        } else if(this.titleResId == R.string.feed_header_daily){
            if (ListUtils.isEmpty(adapter.getBanners())){
                holder.dividerView.setVisibility(View.GONE);
            }else{
                holder.dividerView.setVisibility(View.GONE);
            }
            holder.dayView.setVisibility(View.VISIBLE);
            // Example: on the fifth day of the third month this sets the day label to "MAR 5". The
            // month and the day come from two separate Calendar reads.
            String month = formatMonthAbbr(Calendar.getInstance().get(Calendar.MONTH));
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            holder.dayView.setText(String.format("%s %d", month, day));
        }
    }

    /**
     * Holds views found once per inflated row, so each bind can set text and visibility without
     * searching the view hierarchy again.
     */
    public static class DateHeaderViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        View dividerView;
        TextView dayView;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
            dividerView = itemView.findViewById(R.id.entry_top_divider);
            dayView = (TextView)itemView.findViewById(R.id.entry_top_day);
        }
    }

}
