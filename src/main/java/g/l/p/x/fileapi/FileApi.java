/*
 * Sends document requests through HttpManager. Each method of Requests fills a
 * NetworkRequest.RequestBuilder with URL, method code, headers and body, then passes a parser or
 * converter along with the caller's callback. requestFileInfo, requestFileDetail and
 * requestPageList send JSON bodies encrypted by TranslateApi.encryptBody, and rethrow JSON or
 * security exceptions unchecked through sneakyThrow. Early returns on bad input send nothing and
 * never call the callback.
 */
package g.l.p.x.fileapi;

import android.text.TextUtils;

import net.rentarex.NetworkRequest;
import app.renbetec.adapter.DataBean;
import app.renbetec.adapter.DataBeanParser;
import app.renbetec.adapter.RenbeTec;
import app.renbetec.adapter.RenbeTecConverter;
import welterel.mydocument.DocumentListData;
import welterel.mydocument.DocumentListParser;
import welterel.mydocument.ResponseStatus;
import welterel.mydocument.ResponseStatusParser;
import app.login2.LoginSogouManager;
import app.network.ApiUrls;
import app.network.HttpManager;
import app.network.RequestSigner;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.display.SystemUtils;

import com.evrovan.translator.app.SogouApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileApi extends RequestSigner {

    /**
     * Single shared Requests instance through which callers reach the request methods.
     */
    public static final Requests companion = new Requests();

    public static final class Requests {

        /**
         * The body carries the logged-in user id as postport, fixed system and source fields, and
         * the app version; fileId is added only when isShare is false.
         */
        public final void requestFileInfo(@NotNull String fid, boolean isShare, @NotNull ResponseCallback<ResponseStatus> callback) {
            try {
                NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                requestBuilder.setUrl(ApiUrls.deleteMyDocUrl());
                requestBuilder.setHeaders(headers);
                requestBuilder.setMethod(23);
                JSONObject bodyInfo = new JSONObject();
                LoginSogouManager loginManager = LoginSogouManager.getInstance();
                bodyInfo.put("postport", loginManager.getUserId());
                bodyInfo.put("system", "android");
                bodyInfo.put("source", 1);
                bodyInfo.put("appVersion", SystemUtils.getVersionName(SogouApplication.Companion.getAppContext()));
                // With isShare false, an empty fid returns before anything is sent and the
                // callback is never called; with isShare true, fid is ignored.
                if (!isShare) {
                    if (TextUtils.isEmpty(fid)) {
                        return;
                    }
                    bodyInfo.put("fileId", fid);
                }
                String body = bodyInfo.toString();
                // Security exceptions from encryptBody are caught together with JSON ones below
                // and rethrown unchecked.
                requestBuilder.setBody(TranslateApi.encryptBody(body));
                HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new ResponseStatusParser(), callback);
            } catch (JSONException | java.security.GeneralSecurityException e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Sends fileId with debug set to 0, and uses sendRequest rather than
         * sendRequestWithConverter.
         */
        public final void requestFileDetail(@NotNull String fileId, @NotNull ResponseCallback<DataBean> callback) {
            try {
                NetworkRequest.RequestBuilder request = new NetworkRequest.RequestBuilder();
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                request.setUrl(ApiUrls.docStateUrl());
                request.setHeaders(headers);
                request.setMethod(22);
                JSONObject body = new JSONObject();
                body.put("fileId", fileId);
                body.put("debug", "0");
                request.setBody(TranslateApi.encryptBody(body.toString()));
                HttpManager.getInstance().sendRequest(request, new DataBeanParser(), callback);
            } catch (JSONException | java.security.GeneralSecurityException e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * A negative index or an empty fid returns without a request. Parameters go in the query
         * string instead of a body: fid abc and index 2 give ?client=1&fid=abc&index=2&version=
         * followed by the app version name.
         */
        public final void requestPage(@NotNull String fid, int index, @NotNull ResponseCallback<RenbeTec> callback) {
            if (TextUtils.isEmpty(fid) || index < 0) {
                return;
            }
            StringBuffer stringBuffer = new StringBuffer(ApiUrls.renbeTecUrl());
            String format = String.format("?client=1&fid=%s&index=%d&version=%s", Arrays.copyOf(new Object[]{fid, index, SogouApplication.Companion.getVersionName()}, 3));
            stringBuffer.append(format);
            String url = stringBuffer.toString();
            NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder();
            requestBuilder.setUrl(url);
            requestBuilder.setMethod(19);
            HttpManager.getInstance().sendRequestWithConverter(requestBuilder, new RenbeTecConverter(), callback);
        }

        /**
         * Requests page curr of the user's documents, 10 per page; a negative curr or a missing
         * user id returns without a request.
         */
        public final void requestPageList(int curr, @NotNull ResponseCallback<DocumentListData> callback) {
            try {
                if (curr < 0) {
                    return;
                }

                LoginSogouManager loginManager = LoginSogouManager.getInstance();
                String userId = loginManager.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                String url = ApiUrls.myDocsUrl();
                JSONObject json = new JSONObject();
                json.put("source", 1);
                LoginSogouManager postportManager = LoginSogouManager.getInstance();
                // postport and sign both carry the user id, each read again from
                // LoginSogouManager.
                json.put("postport", postportManager.getUserId());
                LoginSogouManager signManager = LoginSogouManager.getInstance();
                json.put("sign", signManager.getUserId());
                json.put("curr", curr);
                json.put("pageSize", 10);
                NetworkRequest.RequestBuilder request = new NetworkRequest.RequestBuilder();
                request.setUrl(url);
                request.setHeaders(headers);
                request.setBody(TranslateApi.encryptBody(json.toString()));
                request.setMethod(20);
                HttpManager.getInstance().sendRequestWithConverter(request, new DocumentListParser(), callback);
            } catch (JSONException | java.security.GeneralSecurityException e) {
                throw sneakyThrow(e);
            }
        }

        // rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at run time, so the original checked exception is thrown
            // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(e),
            // so the compiler treats the catch block as ending there.
            throw (T) thrown;
        }
    }
}
