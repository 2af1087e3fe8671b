/*
 * Uploads an image file for word-click recognition and returns the parsed result through a
 * WordClickCallback. The language is placed in a small JSON object and encrypted with CipherUtils.
 * It is sent as the cipherText form field, together with the PNG file and a debug field. The
 * request carries an integer tag, 63 by default, and is enqueued through HttpClient2.getInstance()
 * with a ResponseCallback. The call returns at once, and the result arrives later on the UI
 * thread.
 */
package app.dict.popup;

import com.evrovan.translator.cameratranslate.data.bean.WordClickData;

import com.evrovan.translator.base.UrlManager;
import security.crypto.CipherUtils;

import app.net.client.HttpClient2;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;
import security.crypto.ApiKeys;

public final class WordClickRequester {

    public final static WordClickRequester INSTANCE = new WordClickRequester();

    public interface WordClickCallback {
        void onSuccess(@NotNull WordClickData data);
        void onFailure();
    }

    // Uses tag 63 when bit 8 of mask is set.
    public static void requestWordClick$default(WordClickRequester requester, File file, String language, WordClickCallback callback, int tag, int mask, Object marker) {
        // Passes the chosen tag to the four-argument overload; the marker argument is not read.
        requester.requestWordClick(file, language, callback, (mask & 8) != 0 ? 63 : tag);
    }

    /**
     * Sends with tag 63, the tag the word-click screen cancels on destroy.
     */
    public final void requestWordClick(@NotNull File file, @Nullable String language, @NotNull WordClickCallback callback) {
        requestWordClick(file, language, callback, 63);
    }

    public final void requestWordClick(@NotNull File file, @Nullable String language, @NotNull WordClickCallback callback, int tag){
        // Stays empty if encryption throws, and the request is still sent with an empty
        // cipherText.
        String recognizeTag = "";
        JSONObject jsonObj = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so a null language encrypts "{}".
            jsonObj.put("language", language);
            recognizeTag = CipherUtils.encrypt(ApiKeys.CIPHER_KEY, jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            recognizeTag = "";
        }
        // The file is sent with the image/png type, and OkHttp reads it only when the body is
        // written.
        RequestBody requestBody = (new MultipartBody.Builder())
                .addFormDataPart("cipherText", recognizeTag!=null?recognizeTag:"")
                .addFormDataPart("fileData", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                .addFormDataPart("debug", "0")
                .build();
        // The tag lets a group of requests be cancelled together; the URL comes from UrlManager.
        Request request = (new Request.Builder()).url(UrlManager.getCameraWordClick()).post(requestBody).tag(tag).build();
        HttpClient2.getInstance().enqueue(request, new ResponseCallback(callback));
    }

}
