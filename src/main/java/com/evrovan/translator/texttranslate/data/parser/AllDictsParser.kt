/*
 * Turns one dictionary lookup response, given as JSON text, into an AllDictsBean holding the
 * machine translation, phonetics, furigana, star sounds and a sorted list of DictBean tabs.
 * parseDataJsonObject drives the whole run. It first reads machineTrans, which sets the shared
 * originWord and curMachineTrans fields that many later helpers read for the language direction
 * and for tagging beans. It then fills the top-level sections, builds a '常用' tab from the
 * top-level object for en/zh-CHS pairs, and sends each entry of dict.dict by its dict_name to a
 * per-dictionary builder that appends its own DictBean. At the end the list is sorted and every
 * tab is stamped with the final originWord, and along the way DictReporter events record which
 * sections were present.
 */
package com.evrovan.translator.texttranslate.data.parser

import android.text.TextUtils
import app.crypto.DecryptConverter
import app.translate.report2.DictReporter.INSTANCE as DictReporter
import app.translate.report2.ExtraTranslateReporter
import app.worddetail.tabs.reorder.TabOrderManager
import com.google.common.math.DoubleMath
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean
import com.evrovan.translator.texttranslate.data.bean.CompositeDictUsual
import com.evrovan.translator.texttranslate.data.bean.DictAynonym
import com.evrovan.translator.texttranslate.data.bean.DictAynonym.AynonymBean
import com.evrovan.translator.texttranslate.data.bean.DictBean
import com.evrovan.translator.texttranslate.data.bean.DictBilingual
import com.evrovan.translator.texttranslate.data.bean.DictBilingual.BilingualData
import com.evrovan.translator.texttranslate.data.bean.DictBilingual.BilingualData.BilingualBean
import com.evrovan.translator.texttranslate.data.bean.DictBilingual.BilingualData.BilingualBean.BilingualSummaryBean
import com.evrovan.translator.texttranslate.data.bean.DictBilingual.BilingualData.BilingualBean.BilingualSummaryBean.SourceInfoBean
import com.evrovan.translator.texttranslate.data.bean.DictDisambiguation
import com.evrovan.translator.texttranslate.data.bean.DictDisambiguation.Disambiguation
import com.evrovan.translator.texttranslate.data.bean.DictDisambiguation.DisambiguationObj
import com.evrovan.translator.texttranslate.data.bean.DictExamFreq
import com.evrovan.translator.texttranslate.data.bean.DictExamFreq.FreqInfo
import com.evrovan.translator.texttranslate.data.bean.DictExchangeInfo
import com.evrovan.translator.texttranslate.data.bean.DictFilmBilingual
import com.evrovan.translator.texttranslate.data.bean.DictFilmBilingual.FilmBilingualBean
import com.evrovan.translator.texttranslate.data.bean.DictFilmBilingual.FilmBilingualBean.SummaryBean
import com.evrovan.translator.texttranslate.data.bean.DictPhonetic
import com.evrovan.translator.texttranslate.data.bean.DictSAWord
import com.evrovan.translator.texttranslate.data.bean.DictSense
import com.evrovan.translator.texttranslate.data.bean.DictSense.ExaminationExample
import com.evrovan.translator.texttranslate.data.bean.DictSense.Sense
import com.evrovan.translator.texttranslate.data.bean.DictSynonym
import com.evrovan.translator.texttranslate.data.bean.DictSynonym.SynonymBean
import com.evrovan.translator.texttranslate.data.bean.DictUsual
import com.evrovan.translator.texttranslate.data.bean.DictUsual.UsualBean
import com.evrovan.translator.texttranslate.data.bean.DictVariousspelling
import com.evrovan.translator.texttranslate.data.bean.DictWordAffix
import com.evrovan.translator.texttranslate.data.bean.DictWordAffix.AffixInfo
import com.evrovan.translator.texttranslate.data.bean.DictWordAffix.AffixSenseInfo
import com.evrovan.translator.texttranslate.data.bean.DictWordAffix.SampleBean
import com.evrovan.translator.texttranslate.data.bean.DictWordFamily
import com.evrovan.translator.texttranslate.data.bean.DictWordFamily.FamilyInfo
import com.evrovan.translator.texttranslate.data.bean.DictWordGroup
import com.evrovan.translator.texttranslate.data.bean.DictWordUsage
import com.evrovan.translator.texttranslate.data.bean.DictWordUsageBean
import com.evrovan.translator.texttranslate.data.bean.DirectionInfo
import com.evrovan.translator.texttranslate.data.bean.FuriganaBean
import com.evrovan.translator.texttranslate.data.bean.KeyWord
import com.evrovan.translator.texttranslate.data.bean.MachineTrans
import com.evrovan.translator.texttranslate.data.bean.SentenceAudioBean
import com.evrovan.translator.texttranslate.data.bean.StarSoundBean
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean
import com.evrovan.translator.texttranslate.data.bean.WordGroupPhraseBean
import folder.cache.PreferenceManager
import java.math.RoundingMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stateful parser: originWord and curMachineTrans are written during parseDataJsonObject and read
 * by the private helpers. The direction-dependent results are therefore only meaningful after
 * parseMachineTranslate has run for the current response, and one instance handles one response at
 * a time.
 */
class AllDictsParser : DecryptConverter<AllDictsBean>() {
    /**
     * Word the result is about. It is set from machineTrans.orig_text (which falls back to text)
     * and set again by parseOxfordDict. It is copied into many of the beans built here and stamped
     * onto every tab at the end.
     */
    var originWord: String? = null
    /**
     * Translation metadata of the response being parsed. Its from/to codes, such as "en",
     * "zh-CHS", "ja" and "ko", select branches throughout the class.
     */
    var curMachineTrans: MachineTrans? = null
    /**
     * True only for the zh-CHS to en direction; false while curMachineTrans is null.
     */
    private fun zh2en(): Boolean {
        return curMachineTrans?.from == "zh-CHS" && curMachineTrans?.to == "en"
    }

    /**
     * True only for en to zh-CHS. It decides, together with zh2en, whether the '常用' tab can be
     * built, and whether the initial search report is sent.
     */
    private fun en2zh(): Boolean {
        return curMachineTrans?.from == "en" && curMachineTrans?.to == "zh-CHS"
    }

    /**
     * Same test as en2zh. getDictImportance uses it to choose between TabOrderManager's ordering
     * and the fixed weight table.
     */
    private fun isEn2Zh(): Boolean {
        return curMachineTrans?.from == "en" && curMachineTrans?.to == "zh-CHS"
    }

    /**
     * Builds the AllDictsBean in a fixed order: machine translation first so the direction is
     * known, then the top-level sections, then the '常用' tab, then the dictionaries listed under
     * dict.dict, then a fallback tab, then sorting and originWord stamping. A non-zero code
     * returns a bean carrying only code and message.
     */
    override fun parseDataJsonObject(jsonObjectString: String): AllDictsBean? {
        val allDicts = AllDictsBean()
        // Malformed text makes the JSONObject constructor throw JSONException, which propagates
        // out of this method.
        val jsonObject = JSONObject(jsonObjectString)
        // optInt yields 0 when "code" is missing, so a response without a code is treated as a
        // success.
        var code = jsonObject.optInt("code")
        val message = jsonObject.optString("message")
        if (code != 0) {
            allDicts.code = code
            allDicts.message = message
            return allDicts
        }
        // Must stay first: it sets curMachineTrans and originWord, which en2zh(), the phonetics
        // branches and every DictBean below rely on.
        parseMachineTranslate(jsonObject, allDicts)
        // The "en"/"zh-CHS" fallbacks never apply here, because en2zh() already requires both
        // codes to be present.
        if (en2zh()) {
            DictReporter.logSentenceSave(curMachineTrans?.from?:"en",curMachineTrans?.to?:"zh-CHS",originWord ?: "")
        }
        // Runs before the dictionary loop because parseJaKoDict copies furiganaList and
        // hasFuriganaData from allDicts.
        parseFurigana(jsonObject, allDicts)
        // Builds allDicts.speakBean, which is later attached to the '常用' tab's compositeDictUsual.
        parsePhonetics(jsonObject, allDicts)
        // Kept as the raw string; optString gives an empty string when the key is absent.
        val levelList = jsonObject.optString("levelList")
        allDicts.levelList = levelList
        parseCaidan(jsonObject, allDicts)
        // Star sounds must be read before the '常用' decision below, because a non-empty starSound
        // alone is enough to keep that tab.
        parseStarSound(jsonObject, allDicts)
        // keywords is only assigned when at least one entry exists, so it otherwise keeps its
        // default.
        val keywordList = parseKeyword(jsonObject)
        if (keywordList.isNotEmpty()) allDicts.keywords = keywordList
        // Collects one DictBean per tab. Each builder appends to it, and the list is sorted before
        // return.
        val dictList = arrayListOf<DictBean>()
        //生成常用词典数据
        val commonDict = DictBean().apply {
            // The '常用' tab is filled from the top-level object itself, not from an entry in
            // dict.dict.
            dict_name = "常用"
            from = curMachineTrans?.from
            to = curMachineTrans?.to
            machineTrans = curMachineTrans
            originWord = this@AllDictsParser.originWord
            // Ordering weight for this tab; see getDictImportance for how the value depends on the
            // direction.
            importence = getDictImportance("常用")
        }
        // A new DictBean may have compositeDictUsual null. It is created here so the later helpers
        // can write into it through ?. chains.
        if (commonDict.compositeDictUsual == null) {
            commonDict.compositeDictUsual = CompositeDictUsual()
        }

        // Puts the sentence audio clips into commonDict.bilingualFilmTelevision and
        // allDicts.filmBilingual before parseCommonDict runs, so that parseFilmBilingual appends
        // film items after them.
        parseSentenceAudio(jsonObject, allDicts, commonDict)
        //只有中英/英中时插入常用词典,有常用数据或者有明星发音时才加入
        if (en2zh() || zh2en()) {
            // The tab is kept when parseCommonDict found usual entries, an explanation, bilingual
            // example sentences or film items, or when star sounds exist. Sentence audio counts as
            // film items because it is already in the list. Otherwise the tab is built but
            // discarded.
            if (parseCommonDict(jsonObject, commonDict) || !allDicts.starSound.isNullOrEmpty()) {
                // Copies the phonetics summary from parsePhonetics; this is done only for tabs
                // that are kept.
                commonDict.compositeDictUsual?.speakBean = allDicts.speakBean
                dictList.add(commonDict)
            }
        }
        // Dictionaries arrive as dict.dict, an array of objects that each hold a dict_name and a
        // content array.
        val diclJsonObj = jsonObject.optJSONObject("dict")
        if (diclJsonObj != null) {
            val dicArray = diclJsonObj.optJSONArray("dict")
            if (!jsonArrayEmpty(dicArray)) {
                val count = dicArray.length()
                // Becomes false once an "oxford" entry is seen anywhere in the array, which
                // suppresses the oxford_buchong content after the loop whatever the order of the
                // entries.
                var isNewCenturyToBeAdd = true
                // Saved rather than parsed in place, because whether to use it depends on entries
                // that may come later in the array.
                var oxfordBuchongArray: JSONArray? = null
                for (index in 0 until count) {
                    val dictJsonObject = dicArray.optJSONObject(index)
                    // optString returns an empty string for a missing key, so the elvis branch
                    // does not trigger. Such an entry matches no case below and is skipped, as are
                    // unknown names.
                    val dictName = dictJsonObject.optString("dict_name") ?: continue
                    when (dictName) {
                        "zhko_simple" -> {
                            // zhko_simple and kozh_simple both yield a tab named '中韩简明', and
                            // zhja_simple and jazh_simple both yield '中日简明'. None of these tabs
                            // gets an importence value here.
                            val content = dictJsonObject.optJSONArray("content")
                            parseJaKoDict(
                                allDicts,
                                dictList,
                                "中韩简明",
                                content
                            )
                        }
                        "oxford_buchong" -> {
                            // Only remembered here; it is handled after the loop, and only when no
                            // oxford entry exists.
                            oxfordBuchongArray = dictJsonObject.optJSONArray("content")
                        }

                        //牛津
                        "oxford" -> {
                            val content = dictJsonObject.optJSONArray("content")
                            // Oxford data is stored on allDicts itself, and the new tab points
                            // back to allDicts through oxfordBean.
                            parseOxfordDict(
                                allDicts, allDicts.machineTrans, dictList,
                                "牛津",
                                getDictImportance("牛津"), content
                            )
                            // From here on, oxford_buchong content is ignored whether it appeared
                            // before or after this entry.
                            isNewCenturyToBeAdd = false
                        }
                        //高考
                        "enzh_gaokao" -> {
                            val content = dictJsonObject.optJSONArray("content")
                            // Exam-level dictionaries share parseDict, which tags every section it
                            // fills with from = 2.
                            parseDict(
                                dictList,
                                "高考",
                                getDictImportance("高考"), content
                            )
                        }
                        //考研
                        "enzh_kaoyan" -> {
                            val content = dictJsonObject.optJSONArray("content")
                            parseDict(
                                dictList,
                                "考研",
                                getDictImportance("考研"), content
                            )
                        }
                        //新世纪汉英词典
                        "zhen_century" -> {
                            val content = dictJsonObject.optJSONArray("content")
                            // This tab takes the '牛津' weight. It is only added when
                            // NewCenturyParser leaves chineseBeanList non-null.
                            parseNewCenturyDict(allDicts, dictList,
                                "新世纪汉英",
                                getDictImportance("牛津"), content)
                        }
                        //四级词典
                        "enzh_CET4" -> {
                            val content = dictJsonObject.optJSONArray("content")
                            parseDict(
                                dictList, "四级",
                                getDictImportance("四级"), content
                            )
                        }
                        //六级词典
                        "enzh_CET6" -> {
                            val content = dictJsonObject.optJSONArray("content")
                            parseDict(
                                dictList, "六级",
                                getDictImportance("六级"), content
                            )
                        }
                        "zhja_simple" -> {
                            val content = dictJsonObject.optJSONArray("content")
                            parseJaKoDict(
                                allDicts,
                                dictList,
                                "中日简明",
                                content
                            )
                        }
                        "enzh_zhongkao" -> {
                            val content = dictJsonObject.optJSONArray("content")
                            parseDict(
                                dictList, "中考",
                                getDictImportance("中考"), content
                            )
                        }
                        "kozh_simple" -> {
                            val content = dictJsonObject.optJSONArray("content")
                            parseJaKoDict(
                                allDicts,
                                dictList,
                                "中韩简明",
                                content
                            )
                        }
                        "jazh_simple" -> {
                            val content = dictJsonObject.optJSONArray("content")
                            parseJaKoDict(
                                allDicts,
                                dictList,
                                "中日简明",
                                content
                            )
                        }
                    }
                }
                // Fills allDicts with the oxford_buchong content only when no oxford entry was
                // present; no extra tab is appended for it.
                if (isNewCenturyToBeAdd && oxfordBuchongArray != null) {
                    parseOxfordBuchongDict(allDicts, allDicts.machineTrans, oxfordBuchongArray)
                }
            }
        }

        // Fallback when no tab survived: commonDict is reused under the name '中韩简明' if there is
        // star-sound or sentence-audio data to show.
        if (dictList.isEmpty()) {
            if (!allDicts.starSound.isNullOrEmpty() || allDicts.filmBilingual != null) {
                commonDict.apply {
                    // Only the name and direction fields are rewritten; importence still holds the
                    // value computed for '常用'.
                    dict_name = "中韩简明"
                    from = curMachineTrans?.from
                    to = curMachineTrans?.to
                    machineTrans = curMachineTrans
                    originWord = this@AllDictsParser.originWord
                }
                // allDicts.filmBilingual is set only by parseSentenceAudio, so this reattaches the
                // sentence audio clips to the tab.
                if (allDicts.filmBilingual != null) {
                    commonDict.bilingualFilmTelevision = allDicts.filmBilingual
                }
                dictList.add(commonDict)
            }
        }

        // Sorting uses DictBean's own ordering; the importence values set above are the per-tab
        // weights from getDictImportance.
        dictList.sort()
        // Runs after all builders because parseOxfordDict can rewrite originWord partway through
        // the loop; stamping last gives every tab the final value.
        updateCommonDictOriginWord(dictList)

        allDicts.dicts = dictList
        allDicts.originWord = originWord
        return allDicts
    }

    /**
     * Overwrites originWord on every tab with the parser's current value. For the '常用' tab it also
     * updates the word family, which was tagged with the value current when it was parsed.
     */
    private fun updateCommonDictOriginWord(dictList: MutableList<DictBean>) {
        for (dict in dictList) {
            if (dict.dict_name == "常用") {
                dict.wordFamily?.originWord = originWord
            }
            dict.originWord = originWord
        }
    }

    /**
     * Delegates content parsing to OxfordParser and stores its result as allDicts.translateResults
     * with a new TranslateListConvert. It then appends a tab whose oxfordBean is allDicts.
     * Afterwards it resets originWord to machineTrans.orig_text, or to null when machineTrans is
     * null.
     */
    private fun parseOxfordDict(
        allDicts: AllDictsBean, machineTrans: MachineTrans?,
        dictList: MutableList<DictBean>, dictName: String, importence: Int, content: JSONArray?
    ) {
        // Reset before OxfordParser runs, so each oxford entry starts from a new converter.
        allDicts.oxfordConvert = TranslateListConvert()
        allDicts.translateResults = OxfordParser.parseDict(machineTrans, allDicts, content)
        val oxfordDict = DictBean()
        oxfordDict.importence = importence
        oxfordDict.dict_name = dictName
        oxfordDict.oxfordBean = allDicts
        dictList.add(oxfordDict)
        originWord = machineTrans?.orig_text
    }

    /**
     * Same OxfordParser call as parseOxfordDict, but the return value is dropped and no tab is
     * created. Only the changes OxfordParser makes to allDicts remain.
     */
    private fun parseOxfordBuchongDict(
        allDicts: AllDictsBean, machineTrans: MachineTrans?, content: JSONArray?
    ) {
        allDicts.oxfordConvert = TranslateListConvert()
        OxfordParser.parseDict(machineTrans, allDicts, content)
    }

    /**
     * Adds one tab for a Japanese or Korean simple dictionary, carrying the current direction, the
     * furigana data and any sentence audio, then fills its usual entries from content. The tab is
     * appended before the content check, so it exists even when content is empty or null.
     */
    private fun parseJaKoDict(
        allDicts: AllDictsBean, dictList: MutableList<DictBean>, dictName: String,
        content: JSONArray?
    ) {
        val oxfordDict = DictBean()
        oxfordDict.dict_name = dictName
        oxfordDict.machineTrans = curMachineTrans
        oxfordDict.hasFuriganaData = allDicts.hasFuriganaData
        oxfordDict.furiganaList = allDicts.furiganaList
        oxfordDict.from = curMachineTrans?.from
        oxfordDict.to = curMachineTrans?.to
        dictList.add(oxfordDict)
        if (allDicts.filmBilingual != null) {
            oxfordDict.bilingualFilmTelevision = allDicts.filmBilingual
        }
        // Empty content still leaves the tab in dictList, with no usual data.
        if (jsonArrayEmpty(content)) {
            return
        }
        val count = content!!.length()
        for (i in 0 until count) {
            // Only the first object of each item's value array is read; later objects are ignored.
            val subContent = content.optJSONObject(i).optJSONArray("value")
            if (!jsonArrayEmpty(subContent)) {
                // Each call replaces dictBean.usual, so with several items the last one that holds
                // usual entries wins.
                val subObject = subContent.optJSONObject(0)
                parseJaKoUsual(subObject, oxfordDict)
            }
        }
    }

    private fun parseNewCenturyDict(
        allDicts: AllDictsBean, dictList: MutableList<DictBean>, dictName: String,
        importence: Int, content: JSONArray?
    ) {
        NewCenturyParser.parseDict(allDicts,content)
        if (allDicts.chineseBeanList != null) {
            val oxfordDict = DictBean()
            oxfordDict.importence = importence
            oxfordDict.dict_name = dictName
            oxfordDict.oxfordBean = allDicts
            dictList.add(oxfordDict)
        }
    }

    /**
     * Generic builder for the exam-level dictionaries ('高考', '考研', '四级', '六级', '中考'). Each call
     * creates one tab and appends it before content is read. The first value object of each
     * content item then feeds the section parsers with from = 2.
     */
    private fun parseDict(
        dictList: MutableList<DictBean>, dictName: String,
        importence: Int, content: JSONArray?
    ) {
        val dictBean = DictBean()
        dictBean.importence = importence
        dictBean.dict_name = dictName
        dictBean.from = curMachineTrans?.from
        dictBean.to = curMachineTrans?.to
        dictBean.originWord = originWord
        // Added up front, so a dictionary with empty content still gets an empty tab.
        dictList.add(dictBean)
        if (jsonArrayEmpty(content)) {
            return
        }
        val count = content!!.length()
        for (i in 0 until count) {
            // As in parseJaKoDict, only value[0] of each content item is used.
            val subContent = content.optJSONObject(i).optJSONArray("value")
            if (!jsonArrayEmpty(subContent)) {
                val subObject = subContent.optJSONObject(0)
                // from = 2 marks each section as coming from this path, and parseWordFamily
                // reports a missing family only for this value. A section set by a later content
                // item replaces the one from an earlier item.
                parseWordFamily(subObject, dictBean, from = 2)
                parseWordGroup(subObject, dictBean, from = 2)
                parseUsage(subObject, dictBean, from = 2)
                parseExamFreqInfo(subObject, dictBean, from = 2)
                parseSense(subObject, dictBean, from = 2)
                parseDisambiguation(subObject, dictBean, from = 2)
                parseWordAffix(subObject, dictBean, from = 2)
            }
        }
    }

    /**
     * When the caidan object exists, sets isHasEgg and hands the object, serialised back to a
     * string, to EggParser. When it is absent, isHasEgg is set to false explicitly.
     */
    private fun parseCaidan(allDictsObject: JSONObject, allDicts: AllDictsBean) {
        val caidanJsonObj = allDictsObject.optJSONObject("caidan")
        if (caidanJsonObj != null) {
            allDicts.isHasEgg = true
            allDicts.egg = EggParser().convertFromString(caidanJsonObj.toString())
        } else {
            allDicts.isHasEgg = false
        }
    }

    /**
     * Parses every section that can appear on the top-level object into the '常用' tab. The result
     * tells parseDataJsonObject whether the tab has enough content to show. Only
     * usual/explanation, bilingual example sentences and film items count toward it; the other
     * sections are filled but do not affect it.
     */
    private fun parseCommonDict(commonDictObject: JSONObject, dictBean: DictBean): Boolean {
        if (dictBean.compositeDictUsual == null) {
            dictBean.compositeDictUsual = CompositeDictUsual()
        }
        // parseUsual runs first; it also creates compositeDictUsual if needed, so the later
        // sections can write into it.
        val hasUsual = parseUsual(commonDictObject, dictBean)
        parseWordFamily(commonDictObject, dictBean)
        val hasBilingualExampleSentences = parseBilingualSentences(commonDictObject, dictBean)
        parseExchangeInfo(commonDictObject, dictBean)
        parseSAWord(commonDictObject, dictBean)
        parseUsage(commonDictObject, dictBean)
        parseWordGroup(commonDictObject, dictBean)
        // Film items are appended after the sentence audio that parseSentenceAudio already placed
        // on this tab.
        val hasBilingual = parseFilmBilingual(commonDictObject, dictBean)
        parseWordAffix(commonDictObject, dictBean)
        parseDisambiguation(commonDictObject, dictBean)
        parseSpelling(commonDictObject, dictBean)

        // machineTrans is attached after the sections are parsed, so it is present on
        // compositeDictUsual whichever sections were found.
        dictBean.compositeDictUsual?.apply {
            machineTrans = curMachineTrans
        }
        return hasUsual || hasBilingualExampleSentences || hasBilingual
    }

    /**
     * Reads explanation and the usual array into compositeDictUsual. Returns false only when the
     * usual array is missing or empty and the explanation is also empty. An explanation alone
     * returns true, and so does any non-empty usual array, even if every entry in it is filtered
     * out.
     */
    private fun parseUsual(usualObject: JSONObject, dictBean: DictBean):Boolean {
        if (dictBean.compositeDictUsual == null) {
            dictBean.compositeDictUsual = CompositeDictUsual()
        }
        dictBean.compositeDictUsual?.explanation = usualObject.optString("explanation")
        // The report chosen depends only on whether explanation is empty; optString gives "" when
        // the key is absent.
        if (dictBean.compositeDictUsual?.explanation.isNullOrEmpty()) {
            DictReporter.logDictSearchStart(originWord ?: "")
        } else {
            DictReporter.logDictSearchCancel(originWord ?: "")
        }
        val usualArray = usualObject.optJSONArray("usual")
        // A missing or empty usual array leaves dictUsual unset.
        if (jsonArrayEmpty(usualArray)) {
            DictReporter.logResultAltShow(curMachineTrans?.from?:"en",curMachineTrans?.to?:"zh-CHS",originWord?:"")
            if (dictBean.compositeDictUsual?.explanation.isNullOrEmpty()) return false
        } else {
            val dicts: MutableList<UsualBean> = ArrayList()
            val count = usualArray.length()
            for (i in 0 until count) {
                val obj = usualArray.optJSONObject(i)
                // Non-object entries in the array are skipped without error.
                if (obj != null) {
                    val pos = obj.optString("pos")
                    val content = obj.optString("value")
                    val data = DictUsual.UsualBean(pos, content)
                    data.word = obj.optString("word")
                    // phonetic, rarely and rarelyWord default to empty strings when absent.
                    data.phonetic = obj.optString("phonetic", "")
                    data.originWord = originWord
                    data.rarely = obj.optString("rarely", "")
                    data.rarelyWord = obj.optString("rarelyWord", "")
                    // rarelyValue is value with rarelyWord cut out together with two characters on
                    // each side. For example, a rarelyWord of length 3 found at index 5 gives
                    // value[0,3) followed by value from index 10 onward. When rarelyWord is not
                    // found in value, rarelyValue is left unset.
                    if (!data.rarelyWord.isNullOrEmpty()) {
                        val index = data.value.indexOf(data.rarelyWord ?: "")
                        if (index != -1) {
                            data.rarelyValue = data.value.substring(
                                0,
                                index - 2
                            ) + data.value.substring(index + (data.rarelyWord?.length
                                ?: 0) + 2)
                        }
                    } else {
                        // Without a rarelyWord, the full value is used as rarelyValue.
                        data.rarelyValue = data.value
                    }
                    // Entries whose pos, value and word are all empty are dropped.
                    if (data.pos.isNotEmpty() || data.value.isNotEmpty() || data.word.isNotEmpty()) {
                        dicts.add(data)
                    }
                }
            }
            // dictUsual is replaced even if every entry was dropped, which leaves an empty list.
            dictBean.compositeDictUsual?.dictUsual = DictUsual(dicts)
            DictReporter.logResultAltTap(curMachineTrans?.from?:"en",curMachineTrans?.to?:"zh-CHS",originWord?:"")
        }
        // Reached when usual had entries, or when the explanation is non-empty.
        return true
    }

    /**
     * Accepts either the "wordFamily" or the "word_family" key and builds a DictWordFamily tree
     * tagged with originWord and the caller's from. Returns true whenever the object is present;
     * if it has no derivatives, mean and word are still kept.
     */
    private fun parseWordFamily(wordFamilyObject: JSONObject, dictBean: DictBean, from: Int = 0): Boolean {
        val wordFamilyObj = wordFamilyObject.optJSONObject("wordFamily") ?: wordFamilyObject.optJSONObject("word_family")
        if (wordFamilyObj != null) {
            val derivativeInfoList = wordFamilyObj.optJSONArray("derivative_info_list")
            val mean = wordFamilyObj.optString("mean")
            val word = wordFamilyObj.optString("word")
            val list: MutableList<FamilyInfo> = ArrayList()
            // Each derivative is parsed recursively, so the depth of the tree follows the nesting
            // of the JSON.
            if (!jsonArrayEmpty(derivativeInfoList)) {
                for (i in 0 until derivativeInfoList.length()) {
                    val familyInfoObj = derivativeInfoList.optJSONObject(i)
                    val familyInfo = nestedParseWordFamily(familyInfoObj)
                    list.add(familyInfo)
                }
                dictBean.wordFamily = DictWordFamily(list, mean, word).apply {
                    originWord = this@AllDictsParser.originWord
                    this.from = from
                }
            } else {
                // 没有衍生词时仍保留mean和word
                dictBean.wordFamily = DictWordFamily(null, mean, word).apply {
                    originWord = this@AllDictsParser.originWord
                    this.from = from
                }
            }
            // Reported whenever a word family was found, whatever the value of from.
            DictReporter.logDictAudioStop(dictBean.dict_name, originWord ?: "")
            return true
        } else {
            // A missing family is reported only on the parseDict path (from = 2), not for the '常用'
            // tab.
            if (from == 2) {
                DictReporter.logDictAudioPlay(dictBean.dict_name, originWord ?: "")
            }

        }
        return false
    }

    /**
     * Recursive step for one derivative: its children come from its own derivative_info_list. A
     * leaf, with the list missing or empty, gets null children rather than an empty list.
     */
    private fun nestedParseWordFamily(familyInfoObj: JSONObject): FamilyInfo {
        val derivativeInfoList = familyInfoObj.optJSONArray("derivative_info_list")
        val mean = familyInfoObj.optString("mean")
        val word = familyInfoObj.optString("word")
        if (!jsonArrayEmpty(derivativeInfoList)) {
            val list: MutableList<FamilyInfo> = ArrayList()
            for (i in 0 until derivativeInfoList.length()) {
                val obj = derivativeInfoList.optJSONObject(i)
                val familyInfo = nestedParseWordFamily(obj)
                list.add(familyInfo)
            }
            return FamilyInfo(list, mean, word)
        } else {
            return FamilyInfo(null, mean, word)
        }
    }


    /**
     * Builds the phrase list from "wordGroup", or from "word_level_phrase_info" when the first is
     * missing or empty. The two paths differ only in originWord, which comes from
     * curMachineTrans.orig_text in the first and from the parser field in the second. Returns
     * whether dictBean ends up with a wordGroup.
     */
    private fun parseWordGroup(wordGroupObj: JSONObject, dictBean: DictBean, from: Int = 0): Boolean {
        val wordGroup = wordGroupObj.optJSONArray("wordGroup")
        if (!jsonArrayEmpty(wordGroup)) {
            val dictList: MutableList<WordGroupPhraseBean> = ArrayList()
            for (i in 0 until wordGroup.length()) {
                val obj = wordGroup.optJSONObject(i)
                val phrase = obj.optString("phrase")
                val pos = obj.optString("pos")
                val briefDefinition = obj.optString("brief_definition")
                // Each phrase carries the direction and the tab name alongside its own text, pos
                // and brief definition.
                val groupBean = WordGroupPhraseBean(phrase, pos, briefDefinition).apply {
                    fromLan = curMachineTrans?.from
                    toLan = curMachineTrans?.to
                    originWord = curMachineTrans?.orig_text
                    dictName = dictBean.dict_name
                }
                dictList.add(groupBean)
            }
            dictBean.wordGroup = DictWordGroup(dictList).apply {
                this.from = from
            }
        } else {
            //短语词典增加层次
            val wordLevelPhrase = wordGroupObj.optJSONArray("word_level_phrase_info")
            // Fallback layout, used only when "wordGroup" is missing or empty.
            if (!jsonArrayEmpty(wordLevelPhrase)) {
                val dictList: MutableList<WordGroupPhraseBean> = ArrayList()
                for (i in 0 until wordLevelPhrase.length()) {
                    val obj = wordLevelPhrase.optJSONObject(i)
                    val phrase = obj.optString("phrase")
                    val pos = obj.optString("pos")
                    val briefDefinition = obj.optString("brief_definition")
                    val groupBean = WordGroupPhraseBean(phrase, pos, briefDefinition).apply {
                        fromLan = curMachineTrans?.from
                        toLan = curMachineTrans?.to
                        dictName = dictBean.dict_name
                        originWord = this@AllDictsParser.originWord
                    }
                    dictList.add(groupBean)
                }
                dictBean.wordGroup = DictWordGroup(dictList).apply {
                    this.from = from
                }
            }
        }
        // The event reported depends on the direction and on whether a group was set; other
        // directions report nothing.
        if (dictBean.wordGroup == null) {
            if (curMachineTrans?.from == "en" && curMachineTrans?.to == "zh-CHS") {
                DictReporter.logTranslateOpen(originWord ?: "")
            } else if (curMachineTrans?.from == "zh-CHS" && curMachineTrans?.to == "en") {
                originWord?.let { DictReporter.logTranslateOpen(it) }
            }
        }else{
            if (curMachineTrans?.from == "en" && curMachineTrans?.to == "zh-CHS") {
                DictReporter.logDictNoteOpen(dictBean.dict_name, originWord ?: "")
            } else if (curMachineTrans?.from == "zh-CHS" && curMachineTrans?.to == "en") {
                originWord?.let { DictReporter.logTranslateRetry(it) }
            }
        }
        return dictBean.wordGroup != null
    }

    /**
     * Reads the top-level keyWord array into KeyWord(word, usual, pos) triples. A missing or empty
     * array gives an empty list.
     */
    private fun parseKeyword(allDictsObject: JSONObject): List<KeyWord> {
        val keyWord = allDictsObject.optJSONArray("keyWord")
        if (jsonArrayEmpty(keyWord)) return emptyList()

        val dictList: MutableList<KeyWord> = arrayListOf()

        for (index in 0 until keyWord.length()) {
            // Missing fields of an item become empty strings.
            val obj = keyWord.optJSONObject(index)
            val word = obj.optString("word")
            val usual = obj.optString("usual")
            val pos = obj.optString("pos")
            val keyword = KeyWord(word, usual, pos)
            dictList.add(keyword)
        }
        return dictList
    }

    /**
     * Reads usage strings from "wordUsage", or from "word_usage" when the first is missing or
     * empty, into dictBean.wordUsage tagged with from. The report and the result follow whether
     * wordUsage is set afterwards, and the reports are skipped when dict_name is null.
     */
    private fun parseUsage(usageObject: JSONObject, dictBean: DictBean, from: Int = 0): Boolean {
        val usageArray = usageObject.optJSONArray("wordUsage")
        if (!jsonArrayEmpty(usageArray)) {
            val usageList: MutableList<DictWordUsageBean> = ArrayList()
            for (i in 0 until usageArray.length()) {
                val usage = usageArray.optJSONObject(i).optString("usage")
                usageList.add(DictWordUsageBean(usage))
            }
            dictBean.wordUsage = DictWordUsage(usageList)
            dictBean.wordUsage?.from = from
        } else {
            // Fallback key, read only when "wordUsage" gave nothing.
            val wordUsageArray = usageObject.optJSONArray("word_usage")
            if (!jsonArrayEmpty(wordUsageArray)) {
                val usageList: MutableList<DictWordUsageBean> = ArrayList()
                for (i in 0 until wordUsageArray.length()) {
                    val usage = wordUsageArray.optJSONObject(i).optString("usage")
                    usageList.add(DictWordUsageBean(usage))
                }
                dictBean.wordUsage = DictWordUsage(usageList)
                dictBean.wordUsage?.from = from
            }
        }
        if (dictBean.wordUsage == null) {
            dictBean.dict_name?.run {
                DictReporter.logDictRelatedTap(this, originWord ?: "")
            }
        } else {
            dictBean.dict_name?.run {
                DictReporter.logDictSearchResult(this, originWord ?: "")
            }
        }
        return dictBean.wordUsage != null
    }

    /**
     * Appends film and TV bilingual snippets to dictBean.bilingualFilmTelevision, creating it if
     * needed; items without a summary object are skipped. Returns true when the list is non-empty
     * afterwards, so sentence audio already placed there makes this true even with no film items.
     */
    private fun parseFilmBilingual(filmBilingualObject: JSONObject, dictBean: DictBean): Boolean {
        val bilingualFilmTelevisionArray = filmBilingualObject.optJSONArray("bilingualFilmTelevision")
        if (!jsonArrayEmpty(bilingualFilmTelevisionArray)) {
            val bilingualFilmTelevisionList: MutableList<FilmBilingualBean> = arrayListOf()
            for (i in 0 until bilingualFilmTelevisionArray.length()) {
                val bilingualJsonObject = bilingualFilmTelevisionArray.optJSONObject(i)
                val enText = bilingualJsonObject.optString("en")
                val zhText = bilingualJsonObject.optString("zh")
                val summaryObject = bilingualJsonObject.optJSONObject("summary")
                // summary is required. Its video_name_zh, video_name_en, audio_url, pic_url and
                // source_name are passed to SummaryBean in that order.
                if (summaryObject != null) {
                    val picUrl = summaryObject.optString("pic_url")
                    val audioUrl = summaryObject.optString("audio_url")
                    val nameZh = summaryObject.optString("video_name_zh")
                    val nameEn = summaryObject.optString("video_name_en")
                    val sourceName = summaryObject.optString("source_name")
                    val summary = SummaryBean(nameZh, nameEn, audioUrl, picUrl, sourceName)
                    val filmBilingualBaen = FilmBilingualBean(summary)
                    filmBilingualBaen.en = enText
                    filmBilingualBaen.zh = zhText
                    filmBilingualBaen.fromLan = curMachineTrans?.from
                    filmBilingualBaen.toLan = curMachineTrans?.to
                    bilingualFilmTelevisionList.add(filmBilingualBaen)
                }
            }
            // Appending keeps the sentence-audio clips first and the film items after them.
            if (dictBean.bilingualFilmTelevision != null) {
                dictBean.bilingualFilmTelevision?.list?.addAll(bilingualFilmTelevisionList)
            } else {
                dictBean.bilingualFilmTelevision = DictFilmBilingual(bilingualFilmTelevisionList)
            }
        }
        return dictBean.bilingualFilmTelevision != null && dictBean.bilingualFilmTelevision!!.list.isNotEmpty()
    }

    /**
     * Builds the bilingual example sentence groups: each array item becomes a BilingualData
     * holding its bilingualTab label and the sentences under data. Returns true whenever the array
     * is non-empty, even if every sentence was filtered out.
     */
    private fun parseBilingualSentences(bilingualSentencesObject: JSONObject, dictBean: DictBean): Boolean {
        val bilingualExampleSentencesArray = bilingualSentencesObject.optJSONArray("bilingualExampleSentences")
        if (!jsonArrayEmpty(bilingualExampleSentencesArray)) {
            val bilinguals: MutableList<BilingualData> = arrayListOf()
            for (i in 0 until bilingualExampleSentencesArray.length()) {
                val bilingualData = bilingualExampleSentencesArray.optJSONObject(i)
                // Label for this group of sentences; optString gives "" when it is absent.
                val bilingualTab = bilingualData.optString("bilingualTab")
                val bilingualBeans: MutableList<BilingualBean> = arrayListOf()
                val datas = bilingualData.optJSONArray("data")
                // An item whose data array is missing or empty adds no BilingualData, so its label
                // is dropped.
                if (!jsonArrayEmpty(datas)) {
                    for (j in 0 until datas.length()) {
                        val data = datas.optJSONObject(j)
                        val title = data.optString("title")
                        val keys = data.optJSONArray("key")
                        // Only the first entry of key is used; a missing or empty key array gives
                        // an empty string.
                        val keyString = if (!jsonArrayEmpty(keys)) {
                            keys.optString(0)
                        } else {
                            ""
                        }
                        val bilingualSummary = data.optJSONObject("summary")
                        // A sentence needs both summary and summary.source_info; otherwise it is
                        // skipped.
                        if (bilingualSummary != null) {
                            val urlZhName = bilingualSummary.optString("urlZhName")
                            val source = bilingualSummary.optString("source")
                            val target = bilingualSummary.optString("target")
                            val url = bilingualSummary.optString("url")
                            val sourceInfoObject = bilingualSummary.optJSONObject("source_info")
                            if (sourceInfoObject != null) {
                                val sourceInfo = SourceInfoBean(
                                    sourceInfoObject.optString("sub_tab_name_zh"),
                                    sourceInfoObject.optString("tab_name"),
                                    sourceInfoObject.optString("sub_tab_name_en")
                                )
                                val summary =
                                    BilingualSummaryBean(urlZhName, source, target, url, sourceInfo)
                                val bilingualBean = BilingualBean(summary, title, keyString)
                                curMachineTrans?.from?.let { bilingualBean.fromLan = it }
                                curMachineTrans?.to?.let { bilingualBean.toLan = it }
                                bilingualBean.originWord =originWord
                                bilingualBeans.add(bilingualBean)
                            }
                        }
                    }
                    // Added even if every sentence of this item was skipped, which gives a group
                    // with an empty list.
                    bilinguals.add(BilingualData(bilingualBeans, bilingualTab))
                }
            }
            // Replaces any earlier bilingualExampleSentences, even if bilinguals ended up empty.
            dictBean.bilingualExampleSentences = DictBilingual(bilinguals)
            DictReporter.logTranslateCorrect(curMachineTrans?.from?:"en",curMachineTrans?.to?:"zh-CHS",originWord?:"")
            return true
        }
        // For an empty or missing array the event is still reported, and bilingualExampleSentences
        // is left as it was.
        DictReporter.logTranslateCopy(curMachineTrans?.from?:"en",curMachineTrans?.to?:"zh-CHS",originWord?:"")
        return false
    }

    /**
     * Fills dictBean.usual from a Japanese or Korean value object. Each entry's meaning is the
     * first string of its values array, and word comes from the enclosing object, so all entries
     * share it. Returns false and leaves usual untouched when the array is missing or empty.
     */
    private fun parseJaKoUsual(usualObject: JSONObject, dictBean: DictBean): Boolean {
        val usualArray = usualObject.optJSONArray("usual")
        if (!jsonArrayEmpty(usualArray)) {
            val dicts = ArrayList<DictUsual.UsualBean>()
            for (i in 0 until usualArray.length()) {
                val obj = usualArray.optJSONObject(i)
                if (obj != null) {
                    val pos = obj.optString("pos")
                    val value = obj.optJSONArray("values").optString(0)
                    val data = DictUsual.UsualBean(pos, value)
                    data.word = usualObject.optString("word")
                    dicts.add(data)
                }
            }
            // Replaces dictBean.usual outright; nothing from earlier calls is kept.
            dictBean.usual = DictUsual(dicts)
            return true
        }
        return false
    }

    /**
     * Collects inflected forms from "exchangeInfo" or "exchange_info" into a DictExchangeInfo,
     * with one list for each of word_done, word_est, word_pl, word_third, word_er, word_ing,
     * word_past and word_proto. Returns true whenever the object exists.
     */
    private fun parseExchangeInfo(exchangeInfoObject: JSONObject, dictBean: DictBean): Boolean {
        var exchangeInfo =
            exchangeInfoObject.optJSONObject("exchangeInfo")
            ?: exchangeInfoObject.optJSONObject("exchange_info")
        if (exchangeInfo != null) {
            val data = DictExchangeInfo()
            var array = exchangeInfo.optJSONArray("word_done")
            // A key that is absent leaves its list null. A present array yields a list, possibly
            // empty, with empty strings skipped; the same pattern repeats for each key below.
            if (array != null) {
                data.wordDone = ArrayList<String>()
                val length = array.length()
                for (i in 0 until length) {
                    // Each element is turned into its string form, so non-string elements are kept
                    // as their text.
                    val word = array[i].toString()
                    if (!TextUtils.isEmpty(word)) data.wordDone?.add(word)
                }
            }
            array = exchangeInfo.optJSONArray("word_est")
            if (array != null) {
                data.wordEst = ArrayList<String>()
                val length = array.length()
                for (i in 0 until length) {
                    val word = array[i].toString()
                    if (!TextUtils.isEmpty(word)) data.wordEst?.add(word)
                }
            }
            array = exchangeInfo.optJSONArray("word_pl")
            if (array != null) {
                data.wordPl = ArrayList<String>()
                val length = array.length()
                for (i in 0 until length) {
                    val word = array[i].toString()
                    if (!TextUtils.isEmpty(word)) data.wordPl?.add(word)
                }
            }
            array = exchangeInfo.optJSONArray("word_third")
            if (array != null) {
                data.wordThird = ArrayList<String>()
                val length = array.length()
                for (i in 0 until length) {
                    val word = array[i].toString()
                    if (!TextUtils.isEmpty(word)) data.wordThird?.add(word)
                }
            }
            array = exchangeInfo.optJSONArray("word_er")
            if (array != null) {
                data.wordEr = ArrayList<String>()
                val length = array.length()
                for (i in 0 until length) {
                    val word = array[i].toString()
                    if (!TextUtils.isEmpty(word)) data.wordEr?.add(word)
                }
            }
            array = exchangeInfo.optJSONArray("word_ing")
            if (array != null) {
                data.wordIng = ArrayList<String>()
                val length = array.length()
                for (i in 0 until length) {
                    val word = array[i].toString()
                    if (!TextUtils.isEmpty(word)) data.wordIng?.add(word)
                }
            }
            array = exchangeInfo.optJSONArray("word_past")
            if (array != null) {
                data.wordPast = ArrayList<String>()
                val length = array.length()
                for (i in 0 until length) {
                    val word = array[i].toString()
                    if (!TextUtils.isEmpty(word)) data.wordPast?.add(word)
                }
            }
            array = exchangeInfo.optJSONArray("word_proto")
            if (array != null) {
                data.wordProto = ArrayList<String>()
                val length = array.length()
                for (i in 0 until length) {
                    val word = array[i].toString()
                    if (!TextUtils.isEmpty(word)) data.wordProto?.add(word)
                }
            }
            // Created here if needed, so this method does not depend on the caller having made
            // compositeDictUsual.
            if (dictBean.compositeDictUsual == null) {
                dictBean.compositeDictUsual = CompositeDictUsual()
            }
            dictBean.compositeDictUsual?.dictExchangeInfo = data
            // Which event is sent depends on DictExchangeInfo.isValid(), and events are sent only
            // when the tab already has originWord set.
            if (dictBean.compositeDictUsual?.dictExchangeInfo?.isValid() == true) {
                dictBean.originWord?.let { DictReporter.logWordFavoriteAdd(it, "") }
            }else{
                dictBean.originWord?.let { DictReporter.logWordFavoriteRemove(it) }
            }
            return true
        }else{
            dictBean.originWord?.let { DictReporter.logWordFavoriteRemove(it) }
        }
        return false
    }

    /**
     * Reads the synonym and antonym arrays into a DictSAWord that is assigned to dictBean even
     * when both arrays are absent. Returns true when at least one of the two arrays was non-empty.
     */
    private fun parseSAWord(synonymsObject: JSONObject, dictBean: DictBean): Boolean {
        val synonyms = synonymsObject.optJSONArray("synonym")
        // Created unconditionally, so an empty DictSAWord replaces any earlier one.
        val dictSAWord = DictSAWord()
        if (!jsonArrayEmpty(synonyms)) {
            val dicts: MutableList<SynonymBean> = ArrayList<SynonymBean>()
            for (i in 0 until synonyms.length()) {
                val obj = synonyms.optJSONObject(i)
                val pos = obj.optString("pos")
                val wordList = obj.optString("wordList")
                dicts.add(DictSynonym.SynonymBean(pos, wordList))
            }
            dictSAWord.synonym = DictSynonym(dicts)
        }
        val antonyms = synonymsObject.optJSONArray("antonym")
        if (!jsonArrayEmpty(antonyms)) {
            val dicts: MutableList<AynonymBean> = ArrayList<AynonymBean>()
            for (i in 0 until antonyms.length()) {
                val obj = antonyms.optJSONObject(i)
                val pos = obj.optString("pos")
                val wordList = obj.optString("wordList")
                dicts.add(DictAynonym.AynonymBean(pos, wordList))
            }
            dictSAWord.antonym = DictAynonym(dicts)
        }

        dictBean.saWord = dictSAWord
        // The event is chosen from the list contents, not just from whether the lists exist.
        if (dictBean.saWord?.synonym?.list.isNullOrEmpty() && dictBean.saWord?.antonym?.list.isNullOrEmpty()) {
            dictBean.originWord?.let { DictReporter.logDictVoiceOpen(it) }
        } else {
            dictBean.originWord?.let { DictReporter.logDictVoiceRetry(it) }
        }

        return dictSAWord.antonym != null || dictSAWord.synonym != null
    }

    /**
     * Accepts "wordAffix" or "word_affix". When present, builds the affix tree tagged with the tab
     * name and sets from. Returns true whenever the object is present.
     */
    private fun parseWordAffix(wordAffixObject: JSONObject, dictBean: DictBean, from: Int = 0): Boolean {
        val affixObject =
            wordAffixObject.optJSONObject("wordAffix") ?: wordAffixObject.optJSONObject("word_affix")
        if (affixObject != null) {
            val wordAffix = nestedParseWordAffix(
                affixObject,
                dictBean.dict_name
            )
            // nestedParseWordAffix returns null only for a null object, so this check always
            // passes here.
            if (wordAffix != null) {
                dictBean.wordAffix = wordAffix.apply {
                    this.from = from
                }
                DictReporter.logDictResultCopy(dictBean.dict_name, originWord ?: "")
            }
            return true
        } else {
            DictReporter.logDictResultShare(dictBean.dict_name, originWord ?: "")
        }
        return false
    }

    /**
     * Recursively converts an affix object into a DictWordAffix. Each sub_affix_info_list entry
     * becomes an AffixInfo with its sense infos and samples, and an optional "sub" object is
     * parsed by this same method as its child. from is the dictionary name stamped onto samples
     * and AffixInfo, and defaults to '常用'.
     */
    private fun nestedParseWordAffix(
        affixObject: JSONObject?,
        from: String? = "常用"
    ): DictWordAffix? {
        if (affixObject != null) {
            val wordMean = affixObject.optString("word_mean")
            val word = affixObject.optString("word")
            val subAffixArray = affixObject.optJSONArray("sub_affix_info_list")
            val affix: MutableList<AffixInfo> = ArrayList()
            if (!jsonArrayEmpty(subAffixArray)) {
                for (i in 0 until subAffixArray.length()) {
                    val affixObj = subAffixArray.optJSONObject(i)
                    val affixMean = affixObj.optString("affix_mean")
                    val affixInfo = affixObj.optString("affix")
                    val affixSenseInfo = affixObj.optJSONArray("affix_sense_info")
                    val infos: MutableList<AffixSenseInfo> = ArrayList()
                    if (!jsonArrayEmpty(affixSenseInfo)) {
                        for (j in 0 until affixSenseInfo.length()) {
                            val affixSenseObj = affixSenseInfo.optJSONObject(j)
                            val derivatives = affixSenseObj.optString("derivatives")
                            val affixSenseChinese = affixSenseObj.optString("affix_sense_chinese")
                            val affixType = affixSenseObj.optString("affix_type")
                            val samples = affixSenseObj.optJSONArray("sample")
                            val dictSamples: MutableList<SampleBean> = ArrayList()
                            // Each sample carries both originWord and the dictionary name passed
                            // in as from.
                            if (!jsonArrayEmpty(samples)) {
                                for (k in 0 until samples.length()) {
                                    val sample = samples.optJSONObject(k)
                                    val mean = sample.optString("mean")
                                    val sampleWord = sample.optString("word")
                                    val sampleBean =
                                        SampleBean(mean, sampleWord).apply {
                                            originWord = this@AllDictsParser.originWord
                                            this.dictName = from
                                        }
                                    // Repeats the originWord assignment already made inside apply;
                                    // the result is the same.
                                    sampleBean.originWord = this@AllDictsParser.originWord
                                    dictSamples.add(sampleBean)
                                }
                            }
                            val senseInfo =
                                AffixSenseInfo(derivatives, affixSenseChinese, affixType, dictSamples)
                            infos.add(senseInfo)
                        }
                    }

                    // A nested "sub" object is parsed recursively with the same dictionary name;
                    // when it is absent, the AffixInfo gets a null child.
                    val subObj = affixObj.optJSONObject("sub")
                    if (subObj != null) {
                        val subAffix = nestedParseWordAffix(subObj, from)
                        val info = AffixInfo(affixMean, affixInfo, infos, subAffix).apply {
                            // When from is null, the AffixInfo keeps its existing dictName.
                            dictName = from ?: dictName
                            originWord = this@AllDictsParser.originWord
                        }

                        affix.add(info)
                    } else {
                        val info = AffixInfo(affixMean, affixInfo, infos, null).apply {
                            dictName = from ?: dictName
                            originWord = this@AllDictsParser.originWord
                        }
                        affix.add(info)
                    }
                }
            }
            // An object with no sub-affixes still yields a DictWordAffix, with word, wordMean and
            // an empty list.
            val dictAffix = DictWordAffix()
            dictAffix.word = word
            dictAffix.wordMean = wordMean
            dictAffix.affixList = affix
            return dictAffix
        }
        return null
    }

    /**
     * Copies the first entry of each spelling array into a DictVariousspelling; a missing or empty
     * array leaves that field at its default. Nothing is set when variousspelling is absent.
     */
    private fun parseSpelling(spellingObject: JSONObject, dictBean: DictBean) {
        val spelling = spellingObject.optJSONObject("variousspelling")
        if (spelling != null) {
            val variousspelling = DictVariousspelling()
            var array = spelling.optJSONArray("uk_spelling")
            if (!jsonArrayEmpty(array)) {
                variousspelling.uk_spelling = array.optString(0)
            }
            array = spelling.optJSONArray("abbr")
            if (!jsonArrayEmpty(array)) {
                variousspelling.abbr = array.optString(0)
            }
            array = spelling.optJSONArray("full_name")
            if (!jsonArrayEmpty(array)) {
                variousspelling.full_name = array.optString(0)
            }
            array = spelling.optJSONArray("us_spelling")
            if (!jsonArrayEmpty(array)) {
                variousspelling.us_spelling = array.optString(0)
            }
            array = spelling.optJSONArray("various_spelling")
            if (!jsonArrayEmpty(array)) {
                variousspelling.various_spelling = array.optString(0)
            }
            dictBean.variousspelling = variousspelling
        }
    }

    /**
     * Builds dictBean.sense from sense.sense_info_list, with one Sense per entry holding its exam
     * examples and plain examples. sense is left unset when the object or the list is missing or
     * empty.
     */
    private fun parseSense(senseObject: JSONObject, dictBean: DictBean, from: Int = 0) {
        val sense = senseObject.optJSONObject("sense")
        if (sense != null) {
            val senseInfoList = sense.optJSONArray("sense_info_list")
            if (!jsonArrayEmpty(senseInfoList)) {
                val senseList: MutableList<Sense> = ArrayList()
                // Stays true only if no sense in the list has any examination example; a single
                // example anywhere sets it to false.
                var hasEmptyExamples = true
                for (i in 0 until senseInfoList.length()) {
                    val senseObj = senseInfoList.optJSONObject(i)
                    val senseBean = Sense()
                    senseBean.pos = senseObj.optString("pos")
                    senseBean.synonyms = senseObj.optString("synonyms")
                    senseBean.antonyms = senseObj.optString("antonyms")
                    senseBean.en = senseObj.optString("en")
                    senseBean.zh = senseObj.optString("zh")
                    // Each Sense copies the tab's name and originWord as they stand when this
                    // runs.
                    senseBean.dictName = dictBean.dict_name
                    senseBean.originWord = dictBean.originWord

                    val examInfo = senseObj.optJSONArray("examination_example")
                    val examinationList: ArrayList<ExaminationExample> = ArrayList()
                    if (!jsonArrayEmpty(examInfo)) {
                        for (j in 0 until examInfo.length()) {
                            val examInfoObj = examInfo.optJSONObject(j)
                            val sentence = examInfoObj.optString("sentence")
                            val coll = examInfoObj.optString("coll")
                            val sentenceTrans = examInfoObj.optString("sentence_trans")
                            // Missing date parts become -1 rather than 0.
                            val year = examInfoObj.optInt("year", -1)
                            val month = examInfoObj.optInt("month", -1)
                            val day = examInfoObj.optInt("day", -1)
                            val source = examInfoObj.optString("source")
                            val type = examInfoObj.optString("type")
                            val example = ExaminationExample(
                                sentence, coll, sentenceTrans, year, month, day, source, type
                            ).apply {
                                this.dictName = dictBean.dict_name
                                originWord = dictBean.originWord
                            }
                            examinationList.add(example)
                        }
                    }
                    senseBean.examinationList = examinationList
                    if (examinationList.isNotEmpty()) hasEmptyExamples = false

                    val exams = senseObj.optJSONArray("example")
                    val exampleList: MutableList<DictSense.Example> = ArrayList()
                    if (!jsonArrayEmpty(exams)) {
                        for (k in 0 until exams.length()) {
                            val examObj = exams.optJSONObject(k)
                            val englishExame = examObj.optString("en")
                            val chineseExample = examObj.optString("zh")
                            exampleList.add(DictSense.Example(englishExame, chineseExample))
                        }
                    }
                    // Plain examples are stored even when empty, so examList is always a list
                    // after this.
                    senseBean.examList = exampleList

                    senseBean.originWord = dictBean.originWord
                    senseList.add(senseBean)

                }
                // The report is sent from inside apply, before senseList is attached.
                val dictSense = DictSense().apply {
                    if(hasEmptyExamples){
                        DictReporter.logDictSpeakStop(dictBean.dict_name, this@AllDictsParser.originWord ?: "")
                    }else{
                        DictReporter.logDictLinkOpen(dictBean.dict_name, this@AllDictsParser.originWord ?: "")
                    }
                }
                dictSense.senseList = senseList
                dictSense.from = from
                dictSense.originWord = dictBean.originWord
                dictBean.sense = dictSense
            }
        }
    }

    /**
     * Fills phoneticTo and phoneticFrom on allDicts and builds a TranslateSpeakBean summary whose
     * layout depends on the target language. allDicts.speakBean is set even when no branch
     * matches, and then it holds only translateBean.
     */
    private fun parsePhonetics(phoneticObject: JSONObject, allDicts: AllDictsBean) {
        val translateSpeakBean = TranslateSpeakBean().apply {
            translateBean = allDicts.machineTrans
        }
        val machineTrans = allDicts.machineTrans;
        // Target en: phoneticTo entries carry text, file and type and feed the labelled first and
        // second slots; phoneticFrom contributes text only.
        if (machineTrans?.to == "en") {
            val phoneticsTo = phoneticObject.optJSONArray("phoneticTo")
            val phoneticTos: MutableList<DictPhonetic> = ArrayList()
            if (phoneticsTo != null) {
                for (i in 0 until phoneticsTo.length()) {
                    val phonetic = DictPhonetic()
                    phonetic.text = phoneticsTo.optJSONObject(i).optString("text")
                    phonetic.file = phoneticsTo.optJSONObject(i).optString("filename")
                    phonetic.type = phoneticsTo.optJSONObject(i).optString("type")
                    phoneticTos.add(phonetic)
                    // The first entry fills the first slot, and every later entry overwrites the
                    // second slot, so with three entries the third wins. Example: types uk then
                    // usa give toFirstPhonetic "英[…]" with type uk, and toSecondPhonetic "美[…]".
                    // An entry of any other type gets bare brackets and no source or type.
                    if (translateSpeakBean.toFirstPhonetic.isNullOrEmpty()) {
                        if (phonetic.type == "usa") {
                            translateSpeakBean.toFirstPhonetic = "美[" + phonetic.text + "]"
                            translateSpeakBean.toFirstSource = phonetic.file
                            translateSpeakBean.toFirstType = "usa"
                        } else if (phonetic.type == "uk") {
                            translateSpeakBean.toFirstPhonetic = "英[" + phonetic.text + "]"
                            translateSpeakBean.toFirstSource = phonetic.file
                            translateSpeakBean.toFirstType = "uk"
                        } else {
                            translateSpeakBean.toFirstPhonetic = "[" + phonetic.text + "]"
                        }
                    } else {
                        if (phonetic.type == "usa") {
                            translateSpeakBean.toSecondPhonetic = "美[" + phonetic.text + "]"
                            translateSpeakBean.toSecondSource = phonetic.file
                            translateSpeakBean.toSecondType = "usa"
                        } else if (phonetic.type == "uk") {
                            translateSpeakBean.toSecondPhonetic = "英[" + phonetic.text + "]"
                            translateSpeakBean.toSecondSource = phonetic.file
                            translateSpeakBean.toSecondType = "uk"
                        } else {
                            translateSpeakBean.toSecondPhonetic = "[" + phonetic.text + "]"
                        }
                    }
                }
                allDicts.phoneticTo = (phoneticTos)
            }

            val phoneticsFrom = phoneticObject.optJSONArray("phoneticFrom")
            val phoneticFroms: MutableList<DictPhonetic> = ArrayList()
            if (phoneticsFrom != null && phoneticsFrom.length() > 0) {
                for (i in 0 until phoneticsFrom.length()) {
                    val phonetic = DictPhonetic()
                    phonetic.text = phoneticsFrom.optJSONObject(i).optString("text")
                    phoneticFroms.add(phonetic)
                }
                allDicts.phoneticFrom = (phoneticFroms)
                if (phoneticFroms.size > 0) {
                    // fromFirstPhonetic is the raw text of the first entry, without brackets.
                    translateSpeakBean.fromFirstPhonetic = phoneticFroms[0].text
                }
            }
        } else if (machineTrans?.to == "zh-CHS") {
            // Target zh-CHS: phoneticFrom follows the same labelling as phoneticTo does for an en
            // target, except for Japanese sources.
            val phoneticsFrom = phoneticObject.optJSONArray("phoneticFrom")
            val phoneticFroms: MutableList<DictPhonetic> = ArrayList()
            if (phoneticsFrom != null && phoneticsFrom.length() > 0) {
                // Japanese source: only the first entry is used, formatted as "[kana][text]"
                // followed by addition.
                if (machineTrans?.from == "ja") {
                    val phonetic = DictPhonetic()
                    phonetic.text = "[" + phoneticsFrom.optJSONObject(0)
                        .optString("kana") + "][" + phoneticsFrom.optJSONObject(0)
                        .optString("text") + "]" + phoneticsFrom.optJSONObject(0)
                        .optString("addition")
                    phoneticFroms.add(phonetic)
                    // The lazy block is evaluated at once, so this is a plain assignment of
                    // phonetic.text.
                    translateSpeakBean.fromFirstPhonetic = lazy {
                        phonetic.text
                    }.value
                } else {
                    // Other sources list every entry with its text, file and type.
                    for (i in 0 until phoneticsFrom.length()) {
                        val phonetic = DictPhonetic()
                        phonetic.text = phoneticsFrom.optJSONObject(i).optString("text")
                        phonetic.file = phoneticsFrom.optJSONObject(i).optString("filename")
                        phonetic.type = phoneticsFrom.optJSONObject(i).optString("type")
                        phoneticFroms.add(phonetic)

                        if (translateSpeakBean.fromFirstPhonetic.isNullOrEmpty()) {
                            if (phonetic.type == "usa") {
                                translateSpeakBean.fromFirstPhonetic = "美[" + phonetic.text + "]"
                                translateSpeakBean.fromFirstSource = phonetic.file
                                translateSpeakBean.fromFirstType = "usa"
                            } else if (phonetic.type == "uk") {
                                translateSpeakBean.fromFirstPhonetic = "英[" + phonetic.text + "]"
                                translateSpeakBean.fromFirstSource = phonetic.file
                                translateSpeakBean.fromFirstType = "uk"
                            } else {
                                // Unlike the en-target branch, an entry of another type still
                                // keeps its file as the source.
                                translateSpeakBean.fromFirstPhonetic = "[" + phonetic.text + "]"
                                translateSpeakBean.fromFirstSource = phonetic.file
                            }
                        } else {
                            if (phonetic.type == "usa") {
                                translateSpeakBean.fromSecondPhonetic = "美[" + phonetic.text + "]"
                                translateSpeakBean.fromSecondSource = phonetic.file
                                translateSpeakBean.fromSecondType = "usa"
                            } else if (phonetic.type == "uk") {
                                translateSpeakBean.fromSecondPhonetic = "英[" + phonetic.text + "]"
                                translateSpeakBean.fromSecondSource = phonetic.file
                                translateSpeakBean.fromSecondType = "uk"
                            } else {
                                translateSpeakBean.fromSecondPhonetic = "[" + phonetic.text + "]"
                                translateSpeakBean.fromSecondSource = phonetic.file
                            }
                        }
                    }
                }
                allDicts.phoneticFrom = (phoneticFroms)
            }
            val phoneticsTo = phoneticObject.optJSONArray("phoneticTo")
            val phoneticTos: MutableList<DictPhonetic> = ArrayList()
            if (phoneticsTo != null) {
                for (i in 0 until phoneticsTo.length()) {
                    val phonetic = DictPhonetic()
                    phonetic.text = phoneticsTo.optJSONObject(i).optString("text")
                    phoneticTos.add(phonetic)
                    // Overwritten on each pass, so toFirstPhonetic ends up as the last entry's
                    // text.
                    translateSpeakBean.toFirstPhonetic = phonetic.text
                }
                allDicts.phoneticTo = (phoneticTos)
            }
        } else if (machineTrans?.to == "ja") {
            val phoneticsTo = phoneticObject.optJSONArray("phoneticTo")
            val phoneticTos: MutableList<DictPhonetic> = ArrayList()
            if (phoneticsTo != null) {
                for (i in 0 until phoneticsTo.length()) {
                    val phonetic = DictPhonetic()
                    // For a ja target the order is text first, then kana: "[text][kana]" followed
                    // by addition.
                    phonetic.text =
                        "[" + phoneticsTo.optJSONObject(i).optString("text") + "][" + phoneticsTo.optJSONObject(
                            i
                        ).optString("kana") + "]" + phoneticsTo.optJSONObject(i)
                            .optString("addition")
                    phoneticTos.add(phonetic)
                    // Overwritten on each pass, so the last entry's formatted text wins.
                    translateSpeakBean.toFirstPhonetic = phonetic.text

                }
                allDicts.phoneticTo = (phoneticTos)
            }

            // For a ja target, the source phonetic comes from the first dictionary's first value
            // object (see getCommonDictValue), and only its first phonetic entry is used.
            val commonDictValue = getCommonDictValue(phoneticObject)
            if (commonDictValue != null) {
                val phoneticsFrom = commonDictValue.optJSONArray("phonetic")
                if (phoneticsFrom != null && phoneticsFrom.length() > 0) {
                    val idx = 0
                    val word = phoneticsFrom.optJSONObject(idx)
                    val phoneticFroms: MutableList<DictPhonetic> = ArrayList()
                    val phonetic = DictPhonetic()
                    phonetic.text = word.optString("text")
                    phoneticFroms.add(phonetic)
                    allDicts.phoneticFrom = (phoneticFroms)
                    translateSpeakBean.fromFirstPhonetic = phonetic.text
                }
            }
        } else if (machineTrans?.to == "ko") {
            // Target ko: only the source phonetic is filled, from the same place as for ja;
            // phoneticTo is not read.
            val commonDictValue = getCommonDictValue(phoneticObject)
            if (commonDictValue != null) {
                val phoneticsFrom = commonDictValue.optJSONArray("phonetic")
                if (phoneticsFrom != null && phoneticsFrom.length() > 0) {
                    val idx = 0
                    val word = phoneticsFrom.optJSONObject(idx)
                    val phoneticFroms: MutableList<DictPhonetic> = ArrayList()
                    val phonetic = DictPhonetic()
                    phonetic.text = word.optString("text")
                    phoneticFroms.add(phonetic)
                    translateSpeakBean.fromFirstPhonetic = phonetic.text
                    allDicts.phoneticFrom = (phoneticFroms)
                }
            }
        }
        allDicts.speakBean = translateSpeakBean
    }

    /**
     * 统一处理字典类型的排序权重
     */
    private fun getDictImportance(dictName: String): Int {
        // For en to zh-CHS, the weight is TabOrderManager's index for the name. Other directions
        // use the fixed table, where '常用' gets 0 and any unlisted name, such as '考研', gets 6.
        return if (isEn2Zh()) {
            TabOrderManager.INSTANCE.getOrderIndex(dictName)
        } else {
            when (dictName) {
                "常用" -> 0
                "牛津" -> 1
                "中考" -> 2
                "高考" -> 3
                "四级" -> 4
                "六级" -> 5
                else -> 6
            }
        }
    }

    /**
     * Turns sentenceAudio.sentence items into FilmBilingualBean clips and stores them on both
     * allDicts.filmBilingual and the given tab. cornerMark is copied to starNameImgUrl whenever
     * the sentenceAudio object exists.
     */
    private fun parseSentenceAudio(audioObject: JSONObject, allDicts: AllDictsBean, dictBean: DictBean) {
        val sentenceAudio = SentenceAudioBean()
        val audioObj = audioObject.optJSONObject("sentenceAudio")
        if (audioObj != null) {
            sentenceAudio.cornerMark = audioObj.optString("cornerMark")
            allDicts.starNameImgUrl = sentenceAudio.cornerMark
            val sentence = audioObj.optJSONArray("sentence")
            // Without sentences, only cornerMark is recorded and no clips are created.
            if (!jsonArrayEmpty(sentence)) {
                val audios = ArrayList<FilmBilingualBean>()
                for (i in 0 until sentence.length()) {
                    val item = sentence.optJSONObject(i)
                    val imgSrc = item.optString("imgSrc")
                    val videoSrc = item.optString("videoSrc")
                    val starName = item.optString("starName")
                    // starName, videoSrc and imgSrc go into the positions that parseFilmBilingual
                    // uses for video_name_zh, audio_url and pic_url; the other two positions are
                    // empty.
                    val summaryBean = SummaryBean(starName, "", videoSrc, imgSrc, "")
                    val bilingualFilmTelevision = FilmBilingualBean(summaryBean)
                    bilingualFilmTelevision.en = item.optString("originalText")
                    bilingualFilmTelevision.zh = item.optString("translateText")
                    audios.add(bilingualFilmTelevision)
                }
                // These two fields are what parseJaKoDict and the fallback tab read, and what
                // parseFilmBilingual appends to on the '常用' tab.
                allDicts.filmBilingual = DictFilmBilingual(audios)
                dictBean.bilingualFilmTelevision = DictFilmBilingual(audios)
            }
        }
    }

    /**
     * Flattens the furigana WordList into FuriganaBean(surface, kana, roman) entries. A word with
     * a SubWordList contributes one entry per sub-word, and any other word contributes one entry.
     * hasFuriganaData becomes true for a sub-word whose reading is non-empty and differs from its
     * surface, and for a plain word whose reading is non-empty.
     */
    private fun parseFurigana(furlDataObject: JSONObject, allDicts: AllDictsBean) {
        val furiganaObj = furlDataObject.optJSONObject("furigana")
        if (furiganaObj != null) {
            val furiganaList = ArrayList<FuriganaBean>()
            // The shape read is furigana.WordList.Word[], where each word may hold
            // SubWordList.SubWord[].
            val wordListObj = furiganaObj.optJSONObject("WordList")
            if (wordListObj != null) {
                val wordArray = wordListObj.optJSONArray("Word")
                if (!jsonArrayEmpty(wordArray)) {
                    for (i in 0 until wordArray.length()) {
                        val wordObj = wordArray.optJSONObject(i)
                        if (wordObj != null) {
                            val subWordListObj = wordObj.optJSONObject("SubWordList")
                            if (subWordListObj != null) {
                                val subWordArray = subWordListObj.optJSONArray("SubWord")
                                for (j in 0 until (subWordArray?.length() ?: 0)) {
                                    val subWordObj = subWordArray.optJSONObject(j)
                                    if (subWordObj != null) {
                                        // A sub-word whose reading equals its surface is stored
                                        // with an empty kana and does not set hasFuriganaData.
                                        if (subWordObj.optString("Surface") == subWordObj.optString(
                                                "Furigana"
                                            )
                                        ) {
                                            val inputStr = subWordObj.optString("Surface")
                                            val inputKanaStr = ""
                                            val inputKanaoStr = subWordObj.optString("Roman")
                                            val furigana =
                                                FuriganaBean(inputStr, inputKanaStr, inputKanaoStr)
                                            furiganaList.add(furigana)
                                        } else {
                                            // Here the reading differs from the surface, and a
                                            // non-empty reading marks the response as having
                                            // furigana.
                                            if (!subWordObj.optString("Furigana")
                                                    .isNullOrEmpty()
                                            ) {
                                                allDicts.hasFuriganaData = true
                                            }
                                            val inputStr = subWordObj.optString("Surface")
                                            val inputKanaStr = subWordObj.optString("Furigana")
                                            val inputKanaoStr = subWordObj.optString("Roman")
                                            val furigana =
                                                FuriganaBean(inputStr, inputKanaStr, inputKanaoStr)
                                            furiganaList.add(furigana)
                                        }
                                    }
                                }
                            } else {
                                if (!wordObj.optString("Furigana").isNullOrEmpty())
                                    allDicts.hasFuriganaData = true
                                val inputStr = wordObj.optString("Surface")
                                val inputKanaStr = wordObj.optString("Furigana")
                                val inputKanaoStr = wordObj.optString("Roman")
                                val furigana = FuriganaBean(inputStr, inputKanaStr, inputKanaoStr)
                                furiganaList.add(furigana)
                            }
                        }
                    }
                }
            }
            // Assigned whenever the furigana object exists, possibly as an empty list.
            allDicts.furiganaList = furiganaList
            // The extra report is sent only when Japanese is on either side and the NEED_JA_NAME
            // preference is true.
            if (curMachineTrans?.from == "ja" || curMachineTrans?.to == "ja") {
                if (PreferenceManager.getInstance()
                        .getBoolean("NEED_JA_NAME", false)
                ) {
                    ExtraTranslateReporter.getInstance()
                        .reportEvent3008(curMachineTrans?.orig_text ?: "")
                }
            }
        }

    }

    /**
     * Reads wordAudio into StarSoundBean(audioUrl, icon, name, eggsImage) entries, each tagged
     * with the machine translation. starSound stays unset when the array is missing or empty.
     */
    private fun parseStarSound(starSoundObject: JSONObject, allDictBean: AllDictsBean) {
        val starsounds = starSoundObject.optJSONArray("wordAudio")
        if (!jsonArrayEmpty(starsounds)) {
            val startSoundList = ArrayList<StarSoundBean>()
            for (index in 0 until starsounds.length()) {
                val starSoundItem = starsounds.optJSONObject(index)
                // Non-object entries are skipped.
                if (starSoundItem != null) {
                    val url = starSoundItem.optString("audioUrl")
                    val icon = starSoundItem.optString("icon")
                    val name = starSoundItem.optString("name")
                    val badge = starSoundItem.optString("eggsImage")
                    val item = StarSoundBean(url, icon, name, badge)
                    item.machineTrans = allDictBean.machineTrans
                    startSoundList.add(item)
                }
            }
            allDictBean.starSound = startSoundList
        }
    }

    /**
     * Reads machineTrans into a MachineTrans and makes it the parser's current state. When the
     * object is missing, allDicts.machineTrans stays unset, and originWord and curMachineTrans
     * keep whatever they held before this call.
     */
    private fun parseMachineTranslate(machineTranslateObject: JSONObject, allDicts: AllDictsBean) {
        val mtObj = machineTranslateObject.optJSONObject("machineTrans")
        if (mtObj != null) {
            val machineTran = MachineTrans()
            machineTran.errorCode = mtObj.optString("errorCode")
            machineTran.from = mtObj.optString("from")
            machineTran.to = mtObj.optString("to")
            machineTran.source = mtObj.optString("source")
            machineTran.text = mtObj.optString("text")
            machineTran.diff_text = mtObj.optString("diff_text")
            machineTran.dit = mtObj.optString("dit")
            // orig_text falls back to text when it is absent or empty.
            machineTran.orig_text = if (mtObj.optString("orig_text").isEmpty()) {
                mtObj.optString("text")
            } else {
                mtObj.optString("orig_text")
            }
            machineTran.md5 = mtObj.optString("md5")
            machineTran.qc_type = mtObj.optString("qc_type")
            machineTran.diff_text = mtObj.optString("diff_text")
            machineTran.qc_text = mtObj.optString("qc_text")
            allDicts.machineTrans = machineTran
            // From here on, originWord and curMachineTrans are the values the other helpers read.
            originWord = machineTran.orig_text
            curMachineTrans = machineTran
            // ja to zh-CHS reports "2" and zh-CHS to ja reports "1"; other pairs report nothing.
            if (machineTran.from == "ja" && machineTran.to == "zh-CHS") {
                ExtraTranslateReporter.getInstance().reportEvent3010("2")
            } else if (machineTran.from == "zh-CHS" && machineTran.to == "ja") {
                ExtraTranslateReporter.getInstance().reportEvent3010("1")
            }
        }
    }

    /**
     * Groups the disambiguation entries by sense_group, dropping groups whose disambiguation_list
     * is missing or empty. DictDisambiguation is still set whenever the outer array is non-empty,
     * possibly with an empty list.
     */
    private fun parseDisambiguation(disObject: JSONObject, dictBean: DictBean, from: Int = 0) {
        val disambiguationArray = disObject.optJSONArray("disambiguation")
        if (!jsonArrayEmpty(disambiguationArray)) {
            val disObjs: MutableList<DisambiguationObj> = ArrayList()
            for (i in 0 until disambiguationArray.length()) {
                val item = disambiguationArray.optJSONObject(i)
                val type = item.optString("sense_group")
                val jsonArray = item.optJSONArray("disambiguation_list")
                if (!jsonArrayEmpty(jsonArray)) {
                    val lists: MutableList<Disambiguation> = ArrayList()
                    for (j in 0 until jsonArray.length()) {
                        val subItem = jsonArray.optJSONObject(j)
                        val subType = subItem.optString("sense_disambiguation")
                        val content = subItem.optString("word")
                        val dis = Disambiguation(subType, content)
                        lists.add(dis)
                    }
                    val obj = DisambiguationObj()
                    obj.senseGroup = type
                    obj.list = lists
                    obj.dictName = dictBean.dict_name
                    obj.originWord = originWord
                    disObjs.add(obj)
                }
            }
            // from tags the source path, as it does for the other sections.
            dictBean.disambiguation = DictDisambiguation(disObjs).apply { this.from = from }
            DictReporter.logDictCollectionOpen(dictBean.dict_name,originWord?:"")
        }else{
            DictReporter.logDictNoteSave(dictBean.dict_name,originWord?:"")
        }
    }

    /**
     * Builds dictBean.examFreq from the direction info, the importance score, an optional total
     * frequency and the sense-tier distribution. When there are more than 20 tiers, those past the
     * first nineteen positions are folded into one '其他' row.
     */
    private fun parseExamFreqInfo(disObject: JSONObject, dictBean: DictBean, from: Int = 0) {
        // Must run first, because desp and ranges below are read from dictBean.direction_info.
        parseDirectionInfo(disObject,dictBean)
        val importanceScore = disObject.optInt("important_score")
        // Kept null when the key is absent, so the existing total_exam_freq on the beans is left
        // alone rather than set to 0.
        val totalExamFreq: Int? = if (disObject.has("total_exam_freq")) {
            disObject.optInt("total_exam_freq")
        } else {
            null
        }

        disObject.optInt("ranges")
        val senseTierDictArray = disObject.optJSONArray("exam_freq_info")
        val freqInfoList: MutableList<FreqInfo> = ArrayList()
        if (!jsonArrayEmpty(senseTierDictArray)) {
            var otherRatios = 0.0 //其他释义的占比
            var otherTier = 0
            for (i in 0 until senseTierDictArray.length()) {
                val item = senseTierDictArray.optJSONObject(i)
                val tierRatio = item.optDouble("sense_tier_ratio")
                // Zero ratios are skipped before the index check, but i still counts them, so the
                // 19 and 20 thresholds refer to raw positions in the array.
                if (tierRatio == 0.0) continue
                //超过20项时,第18项之后的合并为其他
                if (i <= 18 || senseTierDictArray.length() <= 20) {
                    // This branch keeps an entry individually when i <= 18 or the array has at
                    // most 20 entries. Ratios below 1 are raised to 1, then rounded half-down: 0.4
                    // gives 1, 2.5 gives 2 and 2.6 gives 3.
                    var value = if (tierRatio < 1) 1.0 else tierRatio
                    val percent = DoubleMath.roundToInt(value, RoundingMode.HALF_DOWN).toLong()
                    val tier = item.optInt("sense_tier")
                    val pos = item.optString("pos")
                    val content = item.optString("chinese")
                    val freqInfo = FreqInfo(tier, percent, pos, content)
                    freqInfoList.add(freqInfo)
                } else {
                    // Example: with 25 entries, positions 0 to 18 are kept and the ratios and
                    // tiers of positions 19 to 24 are summed into the '其他' row.
                    otherRatios += tierRatio
                    otherTier += item.optInt("sense_tier") //依然累加
                }
            }
            // The '其他' row uses the summed ratio rounded half-down, without the raise to 1 applied
            // to kept rows; for example, 0.3 plus 0.1 gives 0.
            if (otherRatios != 0.0) {
                val percent = DoubleMath.roundToInt(otherRatios, RoundingMode.HALF_DOWN).toLong()
                // 接在最后
                freqInfoList.add(FreqInfo(otherTier, percent, "", "其他"))
            }
        }

        // The exam frequency object is attached in every case, even with an empty list and a score
        // of 0 when the keys are missing.
        val data = DictExamFreq().apply {
            list = freqInfoList
            important_score = importanceScore
            if (totalExamFreq != null) {
                total_exam_freq = totalExamFreq
            }
            desp = dictBean.direction_info?.description ?: ""
            this.ranges = dictBean.direction_info?.ranges ?: 0
            this.from = from
            dictName = dictBean.dict_name
        }
        dictBean.examFreq = data
        dictBean.important_score = importanceScore
        if(totalExamFreq != null){
            dictBean.total_exam_freq = totalExamFreq
        }
    }

    /**
     * Sets direction_info only when the object exists; ranges defaults to 0 and description to an
     * empty string.
     */
    private fun parseDirectionInfo(directionInfo: JSONObject,dictBean: DictBean){
        val obj = directionInfo.optJSONObject("direction_info")
        obj?.run {
            val ranges = this.optInt("ranges")
            val desp = this.optString("description")
            dictBean.direction_info = DirectionInfo(ranges,desp)
        }
    }

    /**
     * Walks dict.dict[0].content[0].value[0] and returns that object, or null as soon as any level
     * is missing or empty. Only the first dictionary in the array is considered.
     */
    private fun getCommonDictValue(furlDataObject: JSONObject): JSONObject? {
        val dictObj = furlDataObject.optJSONObject("dict")
        if (dictObj != null) {
            val dicArray = dictObj.optJSONArray("dict")
            if (dicArray != null && dicArray.length() > 0) {
                val dictJsonObj = dicArray.optJSONObject(0)
                if (dictJsonObj != null) {
                    val contentArray = dictJsonObj.optJSONArray("content")
                    if (contentArray != null && contentArray.length() > 0) {
                        val res = contentArray.optJSONObject(0)
                        if (res != null) {
                            val valueArray = res.optJSONArray("value")
                            if (valueArray != null && valueArray.length() > 0) {
                                return valueArray.optJSONObject(0)
                            }
                        }
                    }
                }
            }
        }
        return null
    }


    /**
     * Treats null and zero-length arrays alike; the helpers call it before most loops over an
     * optional array.
     */
    private fun jsonArrayEmpty(array: JSONArray?): Boolean {
        return array == null || array.length() == 0
    }

}
