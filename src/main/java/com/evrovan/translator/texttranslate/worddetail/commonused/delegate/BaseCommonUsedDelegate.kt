/*
 * Base class for list delegates that each draw one module of the word-detail list. A row belongs
 * to a subclass when the item's tag equals the tag that subclass returns. It also offers a layout
 * manager for nested lists that must not scroll, and size checks.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean
import com.evrovan.translator.texttranslate.worddetail.commonused.ModuleTag
import ui.list.delegate.LayoutAdapterDelegate

abstract class BaseCommonUsedDelegate : LayoutAdapterDelegate<MutableList<AbsDictDataBean>>() {
    @ModuleTag
    abstract fun getModuleTag(): String

    /**
     * A null list gives null here, which never equals the non-null module tag, so the result is
     * false.
     */
    override fun isForViewType(items: MutableList<AbsDictDataBean>?, position: Int): Boolean {
        return items?.get(position)?.getTag() == getModuleTag()
    }

    /**
     * Because vertical scrolling is turned off, a nested RecyclerView does not scroll on its own
     * and the outer list handles scrolling.
     */
    fun getCannotScrollLayoutManager(context: Context): RecyclerView.LayoutManager {
        return object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }

    /**
     * For example, a size of 3 gives true and a size of 2 gives false. An empty list gives false
     * through either branch.
     */
    fun <T> hasMoreThanTwo(list: List<T>): Boolean {
        if (list.isEmpty()) {
            return false
        }
        return list.size > 2
    }

    fun <T> hasMoreThanThree(list: List<T>): Boolean {
        if (list.isEmpty()) {
            return false
        }
        return list.size > 3
    }
}
