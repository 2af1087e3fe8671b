package ocr.translate;

import android.content.Context;

import com.evrovan.translate.service.TranslateModel;

import java.util.List;

import cert.verify.CertificateExpiredException;

/**
 * Interface for on-device translation.
 */

public interface TranslateEngine {

    void init(Context context);

    /**
     * Prepare resources for translate.
     */
    void prepare(Context context);

    boolean isInitialized();

    /**
     * Translate source strings to an array of dest strings.
     */
    String[] translate(String fromLang, String toLang, String[] sourceStrings) throws CertificateExpiredException;

    /**
     * release translate engine resource
     */
    void release();

    /**
     * Get from Language
     *
     * @return Language
     */
    String getFromLanguage();

    /**
     * Get to Language
     *
     * @return dest Language
     * @see #getFromLanguage()
     */
    String getToLanguage();

    /**
     * Returned as an array of int parts rather than a single number or string.
     */
    int[] getVersion();

    boolean isAvailable();

    boolean loadModels(List<TranslateModel> models);

    /**
     * Lets callers check a language pair before calling translate.
     */
    boolean supports(String from, String to);

    /**
     * The status is a bare int; this interface defines no named values for it.
     */
    int getStatus();
}
