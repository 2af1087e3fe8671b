/*
 * Shows a fixed migrating-books screen whose back arrow finishes the hosting activity and whose
 * tip text can be replaced from any thread. It has no presenter and does no extra work when the
 * root view is created. setTipText posts its update to the main thread, so the fragment's view
 * must still exist when that update runs.
 */
package com.evrovan.translator.wordbookv2.entry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.BasePresenter
import app.util2.ThreadUtils
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R

class MigratingFragment : BaseFragment() {

    companion object {
        fun create(): MigratingFragment {
            return MigratingFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_migrating_books
    }

    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {

    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back arrow closes the whole hosting activity, not just this fragment, and does
        // nothing once the fragment is detached.
        this.view!!.findViewById<ImageView>(R.id.ivWordBookEntryBack)?.let {
            it.setOnClickListener {
                activity?.let { act ->
                    act.finish()
                }
            }
        }
    }


    fun setTipText(text: String) {
        // TextView updates must happen on the main thread, so background work may call this
        // directly.
        ThreadUtils.runOnMainThread {
            view!!.findViewById<TextView>(R.id.tvMigratingTips)?.text = text
        }
    }
}
