/*
 * Contract for toast presenters: supply the Toast with setView, then show or cancel texts through
 * it.
 */
package app.toast;

import android.widget.Toast;

public interface ToastDelegate {

    /**
     * 展示Toast
     */
    void show(CharSequence text, int duration);

    /**
     * 设置需要展示的Toast
     */
    void setView(Toast toast);

    /**
     * 取消Toast
     */
    void cancel();
}
