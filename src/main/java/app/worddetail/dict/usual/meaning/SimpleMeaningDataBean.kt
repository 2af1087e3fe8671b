/*
 * Holds a dictionary entry, a boolean flag and the looked-up word, and formats the entry's
 * semicolon-separated value.
 */
package app.worddetail.dict.usual.meaning

import com.evrovan.translator.texttranslate.data.bean.DictUsual

data class SimpleMeaningDataBean(var usualBean: DictUsual.UsualBean, var isContainChinese: Boolean, var originWord: String) {

    fun formatValue():String{
        val data=StringBuilder()
        // For "a; b ;c" the result is "a;\nb;\nc": each part is trimmed, and every part except the
        // last gets ";" plus a newline.
        val valueList=usualBean.value.split(";")
        for (i  in 0 until valueList.size){
            data.append(valueList[i].trim())
            if (i<valueList.size-1)data.append(";\n")
        }
        return data.toString()
    }
}
