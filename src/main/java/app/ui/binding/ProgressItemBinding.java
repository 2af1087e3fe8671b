/*
 * Defines the binding for a progress row: three final view references plus a bindable document
 * item that a subclass turns into view state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.doclist.selection.DocumentItem;

public abstract class ProgressItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView title;

    @Bindable
    public DocumentItem document;

    public ProgressItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon, ProgressBar progress, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.progress = progress;
        this.title = title;
    }

    /**
     * The implementation stores the item, marks it dirty and asks for a rebind; null is accepted.
     */
    public abstract void setDocument(@Nullable DocumentItem document);

}
