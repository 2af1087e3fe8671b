/*
 * Checks that the handwriting route from the writing home ends in the editor with the recognised
 * text. The test opens the home's bottom entry and confirms it starts the OCR activity. It then
 * bypasses the camera by drawing two black text lines on a white bitmap, saving it as a JPEG in
 * the cache directory, and passing its path to the activity's CameraCallback crop method. Once
 * only the crop fragment is visible, tapping confirm must start the editor, whose input must
 * contain both written words.
 */
package com.evrovan.translator.writeassistant;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evrovan.translator.R;
import com.evrovan.translator.cameratranslate.data.bean.PicData;
import com.evrovan.translator.handwritingocr.HandWritingOcrActivity;
import com.evrovan.translator.handwritingocr.croppicture.HandWritingCropPicFragment;
import com.evrovan.translator.writeassistant.writingedit.WritingEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.core.translate.camera.CameraCallback;
import folder.cache.PreferenceManager;

import static com.evrovan.translator.writeassistant.Screens.open;
import static com.evrovan.translator.writeassistant.Screens.save;
import static com.evrovan.translator.writeassistant.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo of two written lines, cropped and confirmed, becomes the text in the writing editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HandwritingJobTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void handwritingPhotoBecomesEditorText() throws Exception {
        // Flag and camera permission are both set before the home opens, ahead of the click that
        // leads to the OCR screen.
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity home = open(WritingEnterActivity.class, new Intent());
        home.findViewById(R.id.clEnterBottom).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HandWritingOcrActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity ocr = (FragmentActivity) open(HandWritingOcrActivity.class, intent);

        // The camera hands over the picture it took: two lines written on white paper.
        Bitmap photo = Bitmap.createBitmap(900, 420, Bitmap.Config.ARGB_8888);
        // Black ink on white gives the recogniser a plain contrast to read.
        photo.eraseColor(Color.WHITE);
        Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
        pen.setColor(Color.BLACK);
        pen.setTextSize(72);
        // Baselines 160 and 320 are 160 px apart, more than twice the 72 px text size, so the two
        // lines stay separate on the image.
        new Canvas(photo).drawText("I like apples", 60, 160, pen);
        new Canvas(photo).drawText("She reads books", 60, 320, pen);
        File file = new File(app.getCacheDir(), "hand_writing_test.jpg");
        // try-with-resources closes the stream, so the JPEG is fully written before its path is
        // handed to the crop screen.
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ((CameraCallback) ocr).showCropPictureFragment(new PicData(file.getAbsolutePath(), 2), 0, false);
        // Waits until the confirm button is shown and the crop image has a drawable, meaning the
        // picture has been loaded.
        assertTrue(waitUntil(() -> ocr.findViewById(R.id.iv_confirm) != null && ocr.findViewById(R.id.iv_confirm).isShown()
                && ((ImageView) ocr.findViewById(R.id.civ_image)).getDrawable() != null));
        for (Fragment fragment : ocr.getSupportFragmentManager().getFragments()) {
            // For each fragment, it must be visible exactly when it is the crop fragment: the crop
            // fragment visible, every other one hidden.
            assertEquals(fragment instanceof HandWritingCropPicFragment, fragment.isVisible());
        }
        // A width above zero means the button has been laid out, so the later click reaches a
        // measured view.
        assertTrue(ocr.findViewById(R.id.iv_confirm).getWidth() > 0);
        save(ocr.getWindow().getDecorView(), "writing-crop");

        ocr.findViewById(R.id.iv_confirm).performClick();
        // The editor may start after a delay, so the test polls with peek before taking the
        // intent.
        assertTrue(waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Activity editor = open(WritingEditActivity.class, shadowOf(app).getNextStartedActivity());
        String text = ((EditText) editor.findViewById(R.id.etInput)).getText().toString();
        // The extracted text is the failure message; the check needs only one word from each line,
        // not exact wording.
        assertTrue(text, text.contains("apples") && text.contains("books"));
        save(editor.getWindow().getDecorView(), "writing-handwriting-editor");
    }
}
