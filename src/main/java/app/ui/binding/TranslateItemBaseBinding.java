/*
 * Declares the abstract binding for a document-list screen, holding three constraint layouts, a
 * swipe-refresh layout, two text views and two bindable variables, a DocumentListViewModel and a
 * DocumentListActions.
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

import app.doclist.action.DocumentListActions;
import app.doclist.action.DocumentListViewModel;
import com.evrovan.baseui.widgets.loadMore.LoadMoreRecyclerView;
import com.evrovan.baseui.widgets.pulltorefresh.STSwipeRefreshLayout;

public abstract class TranslateItemBaseBinding extends ViewDataBinding {
    
    @NonNull
    public final ConstraintLayout secondLayout;
    @NonNull
    public final ConstraintLayout thirdLayout;
    @NonNull
    public final ConstraintLayout firstLayout;
    /**
     * These bindable variables are assigned through the abstract setters below and stay null until
     * then.
     */
    @Bindable
    public DocumentListViewModel firstItem;
    @Bindable
    public DocumentListActions secondItem;
    @NonNull
    public final STSwipeRefreshLayout refreshLayout;
    @NonNull
    public final TextView firstTextView;
    @NonNull
    public final TextView secondTextView;
    
    /**
     * Passes the binding component, root view and observable field count n on to ViewDataBinding.
     * Of the mapped views it receives, it keeps the three layouts, the refresh layout and the two
     * text views in final fields.
     */
    public TranslateItemBaseBinding(final Object o, final View view, final int n, final ConstraintLayout constraintLayout, final ConstraintLayout secondLayout, final ConstraintLayout thirdLayout, final ConstraintLayout firstLayout, final ImageView imageView, final ImageView imageView2, final ImageView imageView3, final ImageView imageView4, final LoadMoreRecyclerView recyclerView, final STSwipeRefreshLayout refreshLayout, final TextView firstTextView, final TextView secondTextView, final TextView textView, final TextView textView2, final TextView textView3, final TextView textView4, final View view2) {
        super(o, view, n);
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstLayout = firstLayout;
        this.refreshLayout = refreshLayout;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }
    
    /**
     * Any concrete subclass must implement both setters, and each may receive null.
     */
    public abstract void setSecondItem(@Nullable final DocumentListActions p0);
    
    public abstract void setFirstItem(@Nullable final DocumentListViewModel p0);
}
