/*
 * Hides the view it was built with by setting it to GONE when the listened animation ends; start
 * and repeat events do nothing.
 */
package com.evrovan.translator.wordbook.mybook

import android.view.View
import android.view.animation.Animation

class AlphaAnimListener(val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        view?.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
