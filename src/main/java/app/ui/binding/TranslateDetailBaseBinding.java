/*
 * Base row binding for one document in the list. It holds the row's views, passed in once by the
 * constructor, and two bindable values read by the layout: the document item and the action
 * handler. setItem and setActions only forward to the abstract setDetailItem and setActionHandler,
 * so a subclass decides how a value is stored and when the views refresh. getItem and getActions
 * read the fields directly, so they return a value only after the subclass has written it to
 * documentItem or documentActions.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.doclist.action.DocumentActions;
import app.doclist.action.DocumentListItem;

/**
 * Row binding of one translated document (layout item_document_list): file icon, languages, file
 * name and extension, date, status, limit message and the two action buttons.
 */
public abstract class TranslateDetailBaseBinding extends ViewDataBinding {

    /**
     * The views come from the subclass and are marked non-null; this class only keeps them.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView arrowView;
    @NonNull
    public final TextView indicatorView;
    @NonNull
    public final TextView limitView;
    @NonNull
    public final TextView fileNameView;
    @NonNull
    public final TextView fromLanguageView;
    @NonNull
    public final TextView firstAction;
    @NonNull
    public final TextView secondAction;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final TextView dateView;
    @NonNull
    public final TextView toLanguageView;
    @NonNull
    public final TextView extensionView;

    /**
     * Written only by subclasses, in setDetailItem; null until then.
     */
    @Bindable
    public DocumentListItem documentItem;
    /**
     * Written only by subclasses, in setActionHandler; null until then.
     */
    @Bindable
    public DocumentActions documentActions;

    /**
     * The first three arguments go straight to ViewDataBinding; _localFieldCount is the number of
     * observable fields the binding tracks.
     */
    public TranslateDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout contentLayout, ImageView iconView, ImageView arrowView,
            TextView indicatorView, TextView limitView, TextView fileNameView,
            TextView fromLanguageView, TextView firstAction, TextView secondAction,
            TextView statusView, TextView dateView, TextView toLanguageView,
            TextView extensionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.arrowView = arrowView;
        this.indicatorView = indicatorView;
        this.limitView = limitView;
        this.fileNameView = fileNameView;
        this.fromLanguageView = fromLanguageView;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.statusView = statusView;
        this.dateView = dateView;
        this.toLanguageView = toLanguageView;
        this.extensionView = extensionView;
    }

    /**
     * Implementations are expected to store the item in documentItem so getItem can return it.
     */
    public abstract void setDetailItem(@Nullable DocumentListItem item);

    /**
     * Implementations store the click handler of the row's buttons.
     */
    public abstract void setActionHandler(@Nullable DocumentActions actions);

    /**
     * Null before any item is set, and also when null was set.
     */
    @Nullable
    public DocumentListItem getItem() {
        return documentItem;
    }

    /**
     * Only forwards, so the subclass alone decides how the item is stored.
     */
    public void setItem(@Nullable DocumentListItem item) {
        setDetailItem(item);
    }

    @Nullable
    public DocumentActions getActions() {
        return documentActions;
    }

    /**
     * Only forwards to setActionHandler, which stores the handler.
     */
    public void setActions(@Nullable DocumentActions actions) {
        setActionHandler(actions);
    }
}
