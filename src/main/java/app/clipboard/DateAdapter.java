/*
 * Shows the current month and day in the home feed's date row. The date is read from the device
 * clock each time the row is bound, so it only changes when the row is bound again.
 */
package app.clipboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.home.view.DateView;

import app.ui.ItemViewBinder;

import java.util.Calendar;
import java.util.List;

public class DateAdapter implements ItemViewBinder<FeedAdapter, DateAdapter.DateViewHolder> {

    @Override
    public DateViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_date, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void bindViewHolder(FeedAdapter adapter, DateViewHolder holder, int position, List<Object> payloads) {
        // Calendar.MONTH is zero-based, so March reads as 2 and becomes 3 after adding one.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        holder.dateView.setDate(month, day);
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {

        public DateView dateView;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date_view);
        }
    }

}
