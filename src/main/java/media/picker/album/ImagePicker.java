package media.picker.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.uri.UriResolverFactory;

/**
 * Opens the system gallery and hands back the path of the picture the user picks. The gallery's
 * answer comes through a view-less fragment added to the calling activity, so callers need no
 * onActivityResult of their own.
 */
public final class ImagePicker {

    /** Receives the path of the picked picture; nothing is called when the user backs out. */
    public interface ImagePickerCallback {
        void onImagePicked(String path);
    }

    private static final String TAG = "media.picker.album.ImagePicker";
    private static final int REQUEST_PICK = 0x1a1;

    private ImagePicker() {
    }

    /**
     * Only a FragmentActivity context can pick; any other context does nothing.
     */
    public static void pick(Context context, ImagePickerCallback callback) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        PickFragment fragment = new PickFragment();
        fragment.callback = callback;
        fm.beginTransaction().add(fragment, TAG).commitNow();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Waits for the gallery's answer, then removes itself.
     */
    public static class PickFragment extends Fragment {

        ImagePickerCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated after the process died: the callback is gone, so nothing can be told.
            if (savedInstanceState != null && callback == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && callback != null) {
                String path = new UriResolverFactory().createUriResolver().resolve(getActivity(), data);
                if (path != null) {
                    callback.onImagePicked(path);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
