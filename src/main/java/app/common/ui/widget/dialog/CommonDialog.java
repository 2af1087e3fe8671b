/*
 * Builds its views in code in onCreate and keeps every setting in a field. Each setter stores its
 * value and calls applyAll, which sets the window dim and, once onCreate has made the views,
 * pushes all the fields onto them. onCreate ends with applyAll too, so settings given before show
 * still take effect. The setters return the dialog for chaining, except setTitle, which overrides
 * Dialog's void method.
 */
package app.common.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small centred box over a dimmed screen: an optional spinner, a title and a message. The
 * settings may be given before or after show(); each one is applied to the views once they exist.
 */
public class CommonDialog extends Dialog {

    /** What the box shows above its text. */
    public enum Style {
        /** Text only. */
        NONE,
        /** A spinner turning until the dialog is dismissed. */
        SPIN_INDETERMINATE
    }

    /** Type 1 is a loading box: its message line is not shown. */
    public static final int TYPE_LOADING = 1;

    private Style style = Style.NONE;
    /**
     * 0 by default; any value other than TYPE_LOADING lets the message show.
     */
    private int type;
    private int textColor = Color.BLACK;
    /**
     * Converted to pixels on each applyAll; for example 10 dp at density 3 is 30 px.
     */
    private float cornerRadiusDp = 10;
    private float dimAmount = 0.5f;
    private CharSequence title;
    private CharSequence message;

    /**
     * Null until onCreate; applyAll tests box alone, since onCreate makes all four views together.
     */
    private LinearLayout box;
    private ProgressBar spinner;
    private TextView titleView;
    private TextView messageView;

    public CommonDialog(Context context) {
        super(context);
    }

    public static CommonDialog create(Context context) {
        return new CommonDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = dp(20);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(dp(120));

        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        // Always added; applyAll hides it unless the style is SPIN_INDETERMINATE.
        box.addView(spinner, new LinearLayout.LayoutParams(dp(40), dp(40)));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        box.addView(titleView, wrap());

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        box.addView(messageView, wrap());

        setContentView(box);
        Window window = getWindow();
        if (window != null) {
            // A transparent window lets only the rounded white box show, and FLAG_DIM_BEHIND is
            // what makes the dim amount darken the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Pushes on any settings made before show.
        applyAll();
    }

    public CommonDialog setStyle(Style style) {
        // A null style falls back to NONE, so applyAll never sees null.
        this.style = style == null ? Style.NONE : style;
        applyAll();
        return this;
    }

    public CommonDialog setType(int type) {
        this.type = type;
        applyAll();
        return this;
    }

    public CommonDialog setTextColor(int color) {
        this.textColor = color;
        applyAll();
        return this;
    }

    /** Radius of the box's corners, in dp. */
    public CommonDialog setCornerRadius(float radiusDp) {
        this.cornerRadiusDp = radiusDp;
        applyAll();
        return this;
    }

    /** 0 leaves the screen behind as it is, 1 makes it black. */
    public CommonDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        applyAll();
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Kept in the field rather than passed to Dialog: the title appears in titleView, since
        // onCreate removes the window's title bar.
        this.title = title;
        applyAll();
    }

    public CommonDialog setMessage(CharSequence message) {
        this.message = message;
        applyAll();
        return this;
    }

    private void applyAll() {
        Window window = getWindow();
        // The window exists before the views do, so the dim is set even when applyAll returns
        // early below.
        if (window != null) {
            window.setDimAmount(dimAmount);
        }
        if (box == null) {
            return;
        }
        // A new background on each call, so a changed corner radius shows.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(cornerRadiusDp));
        box.setBackground(background);
        spinner.setVisibility(style == Style.SPIN_INDETERMINATE ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        titleView.setTextColor(textColor);
        // A null or empty title hides its line rather than leaving a blank gap.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        messageView.setTextColor(textColor);
        // For example, type 1 with message "Wait" hides the line, type 0 with "Wait" shows it, and
        // any type with an empty message hides it.
        boolean showMessage = type != TYPE_LOADING && !TextUtils.isEmpty(message);
        messageView.setVisibility(showMessage ? View.VISIBLE : View.GONE);
    }

    private LinearLayout.LayoutParams wrap() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each text line sits 8 dp below the view above it.
        params.topMargin = dp(8);
        return params;
    }

    private int dp(float value) {
        // Rounds to whole pixels; for example 20 dp at density 2.75 is 55 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics()));
    }
}
