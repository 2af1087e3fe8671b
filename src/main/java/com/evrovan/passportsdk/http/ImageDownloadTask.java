/*
 * An AsyncTask that opens the url with 15-second connect and read timeouts and decodes the body
 * into a Bitmap on the background thread. It then reports in onPostExecute on the UI thread. Every
 * exception becomes null, and BitmapFactory also returns null for data it cannot decode, so both
 * cases reach listener.onFail with the stored message.
 */
package com.evrovan.passportsdk.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image in the background and hands it to the listener; on any failure the
 * listener gets the given error message.
 */
public class ImageDownloadTask extends AsyncTask<Integer, Void, Bitmap> {

    private final String url;
    private final ImageDownloaderListener listener;
    private final String errorMessage;

    public ImageDownloadTask(String url, ImageDownloaderListener listener, String errorMessage) {
        this.url = url;
        this.listener = listener;
        this.errorMessage = errorMessage;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The stream is closed here only on success. On an exception the finally block's
            // disconnect releases the connection instead.
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            // conn stays null only when building or opening the URL throws, so disconnect runs in
            // every other case, success or failure.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // With a null listener the task runs but its result is dropped.
        if (listener == null) {
            return;
        }
        if (bitmap == null) {
            listener.onFail(errorMessage);
        } else {
            listener.onSuccess(bitmap);
        }
    }
}
