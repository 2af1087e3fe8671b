/*
 * Binds a CompositeDictUsual item into one list row, filling one of two containers chosen by the
 * entry's source language. For "en" the English container shows either a nested list of usual
 * meanings or a single explanation, then the machine translation and a flow list of word forms
 * with a divider. For any other language the second container shows the meanings as plain text or
 * as a sorted list, then the machine translation with an audio button and a click that jumps to a
 * full translation. The container string is shared with each nested UsualWordDelegate and each
 * clickable text view. Impressions and clicks are logged through DictReporter.
 */
package app.translate.composite.explain;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.select.library.SelectableTextView;
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean;
import com.evrovan.translator.texttranslate.data.bean.CompositeDictUsual;
import com.evrovan.translator.texttranslate.data.bean.DictExchangeInfo;
import com.evrovan.translator.texttranslate.data.bean.DictUsual;
import com.evrovan.translator.texttranslate.data.bean.TranslateBean;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.BaseCommonUsedDelegate;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.wordform.FlowLayoutManager;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.wordform.WordFormContentDelegate;
import com.calravo.audio.player.view.AudioView;

import g.l.p.x0.k0.g.e.meaning.UsualWordDelegate;
import app.translate.report2.DictReporter;
import app.translate.worddetail.wordform.WordFormData;
import app.media.audio.player.bean.AudioBean;
import ui.list.delegate.AdapterDelegate;
import ui.list.delegate.DelegateAdapter;
import ui.list.delegate.DelegateViewHolder;
import ui.list.delegate.ListDelegateAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SimpleExplainDelegate extends BaseCommonUsedDelegate {
    /**
     * Set by the constructor and handed to every UsualWordDelegate and machine-text view created
     * during a bind, so a change affects only rows bound afterwards.
     */
    @NotNull
    public String container;

    @Override
    public int getLayoutId() {
        return R.layout.item_composite_simple_meaning;
    }

    public SimpleExplainDelegate(@NotNull String con) {
        super();
        this.container = con;
    }

    /**
     * Compiles the pattern on each call and uses find, so a single character from U+4E00 to U+9FA5
     * anywhere in the string is enough: "abc" gives false, and a string with one ideograph among
     * Latin letters gives true. Callers substitute "" for a null value before calling.
     */
    public final boolean containsChinese(String str) {
        String regex = "[\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regex);
        return p.matcher((CharSequence) str).find();
    }

    @Override
    public void bindViewHolder(@Nullable List<AbsDictDataBean> data, int position, @Nullable DelegateViewHolder holder, @Nullable List<? extends Object> payloads) {
        if (holder == null) {
            return;
        }
        // Hiding first means every early exit leaves a recycled holder invisible instead of
        // showing the previous item's content.
        holder.setItemVisible(false);
        CompositeDictUsual compositeDictUsual = null;
        if (data != null) {
            if (position >= 0 && position < data.size()) {
                compositeDictUsual = data.get(position) instanceof CompositeDictUsual ? (CompositeDictUsual) data.get(position) : null;
            }
            if (compositeDictUsual != null) {
                holder.setItemVisible(true);
                // Only the exact value "en" selects the English layout. Any other value, including
                // null, goes to the Chinese layout.
                if ("en".equals(compositeDictUsual.getFromLan())) {
                    this.showEnglishMeaning(holder, compositeDictUsual);
                } else {
                    this.showChineseMeaning(holder, compositeDictUsual);
                }
                // A new feedback listener is set on every bind, replacing the one from the item
                // this holder showed before.
                View itemView = holder.itemView;
                ((ImageView) itemView.findViewById(R.id.ivCompositeFeedBack)).setOnClickListener(new FeedbackClickListener(compositeDictUsual));
            }
        }
    }

    /**
     * Fills the English container in three parts: meanings (the usual list, else the explanation,
     * else nothing), the machine translation, and the word forms with the divider line below them.
     */
    public final void showEnglishMeaning(DelegateViewHolder holder, CompositeDictUsual compositeUsual) {
        View itemView = holder.itemView;
        // Both containers are set on every bind because holders are reused between English and
        // non-English items.
        ConstraintLayout containerLayout = (ConstraintLayout) itemView.findViewById(R.id.clCompositeEn2ZhContainer);
        if (containerLayout != null) {
            containerLayout.setVisibility(View.VISIBLE);
        }

        containerLayout = (ConstraintLayout) itemView.findViewById(R.id.clCompositeZh2EnContainer);
        if (containerLayout != null) {
            containerLayout.setVisibility(View.GONE);
        }

        DictUsual dictUsual = compositeUsual.getDictUsual();
        List<DictUsual.UsualBean> usualList;
        // The nested list is used only when the dictionary has at least one usual entry. Otherwise
        // the row falls back to the plain explanation.
        if (dictUsual != null && (usualList = dictUsual.getUsualList()) != null && !usualList.isEmpty()) {
            RecyclerView meaningList = (RecyclerView) itemView.findViewById(R.id.rlCompositeEnMeaning);
            if (meaningList != null) {
                meaningList.setVisibility(View.VISIBLE);
            }

            // A fresh adapter is made on each bind, so no list state carries over between items.
            DelegateAdapter delegateAdapter = new ListDelegateAdapter(new AdapterDelegate[]{new UsualWordDelegate(container)});
            DictUsual currentDictUsual = compositeUsual.getDictUsual();
            delegateAdapter.setData(currentDictUsual != null ? currentDictUsual.getUsualList() : null);

            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.rlCompositeEnMeaning);
            if (recyclerView != null) {
                Context context = holder.itemView.getContext();
                // Vertical and not reversed, so entries appear top to bottom in list order.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
            }

            recyclerView = (RecyclerView) itemView.findViewById(R.id.rlCompositeEnMeaning);
            if (recyclerView != null) {
                recyclerView.setAdapter(delegateAdapter);
            }

            recyclerView = (RecyclerView) itemView.findViewById(R.id.rlCompositeEnMeaning);
            if (recyclerView != null) {
                // Nested scrolling is turned off so this inner list does not take scroll events
                // from the outer list.
                recyclerView.setNestedScrollingEnabled(false);
            }

            // The net meaning and the usual list are mutually exclusive: whenever the list is
            // shown, the net meaning is hidden.
            RelativeLayout netMeaning = (RelativeLayout) itemView.findViewById(R.id.rlCompositeNetMeaning);
            if (netMeaning != null) {
                netMeaning.setVisibility(View.GONE);
            }
        } else {
            RecyclerView meaningList = (RecyclerView) itemView.findViewById(R.id.rlCompositeEnMeaning);
            if (meaningList != null) {
                meaningList.setVisibility(View.GONE);
            }

            CharSequence explanation = compositeUsual.getExplanation();
            // A null or empty explanation hides both the list and the net meaning, leaving the
            // meaning area empty.
            if (explanation != null && explanation.length() > 0) {
                RelativeLayout netMeaning = (RelativeLayout) itemView.findViewById(R.id.rlCompositeNetMeaning);
                if (netMeaning != null) {
                    netMeaning.setVisibility(View.VISIBLE);
                }

                TextView netMeaningContent = (TextView) itemView.findViewById(R.id.tvNetMeaningContent);
                if (netMeaningContent != null) {
                    netMeaningContent.setText(compositeUsual.getExplanation());
                }

                // The open event is logged only when the explanation is actually shown, with "" in
                // place of a null word.
                DictReporter reporter = DictReporter.INSTANCE;
                String originWord = compositeUsual.getOriginWord();
                if (originWord == null) {
                    originWord = "";
                }

                reporter.logDictSuggestOpen(originWord);
            } else {
                RelativeLayout netMeaning = (RelativeLayout) itemView.findViewById(R.id.rlCompositeNetMeaning);
                if (netMeaning != null) {
                    netMeaning.setVisibility(View.GONE);
                }
            }
        }

        // The text is cleared first, so an item without machine text does not keep the previous
        // item's translation in a reused view.
        ClickableTextView enMachineView = (ClickableTextView) itemView.findViewById(R.id.tvCompositeEnMachineContent);
        if (enMachineView != null) {
            enMachineView.setText("");
        }

        // The text, position, container and select mode are set only when machine text exists.
        // Otherwise the view stays empty.
        TranslateBean machineTrans = compositeUsual.getMachineTrans();
        if (machineTrans != null) {
            String dit = machineTrans.getDit();
            if (dit != null) {
                ClickableTextView machineContent = (ClickableTextView) itemView.findViewById(R.id.tvCompositeEnMachineContent);
                if (machineContent != null) {
                    machineContent.setText(dit);
                }

                machineContent = (ClickableTextView) itemView.findViewById(R.id.tvCompositeEnMachineContent);
                if (machineContent != null) {
                    machineContent.setPosition("9");
                }

                machineContent = (ClickableTextView) itemView.findViewById(R.id.tvCompositeEnMachineContent);
                if (machineContent != null) {
                    machineContent.setContainer(container);
                }

                machineContent = (ClickableTextView) itemView.findViewById(R.id.tvCompositeEnMachineContent);
                if (machineContent != null) {
                    machineContent.selectTextTranslateZh2En();
                }
            }
        }

        // Collects at most eight word-form entries in this fixed order, one per non-null list,
        // each with its label and the origin word. An empty list is still added. For example,
        // exchange info with only plural and past lists yields two entries, the plural first.
        ArrayList wordForms = new ArrayList();
        DictExchangeInfo dictExchangeInfo = compositeUsual.getDictExchangeInfo();
        if (dictExchangeInfo != null) {
            List<String> wordProto = dictExchangeInfo.getWordProto();
            if (wordProto != null) {
                wordForms.add(new WordFormData("原形", wordProto, compositeUsual.getOriginWord()));
            }

            if (dictExchangeInfo != null) {
                List<String> wordPl = dictExchangeInfo.getWordPl();
                if (wordPl != null) {
                    wordForms.add(new WordFormData("复数", wordPl, compositeUsual.getOriginWord()));
                }

                if (dictExchangeInfo != null) {
                    List<String> wordThird = dictExchangeInfo.getWordThird();
                    if (wordThird != null) {
                        wordForms.add(new WordFormData("第三人称单数", wordThird, compositeUsual.getOriginWord()));
                    }

                    if (dictExchangeInfo != null) {
                        List<String> wordIng = dictExchangeInfo.getWordIng();
                        if (wordIng != null) {
                            wordForms.add(new WordFormData("现在分词", wordIng, compositeUsual.getOriginWord()));
                        }

                        if (dictExchangeInfo != null) {
                            List<String> wordPast = dictExchangeInfo.getWordPast();
                            if (wordPast != null) {
                                wordForms.add(new WordFormData("过去式", wordPast, compositeUsual.getOriginWord()));
                            }

                            if (dictExchangeInfo != null) {
                                List<String> wordDone = dictExchangeInfo.getWordDone();
                                if (wordDone != null) {
                                    wordForms.add(new WordFormData("过去分词", wordDone, compositeUsual.getOriginWord()));
                                }

                                if (dictExchangeInfo != null) {
                                    List<String> wordEr = dictExchangeInfo.getWordEr();
                                    if (wordEr != null) {
                                        wordForms.add(new WordFormData("比较级", wordEr, compositeUsual.getOriginWord()));
                                    }

                                    if (dictExchangeInfo != null) {
                                        List<String> wordEst = dictExchangeInfo.getWordEst();
                                        if (wordEst != null) {
                                            wordForms.add(new WordFormData("最高级", wordEst, compositeUsual.getOriginWord()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The word-form list and the divider are shown together. The divider's top margin comes
        // from the visible or invisible dimension, depending on whether any form exists.
        if (wordForms.isEmpty() ^ true) {
            RecyclerView wordFormList = (RecyclerView) itemView.findViewById(R.id.rlCompositeEnWordFormat);
            wordFormList.setVisibility(View.VISIBLE);
            wordFormList = (RecyclerView) itemView.findViewById(R.id.rlCompositeEnWordFormat);
            if (wordFormList != null) {
                FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                wordFormList.setLayoutManager(flowLayoutManager);
            }

            // The same nested-scrolling setting is applied both before and after the adapter is
            // attached. The data is set on the adapter before it is attached to the list.
            DelegateAdapter wordFormAdapter = new ListDelegateAdapter(new AdapterDelegate[]{new WordFormContentDelegate()});
            wordFormList = (RecyclerView) itemView.findViewById(R.id.rlCompositeEnWordFormat);
            if (wordFormList != null) {
                wordFormList.setNestedScrollingEnabled(false);
            }

            wordFormAdapter.setData((List) wordForms);
            wordFormList = (RecyclerView) itemView.findViewById(R.id.rlCompositeEnWordFormat);
            if (wordFormList != null) {
                wordFormList.setAdapter(wordFormAdapter);
            }

            wordFormList = (RecyclerView) itemView.findViewById(R.id.rlCompositeEnWordFormat);
            if (wordFormList != null) {
                wordFormList.setNestedScrollingEnabled(false);
            }

            View lineView = itemView.findViewById(R.id.vLine);
            if (lineView != null) {
                lineView.setVisibility(View.VISIBLE);
            }

            lineView = itemView.findViewById(R.id.vLine);
            ConstraintLayout.LayoutParams lineParams = null;
            ViewGroup.LayoutParams layoutParams = null;
            if (lineView != null) {
                layoutParams = lineView.getLayoutParams();
            }

            // The margin is changed only when the divider sits directly in a ConstraintLayout. Any
            // other parent keeps its current margin.
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                lineParams = (ConstraintLayout.LayoutParams) layoutParams;
            }

            if (lineParams != null) {
                // Without an application instance the margin is left unchanged. getDimension
                // returns float pixels, and the cast truncates them, so 12.7 becomes 12.
                Application app = SogouApplication.Companion.getInstance();
                if (app != null) {
                    lineParams.topMargin = (int) app.getResources().getDimension(R.dimen.text_translate_composite_vline_top_margin_visible);
                    lineView = itemView.findViewById(R.id.vLine);
                    if (lineView != null) {
                        // The params are set back on the view so the new margin takes effect on
                        // the next layout.
                        lineView.setLayoutParams(lineParams);
                    }
                }
            }

            // The event is logged only when word forms are shown and the origin word is non-null.
            String originWord = compositeUsual.getOriginWord();
            if (originWord != null) {
                DictReporter.INSTANCE.logWordFavoriteShare(originWord);
            }
        } else {
            RecyclerView wordFormList = (RecyclerView) itemView.findViewById(R.id.rlCompositeEnWordFormat);
            wordFormList.setVisibility(View.GONE);
            View lineView = itemView.findViewById(R.id.vLine);
            if (lineView != null) {
                // INVISIBLE keeps the divider's space in the layout, unlike GONE. Its top margin
                // is then set from the invisible dimension.
                lineView.setVisibility(View.INVISIBLE);
            }

            lineView = itemView.findViewById(R.id.vLine);
            ConstraintLayout.LayoutParams lineParams = null;
            ViewGroup.LayoutParams layoutParams = null;
            if (lineView != null) {
                layoutParams = lineView.getLayoutParams();
            }

            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                lineParams = (ConstraintLayout.LayoutParams) layoutParams;
            }

            if (lineParams != null) {
                Application app = SogouApplication.Companion.getInstance();
                if (app != null) {
                    lineParams.topMargin = (int) app.getResources().getDimension(R.dimen.text_translate_composite_vline_top_margin_invisible);
                    lineView = itemView.findViewById(R.id.vLine);
                    if (lineView != null) {
                        lineView.setLayoutParams(lineParams);
                    }
                }
            }
        }
    }

    /**
     * Fills the non-English container. The meaning area becomes either plain text for one entry, a
     * sorted list, or nothing. The machine translation is then shown with an audio button. A click
     * listener on the machine text opens a full translation.
     */
    public final void showChineseMeaning(DelegateViewHolder holder, CompositeDictUsual compositeUsual) {
        ConstraintLayout containerLayout = (ConstraintLayout) holder.itemView.findViewById(R.id.clCompositeEn2ZhContainer);
        if (containerLayout != null) {
            containerLayout.setVisibility(View.GONE);
        }
        containerLayout = (ConstraintLayout) holder.itemView.findViewById(R.id.clCompositeZh2EnContainer);
        if (containerLayout != null) {
            containerLayout.setVisibility(View.VISIBLE);
        }

        // Stays "" unless the speak bean supplies a non-empty source. It is later handed to the
        // AudioBean together with the machine text.
        String speakSource = "";
        // The labelled block lets the single-entry plain-text case skip the list setup with break,
        // while the machine translation code after the block still runs.
        meaningBlock:
        {
            DictUsual dictUsual;
            List<DictUsual.UsualBean> usualList;
            if (compositeUsual != null && (dictUsual = compositeUsual.getDictUsual()) != null
                    && (usualList = dictUsual.getUsualList()) != null && !usualList.isEmpty()) {
                DictUsual sizeDictUsual = compositeUsual.getDictUsual();
                if (sizeDictUsual != null) {
                    List<DictUsual.UsualBean> sizeList = sizeDictUsual.getUsualList();
                    // The plain-text path is considered only when there is exactly one usual
                    // entry. Two or more entries always use the list.
                    if (sizeList != null && sizeList.size() == 1) {
                        DictUsual valueDictUsual = compositeUsual.getDictUsual();
                        List<DictUsual.UsualBean> valueList;
                        DictUsual.UsualBean valueBean;
                        String firstValue;
                        // Any null along the chain gives "", which contains no Chinese and so
                        // passes the check below.
                        if (valueDictUsual == null || (valueList = valueDictUsual.getUsualList()) == null
                                || (valueBean = valueList.get(0)) == null || (firstValue = valueBean.getValue()) == null) {
                            firstValue = "";
                        }
                        // a single non-Chinese entry without a word is shown as plain text instead of a list
                        if (!this.containsChinese(firstValue)) {
                            DictUsual wordDictUsual = compositeUsual.getDictUsual();
                            if (wordDictUsual != null) {
                                List<DictUsual.UsualBean> wordList = wordDictUsual.getUsualList();
                                if (wordList != null) {
                                    DictUsual.UsualBean wordBean = wordList.get(0);
                                    if (wordBean != null) {
                                        CharSequence word = wordBean.getWord();
                                        // The word must be non-null and empty. A null word, like
                                        // any non-empty word, falls through to the list path. For
                                        // example, a single entry with a Latin value and word ""
                                        // becomes plain text, while the same entry with a null
                                        // word becomes a one-row list.
                                        if (word != null && word.length() == 0) {
                                            RecyclerView zhMeaning = (RecyclerView) holder.itemView.findViewById(R.id.rlCompositeZhMeaning);
                                            if (zhMeaning != null) {
                                                zhMeaning.setVisibility(View.GONE);
                                            }
                                            ClickableTextView moreContent = (ClickableTextView) holder.itemView.findViewById(R.id.tvCompositeZhMoreContent);
                                            if (moreContent != null) {
                                                moreContent.setVisibility(View.VISIBLE);
                                            }
                                            // The part of speech is hidden by default and shown
                                            // with its text only when it is non-empty.
                                            TextView morePos = (TextView) holder.itemView.findViewById(R.id.tvCompositeZhMorePos);
                                            if (morePos != null) {
                                                morePos.setVisibility(View.GONE);
                                            }

                                            DictUsual posDictUsual = compositeUsual.getDictUsual();
                                            if (posDictUsual != null) {
                                                List<DictUsual.UsualBean> posList = posDictUsual.getUsualList();
                                                if (posList != null) {
                                                    DictUsual.UsualBean posBean = posList.get(0);
                                                    if (posBean != null) {
                                                        CharSequence pos = posBean.getPos();
                                                        if (pos != null && pos.length() > 0) {
                                                            morePos = (TextView) holder.itemView.findViewById(R.id.tvCompositeZhMorePos);
                                                            if (morePos != null) {
                                                                morePos.setVisibility(View.VISIBLE);
                                                            }
                                                            morePos = (TextView) holder.itemView.findViewById(R.id.tvCompositeZhMorePos);
                                                            if (morePos != null) {
                                                                morePos.setText(String.valueOf(pos));
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // The content is hidden again and shown only when the
                                            // value is non-empty. A single entry with an empty or
                                            // null value therefore ends up with no visible meaning
                                            // text.
                                            moreContent = (ClickableTextView) holder.itemView.findViewById(R.id.tvCompositeZhMoreContent);
                                            if (moreContent != null) {
                                                moreContent.setVisibility(View.GONE);
                                            }

                                            DictUsual contentDictUsual = compositeUsual.getDictUsual();
                                            if (contentDictUsual != null) {
                                                List<DictUsual.UsualBean> contentList = contentDictUsual.getUsualList();
                                                if (contentList != null) {
                                                    DictUsual.UsualBean contentBean = contentList.get(0);
                                                    if (contentBean != null) {
                                                        CharSequence value = contentBean.getValue();
                                                        if (value != null && value.length() > 0) {
                                                            moreContent = (ClickableTextView) holder.itemView.findViewById(R.id.tvCompositeZhMoreContent);
                                                            if (moreContent != null) {
                                                                moreContent.setText(value);
                                                            }
                                                            moreContent = (ClickableTextView) holder.itemView.findViewById(R.id.tvCompositeZhMoreContent);
                                                            if (moreContent != null) {
                                                                moreContent.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Skips the list setup below and continues with the
                                            // machine translation after the block.
                                            break meaningBlock;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached with several entries, or with one entry whose value contains Chinese or
                // whose word is not empty.
                RecyclerView zhMeaningList = (RecyclerView) holder.itemView.findViewById(R.id.rlCompositeZhMeaning);
                if (zhMeaningList != null) {
                    zhMeaningList.setVisibility(View.VISIBLE);
                }

                ClickableTextView moreContentView = (ClickableTextView) holder.itemView.findViewById(R.id.tvCompositeZhMoreContent);
                if (moreContentView != null) {
                    moreContentView.setVisibility(View.GONE);
                }
                TextView morePosView = (TextView) holder.itemView.findViewById(R.id.tvCompositeZhMorePos);
                if (morePosView != null) {
                    morePosView.setVisibility(View.GONE);
                }

                DelegateAdapter delegateAdapter = new ListDelegateAdapter(new AdapterDelegate[]{new UsualWordDelegate(container)});
                DictUsual sortDictUsual = compositeUsual.getDictUsual();
                List<DictUsual.UsualBean> sourceList;
                List<DictUsual.UsualBean> sortedList;
                if (sortDictUsual != null && (sourceList = sortDictUsual.getUsualList()) != null) {
                    sortedList = new ArrayList<>();
                    int size = sourceList.size();
                    int insertIndex = 0;
                    // entries with a value keep their order at the front, the others go to the end
                    for (int i = 0; i < size; i++) {
                        if (sourceList.get(i).getValue() != null && sourceList.get(i).getValue().length() > 0) {
                            sortedList.add(insertIndex, sourceList.get(i));
                            insertIndex++;
                        } else {
                            // Adding at the current size appends to the end. For example, entries
                            // with values "a", "", "b" and null come out as "a", "b", "", null.
                            sortedList.add(sortedList.size(), sourceList.get(i));
                        }
                    }
                } else {
                    sortedList = null;
                }

                delegateAdapter.setData(sortedList);

                RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.rlCompositeZhMeaning);
                if (recyclerView != null) {
                    Context context = holder.itemView.getContext();
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                }
                recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.rlCompositeZhMeaning);
                if (recyclerView != null) {
                    recyclerView.setAdapter(delegateAdapter);
                }

                recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.rlCompositeZhMeaning);
                if (recyclerView != null) {
                    recyclerView.setNestedScrollingEnabled(false);
                }
            } else {
                // Without usual entries, the list, the part of speech and the content are all
                // hidden.
                RecyclerView zhMeaningList = (RecyclerView) holder.itemView.findViewById(R.id.rlCompositeZhMeaning);
                if (zhMeaningList != null) {
                    zhMeaningList.setVisibility(View.GONE);
                }
                TextView morePosView = (TextView) holder.itemView.findViewById(R.id.tvCompositeZhMorePos);
                if (morePosView != null) {
                    morePosView.setVisibility(View.GONE);
                }
                ClickableTextView moreContentView = (ClickableTextView) holder.itemView.findViewById(R.id.tvCompositeZhMoreContent);
                if (moreContentView != null) {
                    moreContentView.setVisibility(View.GONE);
                }
            }
        }

        // The text, position and container are set only when machine text exists, and the audio
        // button is configured only in that case.
        TranslateBean machineTrans = compositeUsual.getMachineTrans();
        if (machineTrans != null) {
            String dit = machineTrans.getDit();
            if (dit != null) {
                ClickableTextView machineContent = (ClickableTextView) holder.itemView.findViewById(R.id.tvCompositeZhMachineContent);
                if (machineContent != null) {
                    machineContent.setText(dit);
                }

                machineContent = (ClickableTextView) holder.itemView.findViewById(R.id.tvCompositeZhMachineContent);
                if (machineContent != null) {
                    machineContent.setPosition("9");
                }
                machineContent = (ClickableTextView) holder.itemView.findViewById(R.id.tvCompositeZhMachineContent);
                if (machineContent != null) {
                    machineContent.setContainer(container);
                }

                // The first source is preferred when non-empty, then the second, otherwise "". For
                // example, a first source of "" and a second source of "x" gives "x".
                TranslateSpeakBean bean = compositeUsual.getSpeakBean();
                if (bean != null) {
                    CharSequence firstSource = bean.getToFirstSource();
                    if (firstSource != null && firstSource.length() > 0) {
                        String source = bean.getToFirstSource();
                        if (source != null) {
                            speakSource = source;
                        }
                    } else {
                        CharSequence secondSource = bean.getToSecondSource();
                        if (secondSource != null && secondSource.length() > 0) {
                            String source = bean.getToSecondSource();
                            if (source != null) {
                                speakSource = source;
                            }
                        }
                    }
                }

                AudioView audioView = (AudioView) holder.itemView.findViewById(R.id.avCompositeZhMachineAudio);
                if (audioView != null) {
                    audioView.setAudioBean(new AudioBean(speakSource, dit));
                }

                audioView = (AudioView) holder.itemView.findViewById(R.id.avCompositeZhMachineAudio);
                if (audioView != null) {
                    // Logs the pick with the item's language pair and word ("" if null) each time
                    // play is pressed, and always returns false.
                    audioView.setPlayCallback(new AudioView.PlayCallback() {
                        @Override
                        public final boolean interceptPlay(View view) {
                            DictReporter reporter = DictReporter.INSTANCE;
                            String fromLan = compositeUsual.getFromLan();
                            String toLan = compositeUsual.getToLan();
                            String originWord = compositeUsual.getOriginWord();

                            if (originWord == null) {
                                originWord = "";
                            }

                            reporter.logSuggestPick(fromLan, toLan, originWord);
                            return false;
                        }
                    });
                }
            }
        }

        // The jump listener is attached whether or not machine text exists. JumpClickListener
        // itself does nothing on click when the text is missing.
        String from = compositeUsual.getFromLan();
        String to = compositeUsual.getToLan();
        String word = compositeUsual.getOriginWord();
        SelectableTextView textView = (ClickableTextView) holder.itemView.findViewById(R.id.tvCompositeZhMachineContent);
        if (textView != null) {
            textView.setOnClickListener(new JumpClickListener(compositeUsual, holder, from, to, word));
        }
    }

    @NotNull
    @Override
    public String getModuleTag() {
        return "简明释义";
    }
}
