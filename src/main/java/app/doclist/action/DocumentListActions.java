/*
 * Click handlers for the document list screen, all working on one view model. The add handler
 * records event 966 first, so the event is sent even when the click then stops because there is no
 * network or the context is not an Activity; with network it opens MyDocumentActivity. The delete
 * handler works only while isFirstTab holds TRUE and the view belongs to an Activity. It gives a
 * DeleteDialogCallback both this object and a holder for the dialog, so the callback can reach the
 * view model and dismiss the dialog.
 */
package app.doclist.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.widgets.dlg.CommonAlertDialog;
import com.evrovan.translator.R;
import com.evrovan.translator.welterel.mydocument.MyDocumentActivity;

import app.util2.NetworkUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

public final class DocumentListActions {
    @NotNull
    public final DocumentListViewModel viewModel;

    public DocumentListActions(@NotNull DocumentListViewModel documentListViewModel) {
        Intrinsics.checkParameterIsNotNull(documentListViewModel, "documentListViewModel");
        this.viewModel = documentListViewModel;
    }

    @NotNull
    public final DocumentListViewModel getViewModel() {
        return this.viewModel;
    }

    public final void onAddClick(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        DocumentListReporter.INSTANCE.reportEvent966();
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            STToastUtils.show(context, R.string.common_network_error);
            return;
        }
        if (context instanceof Activity) {
            MyDocumentActivity.Companion.start((Activity) context);
        }
    }

    public final void onDeleteClick(@NotNull View view) {
        Activity activity;
        Intrinsics.checkParameterIsNotNull(view, "view");
        LiveData<Boolean> isFirstTab = this.viewModel.isFirstTab();
        // A null LiveData, a null value or FALSE all count as not being on the first tab and end
        // the click.
        if (!Intrinsics.areEqual(isFirstTab != null ? isFirstTab.getValue() : null, Boolean.TRUE)) {
            return;
        }
        Context viewContext = view.getContext();
        if (viewContext instanceof Activity) {
            activity = (Activity) viewContext;
        } else {
            activity = null;
        }
        if (activity != null) {
            // The dialog goes into a Ref.ObjectRef before the callback is built, so the callback
            // reads this same instance when cancel is pressed.
            Ref.ObjectRef dialogRef = new Ref.ObjectRef();
            dialogRef.element = CommonAlertDialog.initDialog(activity);
            ((CommonAlertDialog) dialogRef.element).setClickCallback(new DeleteDialogCallback(dialogRef, this));
            CommonAlertDialog commonAlertDialog = (CommonAlertDialog) dialogRef.element;
            if (commonAlertDialog != null) {
                commonAlertDialog.customShow(activity.getResources().getString(R.string.doctrans_list_sure_delete_all), activity.getResources().getString(R.string.common_cancel), activity.getResources().getString(R.string.common_delete));
            }
        }
    }
}
