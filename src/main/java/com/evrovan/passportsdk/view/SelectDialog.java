/*
 * Builds a choice dialog anchored to the bottom of the screen. Builder collects an optional
 * description header, an ordered list of SelectItem rows and at most one cancel row, and create()
 * returns a BaseDialog whose content view is built from those settings. Each row is a layout
 * resource inflated for each dialog. It gets a background and a click wrapper that runs the row's
 * own listener and then dismisses, and is then passed to the row's binder to fill in its views.
 * Text rows made through addSelector(String, ...) or showCancel share one button layout whose
 * binder sets the title and colour. When hasSplitLine is set, divider views are placed between the
 * header and the rows and between consecutive rows.
 */
package com.evrovan.passportsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;

import com.evrovan.passportsdk.i.Action1;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.Utils4UI;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog {
    /**
     * Private, so SelectDialog only serves as a container for Builder and SelectItem.
     */
    private SelectDialog() {
    }

    /**
     * Chainable configuration in which every setter returns this. Its fields are read by the
     * content view that create() builds.
     */
    public static class Builder {
        private final Context context;
        private String description;
        @ColorInt
        private int descriptionColor = ColorUtils.COLOR_V2_BLACK;
        @ColorInt
        private int defaultButtonColor = ColorUtils.COLOR_V2_BLACK;
        /**
         * Rows in insertion order. The cancel row is kept apart in cancelItem and always placed
         * after them.
         */
        private List<SelectItem> selectItems = new ArrayList<>();
        /**
         * Passed to TextView.setTextSize(float), so the unit is scaled pixels.
         */
        private int descriptionSize = 12;
        /**
         * Null means no cancel row. Each showCancel call replaces any earlier one.
         */
        private SelectItem cancelItem;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * When true, the topmost element (the header, or the first row if there is no header) gets
         * the rounded-top background.
         */
        private boolean topRound = true;
        private boolean hasSplitLine = true;
        /**
         * ARGB colour that addSplitLine gives every divider.
         */
        @ColorInt
        private int splitColor = 0xffededf2;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addSelector(String title, View.OnClickListener listener) {
            return addSelector(title, null, listener);
        }

        /**
         * A null textColor makes the row use defaultButtonColor, which is read only when the row
         * is bound, so a later defaultButtonColor call still applies.
         */
        public Builder addSelector(String title, Integer textColor, View.OnClickListener listener) {
            selectItems.add(createSelectItem(title, textColor, listener));
            return this;
        }

        /**
         * Custom row. resId is inflated for each dialog built, and listener runs before the dialog
         * dismisses. binder receives the inflated view after its background and click wrapper are
         * set, so it can override either.
         */
        public Builder addSelector(@LayoutRes int resId, View.OnClickListener listener, Action1<View> binder) {
            selectItems.add(new SelectItem(resId, listener, binder));
            return this;
        }

        public Builder showCancel() {
            return showCancel(ResourceUtil.getString(context, "passport_string_cancel", "取消"));
        }

        public Builder showCancel(String title) {
            return showCancel(title, null);
        }

        public Builder showCancel(Integer textColor) {
            return showCancel(ResourceUtil.getString(context, "passport_string_cancel", "取消"), textColor);
        }

        public Builder showCancel(String title, Integer textColor) {
            return showCancel(title, textColor, null);
        }

        /**
         * Built like a normal text row. A null listener still dismisses on tap, because the click
         * wrapper in create() calls dismiss() regardless.
         */
        public Builder showCancel(String title, Integer textColor, View.OnClickListener listener) {
            cancelItem = createSelectItem(title, textColor, listener);
            return this;
        }

        /**
         * Every text row inflates passport_dialog_select_button, and its binder writes into the
         * passport_tv_select TextView. title and textColor are captured here, while
         * defaultButtonColor is read from the builder when the binder runs.
         */
        private SelectItem createSelectItem(String title, Integer textColor, View.OnClickListener listener) {
            return new SelectItem(ResourceUtil.getLayoutId(context,
                    "passport_dialog_select_button"), listener, new Action1<View>() {
                @Override
                public void call(View view) {
                    TextView textView = (TextView) view.findViewById(ResourceUtil.getId(context, "passport_tv_select"));
                    textView.setText(title);
                    textView.setTextColor(textColor == null ? defaultButtonColor : textColor);
                }
            });
        }

        /**
         * Returns a new dialog on each call. The anonymous BaseDialog reads the builder's fields
         * when createContentView runs, not when create() is called, so builder changes made in
         * between are visible.
         */
        public Dialog create() {
            BaseDialog baseDialog = new BaseDialog(context) {
                @Override
                public View createContentView() {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    ViewGroup rootView = (ViewGroup) inflater.inflate(ResourceUtil.getLayoutId(context,
                            "passport_dialog_select"), null);
                    RelativeLayout descLayout = (RelativeLayout) rootView.findViewById(ResourceUtil.getId(context,
                            "passport_descLayout"));
                    TextView desc = (TextView) rootView.findViewById(ResourceUtil.getId(context, "passport_tv_desc"));
                    // A null description and an empty one both count as no header.
                    boolean hasDesc = !TextUtils.isEmpty(description);
                    if (hasDesc) {
                        // The header owns the top edge, so when it is present the first row always
                        // gets the plain background.
                        descLayout.setBackgroundResource(ResourceUtil.getDrawableId(context,
                                topRound ? "passport_common_white_gray_round_tl_tr_selector" : "passport_common_white_gray_selector"));
                        // Keeps the header from reacting to taps.
                        descLayout.setClickable(false);
                        descLayout.setOnClickListener(null);
                        desc.setText(description);
                        desc.setTextColor(descriptionColor);
                        desc.setTextSize(descriptionSize);
                        // Divider between the header and the first row. With no header, no leading
                        // divider is added.
                        if (hasSplitLine) {
                            addSplitLine(rootView);
                        }
                    } else {
                        // Only the text view is hidden; descLayout stays in the hierarchy.
                        desc.setVisibility(View.GONE);
                    }

                    // Copied so the cancel row can be appended without entering selectItems;
                    // otherwise repeated create() calls would stack cancel rows.
                    List<SelectItem> allItems = new ArrayList<>(selectItems);
                    if (cancelItem != null) {
                        allItems.add(cancelItem);
                    }
                    int count = allItems.size();
                    for (int i = 0; i < count; i++) {
                        final SelectItem item = allItems.get(i);
                        View button = inflater.inflate(item.layoutId, null);
                        // Example: with topRound true, no description and two rows plus cancel,
                        // index 0 gets the rounded-top background and indexes 1 and 2 the plain
                        // one.
                        button.setBackgroundResource(ResourceUtil.getDrawableId(context,
                                i == 0 && topRound && !hasDesc ? "passport_common_white_gray_round_tl_tr_selector" : "passport_common_white_gray_selector"));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.clickListener != null) {
                                    item.clickListener.onClick(v);
                                }
                                dismiss();
                            }
                        });
                        // The binder runs after the background and click wrapper are set, so a
                        // binder that installs its own click listener replaces the dismissing
                        // wrapper.
                        if (item.binder != null) {
                            item.binder.call(button);
                        }
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Identity check: only the cancel row gets a 2 dp gap above it.
                        layoutParams.topMargin = item == cancelItem ? Utils4UI.dip2px(context, 2.0F) : 0;
                        rootView.addView(button, layoutParams);
                        // Dividers go only between rows, never after the last. For example, a
                        // header and three rows give header, line, row, line, row, line, row.
                        if (i < count - 1 && hasSplitLine) {
                            addSplitLine(rootView);
                        }
                    }

                    return rootView;
                }

                @Override
                public int getWindowGravity() {
                    return Gravity.BOTTOM;
                }
            };

            // If no listener was set, null is passed through.
            baseDialog.setOnDismissListener(dismissListener);
            return baseDialog;
        }

        /**
         * Appends a divider 1 pixel tall (pixels, not dp), spanning the full width less 16 dp on
         * each side, at the current end of rootView.
         */
        private void addSplitLine(ViewGroup rootView) {
            View line = new View(context);
            line.setBackgroundColor(splitColor);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            layoutParams.leftMargin = layoutParams.rightMargin = Utils4UI.dip2px(context, 16.0F);
            rootView.addView(line, layoutParams);
        }

        public Builder defaultButtonColor(@ColorInt int color) {
            defaultButtonColor = color;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder descriptionColor(@ColorInt int color) {
            descriptionColor = color;
            return this;
        }

        public Builder descriptionSize(int size) {
            descriptionSize = size;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setHasSplitLine(boolean hasSplitLine) {
            this.hasSplitLine = hasSplitLine;
            return this;
        }

        public Builder setSplitColor(int splitColor) {
            this.splitColor = splitColor;
            return this;
        }

        /**
         * Decides which element gets rounded-top corners; see the background choices in
         * createContentView.
         */
        public Builder setTopRound(boolean topRound) {
            this.topRound = topRound;
            return this;
        }
    }

    /**
     * One row: a layout to inflate, an optional listener called before dismissal, and an optional
     * binder that configures the inflated view.
     */
    public static class SelectItem {
        public final int layoutId;
        public final Action1<View> binder;
        public final View.OnClickListener clickListener;

        public SelectItem(@LayoutRes int layoutId, View.OnClickListener listener, Action1<View> binder) {
            this.layoutId = layoutId;
            this.binder = binder;
            this.clickListener = listener;
        }
    }
}
