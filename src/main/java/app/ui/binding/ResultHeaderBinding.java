/*
 * Binds the header of a document selection list: it fills the views declared by its base class and
 * colors the title text from the selection view model's button-color LiveData. Setting the model
 * flags 0x2 and requests a rebind. executeBindings then reads that LiveData, registers it in
 * observable slot 0 and resolves its value as a color resource. When the LiveData later changes,
 * onFieldChange routes the event to onColorChanged, which flags 0x1 so that the next pass recolors
 * the title.
 */
package app.ui.binding;

import com.evrovan.translator.R;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.doclist.selection.DocumentSelectionViewModel;

public class ResultHeaderBinding extends ItemBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    // 0x1: button color, 0x2: model, 0x4: full rebind
    public long dirtyFlags = -1L;

    static {
        // view ids mapped to their binding slots
        viewsWithIds.put(R.id.tvDocumentImportSure, 2);
        // Slots 0 and 1 are absent from this map, so mapBindings takes them from binding tags on
        // the two views whose tags the constructor clears.
        viewsWithIds.put(R.id.tvDocumentExportCancel, 3);
        viewsWithIds.put(R.id.rlImportList, 4);
        viewsWithIds.put(R.id.vDocumentDownloadCancelLine, 5);
        viewsWithIds.put(R.id.vDocumentDownloadDivider, 6);
        viewsWithIds.put(R.id.tvDocumentDownloadTitle, 7);
    }

    /**
     * Eight slots in all: six found by id plus two found by tag.
     */
    public ResultHeaderBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent , root, 8, includes, viewsWithIds));
    }

    public ResultHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent,
                               View root, Object[] bindings) {
        // The 1 matches the single observable slot, 0, handled in onFieldChange().
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (View) bindings[5]
                , (View) bindings[6]
        );
        this.container.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x4, which lies inside the 0x7 mask, so the first pass runs
        // the color lookup.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the index given with the button-color LiveData in executeBindings().
        switch (localFieldId) {
            case 0 :
                return onColorChanged((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * Bit 0x2 is inside the 0x7 mask, so a new model makes the next pass re-read and re-register
     * its color LiveData.
     */
    @Override
    public void setModel(@Nullable DocumentSelectionViewModel Model) {
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public final boolean onColorChanged(androidx.lifecycle.MutableLiveData<Integer> colorChanged, int modelColorChanged) {
        // Only field id 0, a change of the LiveData's value, marks the color dirty; returning true
        // lets the base class schedule the rebind, while any other id is reported as unhandled.
        if (modelColorChanged == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DocumentSelectionViewModel Model = this.model;
        LiveData<Integer> ColorGetButtonCo = null;
        Resources resources = null;
        int textTitleTextColor3 = 0;

        long dirtyFlagsAndcolor = dirtyFlags & 0x7L;
        if (dirtyFlagsAndcolor != 0L) {

                resources = getRoot().getContext().getResources();

            if (Model != null) {
                // read Model.getButtonColor()
                ColorGetButtonCo = Model.getButtonColor();
            }
            // Registering even a null LiveData replaces whatever a previous model left in slot 0,
            // so an old model's color changes stop reaching this binding.
            updateLiveDataRegistration(0, ColorGetButtonCo);

            // A null LiveData or a null value unboxes to 0. Otherwise the Integer is treated as a
            // color resource id, not a color: a value R becomes resources.getColor(R) before it
            // reaches the text view.
            int colorVal = ViewDataBinding.safeUnbox(ColorGetButtonCo != null ? (Integer) ColorGetButtonCo.getValue() : null);

            if (resources != null) {
                textTitleTextColor3 = resources.getColor(colorVal);
            }
        }
        // Any of the three bits, including a model change or a full rebind, reapplies the color.
        if ((dirtyFlagsAndcolor) != 0) {
            this.titleText.setTextColor(textTitleTextColor3);
        }
    }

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
            // Assigns rather than ORs, since 0x4 alone already satisfies the 0x7 mask.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
