/*
 * Base for dictionary module data: it carries the queried word, language pair, source kind and
 * dictionary name, while subclasses supply the module tag that ModuleOrderManager ranks for
 * sorting.
 */
package com.evrovan.translator.texttranslate.data.bean

import app.worddetail.delegates.ModuleOrderManager
import com.evrovan.translator.texttranslate.worddetail.commonused.ModuleTag

/**
 *  字典的基本类型
 */
abstract class AbsDictDataBean : Comparable<AbsDictDataBean> {
    var originWord:String? = ""
    var fromLan = "en"
    var toLan = "en"
    /**
     * Compared against the FROM_ constants below; it only matters for ordering when fromLan is
     * "en".
     */
    var from:Int = 0
    var dictName:String? = null
    var isAuto = false
    /**
     * 字典类型标签
     */
    @ModuleTag
    abstract fun getTag(): String

    open fun isValid() = true

    companion object{
        const val FROM_COMM = 0
        const val FROM_NJ = 1
        const val FROM_OTHER = 2
    }

    /**
     * The rank table is chosen from this bean's fields alone. English with FROM_OTHER uses example
     * rank, other English uses order index, and any other language uses definition rank. Both tags
     * are then ranked in that same table.
     */
    override fun compareTo(other: AbsDictDataBean): Int {
        if (fromLan == "en"){
            if (from == FROM_OTHER){
                return ModuleOrderManager.instance.getExampleRank(getTag()).compareTo(ModuleOrderManager.instance.getExampleRank(other.getTag()))
            }else
                return ModuleOrderManager.instance.getOrderIndex(getTag()).compareTo(ModuleOrderManager.instance.getOrderIndex(other.getTag()))
        }else
            return ModuleOrderManager.instance.getDefinitionRank(getTag()).compareTo(ModuleOrderManager.instance.getDefinitionRank(other.getTag()))
    }
}
