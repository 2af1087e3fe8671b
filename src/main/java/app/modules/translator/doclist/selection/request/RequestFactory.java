package app.modules.translator.doclist.selection.request;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

import app.login2.LoginSogouManager;
import g.l.p.x.download.DownloadManager;
import okhttp3.Request;
import security.crypto.CipherUtils;

import org.json.JSONException;
import org.json.JSONObject;
import security.crypto.ApiKeys;

/**
 * Builds the GET request of a document download: the signed form for a translated file the server
 * keeps under its file id, the plain form for a ready URL (the comparison files).
 */
public final class RequestFactory {

    public static final RequestFactory factory = new RequestFactory();

    /**
     * The download URL of the file id (with "&pdf=" for a pdf) carrying the encrypted
     * {passport, fileId, suffix}. Null when there is no file id.
     */
    public Request buildSignedRequest(String fileId, String fileExtension)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }
        JSONObject data = new JSONObject();
        data.put("passport", LoginSogouManager.getInstance().getUserId());
        data.put("fileId", fileId);
        data.put("suffix", fileExtension);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, CipherUtils.makeKey(ApiKeys.CIPHER_KEY), new IvParameterSpec(CipherUtils.ZERO_IV));
        byte[] encrypted = cipher.doFinal(data.toString().getBytes(StandardCharsets.UTF_8));
        String url = DownloadManager.buildUrl(fileId, fileExtension, false)
                + "&cipherText=" + Uri.encode(Base64.encodeToString(encrypted, Base64.NO_WRAP));
        return new Request.Builder().url(url).get().build();
    }

    public Request buildPlainRequest(String url) {
        return new Request.Builder().url(url).get().build();
    }
}
