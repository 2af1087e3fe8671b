/*
 * Declares the binding for one expandable document entry: five layout sections, an expand arrow,
 * an included entry-detail binding and a bindable document view model. The subclass supplies
 * setViewModel and maps the view model's state onto these references during its binding pass.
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

import app.doclist.state.DocumentViewModel;

public abstract class ResultListBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout layoutDetail;
    @NonNull
    public final ConstraintLayout layoutStatus;
    @NonNull
    public final ConstraintLayout layoutFooter;
    @NonNull
    public final ConstraintLayout layoutProgress;
    @NonNull
    public final ConstraintLayout layoutContainer;
    @NonNull
    public final ImageView expandArrow;

    /**
     * Written by the subclass's setViewModel, which then flags it dirty and requests a rebind;
     * each executeBindings pass reads it once at the start.
     */
    @Bindable
    public DocumentViewModel viewModel;
    /**
     * The included detail layout's own binding; the subclass registers it as contained and
     * forwards its lifecycle owner, invalidation and execution to it.
     */
    @NonNull
    public final TranslateDetailBaseBinding entryBinding;

    public ResultListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout layoutDetail, ConstraintLayout layoutStatus, ConstraintLayout layoutFooter
        , ConstraintLayout layoutProgress, ConstraintLayout layoutContainer
        , TranslateDetailBaseBinding entryBinding, ImageView sentry, ImageView expandArrow, ImageView sentryWho
        , ImageView sentryWhoFewWho, ImageView sentryWhoFewWhoSay, TextView sentryWhoFewWhoSaySelectWh
        , TextView sentryHeadHeadHead, TextView sentryHeadHeadHea, TextView sentryHead) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutDetail = layoutDetail;
        this.layoutStatus = layoutStatus;
        this.layoutFooter = layoutFooter;
        this.layoutProgress = layoutProgress;
        this.layoutContainer = layoutContainer;
        this.entryBinding = entryBinding;
        this.expandArrow = expandArrow;
    }

    public abstract void setViewModel(@Nullable DocumentViewModel viewModel);

}
