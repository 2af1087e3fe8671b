/*
 * Shows a bitmap from a file path or a drawable resource, scaled evenly so its width matches the
 * view's width and anchored at the top-left through an image matrix. The width is captured at
 * measure time, and display posts the scaling to the view's message queue so it runs after pending
 * layout work.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FullScreenImageView extends AppCompatImageView {
    //需要加载的图片
    private Bitmap mBitmap;
    //控件高度
    private int mHeight;
    //控件宽度
    private int mWidth;

    public FullScreenImageView(Context context) {
        super(context);
    }

    public FullScreenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenImageView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按照View的宽度自动缩放图片
     */
    private void applyWidthScale() {
        // Nothing is shown until the view has a measured width and a bitmap has been decoded; a
        // failed decode leaves the previous image in place.
        if (mWidth == 0 || mBitmap == null) {
            return;
        }

        Matrix matrix = new Matrix();
        // Example: a view 1080 wide and a bitmap 540 wide give a scale of 2, doubling both width
        // and height.
        float scale = ((float) mWidth * 1) / mBitmap.getWidth();
        matrix.setScale(scale, scale, 0, 0);
        setScaleType(ImageView.ScaleType.MATRIX);

        setImageMatrix(matrix);
        setImageBitmap(mBitmap);
    }

    /**
     * 显示图片
     */
    private void display() {
        post(new Runnable() {
            @Override
            public void run() {
                applyWidthScale();
            }
        });
    }

    /**
     * Returns null when the file can't be opened or read; try-with-resources closes the stream
     * either way.
     */
    private Bitmap getLocalBitmap(String url) {
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first non-zero measurement is kept, so later size changes don't alter the
        // scale.
        if (mWidth == 0) {
            //记录控件的宽和高
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
        }
    }

    /**
     * 加载本地文件图片
     *
     * @param url
     */
    public void showImg(String url) {
        mBitmap = getLocalBitmap(url);
        display();
    }

    /**
     * 加载资源中的图片
     *
     * @param id
     */
    public void showImg(int id) {
        mBitmap = BitmapFactory.decodeResource(getContext().getResources(), id);
        display();
    }
}
