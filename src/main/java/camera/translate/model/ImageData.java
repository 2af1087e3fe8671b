/*
 * Mutable holder for one image's bytes, bitmap, label, URL, text and ready flag; sample size
 * starts at 1.
 */
package camera.translate.model;

import android.graphics.Bitmap;

public class ImageData {
    public byte[] imageBytes;
    public Bitmap bitmap;
    public String label;
    public String tag;
    public int sampleSize = 1;
    public String url;
    public String text;
    public boolean ready;
}
