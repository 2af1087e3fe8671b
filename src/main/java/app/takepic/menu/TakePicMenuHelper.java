/*
 * Keeps references to the rotation view, the menu icon and the hosting fragment, then drives them
 * from the take-picture type in the shared `MenuState`. `updateVisibility` shows or hides the
 * views for the current type, shows the sample for type 0 and turns on the alternate checked state
 * for type 2. `refresh` hides the rotation view and sample, switches the fragment's menu and
 * status bar, and turns the checked state off unless the type is 2. `bindViews` must run before
 * either, because both call into the fragment field without a null check.
 */
package app.takepic.menu;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.translator.R;
import com.evrovan.translator.cameratranslate.takepic.TakePicFragment;
import com.evrovan.translator.cameratranslate.view.RotationView;

import ocr.translate.Logger2;

import camera.translate.ui.CameraPageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TakePicMenuHelper {

    @Nullable
    public RotationView rotationView;

    @Nullable
    public ImageView imageView;

    @NotNull
    public TakePicFragment takePicFragment;

    /**
     * findViewById yields null when an id is absent from rootView; the other methods null-check
     * both views before use.
     */
    public final void bindViews(@NotNull View rootView, @Nullable ObjectAnimator animator, @NotNull TakePicFragment fragment) {
        rotationView =  (RotationView)rootView.findViewById(R.id.rotationView);
        imageView =  (ImageView)rootView.findViewById(R.id.pic_menu_icon_iv);
        takePicFragment = fragment;
    }

    /**
     * Does nothing when there is no shared state or bean. The rotation view is shown for types 0,
     * 1, 3 and 4 and hidden for type 2, and other types change no view.
     */
    public final void updateVisibility() {

        MenuState state = MenuState.Companion.getInstance();
        if (state != null) {  //bean为空时也进入到此处
            TakePictureBean bean = state.getBean();
            if (bean  != null) {
                // Only type 2 sets this to true; it decides the checked-change call at the end.
                boolean showAlt = false;
                switch (bean.getTakePictureType()) {
                    case 1: {
                        showAlt = false;
                        RotationView rotationView = this.rotationView;
                        if (rotationView != null) {
                            rotationView.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    case 3: {
                        showAlt = false;
                        RotationView rotationView = this.rotationView;
                        if (rotationView != null) {
                            rotationView.setVisibility(View.VISIBLE);
                            break;
                        }
                        break;
                    }
                    case 4: {
                        showAlt = false;
                        RotationView rotationView = this.rotationView;
                        if (rotationView != null) {
                            rotationView.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    case 2: {
                        showAlt = true;
                        RotationView rotationView = this.rotationView;
                        if (rotationView != null) {
                            rotationView.setVisibility(View.INVISIBLE);
                        }
                        break;
                    }
                    case 0: {
                        RotationView rotationView = this.rotationView;
                        if (rotationView != null) {
                            rotationView.setVisibility(View.VISIBLE);
                        }
                        // Type 0 is the only case that touches the menu icon, hiding it.
                        ImageView imageView = this.imageView;
                        if (imageView != null) {
                            imageView.setVisibility(View.INVISIBLE);
                        }
                        break;
                    }
                }

                // The sample is shown for type 0 only; `getRealAct` may return null, in which case
                // nothing is shown.
                if (bean.getTakePictureType() == 0) {
                     CameraPageView cameraPageView = takePicFragment.getRealAct();
                    if (cameraPageView != null) {
                        cameraPageView.showSample();
                    }
                }
                if (showAlt) {
                    // The listener gets a null button, so it must not rely on its first argument.
                    takePicFragment.getCheckedChangeListener().onCheckedChanged(null, true);
                }
            }

        }
    }

    public final void refresh() {

        MenuState state = MenuState.Companion.getInstance();
        if (state != null) {
            TakePictureBean bean = state.getBean(); //bean可能为空
        }
        // The rotation view is hidden here for every type; `updateVisibility` is the method that
        // can show it again.
        if (this.rotationView != null) {
            this.rotationView.setVisibility(View.INVISIBLE);
        }

        // Both stay false when there is no state or bean, so the fragment then gets the default
        // menu and a checked-off call.
        boolean showAlt = false;
        //默认菜单
        boolean showMenu = false;
        MenuState state2 = MenuState.Companion.getInstance();
        if (state2 != null) {  //bean为空时也进入到此处
            TakePictureBean bean = state2.getBean();
            if (bean != null) {
                Logger2.logDebugWithTag("takePic", "bean type: "+bean.getTakePictureType());

                switch (bean.getTakePictureType()) {
                    case 2: {
                        showAlt = true;
                        break;
                    }
                    case 3: {
                        showMenu = true;
                        break;
                    }
                }

                // Every type other than 0 hides the sample, the reverse of `updateVisibility`
                // showing it for type 0.
                if (bean.getTakePictureType() != 0) {
                    CameraPageView cameraPageView = takePicFragment.getRealAct();
                    if (cameraPageView != null) {
                        cameraPageView.hideSample(Boolean.FALSE);
                    }
                }
            }
        }

        // Runs whether or not a bean exists, with `showMenu` true only for type 3.
        takePicFragment.switchMenu(showMenu);
        takePicFragment.updateStatusBar();

        // Type 2 is the only case that skips this unchecked call.
        if(!showAlt) {
            takePicFragment.getCheckedChangeListener().onCheckedChanged(null, false);
        }
    }

    /**
     * Releases nothing; the view and fragment references stay set.
     */
    public final void release() {

    }
}
