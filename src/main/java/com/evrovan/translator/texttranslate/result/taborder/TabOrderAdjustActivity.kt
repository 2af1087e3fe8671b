/*
 * Lets the user reorder dictionary tabs by dragging rows in a RecyclerView. Each move swaps two
 * adapter entries and saves the whole list to TabOrderManager at once. A drop reports the moved
 * tab with its start and end positions. originList holds the order seen when the screen opened. On
 * destroy it is compared with the saved order, and if they differ, a TextHolder with the first tab
 * name is posted on the event bus. The revert button resets the saved order and reloads the
 * adapter.
 */
package com.evrovan.translator.texttranslate.result.taborder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.translate.bean.TextHolder
import app.worddetail.tabs.reorder.DictReportHelper
import app.worddetail.tabs.reorder.DragSortCallback
import app.worddetail.tabs.reorder.TabOrderManager
import app.worddetail.tabs.reorder.TitleModuleAdapter
import app.util2.EventBusHelper
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import java.util.Collections

class TabOrderAdjustActivity : BaseActivity() {

    private var mAdapter: TitleModuleAdapter? = null
    private var originList: MutableList<String> = mutableListOf()
    /**
     * Built when the field is set up, so it already exists when initView hands it to the adapter.
     */
    private val itemTouchHelper = ItemTouchHelper(object : DragSortCallback() {
        override fun onItemMove(fromPosition: Int, toPosition: Int) {
            mAdapter?.let { adapter ->
                Collections.swap(adapter.data, fromPosition, toPosition)
                adapter.notifyItemMoved(fromPosition, toPosition)
                // 同步调整后的顺序
                adapter.data?.let {
                    // The order is saved on every swap, not only on drop, so leaving mid-drag
                    // keeps the order reached so far.
                    TabOrderManager.INSTANCE.updateOrder(it)
                }
            }
        }

        override fun onItemDrop(fromPosition: Int, toPosition: Int) {
            // After the drop the dragged tab sits at toPosition; if the adapter or its data is
            // null, an empty name is reported.
            val dragTab = mAdapter?.data?.get(toPosition) ?: ""
            DictReportHelper.INSTANCE.reportDictEvent(dragTab, fromPosition, toPosition)
        }
    })

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TabOrderAdjustActivity::class.java)
            if (context !is Activity) {
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adjust_module_order)
        initView()
    }

    override fun onDestroy() {
        try {
            val sortedTabNames = TabOrderManager.INSTANCE.getSortedTabNames()
            var hasChanged = false
            // Only the first originList.size entries are compared. An empty snapshot posts
            // nothing, and a shorter saved list throws, which the catch swallows.
            for (index in 0 until originList.size) {
                if (originList[index] != sortedTabNames[index]) {
                    hasChanged = true
                    break
                }
            }
            if (hasChanged) {
                val holder = TextHolder()
                // Example: opening order [A, B, C] dragged to [B, A, C] posts a holder with text
                // "B".
                holder.setText(TabOrderManager.INSTANCE.getSortedTabNames()[0])
                EventBusHelper.post(holder)
            }
        } catch (e: Exception) {
            // 比较或通知失败时不影响页面销毁
        }
        super.onDestroy()
    }

    private fun initView() {
        mAdapter = TitleModuleAdapter(itemTouchHelper)
        mAdapter?.setData(TabOrderManager.INSTANCE.getSortedTabNames())
        findViewById<RecyclerView>(R.id.rlAdjustModules)?.let {
            itemTouchHelper.attachToRecyclerView(it)
        }
        findViewById<RecyclerView>(R.id.rlAdjustModules)?.adapter = mAdapter
        findViewById<RecyclerView>(R.id.rlAdjustModules)?.layoutManager = LinearLayoutManager(this)
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvRevert)?.setOnClickListener {
            // originList is not reset, so if the default order differs from the opening order, an
            // event is still posted on destroy.
            TabOrderManager.INSTANCE.resetOrder()
            mAdapter?.setData(TabOrderManager.INSTANCE.getSortedTabNames())
            mAdapter?.notifyDataSetChanged()
            DictReportHelper.INSTANCE.reportTabOpen()
        }
        if (TabOrderManager.INSTANCE.getSortedTabNames().isNotEmpty()) {
            // The snapshot is taken before any drag can happen, so it is the opening order.
            originList.addAll(TabOrderManager.INSTANCE.getSortedTabNames())
        }
    }
}
