/*
 * Runs CertificateVerifier.verify for the first Context on a background thread and passes its
 * result, where true means expired, to the callback on the main thread if there is one.
 */
package cert.verify;

import android.content.Context;
import android.os.AsyncTask;

public class CertificateCheckTask extends AsyncTask<Context, String, Boolean> {

    public final CertificateManager.CertificateCallback callback;
    public final CertificateVerifier verifier;

    public CertificateCheckTask(CertificateManager.CertificateCallback callback) {
        this.callback = callback;
        this.verifier = new CertificateVerifier();
    }

    @Override
    public Boolean doInBackground(Context... params) {
        return verifier.verify(params[0]);
    }

    @Override
    public void onPostExecute(Boolean bool) {
        if (callback != null) {
            callback.onResult(bool);
        }
    }
}
