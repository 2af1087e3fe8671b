/*
 * Binds keyword rows for a list. Each row shows a KeyWord's key, its pos and info, and a
 * translation mode and direction marker chosen from currentLanguage, plus an AudioView loaded with
 * an audio request for the key. A tap on the key reports the click and opens
 * NormalStackTranslateActivity for that word. setCurrentLanguage must run before rows are bound,
 * and setLanguages before any audio load or tap, because each missing value ends in a
 * NullPointerException at that point.
 */
package app.translate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.report.photo.PhotoTranslateReporter;
import app.dict.popup.SearchEventReporter;
import app.translate.request.TranslateRequestFactory;
import app.ui.domain.DomainSwitcher;
import app.translate.report2.TextTranslateReporter;

import app.media.audio.player.bean.AudioBean;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.texttranslate.data.bean.KeyWord;
import com.calravo.audio.player.view.AudioView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.list.decor.DirectListDataSource;

public final class KeyWordAdapter extends DirectListDataSource<KeyWord> {

    /**
     * Passed to the keyword-click report on every tap; the value 4 also triggers a second search
     * event.
     */
    public int viewType;
    public String fromLanguage;
    public String toLanguage;
    /**
     * Only "en" is special in bindItem; any other value, including null, takes the other branch,
     * but null then fails when the audio request is built.
     */
    @Nullable
    public String currentLanguage;

    public KeyWordAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The anonymous listeners in bindItem call these static accessors, so they read the fields
     * when the callback runs, not when the row was bound; a later setLanguages changes what rows
     * bound earlier report and open.
     */
    public static final String getFromLanguage(KeyWordAdapter adapter) {
        return adapter.fromLanguage;
    }

    public static final String getToLanguage(KeyWordAdapter adapter) {
        return adapter.toLanguage;
    }

    public final int getViewType() {
        return viewType;
    }

    public final void setLanguages (@NotNull String from, @NotNull String to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        fromLanguage = from;
        toLanguage = to;
    }

    public final void setCurrentLanguage (@Nullable String language) {
        currentLanguage = language;
    }

    @Override
    public void bindItem(@Nullable View itemView, int position) {
        // Views are looked up on every bind rather than cached, and each lookup tolerates a null
        // itemView, so the steps below skip any absent view.
        KeyWord keyWord = this.items.get(position);
        TextView keyStrView = itemView != null ? (TextView)itemView.findViewById(R.id.keyStr) : null;
        ClickableTextView infoStrView = itemView != null ? (ClickableTextView)itemView.findViewById(R.id.infoStr) : null;
        AudioView audioView = itemView != null ? (AudioView)itemView.findViewById(R.id.avBtn) : null;
        View direction = itemView != null ? itemView.findViewById(R.id.translate_language_direction) : null;


        //设置词性和意思
        if (keyStrView != null) {
            keyStrView.setText(keyWord.getKey());
        }
        if (infoStrView != null) {
            // String concatenation writes "null" for a missing part; e.g. pos "n." with info null
            // shows "n. null".
            infoStrView.setText(keyWord.getPos() + " " + keyWord.getInfo());
        }
        // Example: currentLanguage "en" shows the direction view and selects Zh2En on the info
        // text, while "zh-CHS" or null hides it and selects En2Zh.
        if (Intrinsics.areEqual("en", currentLanguage)) {
            if (direction != null) {
                direction.setVisibility(View.VISIBLE);
            }
            if (infoStrView != null) {
                infoStrView.selectTextTranslateZh2En();
            }
        } else {
            if (direction != null) {
                direction.setVisibility(View.GONE);
            }
            if (infoStrView != null) {
                infoStrView.selectTextTranslateEn2Zh();
            }
        }
        // This check comes after the texts are set, so with a null currentLanguage the row is left
        // half bound when the exception is thrown.
        String language = currentLanguage;
        if (language == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        AudioBean audioSrc = TranslateRequestFactory.instance.buildTextRequest("", keyWord.getKey(), language);
        //播放音频
        if (audioView != null) {
            audioView.setAudioBean(audioSrc);
        }
        // Listeners are replaced on every bind, so a recycled view reports and opens the word at
        // its current position, captured here as keyWord.
        if (audioView != null) {
            audioView.setAudioViewListener(new AudioView.LoadListener() {
                @Override
                public final void onLoad() {
                    String from = getFromLanguage(KeyWordAdapter.this);
                    if (from == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    String to = getToLanguage(KeyWordAdapter.this);
                    if (to == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    TextTranslateReporter.Companion.getInstance().reportKeyWordAudio(
                            from,
                            to,
                            keyWord.getKey());
                }
            });
        }
        if (keyStrView != null) {
            keyStrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    String from = getFromLanguage(KeyWordAdapter.this);
                    if (from == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    String to = getToLanguage(KeyWordAdapter.this);
                    if (to == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    TextTranslateReporter.Companion.getInstance().reportClickWord97(
                            from,
                            to,
                            keyWord.getKey());

                    // The search info carries the current pair, the key as the query and the fixed
                    // values shown; the screen also gets whatever domain DomainSwitcher returns at
                    // tap time.
                    JumpTranslateInfo searchInfo = new JumpTranslateInfo(from,
                            to, 7, keyWord.getKey(), "", false);
                    NormalStackTranslateActivity.Companion.startTranslateWithDomain(it.getContext(), searchInfo, DomainSwitcher.Companion.getDomain());

                    // Both reports come after the navigation call, so an exception from
                    // startTranslateWithDomain skips them.
                    PhotoTranslateReporter.getInstance().reportKeywordClick(getViewType());
                    if (getViewType() == 4) {
                        SearchEventReporter.INSTANCE.reportEvent2041(keyWord.getKey());
                    }
                }
            });
        }
    }

    @Override
    @NotNull
    public View createItemView(@Nullable Context context, @Nullable ViewGroup parent) {
        // The context argument is unused and the inflater takes the parent's context. attachToRoot
        // false lets the list add the view itself while parent still supplies its layout params.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.item_key_word, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare\u2026         , parent, false)");
        return view;
    }
}
