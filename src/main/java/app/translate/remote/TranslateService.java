/*
 * Service-side Binder object for the translation interface: every remote call that onTransact
 * dispatches is passed on to the TranslateEngine given through setTranslator, which must be set
 * before any call arrives. translate rethrows a CertificateExpiredException as a RemoteException
 * with the same message. Several interface names map to differently named engine methods:
 * setLanguages calls supports, getErrorCode calls getStatus, isInitialized calls isAvailable and
 * isCertExpired calls isInitialized.
 */
package app.translate.remote;

import android.content.Context;
import android.os.RemoteException;

import com.evrovan.translate.service.TranslateModel;

import cert.verify.CertificateExpiredException;

import ocr.translate.TranslateEngine;

import java.util.List;

public class TranslateService extends ITranslateService.Stub {
    public TranslateEngine translator;

    @Override
    public String[] translate(String from, String to, String[] lines)
        throws RemoteException {
        try {
            return translator.translate(from, to, lines);
        } catch (CertificateExpiredException e) {
            e.printStackTrace();
            throw new RemoteException(e.getMessage());
        }
    }

    @Override
    public int getErrorCode() throws RemoteException {
        return translator.getStatus();
    }

    @Override
    public boolean setLanguages(String from, String to) {
        return translator.supports(from, to);
    }

    @Override
    public boolean isCertExpired() {
        return translator.isInitialized();
    }

    @Override
    public String getFromLanguage() {
        return translator.getFromLanguage();
    }

    @Override
    public String getToLanguage() {
        return translator.getToLanguage();
    }

    @Override
    public int[] getVersion() {
        return translator.getVersion();
    }

    @Override
    public boolean isInitialized() throws RemoteException {
        return translator.isAvailable();
    }

    /**
     * TranslateFactory.createService calls this right after construction.
     */
    public void setTranslator(TranslateEngine jTranslate) {
        translator = jTranslate;
    }

    /**
     * Passes the context to the engine's prepare; TranslateFactory already calls the engine's init
     * when it creates it.
     */
    public void initialize(Context context) {
        translator.prepare(context);
    }

    @Override
    public void release() {
        translator.release();
    }

    @Override
    public boolean loadModels(List<TranslateModel> list) throws RemoteException {
        return translator.loadModels(list);
    }
}
