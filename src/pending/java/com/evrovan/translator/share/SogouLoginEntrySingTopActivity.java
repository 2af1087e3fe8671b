/*
 * Adds a static launcher to the login entry screen that starts this subclass for a result.
 */
package com.evrovan.translator.share;

import android.app.Activity;
import android.content.Intent;

import com.evrovan.translator.profile.SogouLoginEntryActivity;

public class SogouLoginEntrySingTopActivity extends SogouLoginEntryActivity {

    /**
     * fromType is stored under the from_type key that onCreate reads, and the caller receives
     * requestCode with RESULT_OK after login succeeds.
     */
    public static void gotoSogouLoginEntryForResult(Activity context, int fromType, int requestCode, com.evrovan.translator.i.a_2 params) {
        Intent intent = new Intent(context, SogouLoginEntrySingTopActivity.class);
        intent.putExtra("from_type", fromType);
        intent.putExtra("params", params);
        context.startActivityForResult(intent, requestCode);
    }
}
