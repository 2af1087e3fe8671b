/*
 * Receives an intent and, for a plain-text ACTION_SEND share, takes the shared text from
 * EXTRA_TEXT. It then points the same intent at this class, adds the text as a jump URL or as
 * search words, starts it and finishes itself. The KEY_* constants name the extras other screens
 * put on intents for this activity, and the FROM_* values say where a search came from.
 */
package com.evrovan.translator.suggestion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.evrovan.passportsdk.activity.BaseActivity;
import com.evrovan.translator.utils.Logger;

public class SogouSearchActivity extends BaseActivity {
    public static final String KEY_FROM = "key.from";
    public static final String KEY_WIDGET_TYPE = "key.widget.type";
    public static final String KEY_CHANNEL = "key.channel";
    public static final String KEY_SEARCH_IMG_URI = "key.search.imguri";
    public static final String KEY_SEARCH_WORDS = "key.search.words";
    public static final String KEY_JUMP_URL = "key.jump.url";
    public static final String KEY_SHOW_LAST_WINDOW = "show.index.window";

    public static final int FROM_ENTRY = 1;
    public static final int FROM_SPEECH = 5;
    public static final int FROM_NOTIFICATION_SEARCH = 19;

    public static final int FROM_CARTOON_HOME = 303;
    public static final int FROM_CARTOON_DETAIL_PAGE = 304;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String shareText = null;
        try {
            String action = intent.getAction();
            String type = intent.getType();
            // Only ACTION_SEND with a type of exactly text/plain is read; any other action or type
            // leaves shareText null and adds no extra.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    shareText = intent.getStringExtra(
                            Intent.EXTRA_TEXT);
                    Logger.d("Tiger", "oneStepSharedText : " + shareText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.setClass(this, SogouSearchActivity.class);
        if (!TextUtils.isEmpty(shareText)) {
            if (URLUtil.isNetworkUrl(shareText)) {
                intent.putExtra(KEY_JUMP_URL, shareText);
            } else {
                intent.putExtra(KEY_SEARCH_WORDS, shareText);
            }
        }
        startActivity(intent);
        finish();

    }
}
