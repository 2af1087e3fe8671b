/*
 * Performs the online license check. It builds a JSON request with the package name, SHA-1/SHA-256
 * signatures and a timestamp, RSA-encrypts it and POSTs it as the form field str. The reply's sec
 * field is checked with CertificateManager.isExpired, saved with writeCertFile and cached with
 * updateStatus. configureConnection must run before sendRequest because getOutputStream needs
 * doOutput. Every failure yields true, meaning expired.
 */
package cert.verify;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.util4.SignatureUtils;
import ocr.translate.Logger2;

public class CertificateVerifier {

    /**
     * 拼接json字符串
     */
    public final JSONObject buildRequestJson(String packageName, String[] signatures) throws JSONException {
        // signatures needs at least two entries: index 0 is SHA-1 and index 1 is SHA-256, the
        // order isExpired compares.
        JSONObject obj = new JSONObject();
        // package name
        obj.put("package_name", packageName);
        // sha1 signature
        obj.put("certificate_sha1", signatures[0]);
        // sha256 signature
        obj.put("certificate_sha256", signatures[1]);
        // time stamp
        obj.put("time_stamp", System.currentTimeMillis() + "");
        return obj;
    }

    /**
     * 读取请求结果
     */
    public final String readResponse(HttpURLConnection connection) throws IOException {
        String response = "";
        // Any status other than 200 returns "", which makes new JSONObject in verifyWithServer
        // throw, so the check reports expired.
        int responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            Logger2.logTrace("VerifyTask", "Connect success");
            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            response = sb.toString();
            Logger2.logTrace("VerifyTask", "Connect result: " + response);
        } else {
            Logger2.logTrace("VerifyTask", "Connect failure, status: " + responseCode);
        }
        return response;
    }

    /**
     * 构建http连接所需的参数
     */
    public final void configureConnection(HttpURLConnection conn) throws Exception {
        // Timeouts are in milliseconds: 10 s to read and 15 s to connect.
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setDoInput(true);
        conn.setDoOutput(true);
    }

    public boolean verify(Context context) {
        // If signature lookup fails, the empty array reaches buildRequestJson, whose signatures[0]
        // throws inside the try of verifyWithServer and gives true.
        String[] signatureS = new String[]{};
        try {
            signatureS = SignatureUtils.getAppSignatures(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verifyWithServer(context, context.getPackageName(), signatureS);
    }

    public boolean verifyWithServer(Context context, String packageName, String[] signatureS) {
        boolean isExpire = true;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(CertificateManager.AUTH_DOMAIN_NAME);
            // 获取网络连接
            connection = (HttpURLConnection) url.openConnection();
            // 设置连接参数
            configureConnection(connection);
            // Checked after the connection is opened, so finally still disconnects it.
            if (signatureS == null) {
                throw new Exception("Signature null");
            }
            // 发送请求
            sendRequest(packageName, signatureS, connection);
            // 开启连接
            connection.connect();
            // 获取返回结果
            String response = readResponse(connection);
            {
                // A reply without sec makes getString throw; otherwise the certificate is saved
                // and then its result cached, even when isExpired reports it expired.
                JSONObject object =  new JSONObject(response);
                // 证书内容
                String sec = object.getString("sec");
                // 校验证书
                isExpire = CertificateManager.isExpired(sec, signatureS, packageName);
                // 保存证书
                CertificateManager.writeCertFile(context, sec);
                CertificateManager.updateStatus(isExpire);
            }
        } catch (Exception e) {
            // Failures leave lastCheckTime and isValid untouched, so an earlier cached result
            // stays in force.
            e.printStackTrace();
            // 请求异常时视为已过期
            isExpire = true;
        } finally {
            if (connection != null) {
                // disconnect runs after both success and failure.
                connection.disconnect();
            }
        }
        return isExpire;
    }

    /**
     * 发送请求到服务器。
     */
    public final void sendRequest(String packageName, String[] signatures, HttpURLConnection connection) throws Exception {
        JSONObject requestJson = buildRequestJson(packageName, signatures);
        String jsonString = requestJson.toString();
        String encryptString = CertificateManager.encrypt(jsonString);
        // URL-encoding keeps Base64's '+', '/' and '=' intact in the form body, where a raw '+'
        // would read as a space.
        String params = "str=" + URLEncoder.encode(encryptString, "UTF-8");
        OutputStream os = connection.getOutputStream();
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        try {
            bw.write(params);
            bw.flush();
        } finally {
            bw.close();
            os.close();
        }
    }
}
