/*
 * Handles the two buttons of the confirmation dialog that onDeleteClick in DocumentListActions
 * opens. Confirming sends a delete request through TranslateApi. A reply with code 0 removes each
 * listed document's cached download, empties the shared document list and selects tab 2. A
 * non-zero code or a network error selects tab 1. Either way, refreshTabState is then called on
 * the same view model, and cancelling dismisses the dialog held in dialogRef.
 */
package app.doclist.action;

import com.evrovan.baseui.widgets.dlg.CommonAlertDialog;

import g.l.p.x.download.DownloadManager;
import app.network.ResponseCallback;
import app.network.TranslateApi;

import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteDialogCallback implements CommonAlertDialog.ClickCallback {
    /**
     * Holds the dialog this callback is attached to; onDeleteClick fills it right after creating
     * the dialog, and only onCancel reads it.
     */
    public final Ref.ObjectRef dialogRef;
    public final DocumentListActions actions;

    public DeleteDialogCallback(Ref.ObjectRef dialogRef, DocumentListActions actions) {
        super();
        this.dialogRef = dialogRef;
        this.actions = actions;
    }

    @Override
    public void onConfirm() {
        TranslateApi.deleteFiles("", true, new ResponseCallback<DocumentDeleteResult>() {
            @Override
            public void onSuccess(@NotNull DocumentDeleteResult deleteResult, @Nullable NetworkRequest request) {
                Intrinsics.checkParameterIsNotNull(deleteResult, "data");
                // Cache deletion and list clearing happen only on code 0, so any other code leaves
                // the displayed documents as they are.
                if (deleteResult.getCode() == 0) {
                    List<DocumentListItem> documents = actions.getViewModel().getDocuments().getValue();
                    if (documents != null) {
                        for (DocumentListItem item : documents) {
                            DownloadManager.deleteCache(item.getTranslation().getFileId(), item.getTranslation().getFileName());
                        }
                    }

                    List<DocumentListItem> remaining = actions.getViewModel().getDocuments().getValue();
                    if (remaining != null) {
                        remaining.clear();
                    }

                    actions.getViewModel().getSelectedTab().setValue(2);
                } else {
                    actions.getViewModel().getSelectedTab().setValue(1);
                }

                actions.getViewModel().refreshTabState();
            }

            @Override
            public void onError(@Nullable NetworkError error, @Nullable NetworkRequest request) {
                actions.getViewModel().getSelectedTab().setValue(1);
                actions.getViewModel().refreshTabState();
            }
        });
    }

    @Override
    public void onCancel() {
        CommonAlertDialog dialog = (CommonAlertDialog) this.dialogRef.element;
        dialog.dismiss();
    }
}
