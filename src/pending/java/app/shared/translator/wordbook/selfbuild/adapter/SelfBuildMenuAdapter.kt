package app.shared.translator.wordbook.selfbuild.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.wordbook.sync3.WordBookItem2
import app.wordbook.sync3.WordBookSyncListener
import com.evrovan.translator.R
import com.evrovan.translator.wordbookv2.selfbuild.adaper.SelfBuildBookDelegate
import ui.list.delegate.AdapterDelegate
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.ListDelegateAdapter

/**
 * The own-book grid of SelfBuildBookFragment. Unchecked items are books (SelfBuildBookDelegate);
 * the checked item is the extra "create a book" card the fragment appends while there are fewer
 * than two books. At most one item shows its operation menu: the selected position.
 */
class SelfBuildMenuAdapter : ListDelegateAdapter<MutableList<WordBookItem2>>() {

    companion object {
        /** Payload that makes a bind refresh only the operation menu of an item. */
        const val PAYLOAD_MENU = "PAYLOAD_MENU"
    }

    private val bookDelegate = SelfBuildBookDelegate(this)
    private val addDelegate = AddBookDelegate()
    private var selectedPosition: Int? = null

    init {
        delegatesManager.addDelegate(bookDelegate)
        delegatesManager.addDelegate(addDelegate)
    }

    /** The listener that carries out the operations chosen on the cards. */
    fun attachOperator(operator: WordBookSyncListener) {
        bookDelegate.listener = operator
        addDelegate.listener = operator
    }

    fun getSelectedPosition(): Int? = selectedPosition

    /** Opens the menu on [position], or closes any open menu when it is null. */
    fun updateSelectedPosition(position: Int?) {
        val old = selectedPosition
        selectedPosition = position
        if (old != null && old != position) {
            notifyItemChanged(old, PAYLOAD_MENU)
        }
        if (position != null && position != old) {
            notifyItemChanged(position, PAYLOAD_MENU)
        }
    }

    /** The "create a book" card: a tap asks the listener to create one, as the create button does. */
    private class AddBookDelegate : AdapterDelegate<MutableList<WordBookItem2>>() {
        var listener: WordBookSyncListener? = null

        override fun isForViewType(item: MutableList<WordBookItem2>?, position: Int): Boolean {
            return item?.getOrNull(position)?.checked ?: false
        }

        override fun createViewHolder(parent: ViewGroup?): DelegateViewHolder? {
            parent ?: return null
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.self_book_add_item, parent, false)
            return SelfBookViewHolder(itemView)
        }

        override fun bindViewHolder(
            item: MutableList<WordBookItem2>?,
            position: Int,
            holder: DelegateViewHolder?,
            payloads: List<*>?
        ) {
            holder?.itemView?.setOnClickListener {
                listener?.onBookRemoved("2")
            }
        }
    }
}
