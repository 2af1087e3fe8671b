/*
 * Binds the cards of a word-book menu list for items whose checked flag is not true. Each card
 * shows a cover image, a name, a word count, a default-book badge, a review progress bar and one
 * of three review panels. Binding starts asynchronous WordSyncManager requests, and their
 * callbacks pick the panel later. The item view's tag marks which WordBookItem the callbacks
 * belong to, so a recycled holder ignores stale results. Card actions are forwarded to the
 * optional WordBookSyncListener, and the selected position held by mAdapter decides whether a
 * card's operation menu is open.
 */
package com.evrovan.translator.wordbookv2.selfbuild.adaper

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.IntervalClickListener
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.wordbookv2.review.ReviewActivity
import com.evrovan.translator.wordbookv2.wordlist.WordListActivity
import com.bumptech.glide.Glide
import ui.list.delegate.AdapterDelegate
import ui.list.delegate.DelegateViewHolder
import g.l.p.d1.report.WordBookReporter as WordbookStatManager
import app.wordbook.sync.ContextRef
import app.wordbook.sync.WordSyncManager
import app.wordbook.sync2.WordBean
import app.wordbook.sync3.WordBookItem
import app.wordbook.sync3.WordBookReporter
import app.wordbook.sync3.WordBookSyncListener
import app.shared.translator.wordbook.selfbuild.adapter.SelfBookViewHolder
import app.wordbook.selfbuild.menu.WordBookMenuAdapter as SelfBuildMenuAdapter
import app.display.SystemUtils

/**
 * Delegate for one item type of the menu adapter. It reads and clears the adapter's selected
 * position through mAdapter, which is the only shared state between cards.
 */
@Suppress("IMPLICIT_CAST_TO_ANY")
class SelfBuildBookDelegate(val mAdapter: SelfBuildMenuAdapter) :
    AdapterDelegate<List<WordBookItem>>() {

    /**
     * Receives the book actions (add, move, status change, update) fired by card buttons. While it
     * is null those clicks only clear the selection, or do nothing at all.
     */
    var listener: WordBookSyncListener? = null

    /**
     * Corner radius in pixels for the top cover image. It is computed once per delegate from the
     * application context, so it does not follow a later density change.
     */
    val cornerRadius =
        SystemUtils.dpToPx(SogouApplication.getInstance(), 21f)

    /**
     * Inflates the card and gives its top image an outline clipped to rounded corners. Returns
     * null when the parent or its context is missing.
     */
    override fun createViewHolder(parent: ViewGroup?): DelegateViewHolder? {
        parent ?: return null
        val context = parent.context ?: return null
        val itemView = LayoutInflater.from(context).inflate(R.layout.self_book_menu_item, parent, false)
        // clipToOutline must be on, otherwise the custom outline set below would only affect
        // shadows and not clip the image.
        itemView.findViewById<ImageView>(R.id.ivTopBackground)
            ?.run { clipToOutline = true }
        itemView.findViewById<ImageView>(R.id.ivTopBackground)
            ?.run {
                outlineProvider = object : ViewOutlineProvider() {
                    // Example: if cornerRadius is 42 px and the view is 300 px tall, the rect
                    // spans 0..342. The two bottom arcs lie outside the view, and only the top
                    // corners show rounding.
                    override fun getOutline(view: View?, outline: Outline?) {
                        // The rect extends below the view so only the top corners are rounded
                        outline?.let {
                            it.setRoundRect(
                                0,
                                0,
                                view?.width ?: 0,
                                (view?.height ?: 0) + cornerRadius,
                                cornerRadius.toFloat()
                            )
                        }
                    }
                }
            }
        // SelfBookViewHolder is the concrete holder type; bindViewHolder only uses it as a
        // DelegateViewHolder.
        return SelfBookViewHolder(itemView)
    }

    /**
     * Claims the position when the item is not checked. A null list, or a null checked value,
     * counts as unchecked, so the delegate claims it.
     */
    override fun isForViewType(list: List<WordBookItem>?, position: Int): Boolean {
        return !(list?.get(position)?.checked ?: false)
    }

    /**
     * A full bind wires every view and listener for the item at position. A bind whose first
     * payload is the menu marker only refreshes the operation menu. Out-of-range positions and a
     * null list return with no change.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bindViewHolder(
        list: List<WordBookItem>?,
        position: Int,
        holder: DelegateViewHolder?,
        payloads: List<*>?
    ) {
        list ?: return
        if (position < 0 || position >= list.size) {
            return
        }
        val itemData = list[position]
        holder?.run {
            // A menu payload only refreshes the operation menu
            val paySelect = try {
                // Only the first payload is examined. Any exception while reading it is treated as
                // no menu payload, which falls back to a full bind.
                payloads != null && payloads.isNotEmpty() && payloads[0] == "PAYLOAD_MENU"
            } catch (ex: Exception) {
                false
            }
            if (paySelect) {
                updateOperationMenu(this, position, itemData)
            } else {
                // Starts the asynchronous review-state lookup and tags the view with itemData.
                // This must happen before the callbacks can compare against the tag.
                bindWordCount(itemData, this)
                itemView.findViewById<ImageView>(R.id.ivSelfDefaultBook)
                    ?.run { visibility = if (itemData.isDefaultBook) View.VISIBLE else View.GONE }
                itemView.findViewById<TextView>(R.id.tvWordbookName)
                    ?.run { text = itemData.bookName }
                // When coverUrl is non-empty, the second Glide request below targets the same
                // ImageView. Glide then replaces this request, so the item's own cover wins over
                // the book's.
                Glide.with(itemView.context)
                    .load(itemData.book?.coverUrl)
                    .into(itemView.findViewById<ImageView>(R.id.ivTopBackground))
                if (itemData.coverUrl.isNotEmpty()) {
                    Glide.with(SogouApplication.getInstance())
                        .load(itemData.coverUrl)
                        .into(itemView.findViewById<ImageView>(R.id.ivTopBackground))
                }
                // The more button marks this card as the selected one in the adapter, which is
                // what lets updateOperationMenu show its menu.
                itemView.findViewById<ImageView>(R.id.ivSelfBookMore)
                    ?.setOnClickListener {
                        mAdapter.updateSelectedPosition(position)
                    }
                // Tapping the card closes any open menu. It then asks WordSyncManager about the
                // book and opens the word list with the count that the callback reports.
                // itemData.wordCount is passed alongside as a second count.
                itemView.setOnClickListener {
                    mAdapter.updateSelectedPosition(null)
                    WordSyncManager.removeWordBookTask(
                        itemData.bookId,
                        object : WordSyncManager.StatusCallback {
                            override fun onStart() {
                            }

                            override fun onStatus(wordCount: Int) {
                                // The book grade defaults to an empty string when there is no
                                // book, so the list screen always receives a non-null grade.
                                openWordBook(
                                    itemView.context,
                                    itemData.bookId,
                                    itemData.isRecommended,
                                    wordCount,
                                    itemData.bookName,
                                    itemData.book?.bookGrade ?: "",
                                    itemData.wordCount
                                )
                            }
                        })
                }
                // The review button shows a toast and stops when the cached word count is 0.
                // Otherwise it opens review with the count reported by WordSyncManager.
                // Recommended books map to type 0 and report code "3"; other books map to type 1
                // and "2".
                itemView.findViewById<RelativeLayout>(R.id.rlSelfBookToReview)
                    ?.setOnClickListener(object : IntervalClickListener() {
                        override fun onSingleClick(v: View) {
                            mAdapter.updateSelectedPosition(null)
                            if (itemData.wordCount == 0) {
                                STToastUtils.show(
                                    itemView.context,
                                    "还没有单词可以复习，快去收藏吧"
                                )
                            } else {
                                WordSyncManager.removeWordBookTask(
                                    itemData.bookId,
                                    object : WordSyncManager.StatusCallback {
                                        override fun onStart() {
                                        }

                                        override fun onStatus(wordCount: Int) {
                                            WordBookReporter.INSTANCE.reportWordBookTypeView(
                                                itemData.bookName,
                                                if (itemData.isRecommended) "3" else "2"
                                            )
                                            openReview(
                                                itemView.context,
                                                if (itemData.isRecommended) 0 else 1,
                                                itemData.bookId,
                                                wordCount,
                                                itemData
                                            )
                                        }
                                    })
                            }
                        }
                    })
                // The once-more panel behaves like the review button, except it reports a tap
                // event, and reports it after starting the review screen.
                itemView.findViewById<RelativeLayout>(R.id.rlSelfBookReviewOnceMore)
                    ?.setOnClickListener(object : IntervalClickListener() {
                        override fun onSingleClick(v: View) {
                            mAdapter.updateSelectedPosition(null)
                            if (itemData.wordCount == 0) {
                                STToastUtils.show(
                                    itemView.context,
                                    "还没有单词可以复习，快去收藏吧"
                                )
                            } else {
                                WordSyncManager.removeWordBookTask(
                                    itemData.bookId,
                                    object : WordSyncManager.StatusCallback {
                                        override fun onStart() {
                                        }

                                        override fun onStatus(wordCount: Int) {
                                            openReview(
                                                itemView.context,
                                                if (itemData.isRecommended) 0 else 1,
                                                itemData.bookId,
                                                wordCount,
                                                itemData
                                            )
                                            WordBookReporter.INSTANCE.reportWordBookTypeTap(
                                                itemData.bookName,
                                                if (itemData.isRecommended) "3" else "2"
                                            )
                                        }
                                    })
                            }
                        }
                    })
                // The review-again panel hands the book to the listener as an added book. Unlike
                // the other review panels, it leaves the adapter's selection unchanged and has no
                // zero-count check.
                itemView.findViewById<RelativeLayout>(R.id.rlSelfBookReviewAgain)
                    ?.setOnClickListener(object : IntervalClickListener() {
                        override fun onSingleClick(v: View) {
                            if (itemData.book != null) {
                                listener?.onBookAdded(itemData.book!!)
                                WordBookReporter.INSTANCE.reportWordBookTypeChange(
                                    itemData.bookName,
                                    if (itemData.isRecommended) "3" else "2"
                                )
                            }
                        }
                    })
                // This listener closes the menu even when the book is null. updateOperationMenu
                // below replaces it whenever this position is the selected one.
                itemView.findViewById<LinearLayout>(R.id.llSelfOperationDefault)
                    ?.setOnClickListener(object : IntervalClickListener() {
                        override fun onSingleClick(v: View) {
                            if (itemData.book != null) {
                                listener?.onBookMoved(itemData.book!!, position)
                            }
                            mAdapter.updateSelectedPosition(null)
                        }
                    })

                // Rename forwards the book as a status change. The selection is cleared whether or
                // not a book is present.
                itemView.findViewById<LinearLayout>(R.id.llSelfOperationRename)
                    ?.setOnClickListener(object : IntervalClickListener() {
                        override fun onSingleClick(v: View) {
                            if (itemData.book != null) {
                                listener?.onBookStatusChanged(itemData.book!!, position)
                            }
                            mAdapter.updateSelectedPosition(null)
                        }
                    })

                // Runs after the listeners above, so a selected card's menu listeners overwrite
                // the defaults just set.
                updateOperationMenu(this, position, itemData)
                // Even adapter positions hide the filler view and odd ones show it. For example,
                // position 3 shows it and position 4 hides it.
                if (adapterPosition % 2 == 0) {
                    itemView.findViewById<View>(R.id.selfFakeHolder).visibility = View.GONE
                } else {
                    itemView.findViewById<View>(R.id.selfFakeHolder).visibility = View.VISIBLE
                }
            }
        }
        // This report runs on every full or menu-only bind, not on a click.
        if (itemData.isRecommended) {
            WordBookReporter.INSTANCE.reportWordBookShareClick(itemData.bookName)
        } else {
            WordBookReporter.INSTANCE.reportWordBookExportClick(itemData.bookName)
        }
    }

    /**
     * Writes the count label, for example 12 words gives "12" followed by the word suffix, and
     * tags the view with this item. An empty book goes straight to the review-count panel with the
     * number hidden. Otherwise the callback chain chooses the panel. The progress request is sent
     * in both cases.
     */
    private fun bindWordCount(itemData: WordBookItem, holder: DelegateViewHolder) {
        holder.itemView.findViewById<TextView>(R.id.tvWordbookWordsCount)
            ?.run { text = itemData.wordCount.toString() + "词" }
        // Recommended books use type 0 and other books type 1. The same value is passed to both
        // WordSyncManager calls.
        val type = if (itemData.isRecommended) 0 else 1
        // Marks which item the asynchronous review-state callbacks below belong to.
        holder.itemView.setTag(R.id.tvWordbookWordsCount, itemData)
        if (itemData.wordCount == 0) {
            showReviewCount(holder, 0, itemData, false)
        } else {
            WordSyncManager.uploadWordsForBook(
                itemData.bookId,
                type,
                ReviewDataCallback(
                    holder.itemView.context,
                    itemData,
                    type,
                    holder
                )
            )
        }
        // Updates the progress bar through ProgressCallback. That callback does not check the view
        // tag.
        WordSyncManager.cancelWordBookTask(
            itemData.bookId,
            type,
            ProgressCallback(
                holder.itemView.context,
                holder
            )
        )
    }

    /**
     * Chains up to three WordSyncManager calls to choose the review panel. A non-empty first
     * result shows the review count. An empty result fetches a word page: if the page size equals
     * the cached word count, it shows review-again. Otherwise it submits a task and shows
     * once-more when that task reports more than 0 words, or the hidden-count panel when it
     * reports 0. The position field receives the book type value from bindWordCount.
     */
    inner class ReviewDataCallback(
        context: Context,
        val itemData: WordBookItem,
        val position: Int,
        val holder: DelegateViewHolder
    ) : ContextRef(context), WordSyncManager.WordListCallback {

        override fun onStart() {
            // do nothing
        }

        /**
         * Identity check against the tag set in bindWordCount. When the holder has been rebound to
         * another item, every callback step stops here.
         */
        private fun isHolderBound(): Boolean =
            holder.itemView.getTag(R.id.tvWordbookWordsCount) === itemData

        /**
         * On error, when the context and tag are still valid, it falls back to the review panel
         * with a count of 0 and the number hidden.
         */
        override fun onError(errorMsg: String) {
            if (context == null || context?.get() == null || !isHolderBound()) {
                return
            }
            showReviewCount(holder, 0, itemData, false)
        }

        /**
         * The outer check covers the ContextRef context and the tag. The nested callbacks recheck
         * only the tag.
         */
        override fun onWordList(words: MutableList<WordBean>?) {
            if (context == null || context?.get() == null || !isHolderBound()) {
                return
            }
            if (!words.isNullOrEmpty()) {
                showReviewCount(holder, words.size, itemData)
            } else {
                WordSyncManager.fetchWordsByPage(
                    itemData.bookId,
                    position,
                    object : WordSyncManager.WordListCallback {
                        override fun onStart() {
                        }

                        override fun onError(errorMsg: String) {
                            if (isHolderBound()) showReviewCount(holder, 0, itemData, false)
                        }

                        override fun onWordList(words: MutableList<WordBean>?) {
                            if (!isHolderBound()) return
                            // Example: a book with wordCount 20 and a fetched page of 20 words
                            // shows review-again. A page of 19 words, or a null result, submits a
                            // task instead.
                            if (words != null && words.size == itemData.wordCount) {
                                showReviewAgain(holder, itemData)
                            } else {
                                WordSyncManager.submitWordTask(
                                    itemData.bookId,
                                    position,
                                    object : WordSyncManager.StatusCallback {
                                        override fun onStart() {
                                        }

                                        override fun onStatus(wordCount: Int) {
                                            if (!isHolderBound()) return
                                            if (wordCount > 0) {
                                                showReviewOnceMore(holder, itemData)
                                            } else {
                                                showReviewCount(holder, 0, itemData, false)
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    }

                )
            }
        }
    }

    /**
     * Sets the review progress bar to the word count reported by WordSyncManager. It returns early
     * only when the ContextRef context or its get() is null.
     */
    inner class ProgressCallback(
        context: Context,
        private val holder: DelegateViewHolder
    ) : ContextRef(context), WordSyncManager.StatusCallback {

        override fun onStart() {
            // do nothing
        }

        override fun onStatus(wordCount: Int) {
            if (context == null || context?.get() == null) {
                return
            }
            holder.itemView?.findViewById<ProgressBar>(R.id.pbSelfBookReviewProcess)
                ?.setProgress(wordCount)
        }
    }

    /**
     * Shows the review button with "(count)", for example "(5)", and hides the other two review
     * panels. showCount false hides the number but keeps the button. Every call sends a stats
     * event tagged "3" for recommended books and "2" for others.
     */
    private fun showReviewCount(
        holder: DelegateViewHolder,
        count: Int,
        itemData: WordBookItem,
        showCount: Boolean = true
    ) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rlSelfBookReviewOnceMore)
            ?.run { visibility = View.GONE }
        holder.itemView.findViewById<RelativeLayout>(R.id.rlSelfBookToReview)
            ?.run { visibility = View.VISIBLE }
        holder.itemView.findViewById<TextView>(R.id.tvSelfBookReviewCount)
            ?.run { text = "(${count})" }
        holder.itemView.findViewById<TextView>(R.id.tvSelfBookReviewCount)
            ?.run { visibility = if (showCount) View.VISIBLE else View.GONE }
        holder.itemView.findViewById<RelativeLayout>(R.id.rlSelfBookReviewAgain)
            ?.run { visibility = View.GONE }

        WordbookStatManager.getInstance().reportEvent365(
            itemData.bookName,
            if (itemData.isRecommended) "3" else "2"
        )
    }

    /**
     * Leaves only the once-more panel visible and sends its stats event with the same "3"/"2" book
     * tag.
     */
    private fun showReviewOnceMore(holder: DelegateViewHolder, itemData: WordBookItem) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rlSelfBookReviewOnceMore)
            ?.run { visibility = View.VISIBLE }
        holder.itemView.findViewById<RelativeLayout>(R.id.rlSelfBookToReview)
            ?.run { visibility = View.GONE }
        holder.itemView.findViewById<RelativeLayout>(R.id.rlSelfBookReviewAgain)
            ?.run { visibility = View.GONE }
        WordbookStatManager.getInstance().reportEvent379(
            itemData.bookName,
            if (itemData.isRecommended) "3" else "2"
        )
    }

    /**
     * Leaves only the review-again panel visible and sends its stats event with the same "3"/"2"
     * book tag.
     */
    private fun showReviewAgain(holder: DelegateViewHolder, itemData: WordBookItem) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rlSelfBookReviewAgain)
            ?.run { visibility = View.VISIBLE }
        holder.itemView.findViewById<RelativeLayout>(R.id.rlSelfBookReviewOnceMore)
            ?.run { visibility = View.GONE }
        holder.itemView.findViewById<RelativeLayout>(R.id.rlSelfBookToReview)
            ?.run { visibility = View.GONE }
        WordbookStatManager.getInstance().reportEvent380(
            itemData.bookName,
            if (itemData.isRecommended) "3" else "2"
        )
    }

    /**
     * Starts the review screen with a fixed false flag. The count comes from the WordSyncManager
     * callback, not from itemData.wordCount.
     */
    private fun openReview(
        context: Context,
        type: Int,
        bookId: Int,
        count: Int,
        itemData: WordBookItem
    ) {
        ReviewActivity.start(context, type, itemData.bookName, bookId, count, false)
    }

    /**
     * Opens the word list for the book, then reports a title view for recommended books or a page
     * open for other books. A null name is reported as an empty string.
     */
    private fun openWordBook(
        context: Context,
        bookId: Int,
        isRecommended: Boolean,
        count: Int,
        name: String?,
        grade: String?,
        wordCount: Int
    ) {
        WordListActivity.openUserBookList(
            context,
            bookId,
            isRecommended,
            count,
            name,
            grade,
            wordCount
        )
        if (isRecommended) {
            WordBookReporter.INSTANCE.reportWordBookTitleView(name ?: "")
        } else {
            WordBookReporter.INSTANCE.reportWordBookPageOpen()
        }
    }

    /**
     * Shows the operation menu only when mAdapter's selected position equals this position;
     * otherwise it hides the menu and returns. Every branch that shows the menu sets the
     * visibility, alpha and listeners of all the buttons it uses. This way a recycled holder never
     * keeps another item's state.
     */
    private fun updateOperationMenu(
        holder: DelegateViewHolder,
        position: Int,
        itemData: WordBookItem
    ) {
        val selectedPosition = mAdapter.getSelectedPosition()
        if (selectedPosition == null || selectedPosition != position) {
            holder.itemView.findViewById<RelativeLayout>(R.id.rlSelfBookOperationMenu)
                ?.run { visibility = View.GONE }
            return
        }
        holder.itemView.findViewById<RelativeLayout>(R.id.rlSelfBookOperationMenu)
            ?.run { visibility = View.VISIBLE }
        // Recommended books show only delete, at full opacity, and it forwards the book as
        // updated. The selection is cleared only when a book is present.
        if (itemData.isRecommended) {
            holder.itemView.findViewById<LinearLayout>(R.id.llSelfOperationDefault)
                ?.run { visibility = View.GONE }
            holder.itemView.findViewById<LinearLayout>(R.id.llSelfOperationRename)
                ?.run { visibility = View.GONE }
            holder.itemView.findViewById<LinearLayout>(R.id.llSelfOperationDelete)
                ?.run { alpha = 1F }
            holder.itemView.findViewById<LinearLayout>(R.id.llSelfOperationDelete)
                ?.setOnClickListener(object : IntervalClickListener() {
                    override fun onSingleClick(v: View) {
                        if (itemData.book != null) {
                            listener?.onBookUpdated(itemData.book!!, position)
                            mAdapter.updateSelectedPosition(null)
                        }
                    }
                })
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.llSelfOperationDefault)
                ?.run { visibility = View.VISIBLE }
            holder.itemView.findViewById<LinearLayout>(R.id.llSelfOperationRename)
                ?.run { visibility = View.VISIBLE }
            // Empty listeners replace any earlier click handler on the recycled view, so the
            // dimmed buttons stay inert.
            if (itemData.isDefaultBook) {
                // The default book can be neither re-set as default nor deleted
                holder.itemView.findViewById<LinearLayout>(R.id.llSelfOperationDefault)
                    ?.run { alpha = 0.3F }
                holder.itemView.findViewById<LinearLayout>(R.id.llSelfOperationDelete)
                    ?.run { alpha = 0.3F }

                holder.itemView.findViewById<LinearLayout>(R.id.llSelfOperationDefault)
                    ?.setOnClickListener { }
                holder.itemView.findViewById<LinearLayout>(R.id.llSelfOperationDelete)
                    ?.setOnClickListener { }
            } else {
                // Ordinary books get full-opacity set-default and delete buttons. These forward
                // onBookMoved and onBookUpdated with this position, then close the menu.
                holder.itemView.findViewById<LinearLayout>(R.id.llSelfOperationDefault)
                    ?.run { alpha = 1F }
                holder.itemView.findViewById<LinearLayout>(R.id.llSelfOperationDelete)
                    ?.run { alpha = 1F }
                holder.itemView.findViewById<LinearLayout>(R.id.llSelfOperationDefault)
                    ?.setOnClickListener(object : IntervalClickListener() {
                        override fun onSingleClick(v: View) {
                            if (itemData.book != null) {
                                listener?.onBookMoved(itemData.book!!, position)
                                mAdapter.updateSelectedPosition(null)
                            }
                        }
                    })
                holder.itemView.findViewById<LinearLayout>(R.id.llSelfOperationDelete)
                    ?.setOnClickListener(object : IntervalClickListener() {
                        override fun onSingleClick(v: View) {
                            if (itemData.book != null) {
                                listener?.onBookUpdated(itemData.book!!, position)
                                mAdapter.updateSelectedPosition(null)
                            }
                        }
                    })
            }
        }


    }
}
