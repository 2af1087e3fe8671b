/*
 * Hosts an article-favourites list inside a collect screen and hands the collect-editing hooks of
 * its base fragment on to that list. Once the root view is built, it reuses or adds the list
 * fragment in the activity's container, registers itself as the list's callback and wires the back
 * button to finish the activity. Selection counts flow from the base class into the list, and
 * resume, stop and hidden changes are mapped onto the list's user-visible hint.
 */
package com.evrovan.translator.collect.view.article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovan.translator.R
import com.evrovan.translator.collect.BaseCollectFragment
import collect.ui.CollectEditable

class ProfileCollectArticleFragment : BaseCollectFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_profile_collect_article
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var selectFragment: ArticleFavouriteFragment? = null

    override fun createRootViewDone(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) {
        super.createRootViewDone(inflater, container, savedInstanceState)
        // A detached fragment has no activity or fragment manager, so setup stops here and
        // selectFragment stays null.
        if (activity == null) {
            return
        }
        // Looks up an existing instance first, so a recreated activity whose manager restored the
        // list does not get a second copy added.
        selectFragment =
            activity!!.supportFragmentManager.findFragmentById(R.id.collect_article_container) as ArticleFavouriteFragment?
        if (selectFragment == null) {
            selectFragment = ArticleFavouriteFragment.newInstance()
            activity!!.supportFragmentManager.beginTransaction()
                .add(R.id.collect_article_container, selectFragment!!)
                .commit()
        }
        selectFragment!!.setCallback(this)
        val backBtn: View? = findViewById(R.id.collect_article_back)
        backBtn?.setOnClickListener {
            activity?.finish()
        }
    }

    /**
     * Null until createRootViewDone has found or created the list.
     */
    override fun getCollectEditableView(): CollectEditable? {
        return selectFragment
    }

    /**
     * Only the selected count reaches the list; totalSize is not passed on.
     */
    override fun onItemsSelected(size: Int, totalSize: Int) {
        super.onItemsSelected(size, totalSize)
        if (selectFragment != null) {
            selectFragment!!.onItemsSelected(size)
        }

    }

    override fun onResume() {
        super.onResume()
        selectFragment?.setUserVisibleHint(true)
    }

    override fun onStop() {
        super.onStop()
        selectFragment?.setUserVisibleHint(false)
    }

    /**
     * Hidden true becomes a false hint, matching what onStop does.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        selectFragment?.setUserVisibleHint(!hidden)
    }

}
