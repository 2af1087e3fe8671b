/*
 * Shows a horizontal list of dishes, each with an image, its text, its translation and a horn
 * button that plays the text. Items are bound only through the payload overload of
 * onBindViewHolder: a full bind fills the views and sets click listeners, while a "stopAnimation"
 * payload only stops the horn. Clicks are reported on the default EventBus as Size objects. A play
 * click posts the item position as width when the playback service is ready. A click on the item
 * posts width -1 with the position as height.
 */
package app.dish.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baseui.widgets.HornLoadingWrapperView;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.texttranslate.data.bean.WordBean;

import app.glide.RequestManagerProvider;
import app.model.Size;
import app.translate.loading.TranslateLoadingController;
import app.ui.SafeRunner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DishImageAdapter extends RecyclerView.Adapter<DishImageAdapter.DishImageViewHolder> {
    public LayoutInflater inflater;
    /**
     * Held by reference and null until setWords is called; getItemCount reports zero until then.
     */
    public ArrayList<WordBean> words;

    public DishImageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public DishImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_horizontal_dish_image, parent, false);
        return new DishImageViewHolder(view);
    }

    /**
     * Left empty because the payload overload below is overridden and does all binding.
     */
    @Override
    public void onBindViewHolder(@NonNull DishImageViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull DishImageViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A payload only asks the item to stop its horn animation.
        if (payloads.size() > 0) {
            holder.stopLoading();
        } else {
            // An empty payload list means a full bind, for example after setWords.
            holder.bind(words, position);
        }
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 : words.size();
    }

    public void setWords(ArrayList<WordBean> words) {
        this.words = words;
        notifyDataSetChanged();
    }

    public void stopAllAnimations() {
        if (words != null && words.size() > 0) {
            notifyItemRangeChanged(0, words.size(), "stopAnimation");
        }
    }

    /**
     * Stops the animation of every item but the one at position: that item has just started to
     * play (DishImageViewHolder.onPlayClick posts its position before playTranslation).
     */
    public void stopAnimationAt(int position) {
        if (words == null || words.size() <= 0 || position < 0 || position >= words.size()) {
            return;
        }
        if (position == 0 || position == words.size() - 1) {
            // Worked example with five items: position 0 gives start 1, count 4, so items 1 to 4;
            // position 4 gives start 0, count 4, so items 0 to 3.
            notifyItemRangeChanged(position == 0 ? 1 : 0, words.size() - 1, "stopAnimation");
        } else {
            // With five items and position 2, the two calls cover items 0 to 1 and then, with
            // count 5 - 2 - 1 = 2, items 3 to 4.
            notifyItemRangeChanged(0, position, "stopAnimation");
            notifyItemRangeChanged(position + 1, words.size() - position - 1, "stopAnimation");
        }
    }

    public static class DishImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView dishText;
        public TextView dishTranslation;
        public HornLoadingWrapperView loadingView;

        public DishImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.dish_image);
            dishText = view.findViewById(R.id.dish_text);
            dishTranslation = view.findViewById(R.id.dish_translation);
            loadingView =  view.findViewById(R.id.loading_view);
        }


        /**
         * Stops any current playback and announces the position only when the service is ready,
         * then always asks the controller to play the dish text into this item's horn view.
         */
        private void onPlayClick(final int position, final WordBean bean, View view) {
            if (TranslateLoadingController.getInstance().isServiceReady()) {
                TranslateLoadingController.getInstance().stopPlayback();
                Size size = new Size();
                size.setWidth(position);
                EventBus.getDefault().post(size);
            }
            TranslateLoadingController.getInstance().playTranslation(bean.getDishText(), loadingView,
                    1, false);
        }

        public void bind(List<WordBean> words, final int  position) {
            final WordBean word = words.get(position);
            // The image is the first entry of the dish list, so that list must hold at least one
            // entry; the load is wrapped in SafeRunner with the item's context.
            SafeRunner.runSafely(itemView.getContext(), new Runnable() {
                @Override
                public void run() {
                    RequestManagerProvider.getRequestManager(SogouApplication.application)
                            .load(word.getDishList().get(0))
                            .placeholder(R.drawable.placeholder)
                            .into(image);
                }
            });
            dishText.setText(word.getDishText());
            dishTranslation.setText(word.getDishTranText());
            // Listeners are replaced on every bind so the captured position and word match the
            // item now shown.
            loadingView.setOnClickListener(v -> onPlayClick(position, word, v));
            itemView.setOnClickListener(v -> {
                Size size = new Size();
                size.setWidth(-1);
                size.setHeight(position);
                EventBus.getDefault().post(size);

            });
        }

        public void stopLoading() {
            if (loadingView != null) {
                loadingView.stopPlay();
            }
        }
    }
}
