/*
 * Opens the large-picture screen for an image held as raw bytes. The bytes are first stored on the
 * shared PreviewDocRepository instance, and then an intent is built from the view's context alone.
 */
package doc.preview.bottom;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.evrovan.translator.doctranslate_v2.preview.DocumentBigPictureActivity;
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocRepository;

public final class SimpleImageClickListener implements View.OnClickListener {

    public final byte[] bytes;
    public final SimpleImageDelegate delegate;

    @Override
    public final void onClick(View _view) {
        PreviewDocRepository.Companion.getInstance().setDirectZoomBitmap(this.bytes);
        DocumentBigPictureActivity.Companion launcher = DocumentBigPictureActivity.Companion;
        Context context = _view.getContext();
        Intent intent = launcher.createIntent(context);
        // The activity is needed for the shared-element transition named "docImage"; without it
        // nothing starts, although the bytes have already been stored.
        if (this.delegate.getActivity() != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.delegate.getActivity(), _view, "docImage");
            ContextCompat.startActivity(_view.getContext(), intent, options.toBundle());
        }
    }

    /**
     * Stores the array reference, not a copy.
     */
    public SimpleImageClickListener(byte[] bytes, SimpleImageDelegate delegate, SimpleImageDelegate.SimpleImageHolder viewHolder) {
        this.bytes = bytes;
        this.delegate = delegate;
    }
}
