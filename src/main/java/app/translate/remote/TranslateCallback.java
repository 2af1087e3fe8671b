/*
 * Receives text updates from TranslateConnection: the language pair and status messages.
 */
package app.translate.remote;

public interface TranslateCallback {

    void setTranslateTypeText(String text);

    void showMessage(String message);
}
