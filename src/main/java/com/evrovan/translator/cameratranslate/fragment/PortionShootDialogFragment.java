/*
 * Shows a fixed layout in a title-less, full-width dialog with a transparent background, closed by
 * its close button. Like the menu preview dialog, it marks its window not focusable while
 * super.onStart shows it and clears that flag right after. It then makes the window match the
 * screen width and wrap its content height. It takes no arguments and keeps no state.
 */
package com.evrovan.translator.cameratranslate.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evrovan.translator.R;

public class PortionShootDialogFragment extends DialogFragment {

    private void onCloseClicked(View view) {
        dismiss();
    }

    // Toggles FLAG_NOT_FOCUSABLE on the dialog window
    private void focusable(boolean focusable) {
        // When no dialog exists yet, neither branch runs and the window is left unchanged.
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (focusable) {
                Window window = getDialog().getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            } else {
                Window window = getDialog().getWindow();
                if (window != null) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //消除Dialog中的标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_portion_shoot, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The returned dialog is not used, so resuming changes nothing beyond the superclass
        // behaviour.
        getDialog();
    }

    @Override
    public void onStart() {
        // The order matters: the window shows inside super.onStart while not focusable, and focus
        // is allowed again only afterwards.
        focusable(false);
        super.onStart();
        focusable(true);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Size and background are set after super.onStart, once the dialog's window is
                // showing, so they take effect on that window.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
    }
}
