/*
 * Opens the large-picture screen for a loaded image URL when the image is tapped, using a
 * shared-element transition named "docImage" from the tapped view.
 */
package doc.preview.bottom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.evrovan.translator.doctranslate_v2.preview.DocumentBigPictureActivity;

import translator.report.TranslatorReporter;

public final class OpenImageClickListener implements View.OnClickListener {

    public final ImageLoadListener listener;

    @Override
    public final void onClick(View view) {
        // The click is reported before the activity check, so it is counted even when nothing
        // opens.
        TranslatorReporter.getInstance().reportClick();
        DocumentBigPictureActivity.Companion launcher = DocumentBigPictureActivity.Companion;
        Context context = this.listener.imageView.getContext();
        // A null URL is passed on as an empty string.
        Intent intent = launcher.createUrlIntent(context, this.listener.url != null ? this.listener.url  : "");
        Activity act = this.listener.delegate.getActivity();
        // Without a host activity no transition can be built, so the screen is not started.
        if (act != null) {
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this.listener.delegate.getActivity(), view, "docImage");
            ContextCompat.startActivity(act, intent, compat.toBundle());
        }
    }

    public OpenImageClickListener(ImageLoadListener listener) {
        this.listener = listener;
    }
}
