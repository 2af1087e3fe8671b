/*
 * Checks at runtime whether the microphone and the camera can actually be used, by opening each
 * device and releasing it again. The static audio fields set the recording format for the
 * microphone check, and isHasPermission overwrites bufferSizeInBytes on every call.
 */
package com.evrovan.translator.translate;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class VersionCompactHelper {
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSizeInBytes = 0;

    public static boolean isHasPermission(Context context) {
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        //开始录制音频
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        boolean isGranted;
        // A failed start leaves the recorder in a state other than recording. The exception above
        // is only printed, so this check alone decides the result, and the recorder is released on
        // both branches.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            isGranted = false;
        } else {
            audioRecord.stop();
            audioRecord.release();
            isGranted = true;
        }
        return isGranted;
    }

    public static boolean isCameraUseable() {
        boolean ifCanUseCamera = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            ifCanUseCamera = false;

        }
        // Release runs whether or not opening succeeded, and a release that throws also reports
        // the camera as unusable.
        try {
            if (mCamera != null)
                mCamera.release();
        } catch (Exception e) {
            return false;
        }
        return ifCanUseCamera;
    }

}
