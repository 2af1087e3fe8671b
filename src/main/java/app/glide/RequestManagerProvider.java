/*
 * Gives callers the CustomRequestManager for a Context by casting what Glide.with returns.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class RequestManagerProvider {

    @NonNull
    public static CustomRequestManager getRequestManager(@NonNull Context context) {
        // Throws ClassCastException unless Glide.with returns a CustomRequestManager.
        return (CustomRequestManager) Glide.with(context);
    }
}
