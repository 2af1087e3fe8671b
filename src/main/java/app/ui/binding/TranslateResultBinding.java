/*
 * Binds a DocumentListItem and a DocumentActions handler to a list row of fourteen mapped views.
 * It works like the detail row, but has no page view and two click actions instead of three.
 * Setters set a dirty bit and request a rebind. executeBindings copies and clears the bits,
 * derives texts, colours, drawables and visibilities, writes them, and on a full rebind attaches
 * listeners to the first and second actions. onClick reads the current handler at click time, and
 * mDirtyFlags is guarded by synchronizing on the instance.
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

public class TranslateResultBinding extends TranslateDetailBaseBinding implements OnClickListener.ClickCallback {
    
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Pending-work bits: 0x1 means item changed, 0x2 handler changed and 0x4 full rebind; zero
     * means nothing is pending. After construction it is touched only under synchronized (this).
     */
    public long mDirtyFlags;
    @NonNull
    public final ConstraintLayout rootLayout;
    
    @Nullable
    public final View.OnClickListener secondClickListener;
    @Nullable
    public final View.OnClickListener firstClickListener;
    
    static {
        sIncludes = null;
        // Id-only views without binding expressions: docItemContent is placed at index 13 of the
        // mapped array and docItemArrow at index 14.
        sViewsWithIds = new SparseIntArray();
        TranslateResultBinding.sViewsWithIds.put(R.id.docItemContent, 12);
        TranslateResultBinding.sViewsWithIds.put(R.id.docItemArrow, 13);
    }
    
    public TranslateResultBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View view) {
        // mapBindings returns an array of 14 slots, indices 0 to 13, which the three-argument
        // constructor unpacks by position.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 14, TranslateResultBinding.sIncludes, TranslateResultBinding.sViewsWithIds));
    }
    
    public TranslateResultBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // Index 0, the root, is kept in this class; entries 1 to 13 all go to the base
        // constructor.
        super(bindingComponent, view, 0, (ConstraintLayout)array[12], (ImageView)array[1], (ImageView)array[13], (TextView)array[10], (TextView)array[8], (TextView)array[4], (TextView)array[2], (TextView)array[9], (TextView)array[11], (TextView)array[7], (TextView)array[6], (TextView)array[3], (TextView)array[5]);
        // -1 marks everything dirty during construction, until invalidateAll leaves only bit 0x4.
        this.mDirtyFlags = -1L;
        // The tags served only to let mapBindings find the views, and each is cleared once its
        // view is held in a field.
        this.iconView.setTag((Object)null);
        this.rootLayout = (ConstraintLayout)array[0];
        ((View)this.rootLayout).setTag((Object)null);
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
        this.setRootTag(view);
        // Id 2 routes to copyText and id 1 to openDocument in onClick; the listeners are created
        // once and attached on a full rebind.
        this.secondClickListener = (View.OnClickListener)new OnClickListener(this, 2);
        this.firstClickListener = (View.OnClickListener)new OnClickListener(this, 1);
        // Leaves bit 0x4 pending, so the first pass writes every view and attaches both listeners
        // even before an item is set.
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
            case 2: {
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
            case 1: {
                final DocumentActions documentActions2 = this.documentActions;
                if (documentActions2 != null) {
                    hasHandler = true;
                }
                if (hasHandler) {
                    documentActions2.openDocument(view);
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
        int statusColor;
        Drawable fileTypeDrawable;
        int indicatorColor;
        int limitVisibility;
        String dateStr;
        int secondActionVisibility;
        String dotExt;
        String toLanguage;
        String fromLanguage;
        int actionColor;
        String statusText;
        boolean limitExceeded;
        // Values are derived only when bit 0x1 or 0x4 is pending; otherwise defaults are set and
        // no view is written.
        if (n != 0L) {
            final Resources resources = this.getRoot().getContext().getResources();
            boolean finished;
            boolean limited;
            boolean done;
            int status;
            String fileType;
            int statusColorRes;
            // With a null item every string is null, every flag false, and status and colour
            // resource are 0. The limit view and second action end up hidden, the _unable
            // backgrounds are used and the word icon is shown.
            if (documentItem != null) {
                fileName = documentItem.getFileName();
                dateStr = documentItem.getDate();
                finished = documentItem.isFinished();
                limited = documentItem.isLimited();
                dotExt = documentItem.getDotExtension();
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
                done = false;
                toLanguage = null;
                status = 0;
                fromLanguage = null;
                statusColorRes = 0;
            }
            if (n != 0L) {
                long n2;
                if (finished) {
                    n2 = (0x1000L | mDirtyFlags);
                }
                else {
                    n2 = (0x800L | mDirtyFlags);
                }
                mDirtyFlags = n2;
            }
            if ((mDirtyFlags & 0x5L) != 0x0L) {
                long n3;
                if (limited) {
                    n3 = (0x100L | mDirtyFlags | 0x400L);
                }
                else {
                    n3 = (0x80L | mDirtyFlags | 0x200L);
                }
                mDirtyFlags = n3;
            }
            if ((mDirtyFlags & 0x5L) != 0x0L) {
                long n4;
                if (done) {
                    n4 = (0x4000L | mDirtyFlags | 0x10000L);
                }
                else {
                    n4 = (0x2000L | mDirtyFlags | 0x8000L);
                }
                mDirtyFlags = n4;
            }
            // 0 is View.VISIBLE and 8 is View.GONE, so the second action appears only for a
            // finished item.
            if (finished) {
                secondActionVisibility = 0;
            }
            else {
                secondActionVisibility = 8;
            }
            final Context actionContext = this.firstAction.getContext();
            // isLimited chooses the first action's look: bg_document_list_button with text_333333
            // when true, the _unable background with text_dddddd when false.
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
            // A case-sensitive comparison with a fixed status literal; a null status text yields
            // false rather than an exception, because equals is called on the literal.
            if ("超过限制".equals(statusText)) {
                limitExceeded = true;
            }
            else {
                limitExceeded = false;
            }
            // The indicator's colour and background follow isDone. In this row the indicator gets
            // no click listener.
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
            // Only a negative status makes the limit view visible: -1 gives 0, while 0 or 5 gives
            // 8.
            final boolean statusNegative = status < 0;
            // Marks the message source for this pass in the local flags: 0x40000 for the literal
            // status text, 0x20000 for any other.
            if ((mDirtyFlags & 0x5L) != 0x0L) {
                if (limitExceeded) {
                    mDirtyFlags |= 0x40000L;
                }
                else {
                    mDirtyFlags |= 0x20000L;
                }
            }
            if ((mDirtyFlags & 0x5L) != 0x0L) {
                long mDirtyFlags2;
                if (statusNegative) {
                    mDirtyFlags2 = (mDirtyFlags | 0x10L);
                }
                else {
                    mDirtyFlags2 = (mDirtyFlags | 0x8L);
                }
                mDirtyFlags = mDirtyFlags2;
            }
            // Any file type other than exactly pdf, null included, gets the word icon.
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
            // Colour resource 0 means no colour, so the status text colour is set to 0, fully
            // transparent, without a resource lookup.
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
            // The icon comes from the root view's context, not through AppCompatResources like the
            // button backgrounds.
            fileTypeDrawable = this.getRoot().getContext().getDrawable(equals ? R.drawable.icon_document_list_item_pdf : R.drawable.icon_document_list_item_word);
        }
        else {
            // These defaults never reach the views, because every value write below is guarded by
            // the same 0x5 mask.
            limitVisibility = 0;
            statusText = null;
            actionColor = 0;
            fileTypeDrawable = null;
            statusColor = 0;
            fileName = null;
            actionDrawable = null;
            indicatorDrawable = null;
            secondActionVisibility = 0;
            indicatorColor = 0;
            fromLanguage = null;
            limitExceeded = false;
            dateStr = null;
            dotExt = null;
            toLanguage = null;
        }
        String messageText;
        // Whichever of the two message bits was set decides the single getter called, either
        // getErrorMessage or getLimitMessage.
        if ((mDirtyFlags & 0x20000L) != 0x0L && documentItem != null) {
            messageText = documentItem.getErrorMessage();
        }
        else {
            messageText = null;
        }
        String limitStr;
        if ((mDirtyFlags & 0x40000L) != 0x0L && documentItem != null) {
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
        // Each text write goes through TextViewBindingAdapter.setText, which skips the update when
        // the text is unchanged.
        if ((mDirtyFlags & 0x5L) != 0x0L) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, fileTypeDrawable);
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
        // On a full rebind, the first action gets the id-1 listener and the second action the id-2
        // listener.
        if ((mDirtyFlags & 0x4L) != 0x0L) {
            this.firstAction.setOnClickListener(this.firstClickListener);
            this.secondAction.setOnClickListener(this.secondClickListener);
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
