/*
 * Feeds a RecyclerView from an array of HTML-formatted message strings and shows no more than five
 * of them. Each row is inflated from the upgrade item layout. Its view holder finds the message
 * TextView once, so binding only has to parse the string at the row's position as HTML and set it
 * on that view.
 */
package app.upgrade.dialog;

import com.evrovan.translator.R;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public final class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
   public final String[] messages;
   public final int maxCount;

    /**
     * The array is kept by reference. The row cap is fixed at 5 here and is the only limit on how
     * many rows appear.
     */
    public MessageAdapter(@NotNull String[] msgList) {
        super();
        this.messages = msgList;
        this.maxCount = 5;
    }


    @Override
    public void onBindViewHolder(@NotNull MessageViewHolder holder, int position) {
        // The overload that takes FROM_HTML_MODE_LEGACY exists only from API 24 (N), so older
        // devices fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.getMessageView().setText(Html.fromHtml(messages[position], Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.getMessageView().setText(Html.fromHtml(messages[position]));
        }
    }

    @Override
    @NotNull
    public MessageViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upgrade_item_layout, parent, false);
        return new MessageViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        // Caps the row count: 8 messages give 5 rows and 3 messages give 3 rows, so array entries
        // past index 4 are never bound.
        return messages.length <= maxCount ? messages.length : maxCount;
    }

   public static final class MessageViewHolder extends RecyclerView.ViewHolder {
      @NotNull
      public TextView messageView;
      @NotNull
      public final View rootView;

      public MessageViewHolder(@NotNull View rootView) {
         super(rootView);
         this.rootView = rootView;
         // Looked up once per holder so that each later bind skips findViewById.
         View messageView = rootView.findViewById(R.id.upgrade_item_message);
         this.messageView = (TextView)messageView;
      }

      @NotNull
      public final TextView getMessageView() {
         return this.messageView;
      }
   }
}
