/*
 * Shows the word book's words as a swipeable strip of cards, or an empty-state panel when there
 * are none. When the view is created, initView builds the adapter, sets which views are visible,
 * registers the fragment as page listener and wires the two buttons. Each onResume runs update,
 * which loads words on BackgroundExecutor, keeps those DictDao.filterTranslatable accepts, and
 * posts back through ThreadUtils to replace the adapter's list only when isDataChanged reports a
 * difference. Pager positions are turned into word indexes modulo the word count, and
 * currentPosition is shared between the page callbacks and the view-all button.
 */
package com.evrovan.translator.wordbook.study

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.translator.wordbook.lookup.SimpleCardPagerAdapter
import app.dict.offline.db.DictDao
import app.ui.BasePresenter
import app.util2.ThreadUtils
import thread.pool.BackgroundExecutor
import app.wordbook.db.WordDao
import g.l.p.d1.report.WordBookReporter
import com.evrovan.baseui.BaseFragment
import com.evrovan.baseui.widgets.BounceBackViewPager
import com.evrovan.translator.R
import com.evrovan.translator.wordbook.WordCollectActivity
import com.evrovan.translator.wordbook.bean.WordItem
import com.evrovan.translator.wordstudy.WordCardActivity

class TopCardFragment : BaseFragment(), BasePresenter, ViewPager.OnPageChangeListener {
    private lateinit var mCardAdapter: SimpleCardPagerAdapter

    /**
     * Last position passed to onPageSelected; -1 until the first selection, which turns off
     * next/previous reporting and the word named in the view-all report.
     */
    private var currentPosition = -1

    // Views are looked up in the fragment's root view on every access
    private val ivEmptyBkg: ImageView?
        get() = view!!.findViewById(R.id.ivEmptyBkg)
    private val vpCard: BounceBackViewPager?
        get() = view!!.findViewById(R.id.vpCard)
    private val clEmpty: ConstraintLayout?
        get() = view!!.findViewById(R.id.clEmpty)
    private val tvStudyWord: TextView?
        get() = view!!.findViewById(R.id.tvStudyWord)
    private val tvLookOverAll: TextView?
        get() = view!!.findViewById(R.id.tvLookOverAll)

    override fun getLayoutId() = R.layout.fragment_wordbook_top_card

    override fun createRootViewDone(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
    }

    override fun getPresenter() = this

    override fun start() {
    }

    override fun destroy() {
    }

    /**
     * Visibility here follows the size of a freshly built adapter's list; update later refills
     * that list and sets visibility again.
     */
    fun initView() {
        ivEmptyBkg?.let {
            SimpleCardContentFragment.styleBackground(it)
        }
        mCardAdapter = SimpleCardPagerAdapter(childFragmentManager)
        vpCard?.adapter = mCardAdapter
        if (mCardAdapter.getWords().size == 0) {
            clEmpty?.visibility = View.VISIBLE
            tvStudyWord?.visibility = View.GONE
            vpCard?.visibility = View.GONE
        } else {
            clEmpty?.visibility = View.GONE
            tvStudyWord?.visibility = View.VISIBLE
            vpCard?.visibility = View.VISIBLE
        }
        vpCard?.addOnPageChangeListener(this)
        // Opens at the item whose number equals the word count, so with 5 words the pager starts
        // at item 5, which is word 0 modulo 5.
        vpCard?.setCurrentItem(mCardAdapter.getWords().size, false)
        tvStudyWord?.setOnClickListener {
            activity?.let {
                WordBookReporter.getInstance().reportStudyModeEntry()
                // Runs the query off the main thread and starts the card activity from the posted
                // block; this list is not passed through filterTranslatable, unlike the one in
                // update.
                BackgroundExecutor.getInstance().execute {
                    val words =
                        WordDao.getInstance().queryAllWords().toMutableList()
                    ThreadUtils.post {
                        WordCardActivity.start(it, words, null)
                    }
                }
            }
        }
        tvLookOverAll?.setOnClickListener {
            activity?.let {
                // Reports only once a page has been selected and the adapter has words, so the
                // modulo below never divides by zero.
                if (currentPosition >= 0 && ::mCardAdapter.isInitialized && mCardAdapter.getWords().size > 0) {
                    // For example, position 7 with 5 words gives index 2.
                    val index = currentPosition % mCardAdapter.getWords().size
                    WordBookReporter.getInstance().reportViewAllClick(
                        mCardAdapter.getWords()[index].text ?: ""
                    )
                }
                // The collect screen opens whether or not the report above was sent.
                WordCollectActivity.start(it)
            }
        }
        mCardAdapter.notifyDataSetChanged()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * When a scroll settles, a landing on word 0 jumps without animation to item count, and a
     * landing on the last word jumps to item count*2-1; with 5 words, position 10 goes to 5 and
     * position 4 goes to 9.
     */
    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            val index = currentPosition % mCardAdapter.getWords().size
            if (index == 0) {
                vpCard?.setCurrentItem(mCardAdapter.getWords().size, false)
            }
            if (index == mCardAdapter.getWords().size -1) {
                vpCard?.setCurrentItem(mCardAdapter.getWords().size * 2 - 1, false)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        if (currentPosition >= 0) {
            // Only a move of exactly one item counts as next or previous, so jumps such as 10 to 5
            // from the settle handler report nothing.
            if (position - currentPosition == 1) {
                WordBookReporter.getInstance().reportNextCard()
            } else if (position - currentPosition == -1) {
                WordBookReporter.getInstance().reportPreviousCard()
            }
        }
        currentPosition = position
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun onVisibleHint(isVisibleToUser: Boolean) {
        // May be called before initView has built the adapter, hence the check.
        if (::mCardAdapter.isInitialized) {
            mCardAdapter.getCurrentFragment()?.onVisibleHint(isVisibleToUser)
        }
    }

    fun refresh() {
        update()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    fun update() {
        BackgroundExecutor.getInstance().execute {
            val words = DictDao.filterTranslatable(
                WordDao.getInstance().queryAllWords().toMutableList())
            ThreadUtils.post {
                // The view may be gone by the time the post runs, and the view getters would throw
                // on a null view.
                if (view == null) {
                    return@post
                }
                // With the same words, the pager is only moved back to item count.
                if (!isDataChanged(words)) {
                    vpCard?.setCurrentItem(mCardAdapter.getWords().size, false)
                    return@post
                }
                if (::mCardAdapter.isInitialized) {
                    // The list returned by getWords is cleared and refilled in place, with a
                    // notify before and after the swap.
                    mCardAdapter.apply {
                        notifyDataSetChanged()
                        getWords().clear()
                        getWords().addAll(words)
                        notifyDataSetChanged()
                    }
                    if (mCardAdapter.getWords().size == 0) {
                        clEmpty?.visibility = View.VISIBLE
                        vpCard?.visibility = View.GONE
                        tvStudyWord?.visibility = View.GONE
                    } else {
                        clEmpty?.visibility = View.GONE
                        vpCard?.visibility = View.VISIBLE
                        // The pager is moved back to item count only when there are at least two
                        // words.
                        if (mCardAdapter.getWords().size > 1) {
                            mCardAdapter.notifyDataSetChanged()
                            vpCard?.setCurrentItem(mCardAdapter.getWords().size, false)
                        }
                        tvStudyWord?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Compares the two lists by position on text, transFrom and transTo only, so the same words in
     * another order count as changed while other fields are ignored.
     */
    private fun isDataChanged(words: MutableList<WordItem>): Boolean {
        if (mCardAdapter.getWords().size != words.size) {
            return true
        }
        for (index in 0 until mCardAdapter.getWords().size) {
            if (mCardAdapter.getWords()[index].text != words[index].text ||
                mCardAdapter.getWords()[index].transFrom != words[index].transFrom ||
                mCardAdapter.getWords()[index].transTo != words[index].transTo) {
                return true
            }
        }
        return false
    }
}
