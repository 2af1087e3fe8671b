/*
 * Binds preview rows whose image is carried in the item as a Base64 string. Binding hides the
 * image and decodes the string. It then downsamples the bytes to the screen size, sets the view's
 * height to keep the image's aspect ratio at the target width, and hands the bitmap to Glide. A
 * tap on the image passes the raw bytes to SimpleImageClickListener, which opens the large view.
 */
package doc.preview.bottom;

import com.evrovan.translator.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evrovan.baseui.widgets.FitWidthScaleImageView;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.doctranslate_v2.preview.data.Image;
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewListItem;
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewSimpleImageItem;

import app.display.SystemUtils;
import app.ui.BitmapUtils;
import app.util3.DensityUtils;
import app.ui.ItemViewBinder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SimpleImageDelegate implements ItemViewBinder<PreviewAdapter, SimpleImageDelegate.SimpleImageHolder> {

    /**
     * Passed to the click listener for the shared-element transition; when null, taps open
     * nothing.
     */
    @Nullable
    public final Activity activity;

    public SimpleImageDelegate(@Nullable Activity activity) {
        this.activity = activity;
    }

    @Nullable
    public final Activity getActivity() {
        return this.activity;
    }

    @Override
    @NotNull
    public SimpleImageDelegate.SimpleImageHolder createViewHolder(@Nullable ViewGroup parent) {
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.list_item_preview_simple_image, parent, false);
        return new SimpleImageDelegate.SimpleImageHolder(view);
    }

    @Override
    public void bindViewHolder(@Nullable PreviewAdapter adapter, @Nullable SimpleImageDelegate.SimpleImageHolder holder, int position, @Nullable List<Object> payloads) {
        PreviewListItem item = null;
        ImageView imageView;
        // Hidden first so that a recycled row shows no old image; it becomes visible only after a
        // bitmap decodes.
        if (holder != null) {
            imageView = holder.getImage();
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }
        List<PreviewListItem> imageList = adapter != null ? adapter.getItems() : null;
        // Rows whose item is not a PreviewSimpleImageItem, or whose image is null, stay hidden.
        Object listItem = imageList != null ? imageList.get(position) : null;
        if (listItem instanceof PreviewSimpleImageItem) {
            item = (PreviewListItem) listItem;
        }
        if (item  != null) {
            Image image = ((PreviewSimpleImageItem) item ).getImage();
            if (image != null) {
                try {
                    // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException,
                    // which the catch below prints and swallows.
                    byte[] originBitmapBytes = Base64.decode(image.getImage(), 0);
                    if (holder != null) {
                        imageView = holder.getImage();
                        // Empty decoded bytes leave the row hidden and with no click listener.
                        if (imageView != null && originBitmapBytes != null && originBitmapBytes.length != 0) {
                            // decode to the screen width minus a 40dp margin
                            int[] size = SystemUtils.getScreenSize(SogouApplication.Companion.getApplication());
                            int w = size[0] - DensityUtils.dpToPx(SogouApplication.Companion.getApplication(), 40.0F);
                            // The full screen height is the decode bound for height.
                            int h = size[1];
                            Bitmap bmp = BitmapUtils.decodeSampledBytes(originBitmapBytes, 0, originBitmapBytes.length, w, h);
                            if (bmp != null) {
                                // The height follows the bitmap's aspect ratio at width w,
                                // multiplying first to keep integer precision: for example, with w
                                // = 960 and a 480 by 640 bitmap, 960 * 640 / 480 = 1280 px.
                                imageView.getLayoutParams().height = w * bmp.getHeight() / bmp.getWidth();
                                RequestBuilder<Bitmap> build = Glide.with(imageView.getContext()).asBitmap().load(bmp);
                                build.into(imageView);
                                imageView.setVisibility(View.VISIBLE);
                            }
                            // Set whether or not decoding gave a bitmap, so a tap can still open
                            // the large view with the original bytes.
                            imageView.setOnClickListener(new SimpleImageClickListener(originBitmapBytes, this, holder));
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds the row's image view, and turns off its touch handling when the layout supplies a
     * FitWidthScaleImageView.
     */
    public static final class SimpleImageHolder extends RecyclerView.ViewHolder {
        @NotNull
        public ImageView image;

        @NotNull
        public final ImageView getImage() {
            return this.image;
        }

        public SimpleImageHolder(@NotNull View itemView) {
            super(itemView);
            View found = itemView.findViewById(R.id.iv_preview_item_image);
            ImageView imageView = (ImageView) found;
            this.image = imageView;
            if (imageView instanceof FitWidthScaleImageView) {
                FitWidthScaleImageView scaleImageView = (FitWidthScaleImageView) imageView;
                if (scaleImageView != null) {
                    scaleImageView.setTouchable(false);
                }
            }

        }
    }

}
