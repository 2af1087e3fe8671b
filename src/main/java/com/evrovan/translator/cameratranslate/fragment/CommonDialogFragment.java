/*
 * Shows a configurable alert dialog with an optional title, content and one or two buttons.
 * newInstance stores the non-empty strings as arguments, and onCreate reads them back.
 * onCreateDialog inflates the layout and wires the buttons and back key, onStart sizes the window
 * to 75% of the screen width, and onResume applies texts and visibilities through changeInfo.
 * Listeners are plain fields set after creation, so they live only as long as this instance.
 */
package com.evrovan.translator.cameratranslate.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evrovan.translator.R;

import app.util2.ThreadUtils;

/**
 * 通用的dialog messageFragment， 拓展性强
 */
public class CommonDialogFragment extends DialogFragment {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String FLAG_COMMON_DIALOG_TITLE    = "flag_common_dialog_title";
    private static final String FLAG_COMMON_DIALOG_CONTENT  = "flag_common_dialog_content";
    private static final String FLAG_COMMON_DIALOG_CANCEL   = "flag_common_dialog_cancel";
    private static final String FLAG_COMMON_DIALOG_CONFIRM  = "flag_common_dialog_confirm";

    private TextView mTvCancelText;
    private TextView mTvConfirmText;
    private TextView mTvTitle;
    private TextView mTvContent;
    private View mSplitView;

    private ConfirmListener mOnConfirmListener;
    private CancelListener mCancelListener;
    private BackPressListener mPressListener;
    private String mTitle;
    private String mContent;
    private String mCancel;
    private String mConfirm;

    public static CommonDialogFragment newInstance(Context ctx, String message, String confirm) {
        // The message becomes the content, with no title or cancel, so only the confirm button
        // shows.
        return newInstance(ctx, null, message, null, confirm);
    }

    public static CommonDialogFragment newInstance(Context ctx, String title, String content, String confirm) {
        return newInstance(ctx, title, content, null, confirm);
    }

    public static CommonDialogFragment newInstance(Context ctx, String title, String content, String cancel, String confirm) {
        Bundle args = new Bundle();
        // Empty strings are not stored, so onCreate reads null and changeInfo hides those parts.
        if (!TextUtils.isEmpty(title)) {
            args.putString(FLAG_COMMON_DIALOG_TITLE, title);
        }
        // Content is stored even when null or empty; changeInfo hides the view in that case.
        args.putString(FLAG_COMMON_DIALOG_CONTENT, content);
        if (!TextUtils.isEmpty(cancel)) {
            args.putString(FLAG_COMMON_DIALOG_CANCEL, cancel);
        }
        if (!TextUtils.isEmpty(confirm)) {
            args.putString(FLAG_COMMON_DIALOG_CONFIRM, confirm);
        }
        // Fragment.instantiate builds the fragment through its no-arg constructor and attaches
        // args, the form the framework uses to recreate it.
        return (CommonDialogFragment) Fragment.instantiate(ctx, CommonDialogFragment.class.getName(), args);
    }

    private void onCancelClicked(View view) {
        // dismissAllowingStateLoss does not throw if the click comes after state was saved; the
        // listener is then called with the view that was clicked.
        dismissAllowingStateLoss();
        if (null != mCancelListener) {
            mCancelListener.onCancel(getDialog(), view);
        }
    }

    private void onConfirmClicked(View view) {
        dismissAllowingStateLoss();
        if (null != mOnConfirmListener) {
            mOnConfirmListener.onConfirm(getDialog(), view);
        }
    }

    public void setOnConfirmListener(ConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    public void setOnCancelListener(CancelListener cancelListener) {
        this.mCancelListener = cancelListener;
    }

    public void setOnBackListener(BackPressListener pressListener) {
        this.mPressListener = pressListener;
    }

    private void configView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.common_dialog_title);
        mTvContent = (TextView) view.findViewById(R.id.common_dialog_content);
        mTvCancelText = (TextView) view.findViewById(R.id.common_dialog_cancel);
        mSplitView = view.findViewById(R.id.split_view);
        mTvConfirmText = (TextView) view.findViewById(R.id.common_dialog_confirm);

        mTvCancelText.setOnClickListener(this::onCancelClicked);
        mTvConfirmText.setOnClickListener(this::onConfirmClicked);
    }

    private boolean onViewKey(View view, int keyCode, KeyEvent keyEvent) {
        // Consumes only the down of a back press; the up and other keys pass through.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPressListener != null) {
                mPressListener.onBack();
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the down of one back press reaches onBack(); the up is consumed without a call.
        // Back is always consumed, so together with setCanceledOnTouchOutside(false) the dialog
        // closes only through its buttons or code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPressListener != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                mPressListener.onBack();
            }
            return true;
        } else {
            return false;
        }
    }

    private void addOnBackListener() {
        // Defers binding through ThreadUtils.post; getView() must be non-null by the time it runs.
        ThreadUtils.post(this::bindKeyListener);
    }

    private void bindKeyListener() {
        getView().setOnKeyListener(this::onViewKey);
    }

    /**
     * Needs the views found by configView, so it works only after onCreateDialog; onResume runs it
     * each time the dialog resumes.
     */
    public void changeInfo() {
        mTvContent.setText(mContent);

        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mTitle);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }

        // Three button layouts are handled; with both labels empty no branch runs and the layout's
        // own visibilities stay.
        if (!TextUtils.isEmpty(mCancel) && !TextUtils.isEmpty(mConfirm)) {
            mTvCancelText.setVisibility(View.VISIBLE);
            mSplitView.setVisibility(View.VISIBLE);
            mTvConfirmText.setVisibility(View.VISIBLE);

            mTvCancelText.setText(mCancel);
            mTvConfirmText.setText(mConfirm);

        } else if (!TextUtils.isEmpty(mCancel) && TextUtils.isEmpty(mConfirm)) {
            mTvCancelText.setVisibility(View.VISIBLE);
            mSplitView.setVisibility(View.GONE);
            mTvConfirmText.setVisibility(View.GONE);

            mTvCancelText.setText(mCancel);

        } else if (TextUtils.isEmpty(mCancel) && !TextUtils.isEmpty(mConfirm)) {
            mTvCancelText.setVisibility(View.GONE);
            mSplitView.setVisibility(View.GONE);
            mTvConfirmText.setVisibility(View.VISIBLE);

            mTvConfirmText.setText(mConfirm);

        }

        // Content is only ever hidden here, never made visible again.
        if(TextUtils.isEmpty(mContent)){
            mTvContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A null default matches the keys newInstance skipped for empty values.
            mTitle = arguments.getString(FLAG_COMMON_DIALOG_TITLE, null);
            mContent = arguments.getString(FLAG_COMMON_DIALOG_CONTENT, null);
            mCancel = arguments.getString(FLAG_COMMON_DIALOG_CANCEL, null);
            mConfirm = arguments.getString(FLAG_COMMON_DIALOG_CONFIRM, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        changeInfo();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_common, null, false);
        configView(inflate);
        builder.setView(inflate);

        AlertDialog alertDialog = builder.create();
        // A transparent window background lets the inflated layout draw its own shape.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Together with onDialogKey this blocks dismissal by outside taps.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(this::onDialogKey);

        return alertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: a 1080-pixel-wide screen gives an 810-pixel dialog; height wraps its
            // content.
            double width = dm.widthPixels * 0.75;
            dialog.getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        // Any failure to show, such as calling it after state was saved, is swallowed and the
        // dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // 显示失败时忽略
        }
    }

    public interface ConfirmListener {
        void onConfirm(DialogInterface dialog, View view);
    }

    public interface CancelListener {
        void onCancel(DialogInterface dialog, View view);
    }

    public interface BackPressListener {
        void onBack();
    }
}
