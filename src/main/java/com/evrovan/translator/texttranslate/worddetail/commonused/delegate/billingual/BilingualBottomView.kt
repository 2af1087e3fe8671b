/*
 * Bottom popup that hosts BilingualBottomDialogFragment inside its flBilingualContainer view. On
 * create it reuses the existing fragment or builds one from the entry and the container string,
 * then replaces the container's content with it. Its height is capped at 90% of the screen.
 * Dismissing it reports the entry's language pair.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.billingual

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.DictBilingual
import com.evrovan.xpopup.core.BottomPopupView

import app.translate.report2.DictReporter
import app.util2.ScreenUtils

class BilingualBottomView(context: Context, val dictBilingual: DictBilingual, var con: String) : BottomPopupView(context) {

    var fragment: BilingualBottomDialogFragment? = null
    override fun getImplLayoutId(): Int = R.layout.view_bilingual_bottom_dialog

    /**
     * Lists the hosted fragment by its simple class name.
     */
    override fun getInternalFragmentNames(): MutableList<String>? {
        val list = mutableListOf<String>()
        list.add("BilingualBottomDialogFragment")
        return list
    }

    /**
     * The cap is 90% of the screen height, cut down to an int, so a 2000-pixel screen allows at
     * most 1800.
     */
    override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight(context) * 0.9f).toInt()
    }

    var ivLoading: ImageView? = null

    /**
     * Casting context to FragmentActivity requires the popup to be built with such an activity.
     * The fragment is created only on the first onCreate and reused after that. Replace and show
     * are committed with commitAllowingStateLoss, so the commit goes through even after state has
     * been saved.
     */
    override fun onCreate() {
        super.onCreate()
        ivLoading = findViewById(R.id.ivLoading)
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        if (fragment == null) {
            fragment = BilingualBottomDialogFragment.newInstance(dictBilingual, con)
        }
        fragmentTransaction.replace(R.id.flBilingualContainer, fragment!!)
        fragmentTransaction.show(fragment!!)
        fragmentTransaction.commitAllowingStateLoss()

    }


    /**
     * Sets the anim_loading drawable and starts it as an AnimationDrawable; stopLoading sets the
     * same drawable and stops it while hiding the view.
     */
    private fun startLoading() {
        ivLoading?.visibility = View.VISIBLE
        ivLoading?.setImageResource(R.drawable.anim_loading)
        (ivLoading?.drawable as AnimationDrawable).start()
    }

    private fun stopLoading() {
        ivLoading?.visibility = View.GONE
        ivLoading?.setImageResource(R.drawable.anim_loading)
        (ivLoading?.drawable as AnimationDrawable).stop()
    }

    override fun onDismiss() {
        DictReporter.INSTANCE.logTranslatePairSwap(dictBilingual.fromLan, dictBilingual.toLan)
    }

    override fun onShow() {
        super.onShow()
    }

}
