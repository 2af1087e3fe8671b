package com.evrovan.translator.texttranslate.data.bean

import android.text.TextUtils
import app.translate.worddetail.DictDataHolder
import com.evrovan.translator.texttranslate.data.parser.TranslateListConvert

class AllDictsBean : DictDataHolder {
    var code = 0
       
    var levelList: String = ""
        
    var message: String = ""

    var convert: TranslateListConvert? = null

    var mTranslateResults:List<EnglishTranslateResult>? = null

    var isAuto = false

    var originWord:String? = null

    var machineTrans:MachineTrans? = null

    var phoneticFrom: List<DictPhonetic>? = null

    var phoneticTo: List<DictPhonetic>? = null

    var keywords: List<KeyWord>? = null

    var dicts: List<DictBean>? = null

    var furiganaList: List<FuriganaBean>? = null
	
    var filmBilingual: DictFilmBilingual? = null

    var starSound: List<StarSoundBean>? = null
	
    var starNameImgUrl: String? = null

    var mChineseBeanList: List<ChineseBean>?=null

    var isHasEgg = false

    var egg: EggBean? = null

    var speakBean: TranslateSpeakBean? = null

    var hasFuriganaData = false

    /**
     * True if there is machine translation text, if keywords is non-null even when empty, or if
     * the first dict's first usual entry has a value. Any exception gives false.
     */
    fun canCollect(): Boolean {
        try {
            if (!TextUtils.isEmpty(machineTrans?.getDit())) return true
            if (keywords != null) return true
            if (dicts != null) {
                // get(0) on an empty dicts or usual list throws, which is caught below and gives
                // false.
                if (dicts!!.get(0) != null) {
                    if (dicts!!.get(0)!!.compositeDictUsual != null) {
                        if (dicts!!.get(0)!!.compositeDictUsual!!.dictUsual !=  null) {
                            if (dicts!!.get((0))!!.compositeDictUsual!!.dictUsual!!.usualList != null) {
                                if (dicts!!.get(0)!!.compositeDictUsual!!.dictUsual!!.usualList?.get(0)?.value != null) return true
                            }
                        }
                    }
                }
            }
            return false
        } catch (e: Exception) {
            return false
        }
    }

	override fun getChineseBeanList(): List<ChineseBean>? {
		return mChineseBeanList
	}

	override fun setChineseBeanList(chineseBeanList: List<ChineseBean>?) {
		this.mChineseBeanList = chineseBeanList
	}

	/**
	 * Returns the first dict whose name exactly equals "常用". Returns null when dicts is null,
	 * empty, or has no such entry.
	 */
	fun getCommonDict():DictBean? {
		if(dicts!=null && dicts!!.isNotEmpty()){
			for(dict in dicts!!){
				if(dict.dict_name=="常用"){
					return dict
				}
			}
		}
		return null
	}

	override fun getOxfordConvert(): TranslateListConvert? {
		return convert
	}

	override fun getTranslateResults(): List<EnglishTranslateResult>? {
		return mTranslateResults
	}

	override fun setOxfordConvert(convert: TranslateListConvert?) {
		this.convert = convert
	}

	override fun setTranslateResults(results: List<EnglishTranslateResult>?) {
		this.mTranslateResults = results
	}

	/**
	 * Only code and message are printed.
	 */
	override fun toString(): String {
		return "AllDictsBean(code=$code, message='$message')"
	}

}
