/*
 * Signals that the license or its cached result has expired. It extends Throwable directly, so it
 * must be declared, and catch (Exception) does not catch it.
 */
package cert.verify;

public class CertificateExpiredException extends Throwable {

    public static int AUTH_EXPIRED = 1;
    public static int CACHE_EXPIRED = 2;

    public CertificateExpiredException(String msg) {
        super(msg);
    }

    public static CertificateExpiredException forCode(int code) {
        // CACHE_EXPIRED selects the cache message; any other code, AUTH_EXPIRED included, gets the
        // authorization message.
        CertificateExpiredException exception = code == CACHE_EXPIRED
                ? new CertificateExpiredException("\u8bc1\u4e66\u7f13\u5b58\u7ed3\u679c\u8fc7\u671f\uff08\u8d85\u8fc71\u5929),\u9700\u8c03\u7528CertificateManager.isLocalExpire(Context context)\u91cd\u65b0\u67e5\u8be2")
                : new CertificateExpiredException("\u6388\u6743\u8bc1\u4e66\u8fc7\u671f");
        exception.withCode(code);
        return exception;
    }

    public CertificateExpiredException withCode(int code) {
        return this;
    }
}
