/*
 * Shows a description screen built at runtime from one string extra, which start() packs under the
 * key that onCreate reads back. onCreate splits the text into blocks on blank lines, and initView
 * adds TextViews for the blocks, in order, to ll_desp_container. A block that contains a newline
 * becomes a bold heading with a top margin, followed by a gray body. Any other block becomes one
 * gray paragraph.
 */
package com.evrovan.translator.texttranslate

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.display.SystemUtils
import app.translate.format.HighlightMatcher
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

class AIComputeDespActivity : BaseActivity() {

    private fun initView(list: List<String>) {
        for (str in list) {
            val builder = SpannableStringBuilder()
            // Only the first two lines of a block are shown: for "Title\nBody\nMore" the heading
            // is "Title", the body is "Body", and "More" is not added.
            if (str.indexOf("\n") != -1) {
                // 第一段作为加粗标题，第二段作为正文
                val split = str.split("\n")
                val s = split[0]

                // The heading goes through HighlightMatcher with the <highlight> tag pair, and the
                // returned text is trimmed before it is shown.
                builder.append(HighlightMatcher.getInstance().styleSegments(s, 1, "<highlight>", "</highlight>").trim())

                val textView = TextView(this)
                textView.text = builder
                textView.setTextColor(Color.parseColor("#333333"))
                textView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD)
                // Size is set in pixels converted from 15dp, so the rendered size follows screen
                // density.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dpToPx(this, 15.0F).toFloat())

                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Only headings get the 20dp top margin, which spaces each heading-and-body pair
                // from the block above. Bodies and single paragraphs sit directly below whatever
                // precedes them.
                layoutParams.topMargin = SystemUtils.dpToPx(this, 20.0F)
                textView.layoutParams = layoutParams
                findViewById<LinearLayout>(R.id.ll_desp_container).addView(textView)

                val bodyBuilder = SpannableStringBuilder()
                bodyBuilder.append(split[1])
                val bodyTextView = TextView(this).apply {
                    text = bodyBuilder
                    setTextColor(Color.parseColor("#666666"))
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dpToPx(this@AIComputeDespActivity, 15.0F).toFloat())
                }
                findViewById<LinearLayout>(R.id.ll_desp_container).addView(bodyTextView)
            } else {
                builder.append(str)
                val textView = TextView(this)
                textView.text = builder
                textView.setTextColor(Color.parseColor("#666666"))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dpToPx(this, 15.0F).toFloat())
                findViewById<LinearLayout>(R.id.ll_desp_container).addView(textView)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compute_destraction)
        val intent = intent
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finishWith2BottomAnim()
        }
        // A missing extra leaves the container empty. With "a\n\n\nb" the blocks are "a" and
        // "\nb", so the second block shows an empty heading over the body "b".
        val string = intent.getStringExtra(STRING_EXTRA)?.split("\n\n")
        string?.let {
            initView(it)
        }
    }

    companion object {
        private const val STRING_EXTRA = "DESP"
        fun start(context: Context, string: String) {
            val intent = Intent(context, AIComputeDespActivity::class.java)
            intent.putExtra(STRING_EXTRA, string)
            context.startActivity(intent)
        }
    }

}
