package com.evrovan.passportsdk.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.evrovan.passportsdk.i.IOnGlobalLayoutListener;
import android.webkit.WebView;

import java.lang.reflect.Field;

/**
 * View helpers of the passport pages.
 */
public class ViewUtil {

    /**
     * The activity's current orientation (Configuration.ORIENTATION_*).
     */
    public static int getScreenOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }

    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Calls the listener on each layout pass of the view's tree until it returns true, then
     * removes it.
     */
    public static void addOnGlobalLayoutListener(final View view, final IOnGlobalLayoutListener listener) {
        if (view == null || listener == null) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (listener.onGlobal()) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * The height a view takes in its parent: its height plus its vertical margins; 0 when gone.
     */
    public static int getViewHeightArea(View view) {
        if (view == null || view.getVisibility() == View.GONE) {
            return 0;
        }
        int height = view.getHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            height += ((ViewGroup.MarginLayoutParams) lp).topMargin + ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
        }
        return height;
    }

    /**
     * Turns off the text-selection menu items (copy, share, web search) of a web view, through the
     * framework's "mDisabledActionModeMenuItems" setting; no effect where it does not exist.
     */
    public static void reflectDisabledActionModeMenuItems(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            Object settings = webView.getSettings();
            Class<?> cls = settings.getClass();
            while (cls != null) {
                try {
                    Field field = cls.getDeclaredField("mDisabledActionModeMenuItems");
                    field.setAccessible(true);
                    // MENU_ITEM_SHARE | MENU_ITEM_WEB_SEARCH | MENU_ITEM_PROCESS_TEXT
                    field.setInt(settings, 1 | 2 | 4);
                    return;
                } catch (NoSuchFieldException e) {
                    cls = cls.getSuperclass();
                }
            }
        } catch (Exception e) {
            Logger.e("ViewUtil", "[reflectDisabledActionModeMenuItems] " + e);
        }
    }

    /**
     * Asks the user whether to go on despite a certificate error.
     */
    public static void showSSLErrorAlert(Context context, DialogInterface.OnClickListener proceed,
            DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(context)
                .setMessage(ResourceUtil.getString(context, "passport_ssl_error", "网站证书有误，是否继续访问？"))
                .setPositiveButton(ResourceUtil.getString(context, "passport_ssl_continue", "继续"), proceed)
                .setNegativeButton(ResourceUtil.getString(context, "passport_ssl_cancel", "取消"), cancel)
                .setCancelable(false)
                .show();
    }

    /**
     * A watcher for one of a form's fields: text beyond maxLength (when above 0) is cut, and the
     * buttons are enabled only while every field of the form has text.
     */
    public static TextWatcher getNewEditTextListener(EditText editText, EditText[] editTexts, TextView[] buttons,
            int maxLength) {
        return getNewEditTextListener(editText, editTexts, buttons, null, maxLength);
    }

    /**
     * As above; the buttons also need the check box (the agreement) to be checked.
     */
    public static TextWatcher getNewEditTextListener(final EditText editText, final EditText[] editTexts,
            final TextView[] buttons, final CompoundButton checkBox, final int maxLength) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (maxLength > 0 && s.length() > maxLength) {
                    s.delete(maxLength, s.length());
                    return;
                }
                boolean filled = checkBox == null || checkBox.isChecked();
                if (editTexts != null) {
                    for (EditText field : editTexts) {
                        if (field == null || field.getText().length() == 0) {
                            filled = false;
                        }
                    }
                }
                if (buttons != null) {
                    for (TextView button : buttons) {
                        if (button != null) {
                            button.setEnabled(filled);
                        }
                    }
                }
            }
        };
    }
}
