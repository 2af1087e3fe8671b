/*
 * A detail row with optional foldable child rows and a numeric badge, displayed through its
 * combined text.
 */
package com.evrovan.translator.texttranslate.data.bean

import android.text.TextUtils

data class DetailBean(var title: String, var info: String, val flag: Int) {
    var isExpandType = false//是否具有折叠收起特性
    var childernList: MutableList<DetailBean>? = null
    var isExpand = true//当具有折叠展开特性时，有效。true 展开、false 收起;默认展开
    var foldType = 0xffff_fff5.toInt()//折叠类型，默认-11
    var titleNumber = NOT_NUMBER  //序号，用于标题数字角标

    val text: String
        get() {
            var text = title
            // Empty info leaves the title alone; otherwise "run" and "跑" give "run\n跑".
            if (!TextUtils.isEmpty(info)) {
                text = "$text\n$info"
            }
            return text
        }
}

const val NOT_NUMBER = -1
