/*
 * Binds a document-list screen whose content follows a selected-tab number from a
 * DocumentListViewModel. The model's selected tab, refreshing flag and tab color resource are
 * LiveData values registered as observed fields 0 to 2. A change arrives through onFieldChange and
 * sets a dirty bit, and executeBindings recomputes only the groups whose masks include it. The tab
 * picks which of four containers is visible, the flag drives the swipe layout, and the color is
 * applied to the second text. Clicks on two text views go to a DocumentListActions object as add
 * and delete.
 */
package app.ui.binding;

import com.evrovan.translator.R;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.doclist.action.BindingAdapters;
import app.doclist.action.DocumentListActions;
import app.doclist.action.DocumentListViewModel;
import com.evrovan.baseui.widgets.loadMore.LoadMoreRecyclerView;
import com.evrovan.baseui.widgets.pulltorefresh.STSwipeRefreshLayout;
import com.evrovan.translator.generated.callback.OnClickListener;

public class WordListItemBindingImpl extends TranslateItemBaseBinding implements OnClickListener.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids are located by id and placed at slots 8 to 18; slots 0 to 7 hold the views
        // this class binds or keeps.
        sViewsWithIds.put(R.id.ivDocumentListBack, 8);
        sViewsWithIds.put(R.id.tvDocumentListTitle, 9);
        sViewsWithIds.put(R.id.rlDocumentHistoryList, 10);
        sViewsWithIds.put(R.id.ivDocumentListNetError, 11);
        sViewsWithIds.put(R.id.tvDocumentListEmpty, 12);
        sViewsWithIds.put(R.id.clDocumentListNetError, 13);
        sViewsWithIds.put(R.id.vDocumentListTitleLine, 14);
        sViewsWithIds.put(R.id.ivDocumentListEmpty, 15);
        sViewsWithIds.put(R.id.ivDocumentLoading, 16);
        sViewsWithIds.put(R.id.tvDocumentListNetErrorRetry, 17);
        sViewsWithIds.put(R.id.tvDocumentListNetError, 18);
    }
    // views
    @NonNull
    public final ConstraintLayout layoutRoot;
    /**
     * Receives bindAnimRun with whether tab 3 is selected.
     */
    @NonNull
    public final ImageView iconView;
    // listeners
    @Nullable
    public final View.OnClickListener mClickListener2;
    @Nullable
    public final View.OnClickListener mClickListener1;
    // dirty bits: 0x1 selected tab, 0x2 refreshing, 0x4 tab color, 0x8 secondItem, 0x10 firstItem, 0x20 full rebind
    public long mDirtyFlags = -1L;

    public WordListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Allocates 19 slots, indices 0 to 18.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 19, sIncludes, sViewsWithIds));
    }
    public WordListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 3 is the number of observed live fields, matching cases 0 to 2 in B and the indices
        // passed to M in executeBindings().
        super(bindingComponent, view, 3
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[5]
                , (ConstraintLayout) bindings[13]
                , (ConstraintLayout) bindings[7]
                , (ImageView) bindings[8]
                , (ImageView) bindings[15]
                , (ImageView) bindings[11]
                , (ImageView) bindings[16]
                , (LoadMoreRecyclerView) bindings[10]
                , (STSwipeRefreshLayout) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[1]
                , (TextView) bindings[12]
                , (TextView) bindings[18]
                , (TextView) bindings[17]
                , (TextView) bindings[9]
                , (View) bindings[14]
        );
        this.firstLayout.setTag(null);
        this.secondLayout.setTag(null);
        this.thirdLayout.setTag(null);
        // Slots 2 and 3 are kept in this class rather than passed to the base constructor.
        this.layoutRoot = (ConstraintLayout) bindings[2];
        this.layoutRoot.setTag(null);
        this.iconView = (ImageView) bindings[3];
        this.iconView.setTag(null);
        this.refreshLayout.setTag(null);
        this.firstTextView.setTag(null);
        this.secondTextView.setTag(null);
        setRootTag(view);
        // listeners
        this.mClickListener2 = new OnClickListener(this, 2);
        this.mClickListener1 = new OnClickListener(this, 1);
        // invalidateAll() replaces the initial -1 with only the full-rebind bit 0x20, which every group in executeBindings()
        // tests, so the first pass sets all views and attaches the click listeners.
        invalidateAll();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration, so each case casts to the
        // LiveData type registered there; an unknown id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeStatusLive((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeRefreshingLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeCountLive((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 is the selected tab; the lock matches executeBindings(), which reads and clears mDirtyFlags under
     * the same monitor.
     */
    public final boolean onChangeStatusLive(androidx.lifecycle.MutableLiveData<java.lang.Integer> StatusLive, int fieldId) {
        // Only fieldId 0 is acted on; returning true tells the base class the change needs a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRefreshingLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RefreshingLive, int fieldId) {
        // Field 1 marks 0x2, which only the 0x32 group tests, so tab visibility and color stay
        // untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 2 is registered with getTabColor in executeBindings(), so this marks the tab color bit 0x4.
     */
    public final boolean onChangeCountLive(androidx.lifecycle.MutableLiveData<java.lang.Integer> CountLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSecondItem(@Nullable DocumentListActions SecondItem) {
        // Bit 0x8 is in none of the masks executeBindings tests, so a new actions object updates
        // no view; onClick reads secondItem when clicked.
        this.secondItem = SecondItem;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setFirstItem(@Nullable DocumentListViewModel FirstItem) {
        // Bit 0x10 is in the 0x31, 0x32 and 0x34 masks, so a new model re-registers all three
        // observers and recomputes everything.
        this.firstItem = FirstItem;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing under the lock the field handlers use means bits set during the pass
        // start another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DocumentListViewModel firstItem = this.firstItem;
        // Fetched only when the tab color group will run; that group tests the same 0x34 mask, so
        // resources are non-null there.
        Resources resources = ((dirtyFlags & 0x34L) != 0) ? getRoot().getContext().getResources() : null;
        boolean selectedTabThree = false;
        boolean isRefreshing = false;
        int tabColor = 0;
        int firstLayoutVisibility = 0;
        int thirdLayoutVisibility = 0;
        int layoutRootVisibility = 0;
        int refreshLayoutVisibility = 0;

        // 0x37 is the union of the three group masks: selected tab, refreshing and tab color, each
        // joined with firstItem 0x10 and full rebind 0x20.
        if ((dirtyFlags & 0x37L) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {
                LiveData firstItemSelectedTab = (firstItem != null) ? firstItem.getSelectedTab() : null;
                // Registering under index 0 replaces the observer from a previous model, and a
                // null LiveData drops it, so an old model's changes stop reaching this binding.
                updateLiveDataRegistration(0, firstItemSelectedTab);
                // safeUnbox turns null into 0, so a missing model or value selects tab 0.
                int selectedTab = ViewDataBinding.safeUnbox(firstItemSelectedTab != null ? (Integer) firstItemSelectedTab.getValue() : null);
                selectedTabThree = selectedTab == 3;
                boolean selectedTabZero = selectedTab == 0;
                boolean selectedTabTwo = selectedTab == 2;
                boolean selectedTabOne = selectedTab == 1;

                if ((dirtyFlags & 0x31L) != 0) {
                    if(selectedTabThree) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if(selectedTabZero) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if(selectedTabTwo) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if(selectedTabOne) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // Example: tab 3 shows layoutRoot and starts the icon animation, 0 shows the
                // refresh layout, 2 firstLayout, 1 thirdLayout; any other value, such as 5, hides
                // all four.
                layoutRootVisibility = selectedTabThree ? View.VISIBLE : View.GONE;
                refreshLayoutVisibility = selectedTabZero ? View.VISIBLE : View.GONE;
                firstLayoutVisibility = selectedTabTwo ? View.VISIBLE : View.GONE;
                thirdLayoutVisibility = selectedTabOne ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData firstItemIsRefreshing = (firstItem != null) ? firstItem.isRefreshing() : null;
                updateLiveDataRegistration(1, firstItemIsRefreshing);
                // A missing model or value unboxes to false.
                isRefreshing = ViewDataBinding.safeUnbox(firstItemIsRefreshing != null ? (Boolean) firstItemIsRefreshing.getValue() : null);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData firstItemTabColor = (firstItem != null) ? firstItem.getTabColor() : null;
                updateLiveDataRegistration(2, firstItemTabColor);
                // the live value is a color resource id
                int tabColorRes = ViewDataBinding.safeUnbox(firstItemTabColor != null ? (Integer) firstItemTabColor.getValue() : null);
                // Resources.getColor resolves the resource id to a color value without applying a
                // theme.
                tabColor = (resources != null) ? resources.getColor(tabColorRes) : 0;
            }
        }
        // Visibilities are applied only for the tab, model or full-rebind bits, so a
        // refreshing-only change leaves them as they are.
        if ((dirtyFlags & 0x31L) != 0) {
                this.firstLayout.setVisibility(firstLayoutVisibility);
                this.thirdLayout.setVisibility(thirdLayoutVisibility);
                this.layoutRoot.setVisibility(layoutRootVisibility);
                BindingAdapters.bindAnimRun(this.iconView, selectedTabThree);
                this.refreshLayout.setVisibility(refreshLayoutVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0) {
                BindingAdapters.bindRefreshing(this.refreshLayout, isRefreshing);
        }
        // Listeners are attached only on a full rebind, which the constructor triggers.
        if ((dirtyFlags & 0x20L) != 0) {
            this.firstTextView.setOnClickListener(mClickListener2);
            this.secondTextView.setOnClickListener(mClickListener1);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Runs whenever the tab color, model or full-rebind bit is set, using the color
            // resolved above.
            this.secondTextView.setTextColor(tabColor);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Read at click time, so the latest setSecondItem value is used without a rebind.
        DocumentListActions secondItem = this.secondItem;
        boolean secondItemJavaLangObjectNull = false;

        secondItemJavaLangObjectNull = (secondItem != null);
            // Source 2 is the listener on firstTextView and source 1 the one on secondTextView,
            // per executeBindings; a null secondItem drops the click.
            switch(sourceId) {
                case 2: {
                    if(secondItemJavaLangObjectNull) {

                        secondItem.onAddClick(callbackArg_0);
                    }
                    break;
                }
                case 1: {
                    if(secondItemJavaLangObjectNull) {

                        secondItem.onDeleteClick(callbackArg_0);
                    }
                    break;
                }
            }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including 0x8 from setSecondItem, which a pass clears without
            // touching views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 lies in every mask executeBindings tests, so replacing pending bits with it
            // still rebinds everything.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
}
