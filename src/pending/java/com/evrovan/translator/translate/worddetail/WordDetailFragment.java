/*
 * Builds the word detail page for one dictionary entry. The presenter created in
 * createRootViewDone drives calls to showContentView, showPhrases, showPhrasesVerbs,
 * showDerivatives and showOrigin. Each of these builds a CollapsibleLayout section and appends it,
 * followed by a thin divider, to mFatherLayout in call order. Every such section is stored in
 * mCollapsibleLayouts by position and reports expand and collapse both to the presenter and to the
 * expand map, whose entries decide which sections open expanded when the page is rebuilt. Text
 * goes through getFormatResult, which formats it and can mark words matching the searched word,
 * and is then set directly or through mPicHandler when picture mode is on. The entry itself is
 * fetched from the parent WordFragment using the page index passed to newInstance.
 */
package com.evrovan.translator.translate.worddetail;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.base.BasePresenter;
import com.evrovan.translator.bean.DictContent.ContentDetail;
import com.evrovan.translator.bean.DictContent.ContentItem;
import com.evrovan.translator.bean.DictContent.DictExplain;
import com.evrovan.translator.bean.DictContent.Pronunciation;
import com.evrovan.translator.bean.DictContent.VoiceText;
import com.evrovan.translator.bean.DictItem;
import com.evrovan.translator.bean.DictItem.Derivative;
import com.evrovan.translator.bean.DictItem.Phrase;
import com.evrovan.translator.bean.DictItem.PhrasesVerb;
import com.evrovan.translator.bean.DictItem.WordOrigin;
import com.evrovan.translator.bean.PicInfo;
import com.evrovan.translator.bean.UsualExplain;
import com.evrovan.translator.translate.translating.AbsTranslatedFragment;
import com.evrovan.translator.translate.translating.WordTranslatedFragment;
import app.util3.DensityUtils;
import app.util2.StringUtils;
import com.evrovan.translator.utils.span.ItalicStyle;
import com.evrovan.translator.utils.span.SpanManager;
import com.evrovan.translator.utils.span.TextFormatter;
import com.evrovan.translator.widgets.CollapsibleLayout;
import com.evrovan.translator.widgets.HornLoadingWrapperView;

import java.util.List;

public class WordDetailFragment extends AbsDetailFragment implements WordDetailContract.DetailView {

    /**
     * Vertical container that receives every section, divider and support footer in the order they
     * are added; it is looked up in createRootViewDone, so nothing can be added to it before that
     * runs.
     */
    private LinearLayout mFatherLayout;
    /**
     * Created in createRootViewDone; the show methods, the pic-mode checks and the expand
     * callbacks all use it, so it is null until the root view has been built.
     */
    private DetailPresenter mPresenter;

    /**
     * Static, so one value is shared by every instance of this fragment; while it is false,
     * getFormatResult skips same-word marking entirely and returns only the formatted text.
     */
    private static boolean NEED_SIGNAL;
    /**
     * Page index read back from the arguments; getResult uses it to pick this page's entry from
     * the parent WordFragment.
     */
    private int mPage;

    //格式化工具
    private TextFormatter mFormatTabBuilder = TextFormatter.getInstance();
    /**
     * Decides whether text is set plainly or through setPicText; it is created in
     * createRootViewDone and is switched on only by setPicHandler.
     */
    private PicHandler mPicHandler;

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Stores the page index under word_detail_page; createRootViewDone reads that same key back
     * into mPage, so the two strings must stay identical.
     */
    public static WordDetailFragment newInstance(int page) {
        WordDetailFragment result = new WordDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("word_detail_page", page);
        result.setArguments(bundle);
        return result;
    }

    /**
     * Builds a simple-explanation section that always starts expanded. Unlike the other sections
     * it is added straight to mFatherLayout, with no divider, no expand listener and no entry in
     * mCollapsibleLayouts. The list must be non-null, and an empty list adds nothing.
     */
    @Deprecated
    public void showUsualView(List<UsualExplain> mUsualExplains) {
        if (mUsualExplains.size() == 0) {
            return;
        }
        CollapsibleLayout collapsibleLayout = new CollapsibleLayout(getActivity());
        LinearLayout contentLayout = new LinearLayout(getActivity());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        collapsibleLayout.setTitleText("简单释义");
        collapsibleLayout.setCustomView(contentLayout, true);
        for (int i = 0; i < mUsualExplains.size(); i++) {
            UsualExplain usualExplain = mUsualExplains.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dict_usual, contentLayout, false);
            TextView txt1 = (TextView) view.findViewById(R.id.usual_text1);
            // An empty explain text hides the first line with GONE, so it takes no space in the
            // row.
            if (!TextUtils.isEmpty(usualExplain.getExplainText())) {
                txt1.setText(usualExplain.getExplainText());
            } else {
                txt1.setVisibility(View.GONE);
            }
            TextView txt2 = (TextView) view.findViewById(R.id.usual_text2);

            if (usualExplain.getItems() != null) {
                // Joins the item texts with slashes and no trailing slash, so items a, b and c
                // give a/b/c; when getItems() is null the second line is left as inflated.
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < usualExplain.getItems().size(); j++) {
                    if (j == usualExplain.getItems().size() - 1) {
                        builder.append(usualExplain.getItems().get(j).getText());
                    } else {
                        builder.append(usualExplain.getItems().get(j).getText() + "/");
                    }
                }
                // Picture mode routes the formatted text through mPicHandler instead of setting it
                // directly; the same switch appears in every section below.
                if (!mPicHandler.isPicEnabled()) {
                    txt2.setText(getFormatResult(builder));
                } else {
                    mPicHandler.setPicText(txt2, getFormatResult(builder), getActivity());
                }
            }
            contentLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Adds 15 dp of bottom padding below the last entry, then attaches the section to the
        // page.
        contentLayout.setPadding(0, 0, 0, DensityUtils.dip2px(contentLayout.getContext(), 15));
        mFatherLayout.addView(collapsibleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Finishes a section. The listener tells the presenter about each toggle, then calls addExpand
     * with the section key on expand and removeExpand on collapse, so a rebuilt page can reopen
     * the same sections. The section is then stored in mCollapsibleLayouts by position and
     * appended to mFatherLayout, followed by a 0.5 dp divider coloured background_eeeeee.
     */
    private void addToFatherView(CollapsibleLayout collapsibleLayout, final int position, final String key) {
        collapsibleLayout.setListener((expanded) -> {
            mPresenter.onExpandChanged(expanded, position);
            if (expanded) {
                addExpand(position, key);
            } else {
                removeExpand(position);
            }
        });
        mCollapsibleLayouts.put(position, collapsibleLayout);
        mFatherLayout.addView(collapsibleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The divider is a plain View whose height is 0.5 dp converted to pixels for the current
        // screen density.
        View view = new View(getActivity());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(view.getContext(), 0.5f)));
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.background_eeeeee));
        mFatherLayout.addView(view);
    }

    /**
     * Inserts the ItalicStyle start tag at position and appends the end tag, so everything from
     * position to the current end of the builder is tagged as italic. The insert happens before
     * the append, so the end tag always lands after all existing text. With position 0, as
     * addContentVoiceView passes, the whole text is tagged.
     */
    private void makeItalicColor(int position, SpannableStringBuilder builder) {
        //斜体
        builder.insert(position, SpanManager.getInstance().getStartTag(ItalicStyle.class));
        builder.append(SpanManager.getInstance().getEndTag(ItalicStyle.class));
    }

    /**
     * Inflates one sentence row from layoutId, tags its text as italic, sets it on the row's
     * TextView and appends the row to fatherLayout. Tapping the horn speaks originText after
     * normalization rather than the builder content, so only the source sentence is read aloud and
     * never the translation line below it.
     */
    protected void addContentVoiceView(ViewGroup fatherLayout, String originText, SpannableStringBuilder builder, int layoutId) {
        View voiceLayout = LayoutInflater.from(fatherLayout.getContext()).inflate(layoutId,
                fatherLayout, false);
        //原文
        TextView txt = (TextView) voiceLayout.findViewById(R.id.voice_tv_child);
        HornLoadingWrapperView horn = (HornLoadingWrapperView) voiceLayout.findViewById(R.id.voice_tv_play);
        horn.setOnClickListener(v -> {
            getWordTranslatedFragment().speakText(format.format(StringUtils.normalize(originText, true)), horn);
        });
        //斜体
        makeItalicColor(0, builder);
        // The italic-tagged text is always formatted with isNecessary true, so sentence rows can
        // have same-word marking.
        if (!mPresenter.isPicMode()) {
            txt.setText(getFormatResult(builder, true));
        } else {
            mPicHandler.setPicText(txt, getFormatResult(builder, true), getActivity());
        }
        fatherLayout.addView(voiceLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds the main explanation section. When no expand map exists yet, it opens expanded and
     * registers itself with addExpand, which makes it the section open by default on first
     * display; when a map exists, it opens only if the map stores 释义 at this position. Each
     * DictExplain becomes a block with a title, joined content, the related word and numbered
     * items. Each item nests its header, example sentences, pronunciation rows and detail entries,
     * in that order.
     */
    @Override
    public void showContentView(final List<DictExplain> explainList, final int position) {
        if (explainList.size() == 0) {
            return;
        }
        CollapsibleLayout collapsibleLayout = new CollapsibleLayout(getActivity());
        LinearLayout contentLayout = new LinearLayout(getActivity());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        collapsibleLayout.setTitleText("释义");
        ArrayMap<Integer, String> map = getExpandMap();
        if (map != null) {
            // Both the position and the title must match, so a position that last held a different
            // section stays collapsed.
            if (map.containsKey(position) && map.get(position).equals("释义")) {
                collapsibleLayout.setCustomView(contentLayout, true);
            } else {
                collapsibleLayout.setCustomView(contentLayout, false);
            }
        } else {
            collapsibleLayout.setCustomView(contentLayout, true);
            addExpand(position, "释义");
        }
        for (int i = 0; i < explainList.size(); i++) {
            DictExplain mItemBean = explainList.get(i);
            LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dict_content, contentLayout, false);
            TextView title = (TextView) view.findViewById(R.id.content_text1);
            if (!TextUtils.isEmpty(mItemBean.getTitle())) {
                title.setText(mItemBean.getTitle());
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
            TextView content = (TextView) view.findViewById(R.id.content_text_info);
            if (mItemBean.getContentList() != null) {
                StringBuilder builder = new StringBuilder();
                // Content pieces are joined with no separator; if every piece is empty the view is
                // hidden with GONE rather than left blank.
                for (int j = 0; j < mItemBean.getContentList().size(); j++) {
                    builder.append(mItemBean.getContentList().get(j));
                }
                if (TextUtils.isEmpty(builder)) {
                    content.setVisibility(View.GONE);
                } else {
                    content.setText(getFormatResult(builder));
                    content.setVisibility(View.VISIBLE);
                }
            } else {
                content.setVisibility(View.GONE);
            }
            //关联词
            TextView relative = (TextView) view.findViewById(R.id.content_as);
            // The related word appears only under the first explanation, and only when the parent
            // returns an entry whose related word is non-empty; every later block hides this view.
            if (i == 0) {
                String pronunciation = getResult() != null ? getResult().getRelatedWord() : null;
                if (getResult() != null && !TextUtils.isEmpty(pronunciation)) {
                    relative.setText(getFormatResult(pronunciation, true));
                    relative.setVisibility(View.VISIBLE);
                } else {
                    relative.setVisibility(View.GONE);
                }
            } else {
                relative.setVisibility(View.GONE);
            }
            if (mItemBean.getItems() != null) {
                for (int j = 0; j < mItemBean.getItems().size(); j++) {
                    final ContentItem contentItem = mItemBean.getItems().get(j);
                    // Each item is inflated into its own layout and added to the block only after
                    // all its parts below have been filled in.
                    LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dict_content_item, view, false);
                    TextView item1 = (TextView) itemLayout.findViewById(R.id.content_no);
                    // A number of 0 means the item is unnumbered; INVISIBLE rather than GONE keeps
                    // the width of the number column, so the item text stays in line with numbered
                    // items.
                    if (contentItem.getNo() == 0) {
                        item1.setVisibility(View.INVISIBLE);
                    } else {
                        item1.setText(contentItem.getNo() + "");
                        item1.setVisibility(View.VISIBLE);
                    }
                    TextView item2 = (TextView) itemLayout.findViewById(R.id.content_tv);
                    final Pronunciation contentItemProno = contentItem.getPronunciation();
                    SpannableStringBuilder headerBuilder = new SpannableStringBuilder();
                    // Header lines are added in the order text2, text1, text3, each ending in a
                    // newline, so an item with all three present shows three lines. Without a
                    // pronunciation, item2 is left untouched.
                    if (contentItemProno != null) {
                        if (!TextUtils.isEmpty(contentItemProno.getText2())) {
                            //黑体
                            headerBuilder.append(contentItemProno.getText2() + "\n");
                        }
                        if (!TextUtils.isEmpty(contentItemProno.getText1())) {
                            //音标
                            headerBuilder.append(contentItemProno.getText1() + "\n");
                        }
                        if (!TextUtils.isEmpty(contentItemProno.getText3())) {
                            //词性
                            headerBuilder.append(contentItemProno.getText3() + "\n");
                        }
                        if (!mPresenter.isPicMode()) {
                            item2.setText(getFormatResult(headerBuilder, true));
                        } else {
                            mPicHandler.setPicText(item2, getFormatResult(headerBuilder, true), getActivity());
                        }
                    }
                    //冒泡文字
                    LinearLayout voiceFatherLayout = (LinearLayout) itemLayout.findViewById(R.id.content_tv_father);
                    // Each voice text becomes its own row: the sentence first, then its
                    // translation. Either line is left out when empty, and a null list adds no
                    // rows.
                    List<VoiceText> voiceTexts = contentItem.getVoiceTexts();
                    if (voiceTexts != null) {
                        for (int k = 0; k < voiceTexts.size(); k++) {
                            final VoiceText voiceText = voiceTexts.get(k);
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            if (!TextUtils.isEmpty(voiceText.getText())) {
                                builder.append(voiceText.getText() + "\n");
                            }
                            if (!TextUtils.isEmpty(voiceText.getTranslation())) {
                                builder.append(voiceText.getTranslation() + "\n");
                            }
                            addContentVoiceView(voiceFatherLayout, voiceText.getText(), builder, R.layout.layout_content_voice);
                        }
                    }
                    //处理pronunciations，主要用于原文（译文）
                    List<Pronunciation> pronunciations = contentItem.getPronunciations();
                    // Only the first row shows the content_detail_no marker; later rows hide it
                    // but keep its space so they line up. text1 goes to detailTv2 with a trailing
                    // newline and text2 goes to detailTv1, and a view whose source text is empty
                    // is never set.
                    if (pronunciations != null) {
                        for (int k = 0; k < pronunciations.size(); k++) {
                            View proLayout = LayoutInflater.from(getActivity()).
                                    inflate(R.layout.dict_content_pro_item, itemLayout, false);
                            View detailNo = proLayout.findViewById(R.id.content_detail_no);
                            final Pronunciation pronunciation = pronunciations.get(k);
                            if (k == 0) {
                                detailNo.setVisibility(View.VISIBLE);
                            } else {
                                detailNo.setVisibility(View.INVISIBLE);
                            }
                            TextView detailTv1 = (TextView) proLayout.findViewById(R.id.content_detail1);
                            TextView detailTv2 = (TextView) proLayout.findViewById(R.id.content_detail2);
                            if (!mPicHandler.isPicEnabled()) {
                                if (!TextUtils.isEmpty(pronunciation.getText1())) {
                                    detailTv2.setText(getFormatResult(pronunciation.getText1() + "\n", true));
                                }
                                if (!TextUtils.isEmpty(pronunciation.getText2())) {
                                    detailTv1.setText(getFormatResult(pronunciation.getText2(), true));
                                }
                            } else {
                                if (!TextUtils.isEmpty(pronunciation.getText1())) {
                                    mPicHandler.setPicText(detailTv2, getFormatResult(pronunciation.getText1() + "\n", true), getActivity());
                                }
                                if (!TextUtils.isEmpty(pronunciation.getText2())) {
                                    mPicHandler.setPicText(detailTv1, getFormatResult(pronunciation.getText2(), true), getActivity());
                                }
                            }
                            itemLayout.addView(proLayout);
                        }
                    }
                    List<ContentDetail> detailTexts = contentItem.getContentDetails();
                    // Each detail entry gets its own header, built from text2 then text1, plus its
                    // own sentence rows inflated from layout_child_content_voice instead of the
                    // item-level layout_content_voice.
                    if (detailTexts != null) {
                        for (int k = 0; k < detailTexts.size(); k++) {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            final ContentDetail contentDetail = detailTexts.get(k);
                            final View detailLayout = LayoutInflater.from(getActivity()).
                                    inflate(R.layout.dict_content_item_detail, itemLayout, false);
                            final TextView detailText = (TextView) detailLayout.findViewById(R.id.content_item_text);
                            Pronunciation p = contentDetail.getPronunciation();
                            if (p != null) {
                                if (!TextUtils.isEmpty(p.getText2())) {
                                    builder.append(p.getText2() + "\n");
                                }
                                if (!TextUtils.isEmpty(p.getText1())) {
                                    builder.append(p.getText1() + "\n");
                                }
                            }
                            // The detail header is always set, even when it is empty because the
                            // pronunciation is null or has no text.
                            if (!mPicHandler.isPicEnabled()) {
                                detailText.setText(getFormatResult(builder, true));
                            } else {
                                mPicHandler.setPicText(detailText, getFormatResult(builder, true), getActivity());
                            }
                            //再次处理例句
                            LinearLayout detailVoiceFatherLayout = (LinearLayout) detailLayout.findViewById(R.id.content_item_text_father);
                            List<VoiceText> detailVoiceTexts = contentDetail.getVoiceTexts();
                            if (detailVoiceTexts != null) {
                                // These rows go into content_item_text_father inside this detail
                                // entry, below its header.
                                for (final VoiceText voiceText : detailVoiceTexts) {
                                    //再次处理文字
                                    SpannableStringBuilder mBuilder = new SpannableStringBuilder();
                                    if (!TextUtils.isEmpty(voiceText.getText())) {
                                        mBuilder.append(voiceText.getText() + "\n");
                                    }
                                    if (!TextUtils.isEmpty(voiceText.getTranslation())) {
                                        mBuilder.append(voiceText.getTranslation() + "\n");
                                    }
                                    addContentVoiceView(detailVoiceFatherLayout, voiceText.getText(), mBuilder, R.layout.layout_child_content_voice);
                                }
                            }
                            itemLayout.addView(detailLayout);
                        }
                    }
                    view.addView(itemLayout);
                }
            }
            contentLayout.addView(view);
        }
        // The section is attached only after all explanation blocks are inside it, and it goes
        // through addToFatherView so its toggles are tracked under the 释义 key.
        contentLayout.setPadding(0, 0, 0, DensityUtils.dip2px(contentLayout.getContext(), 15));
        addToFatherView(collapsibleLayout, position, "释义");
    }

    /**
     * Formats text with the shared TextFormatter. Only when NEED_SIGNAL is true and the caller
     * passes isNecessary does it run marketSameWord against a comparison text. That text is the
     * original text of the WordTranslatedFragment when one is returned, and otherwise the entry's
     * word normalized by StringUtils. In every other case the formatted text is returned
     * unchanged. The fallback requires mPresenter.getDictItem() to be non-null.
     */
    private CharSequence getFormatResult(CharSequence text, boolean isNecessary) {
        CharSequence formattedText = mFormatTabBuilder.format(text);
        //如果不需要标记
        if (!NEED_SIGNAL) {
            return formattedText;
        }
        //如果不必要，返回格式化文本
        if (!isNecessary) return formattedText;
        WordTranslatedFragment wordTranslatedFragment = getWordTranslatedFragment();
        String compareText;
        if (wordTranslatedFragment != null && wordTranslatedFragment instanceof AbsTranslatedFragment) {
            compareText = ((AbsTranslatedFragment) wordTranslatedFragment).getOriginalText();
        } else {
            compareText = StringUtils.normalize(mPresenter.getDictItem().getWord(), true);
        }
        return marketSameWord(formattedText, compareText);
    }

    /**
     * Defaults isNecessary to false, so content text, phrases, verbs, derivatives and origins are
     * formatted but never marked; only headers, pronunciation rows, sentence rows and the related
     * word pass true.
     */
    private CharSequence getFormatResult(CharSequence text) {
        return getFormatResult(text, false);
    }

    /**
     * Builds the phrase section, which is collapsed by default and opens expanded only when the
     * expand map stores 短语 at this position. An empty list adds nothing, not even the divider.
     */
    @Override
    public void showPhrases(@NonNull List<Phrase> phrases, final int position) {
        if (phrases.size() > 0) {
            CollapsibleLayout collapsibleLayout = new CollapsibleLayout(getActivity());
            LinearLayout contentLayout = new LinearLayout(getActivity());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            collapsibleLayout.setTitleText("短语");
            ArrayMap<Integer, String> map = getExpandMap();
            if (map != null) {
                if (map.containsKey(position) && map.get(position).equals("短语")) {
                    collapsibleLayout.setCustomView(contentLayout, true);
                } else {
                    collapsibleLayout.setCustomView(contentLayout, false);
                }
            } else {
                collapsibleLayout.setCustomView(contentLayout, false);
            }
            for (int i = 0; i < phrases.size(); i++) {
                final Phrase phrase = phrases.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dict_phrases_item, contentLayout, false);
                TextView txt = (TextView) view.findViewById(R.id.dict_phraser_text);
                if (!mPicHandler.isPicEnabled()) {
                    txt.setText(getFormatResult(phrase.getText()));
                } else {
                    mPicHandler.setPicText(txt, getFormatResult(phrase.getText()), getActivity());
                }
                contentLayout.addView(view);
            }
            addToFatherView(collapsibleLayout, position, "短语");
        }
    }

    /**
     * Follows the same pattern as showPhrases under the 短语动词 key and reuses the phrase item
     * layout; the raw text set first is followed at once by the formatted text or by setPicText.
     */
    @Override
    public void showPhrasesVerbs(@NonNull List<PhrasesVerb> verbs, final int position) {
        if (verbs.size() > 0) {
            CollapsibleLayout collapsibleLayout = new CollapsibleLayout(getActivity());
            LinearLayout contentLayout = new LinearLayout(getActivity());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            collapsibleLayout.setTitleText("短语动词");
            ArrayMap<Integer, String> map = getExpandMap();
            if (map != null) {
                if (map.containsKey(position) && map.get(position).equals("短语动词")) {
                    collapsibleLayout.setCustomView(contentLayout, true);
                } else {
                    collapsibleLayout.setCustomView(contentLayout, false);
                }
            } else {
                collapsibleLayout.setCustomView(contentLayout, false);
            }
            for (int i = 0; i < verbs.size(); i++) {
                final PhrasesVerb verb = verbs.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dict_phrases_item, contentLayout, false);
                TextView txt = (TextView) view.findViewById(R.id.dict_phraser_text);
                txt.setText(verb.getText());
                if (!mPicHandler.isPicEnabled()) {
                    txt.setText(getFormatResult(verb.getText()));
                } else {
                    mPicHandler.setPicText(txt, getFormatResult(verb.getText()), getActivity());
                }
                contentLayout.addView(view);
            }
            addToFatherView(collapsibleLayout, position, "短语动词");
        }
    }

    /**
     * Derivatives use the origin item layout and the 派生词 key; like the other optional sections
     * they start collapsed unless the expand map stores that key at this position.
     */
    @Override
    public void showDerivatives(@NonNull List<Derivative> derivatives, final int position) {
        if (derivatives.size() == 0) {
            return;
        }
        CollapsibleLayout collapsibleLayout = new CollapsibleLayout(getActivity());
        LinearLayout contentLayout = new LinearLayout(getActivity());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        collapsibleLayout.setTitleText("派生词");
        ArrayMap<Integer, String> map = getExpandMap();
        if (map != null) {
            if (map.containsKey(position) && map.get(position).equals("派生词")) {
                collapsibleLayout.setCustomView(contentLayout, true);
            } else {
                collapsibleLayout.setCustomView(contentLayout, false);
            }
        } else {
            collapsibleLayout.setCustomView(contentLayout, false);
        }
        for (int i = 0; i < derivatives.size(); i++) {
            final Derivative derivative = derivatives.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dict_origin_item, contentLayout, false);
            TextView txt = (TextView) view.findViewById(R.id.dict_origin_text);
            if (!mPicHandler.isPicEnabled()) {
                txt.setText(getFormatResult(derivative.getText()));
            } else {
                mPicHandler.setPicText(txt, getFormatResult(derivative.getText()), getActivity());
            }
            contentLayout.addView(view);
        }
        addToFatherView(collapsibleLayout, position, "派生词");
    }

    /**
     * Builds the etymology section under the 词源 key. The position is used as the key both for the
     * expand map and for mCollapsibleLayouts, so two sections given the same position would share
     * one expand-map entry.
     */
    @Override
    public void showOrigin(@NonNull List<WordOrigin> wordOrigins, final int position) {
        if (wordOrigins.size() == 0) {
            return;
        }
        CollapsibleLayout collapsibleLayout = new CollapsibleLayout(getActivity());
        LinearLayout contentLayout = new LinearLayout(getActivity());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        collapsibleLayout.setTitleText("词源");
        ArrayMap<Integer, String> map = getExpandMap();
        if (map != null) {
            if (map.containsKey(position) && map.get(position).equals("词源")) {
                collapsibleLayout.setCustomView(contentLayout, true);
            } else {
                collapsibleLayout.setCustomView(contentLayout, false);
            }
        } else {
            collapsibleLayout.setCustomView(contentLayout, false);
        }
        for (int i = 0; i < wordOrigins.size(); i++) {
            final WordOrigin origin = wordOrigins.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dict_origin_item, contentLayout, false);
            TextView txt = (TextView) view.findViewById(R.id.dict_origin_text);
            if (!mPicHandler.isPicEnabled()) {
                txt.setText(getFormatResult(origin.getText()));
            } else {
                mPicHandler.setPicText(txt, getFormatResult(origin.getText()), getActivity());
            }
            contentLayout.addView(view);
        }
        addToFatherView(collapsibleLayout, position, "词源");
    }

    /**
     * Only turns picture mode on: a false flag leaves mPicHandler as it was. The infos are taken
     * from mPresenter.getPicInfos() rather than from the picInfos argument. Text already set
     * before this call is not redrawn.
     */
    @Override
    public void setPicHandler(List<PicInfo> picInfos, boolean isEnabled) {
        if (isEnabled) {
            mPicHandler.setPicEnabled(true);
            mPicHandler.setPicInfos(mPresenter.getPicInfos());
        }
    }

    /**
     * Appends the support footer after whatever is in mFatherLayout at call time, so it ends up
     * last only if it is called after the sections.
     */
    public void showSupport() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_oxford_support, mFatherLayout, false);
        mFatherLayout.addView(view);
    }

    /**
     * mFatherLayout is looked up first so the view callbacks have somewhere to add sections. mPage
     * must be read before setResult(getResult()) because getResult looks up the entry by mPage.
     * The arguments must come from newInstance, or getArguments() returns null here.
     */
    @Override
    protected void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFatherLayout = (LinearLayout) mRootView.findViewById(R.id.detail_father);
        mPresenter = new DetailPresenter(this);
        mPresenter.init();
        mPicHandler = new PicHandler();
        mPage = getArguments().getInt("word_detail_page");
        mPresenter.setResult(getResult());
    }

    /**
     * Casts the parent to WordFragment, so this fragment works only as a child of one; the
     * returned entry may be null, which showContentView checks before reading the related word.
     */
    private DictItem getResult() {
        return ((WordFragment) getParentFragment()).getTransResult(mPage);
    }

    /**
     * The layout must contain a LinearLayout with the id detail_father, which createRootViewDone
     * casts and stores in mFatherLayout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_detail;
    }

    /**
     * Returns null until createRootViewDone has run.
     */
    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
