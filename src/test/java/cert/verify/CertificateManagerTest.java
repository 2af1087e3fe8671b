/*
 * Checks that CertificateManager treats a missing or unparsable certificate as expired. It also
 * checks that checkValidity throws CertificateExpiredException rather than return a cached result
 * that is more than a day old. The tests set the static lastCheckTime directly to control how old
 * the cached result looks.
 */
package cert.verify;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateManagerTest {

    @Test
    public void refusesWithoutCertificateAndForUnreadableCertificate() {
        Context context = RuntimeEnvironment.getApplication();
        CertificateManager.lastCheckTime = 0;
        assertTrue("no certificate file counts as expired", CertificateManager.isLocalExpired(context));
        assertTrue(CertificateManager.isExpired("not-a-certificate",
                new String[]{"sha1", "sha256"}, context.getPackageName()));
    }

    @Test
    public void cachedResultOlderThanADayIsNotTrusted() {
        CertificateManager.updateStatus(false);
        // 25 hours is one hour past a day. updateStatus stores a result first, so the throw comes
        // from that result's age and not from a missing result.
        CertificateManager.lastCheckTime = System.currentTimeMillis() - 25L * 60 * 60 * 1000;
        try {
            CertificateManager.checkValidity();
            fail("a stale cached result must not be returned");
        } catch (CertificateExpiredException expected) {
            // needs a new check
        }
    }
}
