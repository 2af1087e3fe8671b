package app.shared.translator.wordbook.selfbuild.adapter

import android.view.View
import ui.list.delegate.DelegateViewHolder

/**
 * Holder of one own-book card in the own-book grid.
 */
class SelfBookViewHolder(itemView: View) : DelegateViewHolder(itemView)
