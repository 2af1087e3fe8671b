/*
 * Binds a document view model to an expandable list entry. The view model exposes three LiveData
 * values (actions, view mode and the document), which executeBindings reads and registers in
 * observable slots 0, 1 and 3. Changes to them come back through onFieldChange, and each sets its
 * own dirty bit. The view mode picks which of five sections is visible and drives the expand
 * arrow, while the document and the actions are passed on to the included entry binding. That
 * child is contained in this binding: lifecycle owner, invalidation, pending checks and execution
 * are all forwarded to it, and its bindings run at the end of each pass.
 */
package app.ui.binding;

import com.evrovan.translator.R;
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
import app.doclist.action.DocumentActions;
import app.doclist.action.DocumentListItem;
import app.doclist.state.DocumentViewModel;

public class ResultListBindingImpl extends ResultListBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(15);
    @Nullable
    public static final SparseIntArray viewsWithIds;
    // 0x1: actions, 0x2: view mode, 0x4: entry binding, 0x8: document, 0x10: view model, 0x20: full rebind
    public long dirtyFlags = -1L;

    static {
        // The included entry layout takes slot 6, under the view in slot 0; the constructor casts
        // bindings[6] to TranslateDetailBaseBinding.
        includes.setIncludes(0, new String[]{"item_document_list_entry"}
            , new int[]{6}
            , new int[]{R.layout.item_document_list_entry});
        // view ids mapped to their binding slots
        viewsWithIds = new SparseIntArray();
        // Slots 7 to 14 are found by id. Slots 0 to 5 come from binding tags, which the
        // constructor clears, and slot 6 is the include.
        viewsWithIds.put(2131362681, 7);
        viewsWithIds.put(2131364302, 8);
        viewsWithIds.put(2131362682, 9);
        viewsWithIds.put(2131362675, 10);
        viewsWithIds.put(2131364282, 11);
        viewsWithIds.put(2131362677, 12);
        viewsWithIds.put(2131364283, 13);
        viewsWithIds.put(2131364290, 14);
    }

    /**
     * Fifteen slots in total: six tagged views, one include and eight ids.
     */
    public ResultListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent , root, 15, includes, viewsWithIds));
    }

    public ResultListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                 View root, Object[] bindings) {
        // 4 observable slots: 0 actions, 1 view mode, 2 entry binding, 3 document, as handled in
        // onFieldChange().
        super(bindingComponent, root, 4
                , (ConstraintLayout) bindings[4]
                , (ConstraintLayout) bindings[1]
                , (ConstraintLayout) bindings[5]
                , (ConstraintLayout) bindings[2]
                , (ConstraintLayout) bindings[0]
                , (TranslateDetailBaseBinding) bindings[6]
                , (ImageView) bindings[10]
                , (ImageView) bindings[3]
                , (ImageView) bindings[12]
                , (ImageView) bindings[7]
                , (ImageView) bindings[9]
                , (TextView) bindings[11]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[8]
        );
        this.layoutDetail.setTag(null);
        this.layoutStatus.setTag(null);
        this.layoutFooter.setTag(null);
        this.layoutProgress.setTag(null);
        this.layoutContainer.setTag(null);
        // Registering the included binding as contained makes its rebind requests go through this
        // binding.
        setContainedBinding(this.entryBinding);
        this.expandArrow.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x20 and also invalidates the child, so the first pass computes
        // everything on both levels.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot index matches the index used for registration, and that index decides the
        // cast; for example, a view-mode change arrives on slot 1 and sets 0x2.
        switch (localFieldId) {
            case 0 :
                return onActionsChanged((androidx.lifecycle.MutableLiveData<DocumentActions>) object, fieldId);
            case 1 :
                return onStateChanged((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onEntryChanged((TranslateDetailBaseBinding) object, fieldId);
            case 3 :
                return onDetailChanged((androidx.lifecycle.MutableLiveData<DocumentListItem>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Forwarded so that the included binding uses the same owner for any LiveData it observes.
        this.entryBinding.setLifecycleOwner(owner);
    }

    @Override
    public void setViewModel(@Nullable DocumentViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 lies in every sub-mask below (0x31, 0x32 and 0x38), so a new view model reloads
            // the actions, view mode and document and re-registers all three.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Only field id 0 sets 0x4. That bit is outside 0x3b, so on its own it leads only to the final
     * executeBindingsOn call.
     */
    public final boolean onEntryChanged(TranslateDetailBaseBinding sentryEntry, int modelSentryEntry) {
        if (modelSentryEntry == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags 0x8, so the next pass re-reads the document and hands it to the child.
     */
    public final boolean onDetailChanged(androidx.lifecycle.MutableLiveData<DocumentListItem> docDetailedEntry, int modelDocDetailedEntry) {
        if (modelDocDetailedEntry == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags 0x1, which the 0x31 mask turns into a fresh read of the actions value.
     */
    public final boolean onActionsChanged(androidx.lifecycle.MutableLiveData<DocumentActions> sentry, int modelSentry) {
        if (modelSentry == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags 0x2, which the 0x32 mask turns into a new set of visibilities.
     */
    public final boolean onStateChanged(androidx.lifecycle.MutableLiveData<Integer> sentryWho, int modelSentryWho) {
        if (modelSentryWho == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags atomically keeps changes made during this pass for
            // the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DocumentViewModel viewModel = this.viewModel;
        int docDetailSVisibility = 0;
        int docDetailedEntry = 0;
        DocumentActions who = null;
        int who2 = 0;
        DocumentListItem who4 = null;
        int sentryEntry = 0;
        int sentryStatus = 0;
        LiveData state = null;
        boolean who3 = false;

        // 0x3b is every bit except 0x4; each of the three blocks below pairs its own bit with the
        // view-model and full-rebind bits.
        long dirtyFlagsAndcolor = dirtyFlags & 0x3bL;
        if (dirtyFlagsAndcolor != 0) {

            long dirtyFlagsAndcolor2 = dirtyFlags & 0x31L;
            if (dirtyFlagsAndcolor2 != 0) {
                    LiveData actions = null;
                    if (viewModel != null) {
                        // read viewModel.getDocumentActions()
                        actions = viewModel.getDocumentActions();
                    }
                    // Registration happens even with a null LiveData, which drops the observer
                    // left from a previous view model's actions.
                    updateLiveDataRegistration(0, actions);
                    if (actions != null) {
                        // The value is read once here; later changes arrive through slot 0
                        // instead.
                        who = (DocumentActions) actions.getValue();
                    }
            }

            long dirtyFlagsAndcolor3 = dirtyFlags & 0x32L;
            if (dirtyFlagsAndcolor3 != 0) {

                    if (viewModel != null) {
                        // read viewModel.getViewMode()
                        state = viewModel.getViewMode();
                    }
                    updateLiveDataRegistration(1, state);

                // A null mode unboxes to 0, which shows the entry section.
                int stateVal = ViewDataBinding.safeUnbox(state != null ? (Integer) state.getValue() : null);
                // At most one of these tests holds: 0 shows the entry root, 1 the progress layout,
                // 2 the footer, 3 the detail layout and 4 the status layout. For example, mode 3
                // makes only layoutDetail VISIBLE and the other four GONE, and a mode outside 0 to
                // 4 hides all five.
                boolean state2 = (stateVal) == (3);
                boolean state3 = (stateVal) == (2);
                boolean state4 = (stateVal) == (0);
                boolean state5 = (stateVal) == (4);
                boolean state6 = (stateVal) == (1);

                if ((dirtyFlags & 0x32L) != 0) {
                    dirtyFlags |= state2 ? 0x200L : 0x100L;
                }

                if ((dirtyFlags & 0x32L) != 0) {
                    dirtyFlags |= state3 ? 0x2000L : 0x1000L;
                }

                if ((dirtyFlags & 0x32L) != 0) {
                    dirtyFlags |= state4 ? 0x8000L : 0x4000L;
                }

                if ((dirtyFlags & 0x32L) != 0) {
                    dirtyFlags |= state5 ? 0x800L : 0x400L;
                }

                if ((dirtyFlags & 0x32L) != 0) {
                    dirtyFlags |= state6 ? 0x80L : 0x40L;
                }
                // read (state2) ? (View.VISIBLE) : (View.GONE)
                int visibility = (state2) ? (View.VISIBLE) : (View.GONE);
                // read (state5) ? (View.VISIBLE) : (View.GONE)
                int visibility2 = (state5) ? (View.VISIBLE) : (View.GONE);
                // read (state3) ? (View.VISIBLE) : (View.GONE)
                int visibility3 = (state3) ? (View.VISIBLE) : (View.GONE);
                // read (state6) ? (View.VISIBLE) : (View.GONE)
                int visibility4 = (state6) ? (View.VISIBLE) : (View.GONE);
                // read (state4) ? (View.VISIBLE) : (View.GONE)
                int   visibility5 = (state4) ? (View.VISIBLE) : (View.GONE);

                docDetailSVisibility = visibility;
                sentryEntry = visibility2;
                who2 = visibility3;
                sentryStatus = visibility4;
                docDetailedEntry = visibility5;
                // The flag passed to bindAnimRun for the arrow is true only in mode 1, together
                // with the progress layout.
                who3 = state6;
            }

            long dirtyFlagsAndcolor4 = dirtyFlags & 0x38L;
            if (dirtyFlagsAndcolor4 != 0) {
                    LiveData document = null;
                    if (viewModel != null) {
                        // read viewModel.getDocument()
                        document = viewModel.getDocument();
                    }
                    updateLiveDataRegistration(3, document);
                    if (document != null) {
                        // With a null LiveData who4 stays null, and that null is still passed to
                        // the child below.
                        who4 = (DocumentListItem) document.getValue();
                    }
            }
        }
        // The five visibilities are applied together, so the sections always reflect a single
        // mode.
        if (((dirtyFlags) & (0x32L)) != 0) {
            this.layoutDetail.setVisibility(docDetailSVisibility);
            this.layoutStatus.setVisibility(sentryEntry);
            this.layoutFooter.setVisibility(who2);
            this.layoutProgress.setVisibility(sentryStatus);
            this.entryBinding.getRoot().setVisibility(docDetailedEntry);
            BindingAdapters.bindAnimRun(this.expandArrow, who3);
        }
        if (((dirtyFlags & 0x38L)) != 0) {
            // Document and actions go to the child's setters; the executeBindingsOn call below
            // runs the child's pending bindings within this same pass.
            this.entryBinding.setItem(who4);
        }
        if (((dirtyFlags & 0x31L)) != 0) {
            this.entryBinding.setActions(who);
        }
        // Runs unconditionally, so the child's own pending work, such as a change flagged through
        // onEntryChanged, is done even when no bit here matched.
        ViewDataBinding.executeBindingsOn(this.entryBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child also counts as pending for this binding.
        if (entryBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L;
        }
        // The child is invalidated too, so a full rebind refreshes both levels.
        entryBinding.invalidateAll();
        requestRebind();
    }
}
