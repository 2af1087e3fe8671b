/*
 * Shows the word-favourites list of one word book in a page with back, setting, edit and
 * select-all controls in its header. create stores the WordBookItem in the arguments, and
 * onViewCreated reads it back, reuses or builds a WordFavouriteFragment in dashboard_layout,
 * registers this fragment as its callback and wires the header buttons. The remaining public
 * methods switch header TextViews found by id. Each of them calls requireView, so it must only run
 * while the view exists.
 */
package com.evrovan.translator.wordbook

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.evrovan.baseui.IntervalClickListener
import com.evrovan.translator.R
import com.evrovan.translator.collect.BaseCollectFragment
import com.evrovan.translator.collect.view.word.WordFavouriteFragment
import com.evrovan.translator.wordbook.bean.WordBookItem
import collect.ui.CollectEditable
import g.l.p.d1.report.WordBookReporter

class WordCollectFragment : BaseCollectFragment() {

    companion object {
        private const val DATA_KEY = "DATA_KEY"
        /**
         * The item goes into the arguments Bundle as a Parcelable, so onViewCreated can read it
         * again after the fragment is recreated.
         */
        fun create(wordBookItem: WordBookItem): WordCollectFragment {
            return WordCollectFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelable(DATA_KEY, wordBookItem)
                }
            }
        }
    }

    var wordBookItem: WordBookItem ?= null

    override fun getLayoutId(): Int {
        return R.layout.activity_word_collect
    }

    /**
     * Assigned only in onViewCreated. Calling getCollectEditableView before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mWordFragment: WordFavouriteFragment

    override fun getCollectEditableView(): CollectEditable {
        return mWordFragment
    }

    fun onDataEmpty() {
        requireView()
            .findViewById<TextView>(R.id.editor_view)
            ?.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Statuses other than EDITOR and NORMAL leave tvToSetting as it is. INVISIBLE hides the view
     * but keeps its layout space.
     */
    fun onEditStatusChange(status: BaseCollectFragment.Status) {
        if (status == BaseCollectFragment.Status.EDITOR) {
            requireView().findViewById<TextView>(R.id.tvToSetting)?.visibility =
                View.INVISIBLE
        } else if (status == BaseCollectFragment.Status.NORMAL) {
            requireView().findViewById<TextView>(R.id.tvToSetting)?.visibility =
                View.VISIBLE
        }
    }

    override fun onItemsSelected(size: Int, totalSize: Int) {
        super.onItemsSelected(size, totalSize)
        // The size != 0 check keeps check_all when the list is empty. For example, 0 of 0 gives
        // check_all, 3 of 3 gives un_check_all, and 2 of 3 gives check_all.
        if (size != 0 && size == totalSize) {
            requireView().findViewById<TextView>(R.id.selected_view)?.text =
                getText(R.string.un_check_all)
        } else {
            requireView().findViewById<TextView>(R.id.selected_view)?.text =
                getText(R.string.check_all)
        }
    }

    /**
     * While loading, both tvToSetting and editor_view are disabled. Both are enabled again when
     * loading ends.
     */
    fun onLoading(isloading: Boolean) {
        if (isloading) {
            requireView().findViewById<TextView>(R.id.tvToSetting)?.isEnabled = false
            requireView().findViewById<TextView>(R.id.editor_view)?.isEnabled = false
        } else {
            requireView().findViewById<TextView>(R.id.tvToSetting)?.isEnabled = true
            requireView().findViewById<TextView>(R.id.editor_view)?.isEnabled = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val item: WordBookItem? = arguments?.getParcelable(DATA_KEY)
        wordBookItem = item
        // After recreation the fragment manager restores the child in dashboard_layout, so it is
        // found by id and reused. Otherwise a new child is built, with the item when there is one.
        mWordFragment = (childFragmentManager.findFragmentById(R.id.dashboard_layout) as? WordFavouriteFragment) ?: if (item == null) {
            WordFavouriteFragment.newInstance()
        } else {
            WordFavouriteFragment.newInstance(item)
        }
        // Shown as this page's only list: it lets the title's 编辑 show once it has words (onCanEdit).
        mWordFragment.setUserVisibleHint(true)

        // When bookname is null, the title keeps its layout text.
        if (wordBookItem?.bookname != null) {
            requireView().findViewById<TextView>(R.id.favourite_view)?.text = wordBookItem?.bookname
        }

        // Runs on every onViewCreated; a child is added into dashboard_layout only when
        // none is already there.
        if (!mWordFragment.isAdded) {
            childFragmentManager.beginTransaction().apply {
                add(R.id.dashboard_layout, mWordFragment)
            }.commit()
        }

        // This is set on reused children too, so a restored child calls back into this instance.
        mWordFragment.setCallback(this)
        requireView().findViewById<ImageView>(R.id.collect_article_back)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })

        requireView().findViewById<TextView>(R.id.tvToSetting)?.setOnClickListener(object : IntervalClickListener() {
            override fun onSingleClick(v: View) {
                activity?.let {
                    WordBookSettingActivity.start(it, 2)
                }
            }
        })
    }

    fun sendReport() {
        // Picks the report code. With no item or an empty name it sends ("", 1). A local book "A"
        // sends ("A", 3). Any other book sends ("", 2).
        if (wordBookItem == null || TextUtils.isEmpty(wordBookItem?.bookname)) {
            WordBookReporter.getInstance().reportListEditClick("", 1)
        } else if (wordBookItem?.isLocal == true) {
            WordBookReporter.getInstance().reportListEditClick(wordBookItem?.bookname ?: "", 3)
        } else {
            WordBookReporter.getInstance().reportListEditClick("", 2)
        }
    }
}
