/*
 * Binds one document page in a horizontal preview list. Each bind reads the item at its position
 * from the presenter's list, shows the page number, hides the divider under the last item and
 * loads the page's image URL with Glide. loadImage controls the placeholder and image views. It
 * resets them on every call, shows a failure text with tap-to-retry when loading fails, and on
 * success lets a tap on the image open a full-size screen with a shared-element transition from
 * the host activity. PageViewHolder finds its four child views once, when it is created, so
 * binding does no view lookups.
 */
package doc.preview.bottom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ItemViewBinder;
import ocr.translate.Logger2;

import com.evrovan.translator.R;
import com.evrovan.translator.doctranslate_v2.preview.HorizontalDocumentBigPictureActivity;
import com.evrovan.translator.doctranslate_v2.preview.data.HorizontalPreviewComplexImageItem;
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewListItem;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import translator.report.TranslatorReporter;

public final class HorizontalPreviewAdapter implements ItemViewBinder<PreviewAdapter, HorizontalPreviewAdapter.PageViewHolder> {
    /**
     * May be null. It is read only when a loaded image is tapped, and without it that tap starts
     * no activity.
     */
    @Nullable
    public final Activity hostActivity;

    public HorizontalPreviewAdapter(@Nullable Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    @NotNull
    public HorizontalPreviewAdapter.PageViewHolder createViewHolder(@Nullable ViewGroup viewGroup) {
        // The parent is passed so the layout params of the item resolve, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        View root = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.doc_picture_preview_item_layout_horizontal,
                viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(root, "LayoutInflater.from(pare…orizontal, parent, false)");
        return new PageViewHolder(root);
    }

    @Override
    public void bindViewHolder(@Nullable PreviewAdapter previewAdapter, @Nullable final HorizontalPreviewAdapter.PageViewHolder pageViewHolder, int position, @Nullable List<Object> list) {
        List<PreviewListItem> items;
        PreviewListItem orNull;
        // The item comes from the presenter's list, not from a list held here. A null presenter or
        // list leaves the item null, and the bind then stops at the type check below.
        if (previewAdapter != null && (items = previewAdapter.getItems()) != null) {
            orNull = items.get(position);
        } else {
            orNull = null;
        }

        HorizontalPreviewComplexImageItem complexImageItem = null;
        // Items of any other type return before any view is touched, so a holder that is reused
        // keeps whatever it showed before.
        if (orNull instanceof HorizontalPreviewComplexImageItem) {
            complexImageItem = (HorizontalPreviewComplexImageItem) orNull;
        }
        if (complexImageItem == null) {
            return;
        }

        int count = previewAdapter.getItems() != null ? previewAdapter.getItems().size() : 0;
        ImageView imageView = null;
        if (pageViewHolder != null) {
            View dividerView = pageViewHolder.getDividerView();
            if (dividerView != null) {
                // Only the last row hides its divider. With 4 items waitHide is 3, so position 3
                // is GONE and 0 to 2 are VISIBLE. Math.max keeps waitHide at 0 for an empty list.
                int waitHide = Math.max(0, count - 1);
                dividerView.setVisibility(position == waitHide ? View.GONE :
                        View.VISIBLE);
            }
        }

        final TextView pageNumberTextView = pageViewHolder != null ? pageViewHolder.getPageNumberView() : null;
        if (pageNumberTextView != null) {
            pageNumberTextView.setText(String.valueOf(complexImageItem.getCurrentPage()));
        }

        final TextView placeholder = pageViewHolder != null ? pageViewHolder.getPlaceholderView() : null;

        // A failure while starting the load is printed and swallowed, so a bad item does not crash
        // the list. The page number set above stays shown.
        try {
            if (pageViewHolder != null) {
                imageView = pageViewHolder.getImageView();
            }
            loadImage(imageView, complexImageItem.getUrl(), placeholder, complexImageItem.isOrigin());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Can be called again with the same arguments as a retry, because it first puts both views
     * back to their loading state. It does nothing when either view is null.
     */
    public final void loadImage(final ImageView imageView, final String url, final TextView placeHolder, final boolean isOrigin) {
        if (imageView == null || placeHolder == null) {
            Logger2.logError("imageView or placeHolder is null --------");
            return;
        }
        // The placeholder is reset on every call. Its text is cleared, it is shown, and a listener
        // that does nothing replaces any retry listener left by an earlier failure, so tapping
        // during the new load does not start another one.
        placeHolder.setText("");
        placeHolder.setVisibility(View.VISIBLE);
        placeHolder.setOnClickListener(NoOpClickListener.INSTANCE);
        // Clears the tap-to-open listener, so a reused view cannot open the previous page's URL
        // before its new image has loaded.
        imageView.setOnClickListener(null);
        if (url == null) {
            Logger2.logDebug("url为空要求展示默认图");
            // Cancels any Glide request still bound to this view and drops its drawable, so a
            // reused view shows no older image. The placeholder stays visible.
            Glide.with(imageView.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        } else {
            Glide.with(imageView.getContext()).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, @NotNull Object model, @NotNull Target<Drawable> target, boolean isFirstResource) {
                    Intrinsics.checkParameterIsNotNull(model, "model");
                    Intrinsics.checkParameterIsNotNull(target, "target");
                    // On failure the placeholder shows the failure text, and a tap on it calls
                    // loadImage again with the same view, URL and flag.
                    placeHolder.setText(R.string.doc_preview_picture_load_fail);
                    // tapping the placeholder retries the load
                    placeHolder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            HorizontalPreviewAdapter.this.loadImage(imageView, url, placeHolder, isOrigin);
                        }
                    });
                    // Returning false lets Glide go on with its own failure handling of the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(@Nullable Drawable resource, @NotNull Object model, @NotNull Target<Drawable> target, @NotNull DataSource dataSource, boolean isFirstResource) {
                    Intrinsics.checkParameterIsNotNull(model, "model");
                    Intrinsics.checkParameterIsNotNull(target, "target");
                    Intrinsics.checkParameterIsNotNull(dataSource, "dataSource");

                    // On success the placeholder is hidden and the image gets the tap that opens
                    // the full-size screen. Returning false below lets Glide still put the
                    // drawable into the view.
                    placeHolder.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // The report gets 1 for an original image and 2 otherwise.
                            int source = isOrigin ? 1 : 2;
                            TranslatorReporter.Companion.getInstance().reportPageIndex(source);
                            Intent intent = HorizontalDocumentBigPictureActivity.Companion.createIntent(imageView.getContext(), url, isOrigin);
                            Activity activity = HorizontalPreviewAdapter.this.getHostActivity();
                            if (activity != null) {
                                // The tapped view and the name "docImage" are passed to the scene
                                // transition. The full-size screen must use the same transition
                                // name for the animation to match.
                                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(HorizontalPreviewAdapter.this.getHostActivity(), view, "docImage");
                                Intrinsics.checkExpressionValueIsNotNull(activityOptionsCompat, "ActivityOptionsCompat.ma…              \"docImage\")");
                                ContextCompat.startActivity(activity, intent, activityOptionsCompat.toBundle());
                            }
                        }
                    });
                    return false;
                }

            }).apply((new RequestOptions()).placeholder(R.color.icon_normal_color)).into(imageView);
        }

    }

    @Nullable
    public final Activity getHostActivity() {
        return this.hostActivity;
    }

    /**
     * The layout must contain all four ids. A missing one makes the null check in the constructor
     * throw while the holder is being created.
     */
    public static final class PageViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public ImageView imageView;
        @NotNull
        public TextView pageNumberView;
        @NotNull
        public TextView placeholderView;
        @NotNull
        public View dividerView;

        @NotNull
        public final View getDividerView() {
            return this.dividerView;
        }

        @NotNull
        public final TextView getPlaceholderView() {
            return this.placeholderView;
        }

        @NotNull
        public final ImageView getImageView() {
            return this.imageView;
        }

        @NotNull
        public final TextView getPageNumberView() {
            return this.pageNumberView;
        }

        public PageViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");

            View imageView = itemView.findViewById(R.id.iv_preview_item_image);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.findViewById(R.id.iv_preview_item_image)");
            this.imageView = (ImageView) imageView;
            View pageNumberView = itemView.findViewById(R.id.document_picture_page_img);
            Intrinsics.checkExpressionValueIsNotNull(pageNumberView, "itemView.findViewById(R.…ocument_picture_page_img)");
            this.pageNumberView = (TextView) pageNumberView;
            View placeholderView = itemView.findViewById(R.id.document_image_placeholder);
            Intrinsics.checkExpressionValueIsNotNull(placeholderView, "itemView.findViewById(R.…cument_image_placeholder)");
            this.placeholderView = (TextView) placeholderView;
            View dividerView = itemView.findViewById(R.id.document_bottom_divider_view);
            Intrinsics.checkExpressionValueIsNotNull(dividerView, "itemView.findViewById(R.…ment_bottom_divider_view)");
            this.dividerView = dividerView;
        }
    }

    /**
     * One shared instance. It takes taps on the placeholder and does nothing with them while an
     * image is loading.
     */
    private static final class NoOpClickListener implements View.OnClickListener {
        public static final HorizontalPreviewAdapter.NoOpClickListener INSTANCE = new HorizontalPreviewAdapter.NoOpClickListener();

        @Override
        public final void onClick(View view) {
        }
    }
}
