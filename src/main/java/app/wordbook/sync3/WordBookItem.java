/*
 * Wraps an optional WordBookBean for a list row and adds a checked flag. Every getter reads the
 * book live, and when the book is null it falls back: an empty cover URL, id and word count 0,
 * defaultName as the name, and the recommended field for recommendation.
 */
package app.wordbook.sync3;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Word book list item wrapping a WordBookBean.
 */
public final class WordBookItem {

    /**
     * 选中状态
     */
    public boolean checked = false;

    /**
     * 单词本实体类
     */
    @Nullable
    public WordBookBean book;

    /**
     * 默认名称
     */
    @NotNull
    public String defaultName = "外研社必修1";

    /**
     * 获取封面URL
     */
    @NotNull
    public final String getCoverUrl() {
        // A null book and a null cover URL both yield an empty string, so callers never receive
        // null here.
        String coverUrl = book != null ? book.getCoverUrl() : null;
        return coverUrl != null ? coverUrl : "";
    }

    /**
     * 是否为默认单词本
     */
    public final boolean isDefaultBook() {
        // Counts as default only when defaultbook is exactly 1; a null book is never default.
        return book != null && book.getDefaultbook() == 1;
    }

    /**
     * 是否推荐
     */
    public final boolean isRecommended() {
        // The recommended field is used only while book is null; once a book is set, the bean's
        // own flag wins.
        return book != null ? book.isRecommend() : recommended;
    }

    /**
     * 推荐状态
     */
    public boolean recommended;

    /**
     * 获取单词本ID
     */
    public final int getBookId() {
        return book != null ? book.getId() : 0;
    }

    /**
     * 获取单词本名称
     */
    @NotNull
    public final String getBookName() {
        String bookname = book != null ? book.getBookname() : null;
        // A book whose name is null also falls back to defaultName, not only a missing book.
        return bookname != null ? bookname : defaultName;
    }

    /**
     * 获取单词本实体
     */
    @Nullable
    public final WordBookBean getBook() {
        return book;
    }

    /**
     * 获取单词数量
     */
    public final int getWordCount() {
        return book != null ? book.getWordCount() : 0;
    }

    public final boolean getChecked() {
        return checked;
    }

    public final void setChecked(boolean value) {
        this.checked = value;
    }

    /**
     * No getter caches anything, so replacing or clearing the book changes every derived value at
     * once.
     */
    public final void setBook(@Nullable WordBookBean value) {
        this.book = value;
    }
}
