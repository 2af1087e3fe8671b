package com.evrovan.translator.handwritingocr.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.evrovan.translator.screencapture.view.CropView;

/**
 * The picture of the hand-writing crop step: the drag selection of {@link CropView}, plus quarter
 * turns and a synchronous crop. A picture set while {@link #isNew()} is true starts unturned.
 */
public class CropImageView extends CropView {

    private Bitmap source;
    private boolean isNew;
    private int degrees;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (isNew || source == null) {
            source = bm;
            degrees = 0;
            isNew = false;
        }
        super.setImageBitmap(bm);
    }

    /**
     * Turns the picture a quarter turn clockwise; the selection starts over.
     */
    public void rotate() {
        if (source == null || source.isRecycled()) {
            return;
        }
        degrees = (degrees + 90) % 360;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        super.setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    /**
     * The part of the shown picture under the selection (the whole picture without one), or null
     * when there is none.
     */
    public Bitmap getCroppedImage() {
        final Bitmap[] out = new Bitmap[1];
        cropImage((bitmap, rect) -> out[0] = bitmap);
        return out[0];
    }
}
