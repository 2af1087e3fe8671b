/*
 * Turns an EnglishTranslateResult into one flat list of DetailBean rows, grouped into up to five
 * foldable sections that buildData adds in a fixed order. Each non-empty section adds a header
 * bean built with 111, then its child rows, then a 121 tail item, and the whole list ends with a
 * 120 item. Each header is also stored in foldBeanList, which getFoldBeanList hands out, and is
 * registered with the attached fragment through addExpand, so attachFragment has to run before
 * buildData. Each child row is one object that sits both in the flat list and in its header's
 * childernList.
 */
package app.worddetail.holder

import android.text.TextUtils
import android.util.ArrayMap
import com.evrovan.translator.texttranslate.data.DataProducer
import com.evrovan.translator.texttranslate.data.bean.DetailBean
import com.evrovan.translator.texttranslate.data.bean.EnglishTranslateResult
import com.evrovan.translator.texttranslate.worddetail.AbsDetailFragment

class EnglishDetailProducer : DataProducer<EnglishTranslateResult> {

    companion object {
        /**
         * The keys 0 to 4 match the foldType that each section builder sets on its header;
         * getLabel returns the -11 label for any other key.
         */
        val typeLabels = mapOf(
            0 to "释义",
            1 to "短语",
            2 to "短语动词",
            3 to "派生词",
            4 to "词源",
            -11 to "其他"
        )

        fun getLabel(type: Int): String {
            return typeLabels[type] ?: "其他"
        }
    }

    /**
     * Read in expandBean during buildData; if attachFragment has not been called first, the
     * lateinit access throws.
     */
    lateinit var generalDetailFragment: AbsDetailFragment

    /**
     * Holds the section headers in the order they were built; getFoldBeanList returns this same
     * list, not a copy.
     */
    private val foldBeanList = mutableListOf<DetailBean>()

    override fun attachFragment(generalDetailFragment: AbsDetailFragment) {
        this.generalDetailFragment = generalDetailFragment
    }

    override fun buildData(data: EnglishTranslateResult, languageInfos: ArrayMap<Int, String>?): MutableList<DetailBean> {
        val result = mutableListOf<DetailBean>()

        addMeaningItems(result, data, languageInfos)
        addPhraseItems(result, data, languageInfos)
        addPhrasalVerbItems(result, data, languageInfos)
        addDerivativeItems(result, data, languageInfos)
        addOriginItems(result, data, languageInfos)


        // Added after all sections, even when every section is empty, so the returned list always
        // has at least this one item.
        result.add(DetailBean("", "", 120))

        return result
    }

    override fun getFoldBeanList(): MutableList<DetailBean> {
        return foldBeanList
    }


    /**
     * 释义
     * @param result 回流的数据item列表
     * @param data 产品的数据结构
     * @param languageInfos 语种信息
     */
    private fun addMeaningItems(
        result: MutableList<DetailBean>,
        data: EnglishTranslateResult,
        languageInfos: ArrayMap<Int, String>?
    ){
        val start = result.size  // 好像没用
        val contentList = data.contentList

        if (!contentList.isNullOrEmpty()) {

            // foldType 0 ties this header to the 0 key in typeLabels; the other sections use 1 to
            // 4 in the same way.
            val foldBean = DetailBean("释义", "", 111)
            foldBean.foldType = 0
            val childList = mutableListOf<DetailBean>()
            foldBeanList.add(foldBean)
            result.add(foldBean)

            // Marks the header expanded and tells the fragment before any child rows are built.
            expandBean(foldBean, "释义")

            for (contentIndex in contentList.indices) {
                val content = contentList[contentIndex]
                var posValue = content.pos
                val tagInfo = content.posCoreInfoList

                // headerAdditionInfo is tested for every entry, so when it is non-empty each entry
                // gets a 112 row even if its pos and tags are empty; only the first entry gets the
                // header text itself.
                if (!TextUtils.isEmpty(posValue) || !isEmptyList(tagInfo) || !TextUtils.isEmpty(data.headerAdditionInfo)) {
                    val sb = StringBuilder()

                    if (!isEmptyList(tagInfo)) {
                        for (coreInfo in tagInfo) {
                            // Tags are joined with no separator, so ["a", "b"] becomes "ab".
                            sb.append(coreInfo)
                        }
                    }

                    // With headerAdditionInfo "H" and pos "v." the first row's title is "H\nv.";
                    // with an empty pos it is just "H".
                    if (contentIndex == 0 && !TextUtils.isEmpty(data.headerAdditionInfo)) {
                        posValue = if (TextUtils.isEmpty(posValue)) {
                            data.headerAdditionInfo
                        } else {
                            "${data.headerAdditionInfo}\n$posValue"
                        }
                    }

                    result.add(DetailBean(posValue, sb.toString(), 112))
                    // result[result.size - 1] is the bean just added, so the header's child list
                    // and the flat list share the same instance.
                    childList.add(result[result.size - 1])
                }

                val core = content.coreList

                if (core != null) {
                    for (coreIndex in core.indices) {
                        val cores = core[coreIndex]
                        val branchLists = cores.branchList
                        val detailBeans = cores.detail
                        val exampleLists = cores.exampleList

                        if (detailBeans != null) {
                            val meaning = detailBeans.en
                            val translation = detailBeans.zh

                            val resultItem = DetailBean(meaning, translation, 113)
                            // Numbering restarts at 1 for each content entry and follows the
                            // core's index, even when an earlier core had no detail.
                            resultItem.titleNumber = coreIndex + 1
                            result.add(resultItem)
                            childList.add(result[result.size - 1])
                        }

                        if (exampleLists != null) {
                            for (example in exampleLists) {
                                val source = example.en
                                val translation = example.zh
                                result.add(DetailBean(source, translation, 114))
                                childList.add(result[result.size - 1])
                            }
                        }

                        // Within one core the rows come in this order: detail, examples, these 119
                        // rows, then branches.
                        val infos = cores.professionalInfoList

                        if (infos != null) {
                            for (info in infos) {
                                val source = info.en
                                val translation = info.zh

                                result.add(DetailBean(source, translation, 119))
                                childList.add(result[result.size - 1])
                            }
                        }

                        if (branchLists != null) {
                            for (branch in branchLists) {
                                val branchDetail = branch.detail
                                val branchExample = branch.exampleList

                                if (branchDetail != null) {
                                    val source = branchDetail.en
                                    val translation = branchDetail.zh

                                    // Branch details use the same 113 type as core details but get
                                    // no titleNumber.
                                    result.add(DetailBean(source, translation, 113))
                                    childList.add(result[result.size - 1])
                                }

                                if (branchExample != null) {
                                    for (example in branchExample) {
                                        val source = example.en
                                        val translation = example.zh

                                        result.add(DetailBean(source, translation, 114))
                                        childList.add(result[result.size - 1])
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Set only after the loop; if no rows were added, the header keeps an empty child list
            // but stays in result and foldBeanList.
            foldBean.childernList = childList

            // The tail goes into result only, not into childList.
            val itemTail = DetailBean("", "", 121)

            result.add(itemTail)
        }
    }

    /**
     * 短语
     * @param result 回流的数据item列表
     * @param data 产品的数据结构
     * @param languageInfos 语种信息
     */
    private fun addPhraseItems(
        result: MutableList<DetailBean>,
        data: EnglishTranslateResult,
        languageInfos: ArrayMap<Int, String>?
    ) {
        val phraseList = data.phrasesList

        if (!phraseList.isNullOrEmpty()) {

            val foldBean = DetailBean("短语", "", 111)
            foldBean.foldType = 1
            result.add(foldBean)
            expandBean(foldBean, "短语")
            foldBeanList.add(foldBean)
            val childList = mutableListOf<DetailBean>()

            for (phraseIndex in phraseList.indices) {
                val phrases = phraseList[phraseIndex]

                if (!TextUtils.isEmpty(phrases.phrase)) {
                    val texts = phrases.phrase
                    // Splitting on newlines can leave a closing tag at the start of the next line;
                    // mergeClosingTags moves it back before the lines become rows.
                    val textArray = texts.split("\n")

                    val mergeClosingTags= mergeClosingTags(textArray)
                    for (text in mergeClosingTags) {

                        // Also drops the empty rest that mergeClosingTags leaves when a line held
                        // only a closing tag.
                        if (!TextUtils.isEmpty(text)) {
                            result.add(DetailBean(text, "", 115))
                            childList.add(result[result.size - 1])
                        }
                    }
                }
            }

            foldBean.childernList = childList

            val itemTail = DetailBean("", "", 121)

            result.add(itemTail)
        }
    }

    /**
     * 短语动词
     * @param result 回流的数据item列表
     * @param data 产品的数据结构
     * @param languageInfos 语种信息
     */
    private fun addPhrasalVerbItems(
        result: MutableList<DetailBean>,
        data: EnglishTranslateResult,
        languageInfos: ArrayMap<Int, String>?
    ) {
        val phrases = data.phrasalVerbsList

        if (!phrases.isNullOrEmpty()) {
            val foldBean = DetailBean("短语动词", "", 111)
            val childList = mutableListOf<DetailBean>()

            foldBean.foldType = 2
            expandBean(foldBean, "短语动词")
            foldBeanList.add(foldBean)
            result.add(foldBean)

            for (phraseIndex in phrases.indices) {
                val verb = phrases[phraseIndex]

                if (!TextUtils.isEmpty(verb.phrasalVerbs)) {
                    val texts = verb.phrasalVerbs
                    val textArray = texts.split("\n")
                    for (text in textArray) {

                        if (!TextUtils.isEmpty(text)) {
                            // Each row keeps a trailing newline, and empty lines are skipped.
                            result.add(DetailBean("$text\n", "", 116))
                            childList.add(result[result.size - 1])
                        }
                    }
                }
            }

            foldBean.childernList = childList

            val itemTail = DetailBean("", "", 121)

            result.add(itemTail)
        }
    }

    /**
     * 派生词
     * @param result 回流的数据item列表
     * @param data 产品的数据结构
     * @param languageInfos 语种信息
     */
    private fun addDerivativeItems(
        result: MutableList<DetailBean>,
        data: EnglishTranslateResult,
        languageInfos: ArrayMap<Int, String>?
    ) {
        val derivatives = data.derivativesList

        if (!derivatives.isNullOrEmpty()) {

            val foldBean = DetailBean("派生词", "", 111)
            val childList = mutableListOf<DetailBean>()

            foldBean.foldType = 3
            expandBean(foldBean, "派生词")
            foldBeanList.add(foldBean)
            result.add(foldBean)

            for (derivativeIndex in derivatives.indices) {
                val derivative = derivatives[derivativeIndex]

                if (!TextUtils.isEmpty(derivative.derivatives)) {
                    val textList = derivative.derivatives
                    val texts = textList.split("\n")
                    for (text in texts) {
                        // Empty lines are not filtered here, so "a\n" gives two rows, "a" and "".
                        result.add(DetailBean(text, "", 118))
                        childList.add(result[result.size - 1])
                    }
                }
            }

            foldBean.childernList = childList

            val itemTail = DetailBean("", "", 121)

            result.add(itemTail)
        }
    }

    /**
     * 词源
     * @param result 回流的数据item列表
     * @param data 产品的数据结构
     * @param languageInfos 语种信息
     */
    private fun addOriginItems(
        result: MutableList<DetailBean>,
        data: EnglishTranslateResult,
        languageInfos: ArrayMap<Int, String>?
    ) {
        val origins = data.originList

        if (!origins.isNullOrEmpty()) {

            val childList = mutableListOf<DetailBean>()
            val foldBean = DetailBean("词源", "", 111)
            foldBean.foldType = 4
            result.add(foldBean)
            expandBean(foldBean, "词源")
            foldBeanList.add(foldBean)

            for (originInfo in origins) {
                if (!TextUtils.isEmpty(originInfo.origin)) {
                    val texts = originInfo.origin
                    val textArray = texts.split("\n")
                    for (text in textArray) {
                        // As with derivatives, empty lines from the split become rows with empty
                        // text.
                        result.add(DetailBean(text, "", 117))
                        childList.add(result[result.size - 1])
                    }
                }
            }

            foldBean.childernList = childList

            val itemTail = DetailBean("", "", 121)

            result.add(itemTail)
        }
    }

    private fun expandBean(bean: DetailBean, type: String) {
        bean.isExpandType = true
        bean.isExpand = true
        // The fragment gets the numeric foldType along with the section title passed in by the
        // caller.
        generalDetailFragment.addExpand(bean.foldType, type)
    }

    private fun isEmptyList(list: MutableList<String>): Boolean {
        // The parameter is non-null, so only emptiness is tested.
        return list.size == 0
    }
    /**
     * Moves a closing tag at the start of a line onto the end of the line before it: ["<b>go",
     * "</b> on"] becomes ["<b>go</b>", " on"]. The output always has as many elements as the
     * input.
     */
    fun mergeClosingTags(textArray: List<String>): List<String> {
        val mergedArray = ArrayList<String>(textArray.size)

        for (i in textArray.indices) {
            // The first line is copied unchanged, even if it starts with "</", because there is no
            // earlier line to attach the tag to.
            if (i == 0) {
                mergedArray.add(textArray[i])
                continue
            }

            val text = textArray[i]
            if (text.startsWith("</")) {
                val closingTagIndex = text.indexOf(">")
                if (closingTagIndex != -1) {
                    val firstPart = text.substring(0, closingTagIndex + 1)
                    val secondPart = text.substring(closingTagIndex + 1)
                    // Each loop pass adds exactly one element, so index i - 1 here is always the
                    // output for the previous input line.
                    mergedArray[i - 1] += firstPart
                    mergedArray.add(secondPart)
                } else {
                    mergedArray.add(text)
                }
            } else {
                mergedArray.add(text)
            }
        }

        return mergedArray
    }
}
