/*
 * Binds preview rows that show one page image loaded from a URL, with a page number, a placeholder
 * label and a divider under each row except the last. bindViewHolder takes the
 * PreviewComplexImageItem at the position and fills in the page number. It then either collapses
 * the row (bilingual mode with no URL) or shows it and calls loadImage. loadImage resets the
 * placeholder and click handlers, then hands the URL to Glide with an ImageLoadListener that
 * switches in the open-image or retry behaviour when the request ends. Retries come back through
 * reloadImage with the same views and URL.
 */
package doc.preview.bottom;

import com.evrovan.translator.R;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewComplexImageItem;
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewListItem;

import app.ui.ItemViewBinder;
import ocr.translate.Logger2;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ComplexImageDelegate implements ItemViewBinder<PreviewAdapter, ComplexImageDelegate.ComplexImageHolder> {

    /**
     * Used as the source of the shared-element transition when a loaded image is tapped; when
     * null, the tap opens nothing.
     */
    @Nullable
    public final Activity activity;
    /**
     * When true, a page with a null or empty URL is hidden instead of being shown with a
     * placeholder.
     */
    public final boolean bilingual;

    public ComplexImageDelegate(@Nullable Activity activity, boolean bilingual) {
        this.activity = activity;
        this.bilingual = bilingual;
    }

    @Nullable
    public final Activity getActivity() {
        return this.activity;
    }

    @Override
    @NotNull
    public ComplexImageHolder createViewHolder(@Nullable ViewGroup parent) {
        // Inflated without attaching to the parent, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.list_item_preview_complex_image, parent, false);
        return new ComplexImageHolder(view);
    }

    @Override
    public void bindViewHolder(@Nullable PreviewAdapter adapter, @Nullable ComplexImageHolder holder, int position, @Nullable List<Object> payloads) {
        // A missing adapter, or an item of any other type at this position, turns the whole bind
        // into a no-op.
        List<PreviewListItem> imageList1 = adapter != null ? adapter.getItems() : null;
        Object whenDataReady = imageList1 != null ? imageList1.get(position) : null;
        if (!(whenDataReady instanceof PreviewComplexImageItem)) {
            whenDataReady = null;
        }

        PreviewComplexImageItem image = (PreviewComplexImageItem) whenDataReady;
        if (image != null) {
            List<PreviewListItem> imageList = adapter.getItems();
            // The count feeds the divider check: with 3 items, position 2 is the last and loses
            // its divider; with 0 items the max keeps the target at position 0.
            int itemCount = imageList != null ? imageList.size() : 0;
            if (holder != null) {
                View divider = holder.getDivider();
                if (divider != null) {
                    // the last item shows no divider
                    divider.setVisibility(position == Math.max(0, itemCount - 1) ? View.GONE : View.VISIBLE);
                }
            }

            if (holder != null) {
                TextView pageNumber = holder.getPageNumber();
                if (pageNumber != null) {
                    pageNumber.setText(String.valueOf(image.getCurrentPage()));
                }
            }

            // A bilingual page with no image collapses, so page number, placeholder and image are
            // all hidden and no load is started.
            if (this.bilingual && (image.getUrl() == null || image.getUrl().length() == 0)) {
                Logger2.logDebug("双语对照页面，不展示占位图");
                if (holder != null) {
                    TextView pageNumber = holder.getPageNumber();
                    if (pageNumber != null) {
                        pageNumber.setVisibility(View.GONE);
                    }
                }

                if (holder != null) {
                    TextView placeholder = holder.getPlaceholder();
                    if (placeholder != null) {
                        placeholder.setVisibility(View.GONE);
                    }
                }

                if (holder != null) {
                    ImageView imageView = holder.getImage();
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                }
            } else {
                // A recycled row may have been collapsed by the branch above, so both views are
                // made visible again here; loadImage sets the placeholder's visibility.
                if (holder != null) {
                    TextView pageNumber = holder.getPageNumber();
                    if (pageNumber != null) {
                        pageNumber.setVisibility(View.VISIBLE);
                    }

                    ImageView imageView = holder.getImage();
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }

                // Any exception from the load is printed and swallowed, so one bad row does not
                // stop binding.
                try {
                    this.loadImage(holder != null ? holder.getImage() : null, image.getUrl(), holder != null ? holder.getPlaceholder() : null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs both views, otherwise it only logs an error. Each call first puts the placeholder back
     * in its loading state (empty text, visible, and a click listener that does nothing), which
     * replaces any retry listener left by an earlier failure. The image's click listener is
     * removed, so a tap cannot open the previous URL before the new one is ready.
     */
    public final void loadImage(ImageView imageView, String url, TextView placeHolder) {
        if (imageView != null && placeHolder != null) {
            placeHolder.setText("");
            placeHolder.setVisibility(View.VISIBLE);
            placeHolder.setOnClickListener(NoOpClickListener.INSTANCE);
            imageView.setOnClickListener(null);
            // A null URL cancels any Glide request on the view and clears its drawable; the
            // placeholder stays visible with empty text and no result listener is attached.
            if (url == null) {
                Logger2.logDebug("url为空要求展示默认图");
                Glide.with(imageView.getContext())
                        .clear(imageView);
                imageView.setImageDrawable(null);
            } else {
                // The listener decides what follows: success hides the placeholder and makes the
                // image tappable, failure turns the placeholder into a retry button. The color
                // resource is drawn in the image view while loading.
                Glide.with(imageView.getContext()).load(url).listener(new ImageLoadListener(this, placeHolder, imageView, url)).apply(new RequestOptions().placeholder(R.color.color_f3f3f3)).into(imageView);

            }
        } else {
            Logger2.logError("imageView or placeHolder is null --------");
        }
    }

    /**
     * Static entry used by RetryClickListener; it reruns the full reset and load in loadImage with
     * the same views and URL.
     */
    public static final void reloadImage(ComplexImageDelegate delegate, ImageView imageView, String url, TextView placeHolder) {
        delegate.loadImage(imageView, url, placeHolder);
    }

    public static final class ComplexImageHolder extends RecyclerView.ViewHolder {

        @NotNull
        public ImageView image;
        @NotNull
        public TextView pageNumber;
        @NotNull
        public TextView placeholder;
        @NotNull
        public View divider;

        @NotNull
        public final View getDivider() {
            return this.divider;
        }

        @NotNull
        public final TextView getPlaceholder() {
            return this.placeholder;
        }

        @NotNull
        public final ImageView getImage() {
            return this.image;
        }

        @NotNull
        public final TextView getPageNumber() {
            return this.pageNumber;
        }

        public ComplexImageHolder(@NotNull View itemView) {
            super(itemView);
            View found = itemView.findViewById(R.id.iv_preview_item_image);
            this.image = (ImageView) found;
            found = itemView.findViewById(R.id.document_picture_page_img);
            this.pageNumber = (TextView) found;
            found = itemView.findViewById(R.id.document_image_placeholder);
            this.placeholder = (TextView) found;
            found = itemView.findViewById(R.id.document_bottom_divider_view);
            this.divider = found;
        }
    }

}
