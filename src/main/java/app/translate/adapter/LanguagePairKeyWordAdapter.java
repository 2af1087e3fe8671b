/*
 * Binds language-pair keyword rows: the key text, hidden when empty, the info alone without pos,
 * and a translation direction on the info view picked from the languages given to setLanguages.
 */
package app.translate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.texttranslate.data.bean.KeyWord;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.list.decor.DirectListDataSource;

public final class LanguagePairKeyWordAdapter extends DirectListDataSource<KeyWord> {

    public String fromLanguage;
    public String toLanguage;

    /**
     * The viewType argument is accepted but not stored.
     */
    public LanguagePairKeyWordAdapter(int viewType) {
    }

    public final void setLanguages (@NotNull String from, @NotNull String to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        fromLanguage = from;
        toLanguage = to;
    }

    @Override
    public void bindItem(@Nullable View itemView, int position) {
        KeyWord keyWord = this.items.get(position);
        TextView keyStrView = itemView != null ? (TextView)itemView.findViewById(R.id.keyStr) : null;
        ClickableTextView infoStrView = itemView != null ? (ClickableTextView)itemView.findViewById(R.id.infoStr) : null;

        if (keyStrView != null) {
            keyStrView.setText(keyWord.getKey());
        }
        // TextUtils.isEmpty is true for both null and "", so either one hides the key view; this
        // method only ever hides it.
        if(TextUtils.isEmpty(keyWord.getKey()) && keyStrView != null) {
            keyStrView.setVisibility(View.GONE);
        }
        if (infoStrView != null) {
            infoStrView.setText(keyWord.getInfo());
        }
        // 设置翻译方向

        if ("en".equals(fromLanguage) && ("zh-CHS".equals(toLanguage) || "zh-CHT".equals(toLanguage))) {
            // Reached only for an en source with a zh-CHS or zh-CHT target, and it selects Zh2En.
            // Calling equals on the literal lets unset languages fall through without a null
            // check.
            if (infoStrView != null) {
                infoStrView.selectTextTranslateZh2En();
            }

        }else if ("en".equals(toLanguage) && ("zh-CHS".equals(fromLanguage) || "zh-CHT".equals(fromLanguage))) {
            // Reached for a zh-CHS or zh-CHT source with an en target, and it selects En2Zh. Any
            // other pair calls neither method and leaves the view's previous mode.
            if (infoStrView != null) {
                infoStrView.selectTextTranslateEn2Zh();
            }
        }

    }

    @Override
    @NotNull
    public View createItemView(@Nullable Context context, @Nullable ViewGroup parent) {
        // Same inflation as KeyWordAdapter: the parent's context, and the view is not attached to
        // parent.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.item_language_pair_keyword, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare\u2026         , parent, false)");
        return view;
    }
}
