/*
 * Lets the user reorder the word-detail module names by dragging their handles. The order comes
 * from ModuleOrderManager and is shown through OrderAdapter with a single row delegate.
 * DragCallback swaps entries in the adapter's data on every move step and calls saveOrder each
 * time. When the drag ends, it reports the start and end positions once, together with the name
 * that was dragged. Revert resets the manager's order, redraws the list, saves and logs.
 * itemTouchHelper is built with DragCallback when the activity is constructed and is attached to
 * the list in init.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.translate.report2.DictReporter
import app.worddetail.delegates.ModuleOrderManager
import ui.list.delegate.AdapterDelegate
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.ListDelegateAdapter
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import java.util.Collections

/**
 * 模块顺序调整
 */
class ModuleOrderAdjustActivity : BaseActivity() {

    private val mAdapter = OrderAdapter()
    private val itemTouchHelper = ItemTouchHelper(DragCallback())

    private fun init() {
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvRevert)?.setOnClickListener {
            // The list is redrawn without calling setData again, so the reset appears only if the
            // adapter's data follows the manager's new order.
            ModuleOrderManager.instance.resetDefaultOrder()
            mAdapter.notifyDataSetChanged()
            ModuleOrderManager.instance.saveOrder()
            DictReporter.INSTANCE.logHomeOpen()
        }
        findViewById<RecyclerView>(R.id.rlAdjustModules)?.let {
            it.layoutManager = LinearLayoutManager(this)
        }
        mAdapter.setData(ModuleOrderManager.instance.getModuleOrder())
        findViewById<RecyclerView>(R.id.rlAdjustModules)?.let {
            it.adapter = mAdapter
        }
        findViewById<RecyclerView>(R.id.rlAdjustModules)?.let {
            itemTouchHelper.attachToRecyclerView(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ec_activity_module_order_adjust)
        init()
    }

    /**
     * There is one delegate, and it accepts every position, so every row uses item_module_adjust.
     */
    inner class OrderAdapter : ListDelegateAdapter<List<String>>() {
        init {
            getDelegatesManager()
                .addDelegate(ModuleItemDelegate("1"))
        }
    }

    companion object {
        fun start(context: Context) {
            val intentLogin = Intent(context, ModuleOrderAdjustActivity::class.java)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity) {
                intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intentLogin)
        }
    }

    inner class ModuleItemDelegate(con: String) : AdapterDelegate<List<String>>() {
        override fun isForViewType(items: List<String>?, position: Int): Boolean {
            return true
        }

        override fun createViewHolder(parent: ViewGroup?): DelegateViewHolder? {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_module_adjust, parent, false)
            return DelegateViewHolder(view)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bindViewHolder(items: List<String>?, position: Int, holder: DelegateViewHolder?, payloads: List<Any>?) {
            if (holder != null) {
                // A row is hidden first and shown only once an item exists at its position, so a
                // recycled holder whose position has no item stays hidden.
                holder.itemView.visibility = View.GONE
                val itemData = items?.get(position)
                if (itemData != null) {
                    holder.itemView.visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvModuleTitle)?.text = itemData
                    holder.itemView.findViewById<ImageView>(R.id.ivModuleTitle)?.let {
                        // Touching the handle starts dragging the row
                        it.setOnTouchListener { view, motionEvent ->
                            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                                itemTouchHelper.startDrag(holder)
                            }
                            // Returning false leaves the touch unconsumed, so other handling of
                            // the event still runs.
                            false
                        }
                    }
                }
            }
        }
    }

    inner class DragCallback : ItemTouchHelper.Callback() {
        /**
         * fromPosition is fixed at the first onMove of a drag, toPosition follows each step, and
         * clearView resets both to -1.
         */
        val noPosition = -1
        var fromPosition = noPosition
        var toPosition = noPosition
        var word = ""

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Rows can be dragged only up or down; the swipe directions are 0.
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromIndex = viewHolder.adapterPosition
            val toIndex = target.adapterPosition
            // Dragging row 0 to row 2 calls onMove(0,1) and then onMove(1,2), which gives
            // fromPosition 0, the name at row 0 as word, and toPosition 2.
            if (fromPosition == noPosition) {
                fromPosition = fromIndex
                word = mAdapter.data?.getOrNull(fromPosition) ?: ""
            }
            toPosition = toIndex
            // Each step swaps neighbours, so the dragged item walks to its target one place at a
            // time; the data has to be a mutable list for Collections.swap.
            Collections.swap(mAdapter.data, fromIndex, toIndex)
            mAdapter.notifyItemMoved(fromIndex, toIndex)
            if (mAdapter.data != null) {
                ModuleOrderManager.instance.saveOrder()
            }
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
        }

        // Keeps the dragged row at most 50px beyond the list's top and bottom
        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            var newDy = dY
            // With a list height of 1000, a row bottom of 980 and dY of 100, 1080 exceeds 1050, so
            // newDy becomes 70.
            if (viewHolder.itemView.bottom + dY > recyclerView.height + 50) {
                newDy = (recyclerView.height + 50 - viewHolder.itemView.bottom).toFloat()
            }
            // With a row top of 20 and dY of -100, -80 is below -50, so newDy becomes -70.
            if (viewHolder.itemView.top + dY < -50) {
                newDy = (-50 - viewHolder.itemView.top).toFloat()
            }

            super.onChildDraw(c, recyclerView, viewHolder, dX, newDy, actionState, isCurrentlyActive)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // A drag that ends where it began, such as 0 to 2 and back to 0, is not reported.
            if (fromPosition != noPosition && toPosition != noPosition && fromPosition != toPosition) {
                reportMove(fromPosition, toPosition)
            }
            fromPosition = noPosition
            toPosition = noPosition
        }

        fun reportMove(fromPosition: Int, toPosition: Int) {
            // Positions are reported 1-based, with the name captured at the start of the drag.
            DictReporter.INSTANCE.logTabSize(fromPosition + 1, toPosition + 1, word)
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        /**
         * Any row is an allowed drop target.
         */
        override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return true
        }
    }
}
