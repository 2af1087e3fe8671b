package com.evrovan.translator.writeassistant;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evrovan.translator.R;
import com.evrovan.translator.handwritingocr.HandWritingOcrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** F3: with the camera granted, the writing home's photo card opens handwriting recognition. */
@RunWith(RobolectricTestRunner.class)
public class HandwritingJobTest {

    @Test
    public void photoCardOpensHandwritingRecognition() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity home = Robolectric.buildActivity(WritingEnterActivity.class).setup().get();
        home.findViewById(R.id.clEnterBottom).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(HandWritingOcrActivity.class.getName(), intent.getComponent().getClassName());
        Activity ocr = Robolectric.buildActivity(HandWritingOcrActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ocr.isFinishing());
    }
}
