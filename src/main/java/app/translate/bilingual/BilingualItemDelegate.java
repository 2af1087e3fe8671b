/*
 * Binds one bilingual sentence pair into a row of a nested list. Each row shows the pair's 1-based
 * number, the marked-up title in the bilingual_item_en view, the summary target in the
 * bilingual_item_ch view, and a bracketed source label. Both text views get a translate direction
 * from the bean's key suffix, plus a shared position value and the container name passed to the
 * constructor. A side's audio is wired only when its text has no Chinese characters. Tapping a
 * voice container forwards the click to its AudioView, and a load on either AudioView is reported
 * through a listener. An out-of-range position or a null item hides the row instead.
 */
package app.translate.bilingual;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.texttranslate.data.bean.DictBilingual;
import com.calravo.audio.player.view.AudioView;

import app.util2.StringUtils;
import app.translate.format.HighlightMatcher;
import app.translate.format.MarkupParser;
import app.media.audio.player.bean.AudioBean;

import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.LayoutAdapterDelegate;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Only delegate registered in the per-tab adapter that BilingualListDelegate builds, so this one
 * layout renders every sentence pair in a tab.
 */
public final class BilingualItemDelegate extends LayoutAdapterDelegate<List<DictBilingual.BilingualData.BilingualBean>> {

    /**
     * Shared matcher from HighlightMatcher.getInstance(). Only the target-highlighting step in
     * bindViewHolder uses it.
     */
    public final HighlightMatcher highlighter;
    /**
     * Highlighting reads only the second entry. With fewer than two entries, the target text is
     * shown without highlight spans.
     */
    public final String[] keywords = new String[0];
    /**
     * Color given to every span made for highlighted target text. It is parsed once for each
     * delegate instance.
     */
    public final int highlightColor = Color.parseColor("#fc4442");

    /**
     * Passed to setContainer on both clickable text views of every row. BilingualListDelegate
     * supplies it from the string it was constructed with.
     */
    @NotNull
    public String containerName;

    public BilingualItemDelegate(@NotNull String containerName) {
        Intrinsics.checkParameterIsNotNull(containerName, "con");
        this.containerName = containerName;
        this.highlighter = HighlightMatcher.getInstance();
    }

    /**
     * Accepts every list and position, including a null list, because bindViewHolder does the
     * range and null checks itself.
     */
    @Override
    public boolean isForViewType(@Nullable List<DictBilingual.BilingualData.BilingualBean> list, int i) {
        return true;
    }

    @Override
    public void bindViewHolder(@Nullable List<DictBilingual.BilingualData.BilingualBean> list, final int i, @Nullable DelegateViewHolder delegateViewHolder, @Nullable List<? extends Object> list2) {
        // The row is bound only when i indexes a non-null bean in a non-null list. Otherwise
        // control falls to the end, where the row is hidden. Example: with a list of 3 and i = 3,
        // the size check fails and the row is hidden.
        if (i >= 0 && i < (list != null ? list.size() : 0) && (list != null ? list.get(i) : null) != null) {
            if (delegateViewHolder != null) {
                // Made visible first, because a reused holder may have been hidden by an earlier
                // bind of an invalid position.
                delegateViewHolder.setItemVisible(true);
            }
            final DictBilingual.BilingualData.BilingualBean bilingualBean = list.get(i);
            if (delegateViewHolder != null) {
                View view = delegateViewHolder.itemView;
                if (view != null) {
                    TextView textView = (TextView) view.findViewById(R.id.tv_bilingual_index);
                    if (textView != null) {
                        // The position is zero-based and the label is one-based, so i = 0 shows
                        // "1".
                        textView.setText(String.valueOf(i + 1));
                    }
                }
            }
            // The key suffix sets the two views' directions as mirror images. With enzh, the en
            // view gets En2Zh and the ch view Zh2En; zhen swaps them. A key with neither suffix
            // sets no direction in this bind.
            if (StringsKt.endsWith(bilingualBean.getKey(), "enzh", false)) {
                if (delegateViewHolder != null) {
                    View view2 = delegateViewHolder.itemView;
                    if (view2 != null) {
                        ClickableTextView clickableTextView = (ClickableTextView) view2.findViewById(R.id.bilingual_item_en);
                        if (clickableTextView != null) {
                            clickableTextView.selectTextTranslateEn2Zh();
                        }
                    }
                }
                if (delegateViewHolder != null) {
                    View view3 = delegateViewHolder.itemView;
                    if (view3 != null) {
                        ClickableTextView clickableTextView2 = (ClickableTextView) view3.findViewById(R.id.bilingual_item_ch);
                        if (clickableTextView2 != null) {
                            clickableTextView2.selectTextTranslateZh2En();
                        }
                    }
                }
            } else if (StringsKt.endsWith(bilingualBean.getKey(), "zhen", false)) {
                if (delegateViewHolder != null) {
                    View view4 = delegateViewHolder.itemView;
                    if (view4 != null) {
                        ClickableTextView clickableTextView3 = (ClickableTextView) view4.findViewById(R.id.bilingual_item_en);
                        if (clickableTextView3 != null) {
                            clickableTextView3.selectTextTranslateZh2En();
                        }
                    }
                }
                if (delegateViewHolder != null) {
                    View view5 = delegateViewHolder.itemView;
                    if (view5 != null) {
                        ClickableTextView clickableTextView4 = (ClickableTextView) view5.findViewById(R.id.bilingual_item_ch);
                        if (clickableTextView4 != null) {
                            clickableTextView4.selectTextTranslateEn2Zh();
                        }
                    }
                }
            }
            if (delegateViewHolder != null) {
                View view6 = delegateViewHolder.itemView;
                if (view6 != null) {
                    ClickableTextView clickableTextView5 = (ClickableTextView) view6.findViewById(R.id.bilingual_item_en);
                    if (clickableTextView5 != null) {
                        // Both clickable text views receive the same position string here and the
                        // same container name below.
                        clickableTextView5.setPosition("3");
                    }
                }
            }
            if (delegateViewHolder != null) {
                View view7 = delegateViewHolder.itemView;
                if (view7 != null) {
                    ClickableTextView clickableTextView6 = (ClickableTextView) view7.findViewById(R.id.bilingual_item_ch);
                    if (clickableTextView6 != null) {
                        clickableTextView6.setPosition("3");
                    }
                }
            }
            if (delegateViewHolder != null) {
                View view8 = delegateViewHolder.itemView;
                if (view8 != null) {
                    ClickableTextView clickableTextView7 = (ClickableTextView) view8.findViewById(R.id.bilingual_item_en);
                    if (clickableTextView7 != null) {
                        clickableTextView7.setContainer(this.containerName);
                    }
                }
            }
            if (delegateViewHolder != null) {
                View view9 = delegateViewHolder.itemView;
                if (view9 != null) {
                    ClickableTextView clickableTextView8 = (ClickableTextView) view9.findViewById(R.id.bilingual_item_ch);
                    if (clickableTextView8 != null) {
                        clickableTextView8.setContainer(this.containerName);
                    }
                }
            }
            // These values are read once here and handed to the audio listeners, which report them
            // when their AudioView calls onLoad.
            final String fromLan = bilingualBean.getFromLan();
            final String toLan = bilingualBean.getToLan();
            final String originWord2 = bilingualBean.getOriginWord();
            final String target = bilingualBean.getSummary().getTarget();
            final String source = bilingualBean.getSummary().getSource();
            // The whole Chinese-side block runs only for a non-empty target. With an empty or null
            // target, this bind touches neither the ch text nor its voice container.
            if (!TextUtils.isEmpty(bilingualBean.getSummary().getTarget())) {
                CharSequence target2 = bilingualBean.getSummary().getTarget();
                // Only the second keyword is matched. The span source returns one new
                // ForegroundColorSpan in highlightColor each time the matcher asks for spans.
                if (this.keywords.length > 1) {
                    String str = this.keywords[1];
                    target2 = this.highlighter.highlight(target2, str, false, false, new HighlightMatcher.SpanSource() {
                        @Override
                        @NotNull
                        public final ForegroundColorSpan[] getSpans() {
                            return new ForegroundColorSpan[] { new ForegroundColorSpan(highlightColor) };
                        }
                    });
                }
                if (delegateViewHolder != null) {
                    View view10 = delegateViewHolder.itemView;
                    if (view10 != null) {
                        ClickableTextView clickableTextView9 = (ClickableTextView) view10.findViewById(R.id.bilingual_item_ch);
                        if (clickableTextView9 != null) {
                            clickableTextView9.setText(target2);
                        }
                    }
                }
                if (delegateViewHolder != null) {
                    View view11 = delegateViewHolder.itemView;
                    if (view11 != null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) view11.findViewById(R.id.cl_bilingual_item_ch_voice);
                        if (constraintLayout != null) {
                            // When clicked, the listener looks up bilingual_item_ch_voice and
                            // forwards the click to it, so the whole container acts as the play
                            // button.
                            constraintLayout.setOnClickListener(new ChineseVoiceClickListener(delegateViewHolder));
                        }
                    }
                }
                // Audio is set up only when the target has no Chinese characters. Otherwise the
                // container becomes INVISIBLE, which keeps its layout space, rather than GONE.
                if (!StringUtils.containsChinese(bilingualBean.getSummary().getTarget())) {
                    if (delegateViewHolder != null) {
                        View view12 = delegateViewHolder.itemView;
                        if (view12 != null) {
                            AudioView audioView = (AudioView) view12.findViewById(R.id.bilingual_item_ch_voice);
                            if (audioView != null) {
                                DictBilingual.BilingualData.BilingualBean.BilingualSummaryBean summary;
                                // The AudioBean gets null as its first argument and the target
                                // text as its second.
                                audioView.setAudioBean(new AudioBean(null, (bilingualBean == null || (summary = bilingualBean.getSummary()) == null) ? null : summary.getTarget()));
                            }
                        }
                    }
                    if (delegateViewHolder != null) {
                        View view13 = delegateViewHolder.itemView;
                        if (view13 != null) {
                            AudioView audioView2 = (AudioView) view13.findViewById(R.id.bilingual_item_ch_voice);
                            if (audioView2 != null) {
                                // Reports the pair with the target sentence and the original word
                                // when this AudioView calls onLoad.
                                audioView2.setAudioViewListener(new ChineseAudioListener(bilingualBean, target, originWord2));
                            }
                        }
                    }
                    if (delegateViewHolder != null) {
                        View view14 = delegateViewHolder.itemView;
                        if (view14 != null) {
                            ConstraintLayout constraintLayout2 = (ConstraintLayout) view14.findViewById(R.id.cl_bilingual_item_ch_voice);
                            if (constraintLayout2 != null) {
                                constraintLayout2.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (delegateViewHolder != null) {
                    View view15 = delegateViewHolder.itemView;
                    if (view15 != null) {
                        ConstraintLayout constraintLayout3 = (ConstraintLayout) view15.findViewById(R.id.cl_bilingual_item_ch_voice);
                        if (constraintLayout3 != null) {
                            constraintLayout3.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            // The title is converted from markup to a Spannable before display. An empty or null
            // title skips the whole English-side block, mirroring the target block above.
            CharSequence title = bilingualBean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                if (title != null) {
                    title = MarkupParser.getInstance().toSpannable(title);
                }
                if (delegateViewHolder != null) {
                    View view16 = delegateViewHolder.itemView;
                    if (view16 != null) {
                        ClickableTextView clickableTextView10 = (ClickableTextView) view16.findViewById(R.id.bilingual_item_en);
                        if (clickableTextView10 != null) {
                            clickableTextView10.setText(title);
                        }
                    }
                }
                if (delegateViewHolder != null) {
                    View view17 = delegateViewHolder.itemView;
                    if (view17 != null) {
                        ConstraintLayout constraintLayout4 = (ConstraintLayout) view17.findViewById(R.id.cl_bilingual_item_en_voice);
                        if (constraintLayout4 != null) {
                            constraintLayout4.setOnClickListener(new EnglishVoiceClickListener(delegateViewHolder));
                        }
                    }
                }
                // The en voice row depends on the summary source, not the title. It is shown and
                // given the source text for audio only when the source has no Chinese characters.
                if (!StringUtils.containsChinese(bilingualBean.getSummary().getSource())) {
                    if (delegateViewHolder != null) {
                        View view18 = delegateViewHolder.itemView;
                        if (view18 != null) {
                            AudioView audioView3 = (AudioView) view18.findViewById(R.id.bilingual_item_en_voice);
                            if (audioView3 != null) {
                                DictBilingual.BilingualData.BilingualBean.BilingualSummaryBean summary;
                                audioView3.setAudioBean(new AudioBean(null, (bilingualBean == null || (summary = bilingualBean.getSummary()) == null) ? null : summary.getSource()));
                            }
                        }
                    }
                    if (delegateViewHolder != null) {
                        View view19 = delegateViewHolder.itemView;
                        if (view19 != null) {
                            AudioView audioView4 = (AudioView) view19.findViewById(R.id.bilingual_item_en_voice);
                            if (audioView4 != null) {
                                // Unlike the Chinese listener, which reads the bean at load time,
                                // this one receives the language codes as values captured during
                                // this bind.
                                audioView4.setAudioViewListener(new EnglishAudioListener(fromLan, toLan, source, originWord2));
                            }
                        }
                    }
                    if (delegateViewHolder != null) {
                        View view20 = delegateViewHolder.itemView;
                        if (view20 != null) {
                            ConstraintLayout constraintLayout5 = (ConstraintLayout) view20.findViewById(R.id.cl_bilingual_item_en_voice);
                            if (constraintLayout5 != null) {
                                constraintLayout5.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (delegateViewHolder != null) {
                    View view21 = delegateViewHolder.itemView;
                    if (view21 != null) {
                        ConstraintLayout constraintLayout6 = (ConstraintLayout) view21.findViewById(R.id.cl_bilingual_item_en_voice);
                        if (constraintLayout6 != null) {
                            constraintLayout6.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            String sub_tab_name_zh = bilingualBean.getSummary().getSource_Info().getSub_tab_name_zh();
            String sub_tab_name_en = bilingualBean.getSummary().getSource_Info().getSub_tab_name_en();
            // Source label: "格言" as "zh (en)", "权威" unchanged, others as "zh-en" unless the source is "来源网络"
            String tabName = bilingualBean.getTabName();
            // Example with sub names "A" and "B": the 格言 tab gives "A (B)", and any other tab
            // except 权威 gives "A-B". An empty zh name falls back to "B" alone. A zh name equal to
            // 来源网络 is kept unchanged.
            if (tabName != null && tabName.equals("格言")) {
                if (!Intrinsics.areEqual(sub_tab_name_zh, "")) {
                    sub_tab_name_zh = sub_tab_name_zh + " (" + sub_tab_name_en + ")";
                } else {
                    sub_tab_name_zh = sub_tab_name_en;
                }
            } else if (tabName == null || !tabName.equals("权威")) {
                if (!Intrinsics.areEqual(sub_tab_name_zh, "来源网络")) {
                    if (!Intrinsics.areEqual(sub_tab_name_zh, "")) {
                        sub_tab_name_zh = sub_tab_name_zh + "-" + sub_tab_name_en;
                    } else {
                        sub_tab_name_zh = sub_tab_name_en;
                    }
                }
            }
            // A non-empty label is wrapped in square brackets and shown. An empty one hides the
            // view with GONE, so it takes no space.
            if (!TextUtils.isEmpty(sub_tab_name_zh)) {
                if (delegateViewHolder != null) {
                    View view22 = delegateViewHolder.itemView;
                    if (view22 != null) {
                        TextView textView2 = (TextView) view22.findViewById(R.id.bilingual_item_from);
                        if (textView2 != null) {
                            textView2.setText("[" + sub_tab_name_zh + "]");
                        }
                    }
                }
                if (delegateViewHolder != null) {
                    View view23 = delegateViewHolder.itemView;
                    if (view23 != null) {
                        TextView textView3 = (TextView) view23.findViewById(R.id.bilingual_item_from);
                        if (textView3 != null) {
                            textView3.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (delegateViewHolder != null) {
                View view24 = delegateViewHolder.itemView;
                if (view24 != null) {
                    TextView textView4 = (TextView) view24.findViewById(R.id.bilingual_item_from);
                    if (textView4 != null) {
                        textView4.setVisibility(View.GONE);
                    }
                }
            }
            // Returning here skips the hide step below, which only invalid positions and null
            // items reach.
            return;
        }
        if (delegateViewHolder != null) {
            delegateViewHolder.setItemVisible(false);
        }
    }

    /**
     * Row layout for each pair. Every id looked up in bindViewHolder is null-checked, so a view
     * missing from this layout skips its step without error.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_texttranslate_billingual_content;
    }

}
