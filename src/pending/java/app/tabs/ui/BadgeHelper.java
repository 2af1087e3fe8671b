/*
 * Sizes and labels a tab badge view from a count. Zero or less gives a 5 dp dot, one digit gives
 * an 18 dp circle, and larger counts give a padded wrap-content pill.
 */
package app.tabs.ui;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.evrovan.translator.tablayout.widget.MsgView;

public class BadgeHelper {
    public static void setBadgeCount(MsgView msgView, int i) {
        if (msgView == null) {
            return;
        }
        // The badge must sit in a RelativeLayout, because other layout params fail this cast.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        DisplayMetrics displayMetrics = msgView.getResources().getDisplayMetrics();
        msgView.setVisibility(View.VISIBLE);
        // no count: show a small dot
        if (i <= 0) {
            msgView.setStrokeWidth(0);
            msgView.setText("");
            layoutParams.width = (int) (displayMetrics.density * 5.0f);
            layoutParams.height = (int) (displayMetrics.density * 5.0f);
            msgView.setLayoutParams(layoutParams);
            return;
        }
        layoutParams.height = (int) (displayMetrics.density * 18.0f);
        if (i > 0 && i < 10) {
            layoutParams.width = (int) (displayMetrics.density * 18.0f);
            msgView.setText(i + "");
        } else if (i <= 9 || i >= 100) {
            layoutParams.width = -2;
            msgView.setPadding((int) (displayMetrics.density * 6.0f), 0, (int) (displayMetrics.density * 6.0f), 0);
            msgView.setText("99+");
        } else {
            layoutParams.width = -2;
            msgView.setPadding((int) (displayMetrics.density * 6.0f), 0, (int) (displayMetrics.density * 6.0f), 0);
            msgView.setText(i + "");
        }
        msgView.setLayoutParams(layoutParams);
    }
}
