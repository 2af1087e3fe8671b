/*
 * Android activity that shows a text view, starts one HTTP request when created and writes the
 * callback's id and result into that text view.
 */
package com.evrovan.upd.alex.httprequest.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.upd.alex.httprequest.core.HttpRequestConfig;
import com.evrovan.upd.alex.httprequest.core.HttpResultCallback;

public class HttpRequestDemo extends Activity {
    private ImageView imageView ;
    private TextView textView;
    private HttpRequestConfig request;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = new TextView(this);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        setContentView(textView);
        // The anonymous callback keeps a reference to this activity through textView for as long
        // as the request holds the callback.
        request = new HttpRequestConfig(this, 0, 10, "http://api.test.example/list/essential?from=1&end=30", new HttpResultCallback() {
            @Override
            public void onResult(int id, String result) {
                // For id 0 and result "ok", the text reads code-0-entity-ok.
                String message = "code-" + id + "-entity-" + result;
                textView.setText(message);
            }
        });
        // onCreate runs again whenever the activity is recreated, for example on rotation, so
        // execute is called again each time.
        request.execute();

    }

}
