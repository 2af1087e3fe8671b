/*
 * Shows the guide's first page: two animations that take turns, and a start button that asks the
 * hosting dialog for page two. Each animation's end listener posts a play of the other, and
 * onViewCreated starts the cycle by posting a play of the first. The two keep alternating while
 * the view lives.
 */
package com.evrovan.translator.floatball.guide

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.floatball.guide.IGuideInterface
import app.ui.BasePresenter
import com.airbnb.lottie.LottieAnimationView
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R

class GuideFragment1 : BaseFragment(), View.OnClickListener {

    companion object {
        fun create(): GuideFragment1 {
            return GuideFragment1()
        }
    }

    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_float_ball_guide_1
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_start).setOnClickListener(this)

        // 针对两个引导动效,自动交替播放
        requireView().findViewById<LottieAnimationView>(R.id.iv_guide_1).addAnimatorListener(
        object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                // ignore
            }

            // When the first animation ends, playing the second is posted to that view's queue
            // rather than started inside this callback. The chain depends on each animation
            // ending, since repeats are ignored.
            override fun onAnimationEnd(animation: Animator?) {
                requireView().findViewById<LottieAnimationView>(R.id.iv_guide_2)?.post(Runnable {
                    requireView().findViewById<LottieAnimationView>(R.id.iv_guide_2)?.playAnimation()
                })
            }

            override fun onAnimationCancel(animation: Animator?) {
                // ignore
            }

            override fun onAnimationStart(animation: Animator?) {
                // ignore
            }
        })

        requireView().findViewById<LottieAnimationView>(R.id.iv_guide_2).addAnimatorListener(
        object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                // ignore
            }

            // Mirror of the first listener: the end of the second posts a new play of the first,
            // which closes the loop.
            override fun onAnimationEnd(animation: Animator?) {
                requireView().findViewById<LottieAnimationView>(R.id.iv_guide_1)?.post(Runnable {
                    requireView().findViewById<LottieAnimationView>(R.id.iv_guide_1)?.playAnimation()
                })
            }

            override fun onAnimationCancel(animation: Animator?) {
                // ignore
            }

            override fun onAnimationStart(animation: Animator?) {
                // ignore
            }
        })

        // Starts the cycle once. Posting defers the first play to a later turn of the main thread.
        requireView().findViewById<LottieAnimationView>(R.id.iv_guide_1)?.post(Runnable {
            requireView().findViewById<LottieAnimationView>(R.id.iv_guide_1)?.playAnimation()
        })
    }

    /**
     * The cast requires a parent fragment that implements IGuideInterface, as GuideDialog does.
     * Any other host makes it throw.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.tv_start -> {
                (parentFragment as IGuideInterface).showGuide2()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every lookup goes through view?, so nothing runs when no view is left at this point.
        // Otherwise a running animation is paused, and each animation is cleared.
        view?.findViewById<LottieAnimationView>(R.id.iv_guide_1)?.let {
            if (it.isAnimating()) {
                view?.findViewById<LottieAnimationView>(R.id.iv_guide_1)?.pauseAnimation()
            }
            view?.findViewById<LottieAnimationView>(R.id.iv_guide_1)?.clearAnimation()
        }

        view?.findViewById<LottieAnimationView>(R.id.iv_guide_2)?.let {
            if (it.isAnimating()) {
                view?.findViewById<LottieAnimationView>(R.id.iv_guide_2)?.pauseAnimation()
            }
            view?.findViewById<LottieAnimationView>(R.id.iv_guide_2)?.clearAnimation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
