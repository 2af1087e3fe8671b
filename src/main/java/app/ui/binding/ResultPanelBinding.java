/*
 * Data-binding base for a result panel layout. It exposes the panel's icon, four action rows,
 * title, status icon and label as final view fields, plus two bindable variables: a click handler
 * and an UpdateViewModel. The concrete setters live in ResultPanelBindingImpl, which turns them
 * into view updates. The static bind methods attach a binding to a view that has already been
 * inflated.
 */
package app.ui.binding;

import com.evrovan.translator.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.loading.UpdateViewModel;
import app.loading.ViewStateListener;

public abstract class ResultPanelBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final RelativeLayout actionFirst;
    @NonNull
    public final RelativeLayout actionFourth;
    @NonNull
    public final RelativeLayout actionSecond;
    @NonNull
    public final RelativeLayout actionThird;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView labelText;
    @Bindable
    public ViewStateListener clickHandler;
    @Bindable
    public UpdateViewModel viewModel;

    /**
     * The views passed as buyVip, guideContainer, recordActionTitle, recordActionHint and
     * topLayout are accepted but not kept by this class.
     */
    public ResultPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView buyVip, ImageView iconView, RelativeLayout guideContainer, RelativeLayout actionFirst, RelativeLayout actionSecond, RelativeLayout actionThird, RelativeLayout actionFourth, RelativeLayout recordActionTitle, TextView recordActionHint, AppCompatTextView titleText, ImageView statusIcon, LinearLayout topLayout, TextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.actionFirst = actionFirst;
        this.actionSecond = actionSecond;
        this.actionThird = actionThird;
        this.actionFourth = actionFourth;
        this.titleText = titleText;
        this.statusIcon = statusIcon;
        this.labelText = labelText;
    }

    /**
     * Implementations store the listener that clicks on the panel's views are sent to.
     */
    public abstract void setClickHandler(@Nullable ViewStateListener clickHandler);

    public abstract void setViewModel(@Nullable UpdateViewModel viewModel);

    @Nullable
    public UpdateViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static ResultPanelBinding bind(@NonNull View view) {
        // Uses the default binding component set through DataBindingUtil, which is null unless one
        // has been set.
        return bindWith(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ResultPanelBinding bindWith(@NonNull View view,
                                              @Nullable Object bindingComponent) {
        // Binds against R.layout.about_fragment; the cast only succeeds if the binding for that
        // layout is this class or a subclass of it.
        return (ResultPanelBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.about_fragment);
    }
}
