/*
 * Inflates the about layout, binds it to the host activity's view model and a click handler, and
 * asks the view model to refresh its status each time the fragment resumes.
 */
package com.evrovan.translator.profile.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.ResultPanelBinding
import com.evrovan.translator.R

class AboutFragment : Fragment() {
    internal lateinit var viewDataBinding: ResultPanelBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.about_fragment, container, false)

        val viewBinding = ResultPanelBinding.bind(root).apply {
            // The cast requires the fragment to be hosted by AboutActivityNew, and any other host
            // throws here.
            viewModel = (activity as AboutActivityNew).obtainViewModel()
            clickHandler = AboutFragmentClickHandler(this, this@AboutFragment)
        }
        this.viewDataBinding = viewBinding
        // Setting the lifecycle owner lets LiveData expressions in the layout update the views.
        viewBinding.lifecycleOwner = this
        return root
    }

    override fun onResume() {
        super.onResume()
        viewDataBinding.viewModel?.refreshStatus()
    }

    companion object {
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }
}
