/*
 * Holds one dictionary lookup result: optional section objects (senses, phrases, examples,
 * encyclopedia entries and more), shared word info and ranking numbers. getAbsDictBeanList gathers
 * the non-null sections that are AbsDictDataBean instances reporting isValid and stamps each with
 * the source word, language direction, dictionary name and auto flag, so set those first. Results
 * order by importence alone.
 */
package com.evrovan.translator.texttranslate.data.bean

import app.translate.worddetail.DictDataHolder

class DictBean : Comparable<DictBean> {
    var sense: DictSense? = null //词义
    var usual: DictUsual? = null  //常用
    var wordGroup: DictWordGroup? = null //词组
    var variousspelling: DictVariousspelling? = null  //各种拼写
    var originWord: String? = null
    var examFreq: DictExamFreq? = null  //考试频率
    var exchangeInfo: DictExchangeInfo? = null   //变形信息
    var disambiguation: DictDisambiguation? = null
    var bilingualExampleSentences: DictBilingual? = null //双语例句
    var compositeDictUsual: CompositeDictUsual? = null  //统一常用词
    var machineTrans: MachineTrans? = null  //机器翻译
    var saWord: DictSAWord? = null
    var dict_name = "常用"  //词典名称
    var from: String? = null    //翻译方向
    var to: String? = null  //翻译方向
    var isAuto: Boolean = false    //是否为自动翻译获取到的数据
    var sogouBaike: BaikeSogou? = null    //百科词条
    var yyBaike: BaikeYY? = null //百科词条
    var oxfordBean: DictDataHolder? = null //牛津词典数据
    var bilingualFilmTelevision: DictFilmBilingual? = null //影视双语
    var wordAffix: DictWordAffix? = null //简明词源
    var wordFamily: DictWordFamily? = null //外刊词族
    var sentenceAudio: SentenceAudioBean? = null //原声例句
    var hasFuriganaData: Boolean = false //是否需要显示日语假名
    var furiganaList: List<FuriganaBean>? = null //日语假名对应的trans列表

    //总的词频
    var total_exam_freq: Int = -1
    /**
     * Only this score, not important_score, drives compareTo.
     */
    var importence: Int = 0
    var important_score: Int = 0
    var wordUsage: DictWordUsage? = null
    var direction_info: DirectionInfo? = null

    // Collects every valid dictionary section declared as a field and tags it with the shared word info
    fun getAbsDictBeanList(): MutableList<AbsDictDataBean> {
        val tList = mutableListOf<AbsDictDataBean>()
        // Reflection sees only fields declared on this class; plain values such as strings and
        // ints fail the type check below.
        javaClass.declaredFields.let {
            for (field in it) {
                field.get(this)?.let { data ->
                    if (data is AbsDictDataBean && data.isValid()) {
                        // Unset directions fall back to "en" as source and "zh-CHS" as target.
                        data.fromLan = from ?: "en"
                        data.toLan = to ?: "zh-CHS"
                        data.dictName = dict_name
                        data.originWord = originWord
                        data.isAuto = isAuto
                        tList.add(data)
                    }
                }
            }
        }
        // List order follows getDeclaredFields, which the JVM does not promise matches declaration
        // order.
        return tList
    }

    override fun compareTo(other: DictBean): Int {
        val s1 = importence
        val s2 = other.importence
        // Ascending: importence 3 against 5 gives -2, so the 3 sorts first; equal scores give 0.
        return if (s1 != s2) {
            s1 - s2
        } else {
            0
        }
    }
}
