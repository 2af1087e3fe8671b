/*
 * Binds one simple-meaning entry to a layout of word, part-of-speech, value, rarity and audio
 * views. Callers pass a SimpleMeaningBean to setItem and an EventHandler to setEventHandler. Each
 * setter marks a dirty bit and requests a rebind. executeBindings then reads and clears those bits
 * under the object's lock and pushes text and visibility into the views. Only item changes and a
 * full rebind update views; the handler is read at click time in onClick, which the word text's
 * listener calls.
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

import g.l.p.x0.k0.g.e.meaning.SimpleMeaningBean;
import g.l.p.x0.k0.g.e.meaning.WordBindingAdapters;
import com.evrovan.translator.generated.callback.OnClickListener;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.texttranslate.data.bean.DictUsual;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.simplemeaning.EventHandler;
import com.calravo.audio.player.view.AudioView;

public class SimpleMeaningBindingImpl extends WordDetailBinding implements OnClickListener.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The icon layout is located by its id and stored at slot 12 of the bindings array.
        sViewsWithIds.put(R.id.layout_icon, 12);
    }
    // views
    @NonNull
    public final ConstraintLayout layoutRoot;
    // listeners
    @Nullable
    public final View.OnClickListener mClickListener;
    // dirty bits: 0x1 eventHandler, 0x2 item, 0x4 full rebind
    public long mDirtyFlags = -1L;

    public SimpleMeaningBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Allocates 13 binding slots, indices 0 to 12, and hands the filled array to the second
        // constructor, which casts each slot in the order the base constructor expects.
        this(bindingComponent, view, ViewDataBinding.mapBindings((androidx.databinding.DataBindingComponent) bindingComponent, view, 13, sIncludes, sViewsWithIds));
    }
    public SimpleMeaningBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // localFieldCount is 0 because nothing is registered for observation, which is why
        // onFieldChange has no case to handle; slot 0 is kept here as layoutRoot.
        super(bindingComponent, view, 0
            , (AudioView) bindings[2]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[1]
            , (ClickableTextView) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[10]
            , (TextView) bindings[4]
            , (ClickableTextView) bindings[11]
            , (ClickableTextView) bindings[3]
        );
        // Each bound view's tag is cleared once mapBindings has located it; the root view instead
        // receives the binding through setRootTag.
        this.audioView.setTag(null);
        this.layoutAudio.setTag(null);
        this.layoutDetail.setTag(null);
        this.layoutMore.setTag(null);
        this.layoutRoot = (ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.phoneticText.setTag(null);
        this.valueText.setTag(null);
        this.posText.setTag(null);
        this.rarelyText.setTag(null);
        this.stringText.setTag(null);
        this.descText.setTag(null);
        this.wordText.setTag(null);
        setRootTag(view);
        // listeners
        mClickListener = new OnClickListener(this, 1);
        // The initial -1 is replaced by the full-rebind bit 0x4, which lies in both the 0x6 and
        // 0x4 masks, so the first pass fills every view and attaches the word text's click
        // listener.
        invalidateAll();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setEventHandler(@Nullable EventHandler EventHandler) {
        // The field is written before the bit is set. Bit 0x1 is in no mask executeBindings tests,
        // so a new handler updates no view; onClick picks it up when clicked.
        this.eventHandler = EventHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable SimpleMeaningBean Item) {
        // Bit 0x2 falls in the 0x6 mask, so the next pass recomputes every text and visibility
        // from the new bean.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Reading and zeroing the flags under the lock the setters use means a setter running
        // during the pass sets fresh bits and schedules another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SimpleMeaningBean item = this.item;
        String originWord = null;
        String formattedValue = null;
        boolean itemContainChinese = false;
        DictUsual.UsualBean usualBean = null;
        String usualBeanPhonetic = null;
        String usualBeanRarelyValue = null;
        String usualBeanPos = null;
        String value = null;
        String word = null;
        String rareString = null;
        boolean wordEmpty = false;
        int layoutAudioVisibility = 0;
        int layoutDetailVisibility = 0;
        int layoutMoreVisibility = 0;
        int valueTextVisibility = 0;
        int posTextVisibility = 0;
        int rarelyTextVisibility = 0;

        // 0x6 is item (0x2) or full rebind (0x4); the view updates below use the same mask, so
        // defaults computed when neither is set are never applied.
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null item every string stays null and itemContainChinese stays false, so all
            // texts are cleared, the detail layout is shown and every length-driven view is
            // hidden.
            if (item != null) {
                originWord = item.getOriginWord();
                itemContainChinese = item.getContainChinese();
                usualBean = item.getUsualBean();
                formattedValue = item.formatValue();
            }

            if ((dirtyFlags & 0x6L) != 0) {
                if(itemContainChinese) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            layoutDetailVisibility = itemContainChinese ? View.GONE : View.VISIBLE;
            if (usualBean != null) {
                usualBeanPhonetic = usualBean.getPhonetic();
                usualBeanRarelyValue = usualBean.getRarelyValue();
                usualBeanPos = usualBean.getPos();
                value = usualBean.getValue();
                word = usualBean.getWord();
            }
            // The rare-pos string is formatted even when pos is null, but rarelyText is hidden
            // whenever pos is empty, so it is only seen with a non-empty pos.
            Resources rarelyTextResources = rarelyText.getResources();
            rareString = rarelyTextResources.getString(R.string.simple_meaning_rare_pos, usualBeanPos);
            // Null strings count as length 0, so null and "" choose the same visibility.
            int posLength = (usualBeanPos != null) ? usualBeanPos.length() : 0;
            int valueLength = (value != null) ? value.length() : 0;
            int wordLength = (word != null) ? word.length() : 0;
            wordEmpty = wordLength == 0;

            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= (posLength > 0) ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= (posLength > 0) ? 0x100L : 0x80L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= (valueLength > 0) ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= (wordLength > 0) ? 0x1000L : 0x800L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= wordEmpty ? 0x40L : 0x20L;
            }
            // Example: pos "n." has length 2, making rarelyText, posText and stringText visible; a
            // null value gives 0 and hides valueText; an empty word hides layoutMore.
            rarelyTextVisibility = (posLength > 0) ? View.VISIBLE : View.GONE;
            posTextVisibility = (posLength > 0) ? View.VISIBLE : View.GONE;
            valueTextVisibility = (valueLength > 0) ? View.VISIBLE : View.GONE;
            layoutMoreVisibility = (wordLength > 0) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // layoutAudio is shown only when the item contains Chinese and has no word
            if (!wordEmpty) {
                itemContainChinese = false;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= itemContainChinese ? 0x10L : 0x8L;
            }
            // Example: an item containing Chinese with an empty word gives VISIBLE; the same item
            // with word "abc" resets the flag to false and gives GONE.
            layoutAudioVisibility = itemContainChinese ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            WordBindingAdapters.bindTtsAudio(this.audioView, word, usualBeanPhonetic, originWord);
            this.layoutAudio.setVisibility(layoutAudioVisibility);
            this.layoutDetail.setVisibility(layoutDetailVisibility);
            this.layoutMore.setVisibility(layoutMoreVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneticText, usualBeanRarelyValue);
            // bindRare runs after the rarely value is set as plain text, so whatever it applies to
            // phoneticText comes after that text.
            WordBindingAdapters.bindRare(this.phoneticText, usualBean);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, value);
            this.valueText.setVisibility(valueTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.posText, usualBeanPos);
            this.posText.setVisibility(posTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rarelyText, rareString);
            this.rarelyText.setVisibility(rarelyTextVisibility);
            // stringText repeats the pos text and shares posText's visibility.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stringText, usualBeanPos);
            this.stringText.setVisibility(posTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, formattedValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wordText, word);
        }
        // Only a full rebind attaches the listener; item changes leave it in place.
        if ((dirtyFlags & 0x4L) != 0) {
            this.wordText.setOnClickListener(mClickListener);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        EventHandler eventHandler = this.eventHandler;
        if (eventHandler != null) {
            eventHandler.onClick(callbackArg_0);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including 0x1 from setEventHandler, which a pass clears without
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
            // Overwrites rather than ORs, since 0x4 alone triggers every group in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
