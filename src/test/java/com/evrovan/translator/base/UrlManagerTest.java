/*
 * Runs UrlManager under Robolectric and checks three things: which host each request URL is built
 * on, how isUrl and isErrorUrl sort strings, and that the tiny-URL helpers return null for empty
 * input. Where an expected value comes from ApiUrls, the test compares against that class's
 * methods rather than a literal.
 */
package com.evrovan.translator.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class UrlManagerTest {

    @Test
    public void requestUrlsLandOnTheHostTheirPathBelongsTo() {
        assertEquals(ApiUrls.textTranslationV3Url(), UrlManager.getDictionaryUrl());
        assertTrue(UrlManager.getTranslateSpeakUrl().startsWith("https://app.translator.example/translateServer/"));
        // setPushNotice is not in ApiUrls.paths, so it goes to the reventondc host.
        assertTrue(UrlManager.getPushStatusUrl().startsWith("http://www.translator.example/reventondc/"));
        assertEquals(ApiUrls.logoutUrl(), UrlManager.getUserInfoUrl());
    }

    @Test
    public void urlChecksTellWebAddressesAndErrorPagesApart() {
        // A leading space and an upper-case scheme still pass, while the ftp scheme and null both
        // fail.
        assertTrue(UrlManager.isUrl(" HTTPS://a.example/x"));
        assertFalse(UrlManager.isUrl("ftp://a.example"));
        assertFalse(UrlManager.isUrl(null));
        assertTrue(UrlManager.isErrorUrl("about:blank"));
        assertTrue(UrlManager.isErrorUrl("data:text/html,<p>x</p>"));
        assertFalse(UrlManager.isErrorUrl("https://a.example/"));
        // An empty string does not count as an error page, unlike about:blank or a data: URL.
        assertFalse(UrlManager.isErrorUrl(""));
    }

    @Test
    public void tinyUrlIsNullForEmptyInputWithoutAskingTheService() {
        // Null and empty inputs must give null.
        assertNull(UrlManager.getTinyUrl(null, "", false));
        assertNull(UrlManager.getImageTinyUrl(null, null));
    }
}
