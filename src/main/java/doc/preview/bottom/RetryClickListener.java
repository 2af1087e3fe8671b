/*
 * Click handler on a failed image's placeholder; it restarts the same load through
 * ComplexImageDelegate.reloadImage with the views and URL kept by the request listener.
 */
package doc.preview.bottom;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {

    public final ImageLoadListener listener;

    @Override
    public final void onClick(View it) {
        ComplexImageDelegate.reloadImage(this.listener.delegate, this.listener.imageView, this.listener.url,  this.listener.placeHolder);
    }

    public RetryClickListener(ImageLoadListener listener) {
        this.listener = listener;
    }
}
