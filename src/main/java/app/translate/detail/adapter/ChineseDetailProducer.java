/*
 * Flattens a ChineseBean dictionary entry into one ordered list of DetailBean rows: buildData
 * calls fillDefinitions, then fillSubentries, then appends a closing row. Each section starts with
 * a fold entry whose children list receives every row added after it, so the same row objects sit
 * both in the flat list and in that fold entry. Fold entries also collect in foldBeans, exposed by
 * getFoldBeanList. Most fold entries are reported to the fragment through addFoldHeader, so
 * attachFragment must run before buildData for any entry with categories or subentries.
 */
package app.translate.detail.adapter;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.evrovan.translator.texttranslate.data.DataProducer;
import com.evrovan.translator.texttranslate.data.bean.ChineseBean;
import com.evrovan.translator.texttranslate.data.bean.ChineseCategory;
import com.evrovan.translator.texttranslate.data.bean.ChineseExample;
import com.evrovan.translator.texttranslate.data.bean.ChineseSense;
import com.evrovan.translator.texttranslate.data.bean.ChineseSubentry;
import com.evrovan.translator.texttranslate.data.bean.DetailBean;
import com.evrovan.translator.texttranslate.data.bean.Subsense;
import com.evrovan.translator.texttranslate.worddetail.AbsDetailFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChineseDetailProducer implements DataProducer<ChineseBean> {

    /**
     * Set only by attachFragment; addFoldHeader throws while it is still null.
     */
    public AbsDetailFragment detailFragment;

    /**
     * Every fold entry created by the fill methods, in creation order. Nothing in this class
     * clears it, so two buildData calls on one instance leave fold entries from both runs here.
     */
    public final List<DetailBean> foldBeans = new ArrayList();

    /**
     * Appends the definition section. With no categories it falls back to the reference list,
     * giving one row of phonetics; otherwise it walks every sense of every category and emits
     * title, description, example and reference rows, each mirrored into the fold entry's
     * children.
     */
    public final void fillDefinitions(List<DetailBean> destList, ChineseBean chineseBean, ArrayMap<Integer, String> attributes) {
        String str = "";
        int size;
        List<ChineseCategory> chineseCategories = chineseBean.getCategoryList();
        // A null or empty category list takes this fallback; if the reference list is null too,
        // this method adds nothing.
        if (chineseCategories == null || chineseCategories.isEmpty()) {
            List<ChineseBean.RefArr> refList = chineseBean.getRefList();
            if (refList != null) {
                // This fold entry is marked expandable and added to foldBeans but not passed to
                // addFoldHeader, so this path needs no attached fragment.
                DetailBean definitionTitle = new DetailBean("释义", str, 200);
                definitionTitle.setFoldType(0);
                ArrayList children = new ArrayList();
                definitionTitle.setChildernList(children);
                this.foldBeans.add(definitionTitle);
                definitionTitle.setExpandType(true);
                destList.add(definitionTitle);
                // All phonetics go into one row, each followed by ';' and a newline, so phonetics
                // p1 and p2 give p1; newline p2; newline, ending with a separator.
                StringBuilder sb = new StringBuilder();
                int j = 0;
                for (size = refList.size(); j < size; j++) {
                    Object ref = refList.get(j);
                    Intrinsics.checkNotNullExpressionValue(ref, "refList[i]");
                    sb.append(((ChineseBean.RefArr) ref).getPhonetic());
                    sb.append(";\n");
                }
                String phonetics = sb.toString();
                Intrinsics.checkNotNullExpressionValue(phonetics, "sb.toString()");
                destList.add(new DetailBean(phonetics, str, 203));
                // The row just appended is read back from the end of destList and stored in
                // children; the same pattern follows every row below.
                children.add(destList.get(destList.size() - 1));
            }
        } else {
            DetailBean senseBean;
            DetailBean definitionTitle = new DetailBean("释义", str, 200);
            definitionTitle.setFoldType(0);
            ArrayList children = new ArrayList();
            definitionTitle.setChildernList(children);
            this.foldBeans.add(definitionTitle);
            destList.add(definitionTitle);
            // setFoldType(0) above must come first, because addFoldHeader forwards the fold type
            // with the label.
            this.addFoldHeader(definitionTitle, "释义");
            for (ChineseCategory chineseCategory : chineseCategories) {
                Intrinsics.checkNotNullExpressionValue(chineseCategory, "chineseCategory");
                List<ChineseSense> senseList = chineseCategory.getSenseList();
                if (senseList != null && !senseList.isEmpty()) {
                    // Counts every sense of this category, including those that yield no numbered
                    // row, and restarts per category, so each category's first sense is numbered
                    // 1.
                    int index = 0;
                    for (ChineseSense sense : senseList) {
                        index++;
                        Intrinsics.checkNotNullExpressionValue(sense, "sense");
                        List<ChineseExample> exampleList = sense.getExample();
                        if (exampleList != null && !exampleList.isEmpty()) {
                            // Category marker, field and style are joined with single spaces and
                            // the category style is appended with no space: cat 'v.', field
                            // 'lit.', style 'fig.' and category style 'x' give 'v. lit. fig.x'.
                            // Null parts appear as the text null through string concatenation.
                            String title = sense.getCat() + " " + sense.getField() + " " + sense.getStyle();
                            if (!TextUtils.isEmpty(chineseCategory.getStyle())) {
                                title = title + chineseCategory.getStyle();
                            }
                            destList.add(new DetailBean(title, str, 201));
                            children.add(destList.get(destList.size() - 1));
                            if (!TextUtils.isEmpty(sense.getDescription())) {
                                String desc = sense.getDescription();
                                Intrinsics.checkNotNullExpressionValue(desc, "sense.description");
                                senseBean = new DetailBean(desc, str, 202);
                                senseBean.setTitleNumber(index);
                                destList.add(senseBean);
                                children.add(destList.get(destList.size() - 1));
                            }
                            // With the arrow or equals flag set, the examples are skipped while
                            // title, description and reference rows are still added.
                            if (!sense.isHaveArrowOrEqual()) {
                                for (ChineseExample ex : exampleList) {
                                    Intrinsics.checkNotNullExpressionValue(ex, "ex");
                                    String source = ex.getSource();
                                    Intrinsics.checkNotNullExpressionValue(source, "ex.source");
                                    String target = ex.getTarget();
                                    Intrinsics.checkNotNullExpressionValue(target, "ex.target");
                                    destList.add(new DetailBean(source, target, 203));
                                    children.add(destList.get(destList.size() - 1));
                                }
                            }
                            if (!TextUtils.isEmpty(sense.getRef())) {
                                String equal = sense.getRef();
                                Intrinsics.checkNotNullExpressionValue(equal, "sense.ref");
                                destList.add(new DetailBean(equal, str, 206));
                                children.add(destList.get(destList.size() - 1));
                            }
                        } else {
                            // A sense without examples is shown through its subsenses if it has
                            // any; otherwise it gets a title row plus either a numbered
                            // description row with an optional reference row, or a numbered
                            // reference row alone.
                            List<Subsense> subSenseList = sense.getSubSenseList();
                            if (subSenseList != null && subSenseList.size() > 0) {
                                this.fillSubsenses(destList, subSenseList, sense, children, index);
                            } else {
                                String title = sense.getCat() + " " + sense.getField() + " " + sense.getStyle();
                                if (!TextUtils.isEmpty(chineseCategory.getStyle())) {
                                    title = title + chineseCategory.getStyle();
                                }
                                destList.add(new DetailBean(title, str, 201));
                                children.add(destList.get(destList.size() - 1));
                                if (!TextUtils.isEmpty(sense.getDescription())) {
                                    String string = sense.getDescription();
                                    Intrinsics.checkNotNullExpressionValue(string, "sense.description");
                                    destList.add(new DetailBean(string, str, 202));
                                    destList.get(destList.size() - 1).setTitleNumber(index);
                                    children.add(destList.get(destList.size() - 1));
                                    if (!TextUtils.isEmpty(sense.getRef())) {
                                        String refText = sense.getRef();
                                        Intrinsics.checkNotNullExpressionValue(refText, "sense.ref");
                                        destList.add(new DetailBean(refText, str, 206));
                                        children.add(destList.get(destList.size() - 1));
                                    }
                                } else {
                                    // With no description, the reference row carries the sense
                                    // number instead, so the sense still shows one numbered row.
                                    String equal = sense.getRef();
                                    Intrinsics.checkNotNullExpressionValue(equal, "sense.ref");
                                    destList.add(new DetailBean(equal, str, 206));
                                    destList.get(destList.size() - 1).setTitleNumber(index);
                                    children.add(destList.get(destList.size() - 1));
                                }
                            }
                        }
                    }
                    // The continue skips the fallback below, so the entry-level reference string
                    // is added only for a category whose sense list is null or empty, always
                    // numbered 1, once per such category.
                    continue;
                }
                String ref = chineseBean.getRefString();
                if (!TextUtils.isEmpty(ref)) {
                    Intrinsics.checkNotNullExpressionValue(ref, "ref");
                    senseBean = new DetailBean(ref, str, 202);
                    senseBean.setTitleNumber(1);
                    destList.add(senseBean);
                    children.add(destList.get(destList.size() - 1));
                }
            }
        }
    }

    /**
     * Adds a related-entries section only for a non-empty subentry list. Each subentry with a
     * non-empty word yields one row: the word in square brackets, with a second text built from
     * the first sense of its first category.
     */
    public final void fillSubentries(List<DetailBean> destList, ChineseBean chineseBean, ArrayMap<Integer, String> attributes) {
        String str = "";
        List<ChineseSubentry> chineseSubentries = chineseBean.getSubentryList();
        if (!(chineseSubentries == null || chineseSubentries.isEmpty())) {
            // The spacer row appears only after earlier rows, so an entry with subentries but no
            // definitions starts directly with this fold entry.
            if (destList.size() > 0) {
                DetailBean interval = new DetailBean(str, str, 207);
                destList.add(interval);
            }
            DetailBean word = new DetailBean("相关词条", str, 200);
            // Fold type 1 must be set before addFoldHeader reads it.
            word.setFoldType(1);
            destList.add(word);
            this.foldBeans.add(word);
            this.addFoldHeader(word, "相关词条");
            List children = new ArrayList();
            word.setChildernList(children);
            for (ChineseSubentry chineseSubentry : chineseSubentries) {
                Intrinsics.checkNotNullExpressionValue(chineseSubentry, "subentry");
                String lv2Word = chineseSubentry.getWord();
                if (!TextUtils.isEmpty(lv2Word)) {
                    List<ChineseCategory> chineseCategories = chineseSubentry.getCategory();
                    StringBuilder stringBuilder = new StringBuilder();
                    // Only category 0 and its sense 0 are read, and cat and description are
                    // concatenated without a separator: cat 'n.' and description 'hit' give
                    // 'n.hit'. With no category or sense the second text stays empty.
                    if (!(chineseCategories == null || chineseCategories.isEmpty())) {
                        ChineseCategory chineseCategory = chineseCategories.get(0);
                        Intrinsics.checkNotNullExpressionValue(chineseCategory, "chineseCategory");
                        if (chineseCategory.getSenseList() != null && !chineseCategory.getSenseList().isEmpty()) {
                            ChineseSense sense = chineseCategory.getSenseList().get(0);
                            Intrinsics.checkNotNullExpressionValue(sense, "chineseCategory.senseList[0]");
                            stringBuilder.append(sense.getCat());
                            sense = chineseCategory.getSenseList().get(0);
                            Intrinsics.checkNotNullExpressionValue(sense, "chineseCategory.senseList[0]");
                            stringBuilder.append(sense.getDescription());
                        }
                    }
                    String lv1Word = "[" + lv2Word + "]";
                    String lv1Title = stringBuilder.toString();
                    Intrinsics.checkNotNullExpressionValue(lv1Title, "stringBuilder.toString()");
                    destList.add(new DetailBean(lv1Word, lv1Title, 204));
                    children.add(destList.get(destList.size() - 1));
                }
            }
        }
    }

    /**
     * Emits one title row before the first subsense, then per subsense a lettered description row,
     * its example rows and an optional reference row, each also appended to children. The sense
     * number index is set only on the first subsense row.
     */
    public final void fillSubsenses(List<DetailBean> destList, List<Subsense> subSenseList, ChineseSense sense, List<DetailBean> children, int index) {
        String lv2Word = "";
        int size = subSenseList.size();
        // sub-senses are labelled a), b), c) ...
        int c = 97;
        int i = 0;
        while (i < size) {
            Subsense senseBean = subSenseList.get(i);
            if (i == 0) {
                // This title uses only cat and style, leaving out the field and category style
                // used by the titles in fillDefinitions.
                String lv1Word = sense.getCat() + " " + sense.getStyle();
                destList.add(new DetailBean(lv1Word, lv2Word, 201));
                children.add(destList.get(destList.size() - 1));
            }
            // For the third subsense c is 99, so a description 'to run' becomes 'c)to run' with no
            // space.
            String lv1Word = String.valueOf((char) c) + ")";
            String lv1Title = lv1Word + senseBean.getDescription();
            ++c;
            DetailBean senseChild04 = new DetailBean(lv1Title, lv2Word, 202);
            if (i == 0)
                senseChild04.setTitleNumber(index);
            destList.add(senseChild04);
            children.add(destList.get(destList.size() - 1));
            List<ChineseExample> chineseExamples = senseBean.getEx();
            if (!(chineseExamples == null || chineseExamples.isEmpty())) {
                Iterator<ChineseExample> iterator = chineseExamples.iterator();
                while (iterator.hasNext()) {
                    ChineseExample senseChild05 = iterator.next();
                    Intrinsics.checkNotNullExpressionValue(senseChild05, "ex");
                    String source = senseChild05.getSource();
                    Intrinsics.checkNotNullExpressionValue(source, "ex.source");
                    String target = senseChild05.getTarget();
                    Intrinsics.checkNotNullExpressionValue(target, "ex.target");
                    destList.add(new DetailBean(source, target, 203));
                    children.add(destList.get(destList.size() - 1));
                }
            }
            String ref = senseBean.getRef();
            if (!TextUtils.isEmpty(ref)) {
                Intrinsics.checkNotNullExpressionValue(ref, "ref");
                destList.add(new DetailBean(ref, lv2Word, 204));
                children.add(destList.get(destList.size() - 1));
            }
            ++i;
        }
    }

    /**
     * Builds a fresh list per call: definitions, then related entries, then one closing row with
     * empty texts, so even an entry with no data returns a one-element list. A null chineseBean
     * throws.
     */
    @Override
    @NotNull
    public List<DetailBean> buildData(@NotNull ChineseBean chineseBean, @Nullable ArrayMap<Integer, String> attributes) {
        Intrinsics.checkNotNullParameter(chineseBean, "chineseBean");
        List destList = new ArrayList();
        this.fillDefinitions(destList, chineseBean, attributes);
        this.fillSubentries(destList, chineseBean, attributes);
        destList.add(new DetailBean("", "", 208));
        return destList;
    }

    @Override
    @NotNull
    public List<DetailBean> getFoldBeanList() {
        // Returns the live list, not a copy, so callers also see fold entries added by later
        // buildData calls.
        return this.foldBeans;
    }

    @Override
    public void attachFragment(@NotNull AbsDetailFragment generalDetailFragment) {
        Intrinsics.checkNotNullParameter(generalDetailFragment, "generalDetailFragment");
        this.detailFragment = generalDetailFragment;
    }

    /**
     * Marks the fold entry expandable and expanded, then registers its fold type and label with
     * the fragment.
     */
    public final void addFoldHeader(DetailBean foldBean, String fold) {
        foldBean.setExpandType(true);
        foldBean.setExpand(true);
        AbsDetailFragment absDetailFragment = this.detailFragment;
        // Throws UninitializedPropertyAccessException when attachFragment was never called; the
        // throw null after it is not reached.
        if (absDetailFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("generalDetailFragment");
            throw null;
        }
        absDetailFragment.addExpand(foldBean.getFoldType(), fold);
    }
}
