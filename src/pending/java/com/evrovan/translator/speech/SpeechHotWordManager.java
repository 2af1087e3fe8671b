/*
 * Reads the cached voice-suggestion JSON from the app cache directory and pulls pieces out of it:
 * the signature, hotword lines for display, and two prompt texts. sync reads the file and its sig
 * field on a background task. The parse methods handle a missing voicesuggestion or hotwords
 * object by catching the NullPointerException that follows when optJSONObject returns null. In
 * that case they answer null or a string resource instead.
 */
package com.evrovan.translator.speech;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.taltevel.common.async.AsyncRunner;
import com.taltevel.common.util.FileUtil;
import com.taltevel.common.util.StringUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechHotWordManager {

    public static final String GETVOICESUGGESTION = "getvoicesuggestion";

    public static void sync(final Context context) {
        AsyncRunner.run(new AsyncRunner.Task<String>() {
            // Reads the signature of the cached hotwords
            @Override
            public String doInBackground() {
                String json = readHotWordFromFile();
                // Missing file content and unparsable JSON both give an empty signature.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        return jsonObject.optString("sig");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return "";
            }

            @Override
            public void onPostExecute(String sig) {
            }
        });
    }

    public static String readHotWordFromFile() {
        // Locks the class object, so reads are serialized with any other code that locks the same
        // class.
        synchronized (SpeechHotWordManager.class) {
            // Appending an empty string turns the cache directory File into its path.
            String cacheDir = SogouApplication.getInstance().getCacheDir() + "";
            return FileUtil.readString(cacheDir + File.separator + "speech_hotword");
        }
    }

    /**
     * Parse hotword json into lines of at most five hotwords.
     *
     * @param jsonObject the whole voice suggestion json
     * @return the hotword lines, or null if the json lacks the expected objects
     */
    @NonNull
    public static List<List<String>> parseHotWords(JSONObject jsonObject) {
        List<List<String>> hotWords = new LinkedList<>();
        try {
            JSONObject object = jsonObject.optJSONObject("voicesuggestion");
            JSONObject hotWordObject = object.optJSONObject("hotwords");
            JSONArray array = hotWordObject.optJSONArray("hotword");
            // A missing hotword array also ends in the NullPointerException handler.
            int length = array.length();
            // An empty array gives an empty list, not null.
            if (length > 0) {
                List<String> lineHotWord = null;
                for (int i = 0; i < length; i++) {
                    // Every fifth index closes the current line and opens a new one. Example: 12
                    // hotwords give lines of 5, 5 and 2.
                    if (i % 5 == 0) {
                        if (lineHotWord != null) {
                            hotWords.add(lineHotWord);
                        }
                        lineHotWord = new LinkedList<>();
                    }
                    lineHotWord.add(array.optString(i));
                }
                // Adds the last, possibly partial line, which the loop never closes.
                hotWords.add(lineHotWord);
            }
        } catch (NullPointerException e) {
            hotWords = null;
        }
        return hotWords;
    }

    public static String parseBeginText(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.optJSONObject("voicesuggestion");
            JSONObject hotwordObject = object.optJSONObject("hotwords");
            // Falls back to the built-in prompt when pressword1 is empty or absent, since
            // optString gives an empty string for a missing key.
            return StringUtil.defaultIfEmpty(hotwordObject.optString("pressword1"), SogouApplication.getInstance().getString(R.string.speech_speek_what_you_want_tip));
        } catch (NullPointerException e) {
            return SogouApplication.getInstance().getString(R.string.speech_speek_what_you_want_tip);
        }
    }

    public static String parseContinueText(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.optJSONObject("voicesuggestion");
            JSONObject hotwordObject = object.optJSONObject("hotwords");
            // Same lookup as parseBeginText, with pressword2 and the listening prompt as the
            // fallback.
            return StringUtil.defaultIfEmpty(hotwordObject.optString("pressword2"), SogouApplication.getInstance().getString(R.string.speech_i_am_listening_tip));
        } catch (NullPointerException e) {
            return SogouApplication.getInstance().getString(R.string.speech_i_am_listening_tip);
        }
    }

}
