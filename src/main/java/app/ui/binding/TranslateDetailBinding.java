/*
 * Binds a DocumentListItem and a DocumentActions handler to a list row of fifteen mapped views.
 * Each setter stores its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then copies and clears those bits, derives texts, colours, drawables and visibilities from the
 * item, and writes them to the views; on a full rebind it also attaches three click listeners.
 * Clicks come back through onClick, which reads the current handler at click time. mDirtyFlags is
 * guarded by synchronizing on the instance and is shared between the setters and the binding pass.
 */
package app.ui.binding;

import com.evrovan.translator.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.doclist.action.DocumentActions;
import app.doclist.action.DocumentListItem;
import com.evrovan.translator.generated.callback.OnClickListener;

public class TranslateDetailBinding extends TranslateDetailBaseBinding implements OnClickListener.ClickCallback {
    
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit set of pending work: 0x1 means the item changed, 0x2 the handler changed, and 0x4 a full
     * rebind is needed; zero means nothing is pending. After construction it is read and written
     * only inside synchronized (this) blocks.
     */
    public long mDirtyFlags;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View pageView;
    
    @Nullable
    public final View.OnClickListener firstClickListener;
    @Nullable
    public final View.OnClickListener secondClickListener;
    @Nullable
    public final View.OnClickListener thirdClickListener;
    
    static {
        sIncludes = null;
        // These views have an id but no binding expression, and mapBindings places them by this
        // table: docItemContent at index 13 and docItemArrow at index 14 of the returned array.
        sViewsWithIds = new SparseIntArray();
        TranslateDetailBinding.sViewsWithIds.put(R.id.docItemContent, 13);
        TranslateDetailBinding.sViewsWithIds.put(R.id.docItemArrow, 14);
    }
    
    public TranslateDetailBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View view) {
        // mapBindings walks the inflated view tree and returns an array of 15 slots, one per bound
        // or id-registered view, which the three-argument constructor unpacks by index.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 15, TranslateDetailBinding.sIncludes, TranslateDetailBinding.sViewsWithIds));
    }
    
    public TranslateDetailBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // Index 0 (the root) and index 12 (the page view) stay in this class; entries 1 to 11, 13
        // and 14 go to the base constructor.
        super(bindingComponent, view, 0, (ConstraintLayout)array[13], (ImageView)array[1], (ImageView)array[14], (TextView)array[10], (TextView)array[8], (TextView)array[4], (TextView)array[2], (TextView)array[9], (TextView)array[11], (TextView)array[7], (TextView)array[6], (TextView)array[3], (TextView)array[5]);
        // -1 marks every bit dirty while fields are being set; invalidateAll at the end replaces
        // it with the full-rebind bit 0x4 alone.
        this.mDirtyFlags = -1L;
        // The tags were needed only by mapBindings to locate views, so each is cleared once its
        // view is held in a field.
        this.iconView.setTag((Object)null);
        this.rootLayout = (ConstraintLayout)array[0];
        ((View)this.rootLayout).setTag((Object)null);
        (this.pageView = (View)array[12]).setTag((Object)null);
        this.indicatorView.setTag((Object)null);
        this.limitView.setTag((Object)null);
        this.fileNameView.setTag((Object)null);
        this.fromLanguageView.setTag((Object)null);
        this.firstAction.setTag((Object)null);
        this.secondAction.setTag((Object)null);
        this.statusView.setTag((Object)null);
        this.dateView.setTag((Object)null);
        this.toLanguageView.setTag((Object)null);
        this.extensionView.setTag((Object)null);
        // Links the root view back to this binding, so the binding can be looked up from the view.
        this.setRootTag(view);
        // Each listener carries the id that onClick switches on: 1 opens the document, 2 shows the
        // download dialog and 3 copies text. They are created once here and attached only during a
        // full rebind.
        this.firstClickListener = (View.OnClickListener)new OnClickListener(this, 1);
        this.secondClickListener = (View.OnClickListener)new OnClickListener(this, 2);
        this.thirdClickListener = (View.OnClickListener)new OnClickListener(this, 3);
        // Leaves bit 0x4 pending, so the first executeBindings fills every view and attaches the
        // listeners even if no item has been set; with a null item the row shows null texts and
        // the fallback drawables.
        this.invalidateAll();
    }
    
    @Override
    public void setDetailItem(@Nullable final DocumentListItem documentItem) {
        this.documentItem = documentItem;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    @Override
    public void setActionHandler(@Nullable final DocumentActions documentActions) {
        this.documentActions = documentActions;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }
    
    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    public final void onClick(final int n, final View view) {
        boolean hasHandler = false;
        switch (n) {
            default: {
                break;
            }
            case 3: {
                final DocumentActions documentActions = this.documentActions;
                if (documentActions != null) {
                    hasHandler = true;
                }
                if (hasHandler) {
                    documentActions.copyText(view);
                    break;
                }
                break;
            }
            case 2: {
                final DocumentActions documentActions2 = this.documentActions;
                if (documentActions2 != null) {
                    hasHandler = true;
                }
                if (hasHandler) {
                    documentActions2.showDownloadDialog(view);
                    break;
                }
                break;
            }
            case 1: {
                final DocumentActions documentActions3 = this.documentActions;
                if (documentActions3 != null) {
                    hasHandler = true;
                }
                if (hasHandler) {
                    documentActions3.openDocument(view);
                    break;
                }
                break;
            }
        }
    }
    
    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final DocumentListItem documentItem = this.documentItem;
        // 0x1: item changed, 0x4: full rebind
        final long n = mDirtyFlags & 0x5L;
        
        String fileName;
        Drawable actionDrawable;
        Drawable indicatorDrawable;
        Drawable fileTypeDrawable;
        int indicatorColor;
        int limitVisibility;
        String dateStr;
        int secondActionVisibility;
        int pageVisibility;
        String dotExt;
        String toLanguage;
        int statusColor;
        String fromLanguage;
        int actionColor;
        String statusText;
        boolean limitExceeded;
        // Values are derived only when the item changed or a full rebind is pending; otherwise the
        // locals get neutral defaults and the view writes below are skipped.
        if (n != 0L) {
            final Resources resources = this.getRoot().getContext().getResources();
            boolean finished;
            boolean limited;
            boolean visible;
            boolean done;
            int status;
            String fileType;
            int statusColorRes;
            // A null item falls back to null strings, false flags, status 0 and colour resource 0.
            // That later hides the page, limit and second-action views, picks the _unable
            // backgrounds and shows the word icon.
            if (documentItem != null) {
                fileName = documentItem.getFileName();
                dateStr = documentItem.getDate();
                finished = documentItem.isFinished();
                limited = documentItem.isLimited();
                dotExt = documentItem.getDotExtension();
                visible = documentItem.isVisible();
                fileType = documentItem.getFileType();
                statusText = documentItem.getStatusText();
                done = documentItem.isDone();
                toLanguage = documentItem.getToLanguage();
                status = documentItem.getStatus();
                fromLanguage = documentItem.getFromLanguage();
                statusColorRes = documentItem.getStatusColorRes();
            }
            else {
                fileName = null;
                fileType = null;
                statusText = null;
                dateStr = null;
                finished = false;
                limited = false;
                dotExt = null;
                visible = false;
                done = false;
                toLanguage = null;
                status = 0;
                fromLanguage = null;
                statusColorRes = 0;
            }
            if (n != 0L) {
                long mDirtyFlags2;
                if (finished) {
                    mDirtyFlags2 = (mDirtyFlags | 0x1000L);
                }
                else {
                    mDirtyFlags2 = (mDirtyFlags | 0x800L);
                }
                mDirtyFlags = mDirtyFlags2;
            }
            if ((mDirtyFlags & 0x5L) != 0x0L) {
                long n2;
                if (limited) {
                    n2 = (0x100L | mDirtyFlags | 0x400L);
                }
                else {
                    n2 = (0x80L | mDirtyFlags | 0x200L);
                }
                mDirtyFlags = n2;
            }
            if ((mDirtyFlags & 0x5L) != 0x0L) {
                long mDirtyFlags3;
                if (visible) {
                    mDirtyFlags3 = (mDirtyFlags | 0x4000L);
                }
                else {
                    mDirtyFlags3 = (mDirtyFlags | 0x2000L);
                }
                mDirtyFlags = mDirtyFlags3;
            }
            if ((mDirtyFlags & 0x5L) != 0x0L) {
                long n3;
                if (done) {
                    n3 = (0x10000L | mDirtyFlags | 0x40000L);
                }
                else {
                    n3 = (0x8000L | mDirtyFlags | 0x20000L);
                }
                mDirtyFlags = n3;
            }
            // 0 and 8 are View.VISIBLE and View.GONE, so the second action shows only when the
            // item is finished.
            if (finished) {
                secondActionVisibility = 0;
            }
            else {
                secondActionVisibility = 8;
            }
            final Context actionContext = this.firstAction.getContext();
            // A limited item gets the bg_document_list_button background and the text_333333
            // colour on the first action; any other item gets the _unable background and
            // text_dddddd.
            if (limited) {
                actionDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(actionContext, R.drawable.bg_document_list_button);
            }
            else {
                actionDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(actionContext, R.drawable.bg_document_list_button_unable);
            }
            if (limited) {
                actionColor = ViewDataBinding.getColorFromResource(this.firstAction, R.color.text_333333);
            }
            else {
                actionColor = ViewDataBinding.getColorFromResource(this.firstAction, R.color.text_dddddd);
            }
            // The page view is shown only when the item reports isVisible.
            if (visible) {
                pageVisibility = 0;
            }
            else {
                pageVisibility = 8;
            }
            // This is an exact, case-sensitive match against a fixed status literal. Because
            // equals is called on the literal, a null statusText simply compares false.
            if ("超过限制".equals(statusText)) {
                limitExceeded = true;
            }
            else {
                limitExceeded = false;
            }
            // The indicator depends on isDone rather than isLimited, but uses the same colour and
            // background pair as the first action.
            if (done) {
                indicatorColor = ViewDataBinding.getColorFromResource(this.indicatorView, R.color.text_333333);
            }
            else {
                indicatorColor = ViewDataBinding.getColorFromResource(this.indicatorView, R.color.text_dddddd);
            }
            final Context context = this.indicatorView.getContext();
            if (done) {
                indicatorDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.bg_document_list_button);
            }
            else {
                indicatorDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.bg_document_list_button_unable);
            }
            // A negative status shows the limit view, and zero or positive hides it. Example:
            // status -1 gives limitVisibility 0, while status 2 gives 8.
            final boolean statusNegative = status < 0;
            // Records in the local flags which message the limit view will carry: 0x100000 for the
            // literal status, 0x80000 for any other status text.
            if ((mDirtyFlags & 0x5L) != 0x0L) {
                if (limitExceeded) {
                    mDirtyFlags |= 0x100000L;
                }
                else {
                    mDirtyFlags |= 0x80000L;
                }
            }
            if ((mDirtyFlags & 0x5L) != 0x0L) {
                long n4;
                if (statusNegative) {
                    n4 = (mDirtyFlags | 0x10L);
                }
                else {
                    n4 = (mDirtyFlags | 0x8L);
                }
                mDirtyFlags = n4;
            }
            // Only the exact lower-case file type pdf selects the pdf icon; any other value,
            // including null, selects the word icon.
            final boolean equals = ("pdf".equals(fileType));
            if ((mDirtyFlags & 0x5L) != 0x0L) {
                long n5;
                if (equals) {
                    n5 = (0x40L | mDirtyFlags);
                }
                else {
                    n5 = (0x20L | mDirtyFlags);
                }
                mDirtyFlags = n5;
            }
            // A colour resource of 0 stands for none. The status text colour then becomes 0, a
            // fully transparent ARGB value, and no resource lookup is made.
            if (resources != null && statusColorRes != 0) {
                statusColor = resources.getColor(statusColorRes);
            }
            else {
                statusColor = 0;
            }
            if (statusNegative) {
                limitVisibility = 0;
            }
            else {
                limitVisibility = 8;
            }
            // The file-type icon is loaded through the root view's context, while the button
            // drawables use AppCompatResources with the target view's own context.
            fileTypeDrawable = this.getRoot().getContext().getDrawable(equals ? R.drawable.icon_document_list_item_pdf : R.drawable.icon_document_list_item_word);
        }
        else {
            // Defaults for a pass with neither 0x1 nor 0x4 set; none of them reach the views,
            // because the writes below test the same mask.
            limitVisibility = 0;
            statusText = null;
            actionColor = 0;
            fileTypeDrawable = null;
            fromLanguage = null;
            fileName = null;
            actionDrawable = null;
            indicatorDrawable = null;
            secondActionVisibility = 0;
            pageVisibility = 0;
            indicatorColor = 0;
            limitExceeded = false;
            statusColor = 0;
            dateStr = null;
            dotExt = null;
            toLanguage = null;
        }
        String messageText;
        // Only the getter whose bit was set above is called, so one pass calls at most one of
        // getErrorMessage and getLimitMessage.
        if ((mDirtyFlags & 0x80000L) != 0x0L && documentItem != null) {
            messageText = documentItem.getErrorMessage();
        }
        else {
            messageText = null;
        }
        String limitStr;
        if ((mDirtyFlags & 0x100000L) != 0x0L && documentItem != null) {
            limitStr = documentItem.getLimitMessage();
        }
        else {
            limitStr = null;
        }
        // over-limit status shows the limit message, any other the error message
        if ((mDirtyFlags & 0x5L) != 0x0L) {
            if (limitExceeded) {
                messageText = limitStr;
            }
        }
        else {
            messageText = null;
        }
        // All value properties are written together whenever 0x1 or 0x4 is pending.
        // TextViewBindingAdapter.setText returns early when the new text equals the current one,
        // so rebinding an unchanged item costs little on the texts.
        if ((mDirtyFlags & 0x5L) != 0x0L) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, fileTypeDrawable);
            this.pageView.setVisibility(pageVisibility);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.indicatorView, indicatorDrawable);
            this.indicatorView.setTextColor(indicatorColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.limitView, messageText);
            this.limitView.setVisibility(limitVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fileNameView, fileName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fromLanguageView, fromLanguage);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.firstAction, actionDrawable);
            this.firstAction.setTextColor(actionColor);
            this.secondAction.setVisibility(secondActionVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, statusText);
            this.statusView.setTextColor(statusColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, dateStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toLanguageView, toLanguage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.extensionView, dotExt);
        }
        // Listeners are attached only when bit 0x4 is set: the indicator gets id 2, the first
        // action id 1 and the second action id 3.
        if ((mDirtyFlags & 0x4L) != 0x0L) {
            this.indicatorView.setOnClickListener(this.secondClickListener);
            this.firstAction.setOnClickListener(this.firstClickListener);
            this.secondAction.setOnClickListener(this.thirdClickListener);
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
}
