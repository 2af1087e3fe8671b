/*
 * Holds one process-wide list of word results in a static field and exposes it through a static
 * accessor object. The accessor can join every word's original or translated text into one
 * newline-separated string. The list reference is stored as passed in, and reads and writes are
 * not synchronized, so all callers share the same list instance.
 */
package app.translate.share;

import com.evrovan.translator.texttranslate.data.bean.WordBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordCache {

    public static final WordCacheAccessor accessor = new WordCacheAccessor();
    @Nullable
    public static List<? extends WordBean> wordList = null;

    public static final List getWordList() {
        return wordList;
    }

    public static final void setWordList(List wordList) {
        WordCache.wordList = wordList;
    }

    public final static class WordCacheAccessor {


        @NotNull
        public final String getOriginalText2() {
            if (getWordList() != null) {
                StringBuilder original = new StringBuilder();
                // Each word adds its text plus a newline, so two words give "a\nb\n"; a null list
                // and an empty list both give an empty string.
                for (int i = 0, len = WordCache.accessor.getWordList().size(); i < len; i++)
                    original.append(WordCache.accessor.getWordList().get(i).getOriginalText()).append("\n");

                return original.toString();
            }
            return "";
        }

        @NotNull
        public final String getTranslatedText() {
            if (getWordList() != null) {
                StringBuilder trans = new StringBuilder();
                for (int i = 0, len = WordCache.accessor.getWordList().size(); i < len; i++)
                    trans.append(WordCache.accessor.getWordList().get(i).getTranslateText()).append("\n");

                return trans.toString();
            }
            return "";
        }

        @Nullable
        public final List<WordBean> getWordList() {
            return WordCache.getWordList();
        }

        public final void setWordList(@Nullable List<? extends WordBean> list) {
            WordCache.setWordList(list);
        }
    }
}
