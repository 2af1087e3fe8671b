/*
 * Shows a WordCollectFragment in root_content, built from a WordBookItem passed as a parcelable
 * extra when one is present, or without data otherwise. Both starters use the slide-in launch of
 * BaseActivity when the context is one, and finish plays the matching exit transition. The
 * fragment is added only on first creation.
 */
package com.evrovan.translator.wordbook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.wordbook.bean.WordBookItem

class WordCollectActivity : BaseActivity() {
    companion object {
        const val DATA_KEY = "DATA_KEY"

        fun start(context: Context) {
            val intent = Intent(
                context,
                WordCollectActivity::class.java
            )

            if (context is BaseActivity) {
                context.startActivityFromRightAnim(intent)
            } else {
                // Starting an activity from a non-Activity context, such as the application, needs
                // the new task flag.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }

        fun startWithItem(context: Context, data: WordBookItem) {
            val intent = Intent(
                context,
                WordCollectActivity::class.java
            )
            intent.putExtra(DATA_KEY, data)
            if (context is BaseActivity) {
                context.startActivityFromRightAnim(intent)
            } else {
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the given animations replace the default exit transition.
        overridePendingTransition(R.anim.slide_right_in, R.anim.ani_slide_to_bottom)
    }

    fun init() {
        val data: WordBookItem? = intent?.extras?.getParcelable(DATA_KEY)
        val fragment = supportFragmentManager.beginTransaction()
        if (data != null) {
            fragment.add(R.id.root_content, WordCollectFragment.create(data))
        } else {
            fragment.add(R.id.root_content, WordCollectFragment())
        }
        // commitAllowingStateLoss lets the add go through even after the state has been saved, at
        // the cost of the add not being recorded in that saved state.
        fragment.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_word_collect)

        // init runs on first creation only; on recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            init()
        }
    }

}
