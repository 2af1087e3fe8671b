/*
 * Probes whether the microphone can actually be captured by opening a short-lived 44.1 kHz stereo
 * 16-bit PCM recorder, starting it and checking that it entered the recording state. The recorder
 * is released on each exit path, so the device is not held after the check.
 */
package app.util2;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class MicrophoneUtils {

    public static boolean canRecordAudio(Context context){
        AudioRecord audioRecord = null;
        try {
            int bufferSizeInBytes = AudioRecord.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
            audioRecord.startRecording();

            //检测是否进入录音状态
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.release();
                return false;
            }
            audioRecord.stop();
            audioRecord.release();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
    }
}
