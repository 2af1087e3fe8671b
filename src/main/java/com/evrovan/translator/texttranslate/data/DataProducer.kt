/*
 * Contract for a producer that turns one query result of type T into a list of DetailBean display
 * items, takes an optional fold map, attaches to an AbsDetailFragment and exposes a fold bean
 * list.
 */
package com.evrovan.translator.texttranslate.data

import android.util.ArrayMap
import com.evrovan.translator.texttranslate.data.bean.DetailBean
import com.evrovan.translator.texttranslate.worddetail.AbsDetailFragment

/**
 * 功能：翻译查询获得的数据构建的泛型接口
 */
interface DataProducer<T> {

    fun attachFragment(generalDetailFragment: AbsDetailFragment)

    /**
     * 构建展示数据
     *
     * @param data  待构建的数据
     * @param foldMap  展开数据的Map
     * @return  构建出的Module内容对应的展示对象
     */
    fun buildData(data: T, foldMap:ArrayMap<Int, String>?) : List<DetailBean>

    fun getFoldBeanList():List<DetailBean>
}
