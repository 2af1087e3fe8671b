/*
 * Keeps the result panel's views in step with an UpdateViewModel and sends taps to a
 * ViewStateListener. Setters and LiveData change callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits under the lock, re-reads just
 * the LiveData whose bits are set, re-registers observers on them, and writes the values to the
 * matching views. The five click listeners are built once in the constructor and attached during
 * the first full binding.
 */
package app.ui.binding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.evrovan.translator.R;
import com.evrovan.translator.generated.callback.OnClickListener;

import app.loading.LoadingBinding;
import app.loading.UpdateViewModel;
import app.loading.ViewStateListener;

/**
 * Binds UpdateViewModel's five LiveData fields to the panel views and routes clicks to
 * ViewStateListener. All five click listeners call back into onClick with their
 * own id.
 */
public class ResultPanelBindingImpl extends ResultPanelBinding implements OnClickListener.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that have ids but no bound expressions, each with the bindings-array slot
     * mapBindings should put it in; the root and the bound views take slots 0 to 8.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.buy_vip, 9);
        sViewsWithIds.put(R.id.record_action_after_scan, 10);
        sViewsWithIds.put(R.id.record_action_translate_flag, 11);
        sViewsWithIds.put(R.id.record_action_title, 12);
        sViewsWithIds.put(R.id.record_action_translate_bg, 13);
    }

    // views
    @NonNull
    public final RelativeLayout mboundView0;
    // click listeners, dispatched to onClick by source id
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    // dirty flags: 0x1-0x10 the view model's LiveData fields, 0x20 clickHandler, 0x40 viewModel, 0x80 invalidate all
    public long mDirtyFlags = -1L;

    public ResultPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the size of the bindings array: slot 0 for the root, 1 to 8 for the bound views, 9
        // to 13 for the ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public ResultPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed LiveData fields, matching local field ids 0 to 4 in
        // onFieldChange. Slots are passed in the superclass's parameter order, so they are not
        // sequential: slot 1 becomes iconView, slot 3 labelText and slot 8 actionFirst.
        super(bindingComponent, root, 5
                , (ImageView) bindings[13]
                , (ImageView) bindings[1]
                , (RelativeLayout) bindings[9]
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[4]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[10]
                , (TextView) bindings[11]
                , (AppCompatTextView) bindings[5]
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[12]
                , (TextView) bindings[3]
        );
        // Bound views carry the layout tags that mapBindings uses to find them; once the views are
        // captured the tags are cleared.
        this.iconView.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.actionFirst.setTag(null);
        this.actionSecond.setTag(null);
        this.actionThird.setTag(null);
        this.actionFourth.setTag(null);
        this.titleText.setTag(null);
        this.statusIcon.setTag(null);
        this.labelText.setTag(null);

        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 3);
        // The ids match the cases in onClick; executeBindings decides which view gets which
        // listener.
        mCallback1 = new OnClickListener(this, 1);
        mCallback5 = new OnClickListener(this, 5);
        mCallback4 = new OnClickListener(this, 4);
        mCallback2 = new OnClickListener(this, 2);
        // Starts with every section dirty, so the first executeBindings fills all views and
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x80 alone is enough, because every mask tested in
            // executeBindings includes it.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, whether it came from a setter, a LiveData change or
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setClickHandler(@Nullable ViewStateListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            // No mask in executeBindings includes 0x20, so a new handler changes no view; onClick
            // reads the field when a tap happens, so taps reach the new handler at once.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable UpdateViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x40 is in every LiveData mask, so a new model makes executeBindings re-read and
            // re-register all five fields.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0
        // statusText, 1 loading, 2 version, 3 statusColor, 4 buttonEnabled. Each handler sets the
        // bit its section tests, e.g. a statusColor change sets 0x8 and re-runs only the 0xc8
        // section.
        switch (localFieldId) {
            case 0:
                return onTextChanged((LiveData<String>) object, fieldId);
            case 1:
                return onToggleChanged((LiveData<Boolean>) object, fieldId);
            case 2:
                return onLabelChanged((LiveData<String>) object, fieldId);
            case 3:
                return onSubtitleChanged((LiveData<String>) object, fieldId);
            case 4:
                return onEnabledChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    public final boolean onLabelChanged(LiveData<String> viewModelLabel, int fieldId) {
        // Slot 2, version: only fieldId 0, a change of the LiveData's value, is handled, and it
        // sets 0x4 so labelText is refreshed; other ids return false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onToggleChanged(LiveData<Boolean> viewModelLoading, int fieldId) {
        // Slot 1, loading: sets 0x2, refreshing the status icon's visibility and loading state.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onEnabledChanged(LiveData<Boolean> viewModelButtonEnabled, int fieldId) {
        // Slot 4, buttonEnabled: sets 0x10 so that actionThird's clickability is applied again.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onTextChanged(LiveData<String> viewModelStatusText, int fieldId) {
        // Slot 0, statusText: sets 0x1 so titleText's text is refreshed.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onSubtitleChanged(LiveData<String> viewModelVersion, int fieldId) {
        // Slot 3, statusColor: sets 0x8 so titleText's color is parsed and applied again.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                boolean clickHandlerJavaLangObjectNull = false;
                // clickHandler
                ViewStateListener clickHandler = this.clickHandler;


                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {


                    clickHandler.onRetry(callbackArg_0);
                }
                break;
            }
            case 2: {
                boolean clickHandlerJavaLangObjectNull = false;
                // clickHandler
                ViewStateListener clickHandler = this.clickHandler;


                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {


                    clickHandler.onStopLoading(callbackArg_0);
                }
                break;
            }
            case 3: {
                boolean clickHandlerJavaLangObjectNull = false;
                // clickHandler
                ViewStateListener clickHandler = this.clickHandler;


                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {


                    clickHandler.onStartLoading(callbackArg_0);
                }
                break;
            }
            case 4: {
                boolean clickHandlerJavaLangObjectNull = false;
                // clickHandler
                ViewStateListener clickHandler = this.clickHandler;


                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {


                    clickHandler.onHide(callbackArg_0);
                }
                break;
            }
            case 5: {
                boolean clickHandlerJavaLangObjectNull = false;
                // clickHandler
                ViewStateListener clickHandler = this.clickHandler;


                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {


                    clickHandler.onShow(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so changes that arrive while views are being
        // set leave fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelLoadingJavaLangObjectNullViewModelLoadingGetValue = false;
        int viewModelStatusColorParseColor = 0;
        java.lang.String viewModelStatusTextJavaLangObjectNullViewModelStatusTextGetValue = null;
        java.lang.String viewModelVersionJavaLangObjectNullViewModelVersionGetValue = null;
        boolean viewModelButtonEnabledGetValue = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelStatusColor = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelVersion = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelStatusText = null;
        java.lang.String viewModelVersionJavaLangObjectNull = null;
        java.lang.String viewModelStatusTextJavaLangObjectNull = null;
        java.lang.Boolean viewModelLoadingJavaLangObjectNull = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelButtonEnabled = null;
        int viewModelLoadingJavaLangObjectNullInt0VISIBLEInt4INVISIBLE = 0;
        java.lang.Boolean viewModelButtonEnabledJavaLangObjectNull = null;
        java.lang.String viewModelStatusColorJavaLangObjectNull = null;
        // Read once for the whole pass; with a null model every LiveData stays null, texts bind as
        // null and both flags unbox to false.
        UpdateViewModel viewModel = this.viewModel;

        // 0xdf covers the five LiveData bits plus 0x40 and 0x80, so only a pass dirtied by 0x20
        // alone skips all the reads.
        if ((dirtyFlags & 0xdfL) != 0) {


            if ((dirtyFlags & 0xc1L) != 0) {

                    // read viewModel.statusText
                if (viewModel != null) {

                    viewModelStatusText = viewModel.getStatusText();
                }
                // Registering on each pass moves the observer to the LiveData the current model
                // returns, so a replaced model's fields stop triggering rebinds.
                updateLiveDataRegistration(0, viewModelStatusText);


                if (viewModelStatusText != null) {
                    // read viewModel.statusText.value
                    viewModelStatusTextJavaLangObjectNull = viewModelStatusText.getValue();
                }


                viewModelStatusTextJavaLangObjectNullViewModelStatusTextGetValue = viewModelStatusTextJavaLangObjectNull;
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    // read viewModel.loading
                if (viewModel != null) {

                    viewModelLoading = viewModel.getLoading();
                }
                updateLiveDataRegistration(1, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.loading.value
                    viewModelLoadingJavaLangObjectNull = viewModelLoading.getValue();
                }


                // safeUnbox turns a null Boolean into false, so an unset loading value counts as
                // not loading.
                viewModelLoadingJavaLangObjectNullViewModelLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingJavaLangObjectNull);
                if((dirtyFlags & 0xc2L) != 0) {
                    if(viewModelLoadingJavaLangObjectNullViewModelLoadingGetValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // the status icon is visible only while loading
                viewModelLoadingJavaLangObjectNullInt0VISIBLEInt4INVISIBLE = ((viewModelLoadingJavaLangObjectNullViewModelLoadingGetValue) ? (0) : (4));
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    // read viewModel.version
                if (viewModel != null) {

                    viewModelVersion = viewModel.getVersion();
                }
                updateLiveDataRegistration(2, viewModelVersion);


                if (viewModelVersion != null) {
                    // read viewModel.version.value
                    viewModelVersionJavaLangObjectNull = viewModelVersion.getValue();
                }


                viewModelVersionJavaLangObjectNullViewModelVersionGetValue = viewModelVersionJavaLangObjectNull;
            }
            // statusColor holds a color string; Color.parseColor turns e.g. "#FF0000" into the int
            // 0xFFFF0000 used for titleText.
            if ((dirtyFlags & 0xc8L) != 0) {

                    // read viewModel.statusColor
                if (viewModel != null) {

                    viewModelStatusColor = viewModel.getStatusColor();
                }
                updateLiveDataRegistration(3, viewModelStatusColor);


                if (viewModelStatusColor != null) {
                    // read viewModel.statusColor.value
                    viewModelStatusColorJavaLangObjectNull = viewModelStatusColor.getValue();
                }


                    // read Color.parseColor(viewModel.statusColor.value)
                viewModelStatusColorParseColor = Color.parseColor(viewModelStatusColorJavaLangObjectNull);
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    // read viewModel.buttonEnabled
                if (viewModel != null) {

                    viewModelButtonEnabled = viewModel.getButtonEnabled();
                }
                updateLiveDataRegistration(4, viewModelButtonEnabled);


                if (viewModelButtonEnabled != null) {
                    // read viewModel.buttonEnabled.value
                    viewModelButtonEnabledJavaLangObjectNull = viewModelButtonEnabled.getValue();
                }


                // A null buttonEnabled value unboxes to false, which leaves actionThird not
                // clickable.
                viewModelButtonEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelButtonEnabledJavaLangObjectNull);
            }
        }
        // These four listeners never change, so they are attached only on a full invalidation;
        // actionThird is set separately because its clickability follows buttonEnabled.
        if ((dirtyFlags & 0x80L) != 0) {

            this.iconView.setOnClickListener(mCallback1);
            this.actionFirst.setOnClickListener(mCallback5);
            this.actionSecond.setOnClickListener(mCallback2);
            this.actionFourth.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // Sets actionThird's listener and makes the view clickable only when buttonEnabled is
            // true.
            ViewBindingAdapter.setOnClick(this.actionThird, mCallback3, viewModelButtonEnabledGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // The adapter leaves the view alone when the new text equals the current one.
            TextViewBindingAdapter.setText(this.titleText, viewModelStatusTextJavaLangObjectNullViewModelStatusTextGetValue);
        }
        // Kept apart from the text section, so a statusColor change alone recolors titleText
        // without setting its text again.
        if ((dirtyFlags & 0xc8L) != 0) {

            this.titleText.setTextColor(viewModelStatusColorParseColor);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE, so the icon keeps its layout
            // space while hidden.
            this.statusIcon.setVisibility(viewModelLoadingJavaLangObjectNullInt0VISIBLEInt4INVISIBLE);
            LoadingBinding.setIsLoading(this.statusIcon, viewModelLoadingJavaLangObjectNullViewModelLoadingGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // labelText shows the view model's version string and is refreshed by bit 0x4 from
            // slot 2.
            TextViewBindingAdapter.setText(this.labelText, viewModelVersionJavaLangObjectNullViewModelVersionGetValue);
        }
    }
}
