/*
 * Shows a static how-to-use screen, whose back icon and system back button both close it with a
 * right-side animation.
 */
package com.evrovan.translator.handwritingocr

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

class HowToUseActivity : BaseActivity() {

    override fun onBackPressed() {
        // The default back handling runs first, and finishWith2RightAnim follows it.
        super.onBackPressed()
        finishWith2RightAnim()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, HowToUseActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_how_to_use)
        // The toolbar back icon closes the screen with the same animation as the system back
        // button.
        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finishWith2RightAnim()
            }
        })
    }
}
