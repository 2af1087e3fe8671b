/*
 * Shows a before-and-after comparison of corrected text. A toggle image lets the user pick which
 * version the left pane stands for, by tapping its left or right half. onCreate inflates the
 * layout, wires the views, creates the presenter, hands it the launching intent and starts it. The
 * presenter then fills the panes, the banner and the toggle state through the ContrastView
 * callbacks. The copy handlers put a pane's text on the clipboard and show a toast; the left
 * pane's toast depends on the presenter's checked state. Back, the copy-after action, the tertiary
 * left-copy branch and screen creation each send a report event.
 */
package com.evrovan.translator.writeassistant.correct.contract

import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import correct.contrast.ContrastPresenter
import correct.contrast.ContrastPresenterImpl
import correct.contrast.ContrastView
import correction.model.CorrectRecordManager
import writing.assistant.WritingCorrectReporter
import app.util2.ClipboardUtils
import ocr.translate.Logger2
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.writeassistant.widget.SafeLongClickTextView

class ContrastCorrectActivity : BaseActivity(), ContrastView {

    /**
     * Set in onCreate through setPresenter. The toggle listener reads it only on later touches, so
     * it is initialized by then.
     */
    private lateinit var basePresenter: ContrastPresenter

    override fun setPresenter(presenter: ContrastPresenter) {
        this.basePresenter = presenter
    }

    private fun initView() {
        val tv = findViewById<SafeLongClickTextView>(R.id.copy_after_tv)
        tv.rootView.setBackgroundColor(Color.parseColor("#00C983"))
        // For a new article the toggle is fixed at the centre and gets no touch listener, so the
        // presenter's checked state is never changed from here.
        if (CorrectRecordManager.INSTANCE.isNewArticle()) {
            showLeftOnlyBefore()
        } else {
            WritingCorrectReporter.getInstance().reportBatchCardOctonary()
            findViewById<ImageView>(R.id.correct_lef_view).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (androidx.core.view.MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                        val x = event.x
                        Logger2.logInfo("event x $x, width: ${v.measuredWidth}")
                        // Example: with measuredWidth 300, a release at x 150 counts as left (150
                        // <= 150), so setChecked(false) is called. The division is on integers, so
                        // a width of 301 also splits at 150.
                        val leftSelect = event.x <= (v.measuredWidth / 2)
                        basePresenter.setChecked(!leftSelect)
                    }
                    // Consumes every event from ACTION_DOWN on, so this view keeps receiving the
                    // gesture up to ACTION_UP.
                    return true
                }
            })
        }
    }

    private fun showLeftArrowPercentage(percentage: Float) {
        val rootLayout = findViewById<ConstraintLayout>(R.id.clTranslateImg)
        val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
        // Cloning copies the layout's current constraints, so applying the set changes only the
        // icon's horizontal bias.
        constraintSet.clone(rootLayout)

        /**通过ConstraintSet来改变某个图片的percent px = sumWidth * percent*/
        constraintSet.setHorizontalBias(R.id.iv_correct_icon_layoutID, percentage);
        constraintSet.applyTo(rootLayout);
    }

    fun backClick(view: View) {
        WritingCorrectReporter.getInstance().reportBatchCardSecondary()
        finish()
    }

    fun copyAllAfter(view: View) {
        WritingCorrectReporter.getInstance().reportBatchCardTertiary()
        val textView = findViewById<SafeLongClickTextView>(R.id.contract_after_tv)
        // Null text is copied as an empty string.
        ClipboardUtils.copyText(this, textView.text?.toString() ?: "")

        STToastUtils.show(this, R.string.wa_copied_after)
    }

    fun copyAllBefore(view: View) {
        val textView = findViewById<SafeLongClickTextView>(R.id.contract_before_tv)
        ClipboardUtils.copyText(this, textView.text?.toString() ?: "")
        val copiedTextId: Int
        // When the presenter is checked, the left pane is treated as the original text, and the
        // toast and report differ from the before-text case.
        if (basePresenter.isChecked()) {
            copiedTextId = R.string.wa_copied_origin
            WritingCorrectReporter.getInstance().reportBatchCardQuinary()
        } else {
            copiedTextId = R.string.wa_copied_before
            WritingCorrectReporter.getInstance().reportBatchCardQuaternary()
        }

        STToastUtils.show(this, copiedTextId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contrast_correct_actvity)
        initView()
        // The presenter is created only after the views are wired, and it gets the intent before
        // start is called.
        setPresenter(ContrastPresenterImpl(this))

        basePresenter.readIntent(intent)
        basePresenter.start()

        WritingCorrectReporter.getInstance().reportBatchCardSeptenary()
    }

    fun showLeftOnlyBefore() {
        findViewById<ImageView>(R.id.correct_lef_view).setImageResource(R.drawable.contrast_trigger_left)
        // A bias of 0.5 centres the arrow icon in its free horizontal space.
        showLeftArrowPercentage(0.5f)
    }

    override fun showLeftText(charSequence: CharSequence) {
        val textView = findViewById<SafeLongClickTextView>(R.id.contract_before_tv)
        textView.text = charSequence
    }

    override fun showLeftTriggerLeftSelect(isLeftSelect: Boolean) {
        val drawableId: Int
        val percentage: Float
        if (isLeftSelect) {
            drawableId = R.drawable.contrast_trigger_select_left
            // The horizontal bias places the arrow within its free space: 0.25 is a quarter from
            // the left, under the left half of the toggle, and 0.79 is near the right.
            percentage = 0.25f
        } else {
            drawableId = R.drawable.contrast_trigger_select_right
            percentage = 0.79f
        }
        findViewById<ImageView>(R.id.correct_lef_view).setImageResource(drawableId)
        showLeftArrowPercentage(percentage)
    }

    override fun showRecordTimesMsg(charSequence: CharSequence) {
        val tipTextView = findViewById<SafeLongClickTextView>(R.id.contrast_top_center_banner)
        tipTextView.text = charSequence
    }

    override fun showRightText(charSequence: CharSequence) {
        val textView = findViewById<SafeLongClickTextView>(R.id.contract_after_tv)
        textView.text = charSequence
    }
}
