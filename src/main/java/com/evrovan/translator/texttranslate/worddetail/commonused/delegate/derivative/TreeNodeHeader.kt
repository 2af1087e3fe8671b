/*
 * Draws the gray connector lines in front of a tree row. There is one column per NodeInfo: the
 * first sits at mOriginOffset and each next one sits gap pixels further right. onMeasure fills
 * mMeasureHeight and centerHeight, which onDraw and drawNodeInfo read, so the lines only land in
 * the right place after a measure pass. Columns before the last draw a full-height vertical line
 * when hasNext is set. The last column draws an elbow from the top to the middle and then to the
 * right, dropping to the bottom when hasChild is set.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.derivative

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.evrovan.translator.app.SogouApplication

import app.display.SystemUtils

class TreeNodeHeader : View {
    /**
     * Line thickness in pixels for one dp. It is also added into mOriginOffset and, twice, into
     * each column's AT_MOST width.
     */
    private val mStrokeWidth: Int = SystemUtils.dpToPx(SogouApplication.getInstance(),1f)
    private val mOriginOffset: Int = 14 + mStrokeWidth

    var mMeasureWidth = 0
    var mMeasureHeight = 0
    var centerHeight = 0

    var paint: Paint = Paint()

    var nodeInfoList: List<NodeInfo>? = null

    /**
     * Horizontal distance in pixels between columns, and also the length of the last column's
     * horizontal arm.
     */
    var gap: Int = 70

    var defaultHeight: Int = 200

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        paint.let {
            it.color = Color.parseColor("#EAEAEA")
            it.strokeWidth = mStrokeWidth.toFloat()
            it.style = Paint.Style.STROKE
        }
    }

    /**
     * Draws column nodeInfoIndex at x = offset; a column before the last with hasNext false draws
     * nothing at all.
     */
    private fun drawNodeInfo(canvas: Canvas, nodeInfoIndex: Int, offset: Int) {
        nodeInfoList?.let { nodeInfos ->
            if (nodeInfoIndex != nodeInfos.size - 1) {
                if (nodeInfos[nodeInfoIndex].hasNext) {
                    Path().let {
                        val endHeight = mMeasureHeight
                        it.moveTo(offset.toFloat(), 0f)
                        it.lineTo(offset.toFloat(), endHeight.toFloat())
                        canvas.drawPath(it, paint)
                    }
                }
            } else {
                Path().let {
                    // A last column with hasNext continues to the bottom; otherwise its vertical
                    // line stops at the middle, giving an L shape.
                    val endHeight = if (nodeInfos[nodeInfoIndex].hasNext) mMeasureHeight else centerHeight
                    it.moveTo(offset.toFloat(), 0f)
                    it.lineTo(offset.toFloat(), endHeight.toFloat())
                    canvas.drawPath(it, paint)
                }
                Path().let {
                    it.moveTo(offset.toFloat(), centerHeight.toFloat())
                    it.lineTo((offset + gap).toFloat(), centerHeight.toFloat())
                    // The arm ends at offset + gap, which is the x the next column would use, and
                    // the drop to the bottom starts there.
                    if (nodeInfos[nodeInfoIndex].hasChild) {
                        it.lineTo((offset + gap).toFloat(), mMeasureHeight.toFloat())
                    }
                    canvas.drawPath(it, paint)
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Example: if mStrokeWidth is 3, columns sit at x = 17, 87 and 157, and the last arm
        // reaches 227.
        var offset = mOriginOffset
        canvas?.let {
            nodeInfoList?.let { nodeInfos ->
                for (i in nodeInfos.indices) {
                    drawNodeInfo(it, i, offset)
                    offset += gap
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.EXACTLY -> {
                mMeasureWidth = MeasureSpec.getSize(widthMeasureSpec)
            }
            MeasureSpec.AT_MOST -> {
                var width = 0
                // Each column reserves gap plus two stroke widths; with 3 nodes, stroke 3 and gap
                // 70 this gives 17 + 76 * 3 = 245 pixels. A null list counts as zero columns.
                if (nodeInfoList?.isEmpty() != true) {
                    width += (mStrokeWidth * 2 + gap) * (nodeInfoList?.size ?: 0)
                }
                mMeasureWidth = mOriginOffset + width
            }
        }
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> {
                mMeasureHeight = MeasureSpec.getSize(heightMeasureSpec)
            }
            MeasureSpec.AT_MOST -> {
                // Without an exact height the view takes defaultHeight, which is 200 pixels unless
                // changed.
                mMeasureHeight = defaultHeight
            }
        }
        // Midline where the horizontal arm is drawn; integer division, so a 201-pixel height gives
        // 100.
        centerHeight = mMeasureHeight / 2
        setMeasuredDimension(mMeasureWidth, mMeasureHeight)
    }

    data class NodeInfo(var hasNext: Boolean = false, var hasChild: Boolean = false) {
    }
}
