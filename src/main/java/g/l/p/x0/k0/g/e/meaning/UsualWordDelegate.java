/*
 * Renders one common-meaning row of a word entry. A view holder wraps a data-binding layout. Each
 * bind turns the item at the given position into a SimpleMeaningBean and an EventHandler, pushes
 * both into the binding, and then sets up the word and description text views for their
 * translation directions. The container string given to the constructor is stored and passed to
 * the word text view on every bind. The row stays hidden when the holder is of another type, the
 * list is null or no item is found.
 */
package g.l.p.x0.k0.g.e.meaning;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.data.bean.DictUsual;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.simplemeaning.EventHandler;

import app.translate.report2.DictReporter;
import app.ui.binding.WordDetailBinding;

import ui.list.delegate.AdapterDelegate;
import ui.list.delegate.DelegateViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UsualWordDelegate  extends AdapterDelegate<List<DictUsual.UsualBean>> {
    /**
     * Set by the constructor and handed to wordText on every bind. The field is public and not
     * final, so a later assignment affects only rows bound after it.
     */
    @NotNull
    public String container;
    
    public UsualWordDelegate(@NotNull String con) {
        this.container = con;
    }
    
    @Nullable
    @Override
    public DelegateViewHolder createViewHolder(@Nullable ViewGroup parent) {
        // The inflated binding is cast to WordDetailBinding, so this layout must generate that
        // binding class or the cast throws.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent == null ? null : parent.getContext()),
                R.layout.item_simple_meaning_db, parent, false);
        return new UsualViewHolder((WordDetailBinding) binding);
    }
    
    /**
     * Returns true as soon as one character falls in the CJK Unified Ideographs range U+4E00 to
     * U+9FA5. For example, "run 跑" gives true and "run" gives false. The pattern is compiled again
     * on each call.
     */
    public final boolean containsChinese(String str) {
        Matcher m = Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void bindViewHolder(@Nullable List<DictUsual.UsualBean> dataList,
            int position, @Nullable DelegateViewHolder viewHolder, @Nullable List<?> payloads) {
        // The row is hidden first, so a recycled row shows nothing unless a usable item is found
        // below.
        if (viewHolder != null) {
            viewHolder.setItemVisible(false);
        }
        if (viewHolder instanceof UsualViewHolder) {
            if (dataList != null) {
                boolean inRange = false;
                if (dataList != null && position >= 0 && position <= dataList.size()) {
                    inRange = true;
                }
                final DictUsual.UsualBean data = inRange ? dataList.get(position) : null;
                if (data != null) {
                    if (viewHolder != null) {
                        viewHolder.setItemVisible(true);
                    }
                    final UsualViewHolder holder = (UsualViewHolder) viewHolder;
                    // The Chinese flag is taken from the item's value, and a null origin word
                    // becomes the empty string for the bean.
                    SimpleMeaningBean itemBean = new SimpleMeaningBean(
                            data, this.containsChinese(data.getValue()),
                            data.getOriginWord() == null ? "" : data.getOriginWord());
                    holder.getBinding().setItem(itemBean);
                    holder.getBinding().setEventHandler(new EventHandler(data.getWord(), data.getOriginWord()));
                    // Applies the new item and handler at once, so the text views set up below
                    // already hold this row's content and not the previous row's.
                    holder.getBinding().executePendingBindings();
                    boolean isWordLength = false;
                    if (data.getWord().length() > 0) {
                        isWordLength = true;
                    }
                    // Logs only when the word is non-empty, the value contains Chinese and an
                    // origin word exists. For example, word "apple", value "苹果" and origin "apple"
                    // log once per bind.
                    if (isWordLength && this.containsChinese(data.getValue()) && data.getOriginWord() != null) {
                        DictReporter.INSTANCE.logMenuOpen();
                    }
                    // The description text is set for Chinese-to-English selection and the word
                    // text for English-to-Chinese selection, with click-to-select turned off on
                    // the word.
                    holder.getBinding().descText.selectTextTranslateZh2En();
                    holder.getBinding().descText.setPosition("10");
                    holder.getBinding().wordText.setForbiddenClickSelectWord(true);
                    holder.getBinding().wordText.selectTextTranslateEn2Zh();
                    holder.getBinding().wordText.setPosition("10");
                    holder.getBinding().wordText.setContainer(container);
                }
            }
        }
    }
    
    @Override
    public boolean isForViewType(@Nullable List<DictUsual.UsualBean> dataList, int position) {
        // Claims every position whatever the data.
        return true;
    }
    
    public static final class UsualViewHolder extends DelegateViewHolder {
        
        @NotNull
        public final WordDetailBinding binding;
        
        public UsualViewHolder(@NotNull WordDetailBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
        
        @NotNull
        public final WordDetailBinding getBinding() {
            return binding;
        }
    }
}
