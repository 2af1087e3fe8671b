/*
 * Base for the detail sub-pages shown under a word translation result: it holds the dictionary
 * data given through attachData and keeps collapsible blocks per index. It records which blocks
 * are expanded in the ExpandStateManager instance, not in the fragment. Highlighting goes through
 * the shared HighlightMatcher, with each marketSameWord overload narrowing down to addSpannable.
 * getOriginalText reads the source text from the topmost ancestor fragment.
 */
package com.evrovan.translator.texttranslate.worddetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.ArrayMap;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evrovan.baseui.BaseFragment;
import com.evrovan.baseui.widgets.CollapsibleLayout;
import com.evrovan.translator.texttranslate.result.AbsTranslatedFragment;
import com.evrovan.translator.texttranslate.result.WordTranslatedFragment;

import folder.cache.ExpandStateManager;
import app.translate.format.HighlightMatcher;
import app.translate.worddetail.DictDataHolder;

public abstract class AbsDetailFragment extends BaseFragment {

    /**
     * Default highlight colour used by the two-argument marketSameWord.
     */
    public static final int MATCHED_TEXT_COLOR = Color.parseColor("#333333");

    public ArrayMap<Integer, CollapsibleLayout> mCollapsibleLayouts;  //可折叠信息类

    public final HighlightMatcher format = HighlightMatcher.getInstance();

    public DictDataHolder mAllDictBean;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rebuilt on each attach, so layouts stored during an earlier attach are dropped; 5 is
        // only the starting capacity.
        mCollapsibleLayouts = new ArrayMap<>(5);
    }

    //释义块可折叠
    public abstract void updateExpandStatus();

    //记录当前展开的释义
    public void addExpand(int i, String readableName) {
        // Expand state lives in the object returned by ExpandStateManager.getInstance, so every
        // detail fragment using it reads and writes the same records keyed by i.
        ExpandStateManager.getInstance().addItem(i, readableName);
    }

    //删除展开的释义
    public void removeExpand(int i) {
        ExpandStateManager.getInstance().removeItem(i);
    }

    public ArrayMap<Integer, String> getExpandMap() {
        return ExpandStateManager.getInstance().getCurrentFolder();
    }

    public CharSequence marketSameWord(CharSequence target, CharSequence query) {
        return marketSameWord(target, query, MATCHED_TEXT_COLOR);
    }

    /**
     * 拼接原文和detail中需要高亮的词
     *
     * @param target     译文高亮
     * @param query      原文高亮
     * @param color      颜色
     * @param caseSense  未使用，始终按大小写不敏感处理
     * @param matchFully 是否要完全匹配
     * @return 高亮词
     */
    public CharSequence marketSameWord(CharSequence target, CharSequence query, @ColorInt int color, boolean caseSense, boolean matchFully) {
        // The supplier builds a new colour span and bold span each time it is called, so each call
        // hands the matcher span objects not yet attached to any text.
        return addSpannable(target, query, false, matchFully, () -> new Object[]{new ForegroundColorSpan(color), new StyleSpan(Typeface.BOLD)});
    }

    public CharSequence marketSameWord(CharSequence target, CharSequence query, @ColorInt int color) {
        // Passes matchFully as false, so matches need not cover a whole word or phrase to be
        // highlighted.
        return marketSameWord(target, query, color, false, false);
    }

    /**
     * 按匹配规则给文本加高亮样式
     */
    public CharSequence addSpannable(CharSequence target, CharSequence query, boolean caseSense, boolean matchFully, HighlightMatcher.SpanSource source) {
        return format.highlight(target, query, caseSense, matchFully, source);
    }

    public void attachData(DictDataHolder dict) {
        mAllDictBean = dict;
    }

    @Nullable
    private WordTranslatedFragment getWordTranslatedFragment() {
        // Walks parent links up to the root fragment. Only a detail fragment with no parent at all
        // gets null; a root of any other type throws IllegalStateException.
        Fragment topFragment = getParentFragment();
        if (topFragment == null) {
            return null;
        }
        while (topFragment.getParentFragment() != null) {
            topFragment = topFragment.getParentFragment();
        }
        //顶层必须是WordTranslatedFragment
        if (!(topFragment instanceof WordTranslatedFragment)) {
            throw new IllegalStateException("must be WordTranslatedFragment");
        }
        return (WordTranslatedFragment) topFragment;
    }

    public String getOriginalText() {
        AbsTranslatedFragment fragment = getWordTranslatedFragment();
        // Falls back to an empty string when this fragment has no parent fragment.
        return (fragment == null) ? "" : fragment.getOriginalText();
    }

}
