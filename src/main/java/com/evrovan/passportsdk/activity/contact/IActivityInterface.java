package com.evrovan.passportsdk.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * What a page holder asks of the activity that hosts its stack of pages (SwipSupportActivity).
 */
public interface IActivityInterface {

    /**
     * Ends the activity with this result.
     */
    void exit(int resultCode, Intent data);

    void hideSoftInputMethod();

    void showSoftInput(View view, long delayMillis);

    /**
     * Animations for the next pop of the current page.
     */
    void overridePopAnim(int enterAnim, int exitAnim);

    /**
     * Closes the current page and shows the one below it.
     */
    void pop();

    /**
     * Opens the page of this type with these arguments.
     */
    void toPage(Bundle data, int pageType);

    /**
     * Opens a page whose result comes back to the current page's onResult under requestCode.
     */
    void toPageForResult(int requestCode, Bundle data, int pageType);

    /**
     * The window's soft input mode while a page needs its own (a web page with text fields).
     */
    void setSoftInputMethod(int softInputMethod);
}
