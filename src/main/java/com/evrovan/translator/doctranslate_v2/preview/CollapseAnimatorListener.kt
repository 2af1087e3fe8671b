/*
 * Animator listener base whose four callbacks are all empty, so a subclass overrides only the
 * callbacks it needs.
 */
package com.evrovan.translator.doctranslate_v2.preview

import android.animation.Animator

open class CollapseAnimatorListener  : Animator.AnimatorListener{
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
