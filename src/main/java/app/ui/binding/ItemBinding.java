/*
 * Data-binding base for a list item layout that is bound to a DocumentSelectionViewModel; the
 * concrete binding implements setModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.doclist.selection.DocumentSelectionViewModel;

public abstract class ItemBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView titleText;
    @Bindable
    public DocumentSelectionViewModel model;

    /**
     * Receives every view of the layout but keeps only container and titleText; the others,
     * including the one passed as title, are not stored.
     */
    public ItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout container, RecyclerView bottomMenu, TextView title, TextView titleText, TextView buttonCollect, TextView buttonCancel, View cancelLine, View mDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleText = titleText;
    }

    public abstract void setModel(@Nullable DocumentSelectionViewModel model);
}
