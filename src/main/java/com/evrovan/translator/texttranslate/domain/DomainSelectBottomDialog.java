/*
 * Shows a bottom sheet where the user picks one of three translation domains (common, medical,
 * finance). The current domain comes from the DomainSwitcher passed to the constructor.
 * onCreateDialog builds the sheet, routes taps on the three options to onClick and colors the
 * current one green. onClick applies the choice to both the controller and DomainSwitcher's
 * companion, reports the switch, then dismisses. The shown flag is set by the three-argument show
 * and cleared on dismissal. Any DismissCallback is posted to the main thread after dismiss or
 * dismissAllowingStateLoss.
 */
package com.evrovan.translator.texttranslate.domain;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util2.ThreadUtils;
import app.ui.domain.DomainSwitcher;
import app.translate.report2.TranslateReporter;
import app.display.SystemUtils;

public class DomainSelectBottomDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private TextView tvCommon, tvMedical, tvFinance;
    private DomainSwitcher currController;
    /**
     * True only after the three-argument show; the inherited two-argument show leaves it false.
     */
    private boolean shown = false;
    /**
     * Decides the page type sent with the switch event: "2" when true, "1" otherwise.
     */
    private boolean resultPage = false;
    private DismissCallback dismissCallback;

    public DomainSelectBottomDialog(DomainSwitcher currController) {
        this.currController = currController;
    }

    private void notifyDismissedAfterStateLoss() {
        dismissCallback.onDismiss();
    }

    private void notifyDismissed() {
        dismissCallback.onDismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        shown = false;
        if (dismissCallback != null) {
            // The null check runs before posting, because notifyDismissed calls the callback
            // without checking it; the callback runs later on the main thread, not inline.
            ThreadUtils.runOnMainThread(DomainSelectBottomDialog.this::notifyDismissed);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        shown = false;
        if (dismissCallback != null) {
            ThreadUtils.runOnMainThread(DomainSelectBottomDialog.this::notifyDismissedAfterStateLoss);
        }
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public void onClick(View v) {
        long id = v.getId();
        // domain types: 0 common, 1 medical, 2 finance
        String source = currController.getDomainType() == 1 ? "medical" : currController.getDomainType() == 2 ? "finance" : "common";
        // If the tapped view matches none of the three ids, this stays empty and no domain
        // changes, but the event is still reported and the sheet still closes.
        String switchTarget = "";
        if (id == com.evrovan.translator.R.id.tv_common) {
            switchTarget = "common";
            tvCommon.setTextColor(Color.parseColor("#36C76C"));
            tvMedical.setTextColor(Color.parseColor("#333333"));
            tvFinance.setTextColor(Color.parseColor("#333333"));
            // The same index goes to this controller and to the companion's shared setting, so
            // both agree on the new domain.
            currController.updateDomain(0, true);
            DomainSwitcher.Companion.setDomain(0);
        } else if (id == com.evrovan.translator.R.id.tv_medical) {
            switchTarget = "medical";
            tvCommon.setTextColor(Color.parseColor("#333333"));
            tvMedical.setTextColor(Color.parseColor("#36C76C"));
            tvFinance.setTextColor(Color.parseColor("#333333"));
            currController.updateDomain(1, true);
            DomainSwitcher.Companion.setDomain(1);
        } else if (id == com.evrovan.translator.R.id.tv_finance) {
            switchTarget = "finance";
            tvCommon.setTextColor(Color.parseColor("#333333"));
            tvMedical.setTextColor(Color.parseColor("#333333"));
            tvFinance.setTextColor(Color.parseColor("#36C76C"));
            currController.updateDomain(2, true);
            DomainSwitcher.Companion.setDomain(2);
        }
        // For example, a sheet opened with resultPage true that switches from common to medical
        // reports ("2", "common", "medical").
        String pageType = resultPage ? "2" : "1";
        TranslateReporter.instance.reportEvent708(pageType, source, switchTarget);
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity the superclass's dialog is returned and the text view fields are
        // never assigned.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.Theme_MaterialComponents_BottomSheetDialog);
        View view = LayoutInflater.from(getActivity()).inflate(com.evrovan.translator.R.layout.dialog_domain_select, null);
        dialog.setContentView(view);
        // A transparent background on the sheet container lets the inflated layout's own
        // background show.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackground(new ColorDrawable(0));
        // The layout params exist here because setContentView has already attached the view; the
        // height is fixed at 250 dp converted to pixels.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = SystemUtils.dpToPx(getContext(), 250.0F);
        view.setLayoutParams(layoutParams);
        tvCommon = view.findViewById(com.evrovan.translator.R.id.tv_common);
        tvCommon.setOnClickListener(this);
        tvMedical = view.findViewById(com.evrovan.translator.R.id.tv_medical);
        tvMedical.setOnClickListener(this);
        tvFinance = view.findViewById(com.evrovan.translator.R.id.tv_finance);
        tvFinance.setOnClickListener(this);
        // Initial highlight; for a type outside 0 to 2, every option keeps the color set in its
        // layout.
        if (currController.getDomainType() == 0) {
            tvCommon.setTextColor(Color.parseColor("#36C76C"));
            tvMedical.setTextColor(Color.parseColor("#333333"));
            tvFinance.setTextColor(Color.parseColor("#333333"));
        } else if (currController.getDomainType() == 1) {
            tvCommon.setTextColor(Color.parseColor("#333333"));
            tvMedical.setTextColor(Color.parseColor("#36C76C"));
            tvFinance.setTextColor(Color.parseColor("#333333"));
        } else if (currController.getDomainType() == 2) {
            tvCommon.setTextColor(Color.parseColor("#333333"));
            tvMedical.setTextColor(Color.parseColor("#333333"));
            tvFinance.setTextColor(Color.parseColor("#36C76C"));
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears shown when the dialog itself is dismissed; unlike dismiss and
        // dismissAllowingStateLoss, it does not post the callback.
        shown = false;
    }

    public void setOnDismissListener(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    /**
     * resultPage is stored right after showing; it is only read once the user taps an option.
     */
    public void show(@NonNull FragmentManager manager, @Nullable String tag, boolean resultPage) {
        super.show(manager, tag);
        shown = true;
        this.resultPage = resultPage;
    }


    /**
     * Implemented by callers that want to know when the sheet was closed through dismiss or
     * dismissAllowingStateLoss.
     */
    public interface DismissCallback{
        void onDismiss();
    }
}
