/*
 * Binds a document item to a progress row. setDocument and invalidateAll record what changed in
 * dirtyFlags and request a rebind. executeBindings later reads and clears those flags under the
 * object's lock, then pushes the item's title, colors, drawables and progress into the views. The
 * item's status decides which of the action button, progress bar and badge is visible. Clicks on
 * the action view come back through onClick, which forwards them to whichever item is current; the
 * listener itself is attached only on a full rebind, not when just the document changes.
 */
package app.ui.binding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.evrovan.translator.generated.callback.OnClickListener;

import app.doclist.selection.DocumentItem;

public class ProgressItemBindingImpl extends ProgressItemBinding implements OnClickListener.ClickCallback {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = null;

    @NonNull
    public final ImageView action;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final ConstraintLayout container;
    // 0x1: document, 0x2: full rebind
    public long dirtyFlags = -1L;

    /**
     * Maps six binding slots from the views' tags, because includes and viewsWithIds are both
     * null, then hands the array to the main constructor.
     */
    public ProgressItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent , root, 6, includes, viewsWithIds));
    }

    public ProgressItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                   View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ProgressBar) bindings[1]
                , (TextView) bindings[3]
        );
        // Binding tags are cleared once each view is captured; the slot order is container 0,
        // progress 1, icon 2, title 3, badge 4, action 5.
        this.icon.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.badge = (ImageView) bindings[4];
        this.badge.setTag(null);
        this.action = (ImageView) bindings[5];
        this.action.setTag(null);
        this.progress.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Assigned before invalidateAll() so the full rebind it requests attaches a non-null listener to
        // action.
        this.callback = new OnClickListener(this, 1);
        // Replaces the initial -1 flags with 0x2 alone, which is inside every mask used by
        // executeBindings.
        invalidateAll();
    }

    /**
     * This binding registers no observables (local field count 0), so there is no field change to
     * handle.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flag is set under the same lock that executeBindings uses to read and clear it, so an
     * update made during a pass is kept and drives the next one.
     */
    @Override
    public void setDocument(@Nullable DocumentItem Document) {
        this.document = Document;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * sourceId is not consulted, since the constructor creates only one callback.
     */
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // localize instance field access
        DocumentItem document = this.document;
        // is document != null
        boolean okDocument = (document) != (null);
        // Checking and calling through the same local means a setDocument from another thread
        // between the check and the call cannot cause a null dereference; with no item the click
        // is dropped.
        if (okDocument) {
            document.onActionClick(callbackArg_0);
        }

    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step keeps any flag set while the views are
        // being updated for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DocumentItem document = this.document;
        int documentStatus = 0;
        Drawable documentImgBackgroundImgImgSrcGetDrawa = null;
        boolean documentT4 = false;
        boolean documentT8 = false;
        int documentProgress = 0;
        int titleColor = 0;
        String documentTitle = null;
        int titleColorT = 0;
        int icon = 0;
        Resources resources = null;
        int documentStatus2 = 0;
        Drawable documentIconBackgroundIc = null;
        int badge = 0;
        int action = 0;

        // 0x3 covers both a new document and a full rebind; either one recomputes every value from
        // the item.
        long dirtyFlagsAndcolor = dirtyFlags & 0x3L;
        if (dirtyFlagsAndcolor != 0) {
            resources = getRoot().getContext().getResources();
            // With a null item the title stays null and the ids, progress and status stay 0.
            if (document != null) {
                // read document.getTitle()
                documentTitle = document.getTitle();
                // read document.getStatus()
                documentStatus2 = document.getStatus();
                // read document.getBackgroundRes()
                documentStatus = document.getBackgroundRes();
                // read document.getProgress()
                documentProgress = document.getProgress();
                // read document.getTitleColorRes()
                titleColor = document.getTitleColorRes();
                // read document.getIconRes()
                icon = document.getIconRes();
            }
            // Status 2 shows the action view, 1 shows the progress bar and 3 shows the badge. For
            // example, status 1 gives action 8 (GONE), progress 0 (VISIBLE) and badge 8; any other
            // status hides all three.
            documentT4 = (documentStatus2) == (2);
            documentT8 = (documentStatus2) == (1);
            boolean StatusFailed = (documentStatus2) == (3);

            // The background drawable must be resolved here, while documentStatus still holds the
            // background resource id, because the same variable is reused below for the progress
            // bar's visibility.
            documentImgBackgroundImgImgSrcGetDrawa = getRoot().getContext().getDrawable(documentStatus);

            documentIconBackgroundIc = getRoot().getContext().getDrawable(icon);

            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= StatusFailed ? 0x8L : 0x4L;
            }

            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= documentT4 ? 0x20L : 0x10L;
            }

            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= documentT8 ? 0x80L : 0x40L;
            }

            if (resources != null) {
                // The title color comes from the item as a resource id and is resolved here to a
                // packed color.
                titleColorT = resources.getColor(titleColor);
            }

            // read (documentT4) ? (View.VISIBLE) : (View.GONE)
            action = (documentT4) ? (0) : (8);
            // read (documentT8) ? (View.VISIBLE) : (View.GONE)
            documentStatus = (documentT8) ? (0) : (8);
            // read (StatusFailed) ? (View.VISIBLE) : (View.GONE)
            badge = (StatusFailed) ? (0) : (8);
        }
        // All values come from locals captured from one item in this pass, so the views are
        // updated together under the same mask.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, documentIconBackgroundIc);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.container, documentImgBackgroundImgImgSrcGetDrawa);
            this.badge.setVisibility(badge);
            this.action.setVisibility(action);
            this.progress.setProgress(documentProgress);
            this.progress.setVisibility(documentStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, documentTitle);
            this.title.setTextColor(titleColorT);
        }
        // Only a full rebind (0x2) attaches the listener; onClick reads the item at click time, so
        // a document change needs no new listener.
        if ((dirtyFlags & 0x2L) != 0) {
            this.action.setOnClickListener(callback);
        }
    }

    /**
     * Reports pending work while any flag is set, including the all-ones initial value.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x2 by itself already forces every block in
            // executeBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Set once in the constructor and attached to the action view on each full rebind.
     */
    @Nullable
    public final View.OnClickListener callback;
}
