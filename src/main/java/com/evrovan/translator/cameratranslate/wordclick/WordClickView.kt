/*
 * Shows a photo with a box drawn around each recognised word, and lets the user pick words by
 * tapping, pick several by dragging a stroke across them, or pan and zoom with two fingers.
 * setData stores the bitmap and word data, builds per-line y ranges, per-word rects and a
 * fit-to-view matrix, all in bitmap coordinates. Each onDraw rebuilds mCurBitmap from
 * originBitmap, paints boxes and the stroke into it, then draws it through mInitMatrix followed by
 * curMatrix. onTouchEvent maps touches back through the last drawn transform so hit tests match
 * rectList at any zoom, and on finger-up it hands the ordered selection text to
 * ShowResultCallback.
 */
package com.evrovan.translator.cameratranslate.wordclick

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.evrovan.translator.R
import com.evrovan.translator.cameratranslate.data.bean.WordInfo
import com.evrovan.translator.cameratranslate.data.bean.WordsData

import ocr.translate.Logger2
import app.util2.NetworkUtils
import app.dict.popup.HighlightRegion
import app.dict.popup.MatrixUtils
import app.dict.popup.PunctuationUtils
import app.dict.popup.SearchEventReporter
import app.display.SystemUtils
import app.util2.ScreenUtils
import kotlin.math.abs

class WordClickView : View {
    /**
     * Translucent fill that drawShadow lays over the whole working bitmap.
     */
    private val mShadowPaint = Paint().apply {
        color = Color.parseColor("#20000000")
        style = Paint.Style.FILL
    }

    /**
     * Outline half of an unselected word box; drawUnSelectWord paints mUnSelectPaintFill first and
     * this stroke on top of it.
     */
    private val mUnSelectPaintStroke = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = SystemUtils.dpToPx(context, 0.6f).toFloat()
    }
    private val mUnSelectPaintFill = Paint().apply {
        color = Color.parseColor("#30000000")
        style = Paint.Style.FILL
    }
    /**
     * Selected words get only this outline, with no fill, so the word underneath stays fully
     * visible.
     */
    private val mSelectPaintStroke = Paint().apply {
        color = Color.parseColor("#2EFFAF")
        style = Paint.Style.STROKE
        strokeWidth = SystemUtils.dpToPx(context, 1.2f).toFloat()
    }

    /**
     * Erase stroke width at a total scale of 1; drawErasePath rescales mErasePathPaint from this
     * value on every draw.
     */
    private val mOriginEraseStrokeWidth = SystemUtils.dpToPx(context, 10f).toFloat()

    private val mErasePathPaint = Paint().apply {
        color = Color.parseColor("#882EFFAF")
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = mOriginEraseStrokeWidth
        strokeCap = Paint.Cap.ROUND
        pathEffect = CornerPathEffect(10F)
    }

    /**
     * Shared x and y corner radius for every word box.
     */
    private val mRectCorner = SystemUtils.dpToPx(context, 4f).toFloat()

    /**
     * Sentinel stored in yGapList for a line whose polygon has fewer than 4 vertices;
     * findClickedWords matches it by equality and then tests that line's words by rect alone.
     */
    private val mErrorPairPlaceholder = Pair<Int, Int>(0, 0)

    /**
     * Erase stroke in bitmap coordinates: seeded on ACTION_DOWN, extended by interpolated points
     * while erasing, and cleared on up, cancel or a second finger.
     */
    private var mCurErasePathPoints: MutableList<Pair<Float, Float>> = mutableListOf()
    //移动点与按下点的距离超过这个值，视为点击和擦除的分界
    private val mCriticalValueClickOrErase = 20F

    /**
     * User pan and zoom, applied after mInitMatrix; only calScaleFactor and calTranslate change
     * it. setTranslate replaces the whole matrix, so this starts as the identity.
     */
    private var curMatrix = Matrix().apply {
        setScale(1F, 1F)
        setTranslate(0F, 0F)
    }

    //最后一次执行操作是移动或缩放视图时记录，缩放时记录缩放后的matrix,移动时记录移动后的matrix，用于累积
    private var lastMatrix = Matrix(curMatrix)

    //视图初始变换
    private var mInitMatrix = Matrix().apply {
        // Placeholder only: setTranslate here also yields the identity, and initOriginMatrix
        // overwrites it with the fit transform.
        setScale(1F, 1F)
        setTranslate(0F, 0F)
    }

    /**
     * Limits apply to curMatrix's own x scale, so the on-screen scale stays between 1 and 2 times
     * the fit scale.
     */
    private val mMaxScaleFactor = 2f
    private val mMinScaleFactor = 1f

    /**
     * One entry per text annotation, holding the top y (vertex 0) and bottom y (vertex 3) in
     * bitmap coordinates; its indices line up with rectList and with text_annotations.
     */
    var yGapList: MutableList<Pair<Int, Int>> = mutableListOf()

    /**
     * rectList[i][j] is the rect of text_annotations[i].word_infos[j]; findClickedWords relies on
     * this alignment to turn a hit back into a WordInfo.
     */
    var rectList: MutableList<Array<RectF>> = mutableListOf()

    /**
     * Highlighted words; a click replaces the set and an erase stroke only grows it, with WordInfo
     * equality deciding duplicates.
     */
    var mSelectWordSet: HashSet<WordInfo> = hashSetOf()

    /**
     * Per-word region: its rect is drawn by drawWordContent, and its index/page fields give the
     * reading order used by getSelectStr.
     */
    var mViewDataInfoMap: MutableMap<WordInfo, HighlightRegion> = mutableMapOf()

    var data: WordsData? = null

    /**
     * Down point in bitmap coordinates; null when no single-finger gesture is being tracked.
     */
    private var downX: Float? = null
    private var downY: Float? = null

    /**
     * Previous selection text and size, sent with reportEvent2038 when the selection becomes
     * empty.
     */
    private var lastQuery: String? = null

    private var lastWordCount: Int = 0

    /**
     * Working copy that boxes and the stroke are painted into; resetBitmap replaces it on every
     * draw, so nothing painted persists between frames.
     */
    var mCurBitmap: Bitmap? = null

    /**
     * Previous positions of the first two pointers in view coordinates; while any is null, a
     * two-finger move only records a baseline.
     */
    private var mLastMovePointFirstX: Float? = null
    private var mLastMovePointFirstY: Float? = null
    private var mLastMovePointSecX: Float? = null
    private var mLastMovePointSecY: Float? = null

    var mShowResultImpl: ShowResultCallback? = null

    /**
     * Unmodified source image that each frame is copied from.
     */
    var originBitmap: Bitmap? = null

    /**
     * Gesture state: CLICK on every down, ERASE once a single finger moves past the threshold,
     * MULTI_POINTER as soon as a second finger is involved.
     */
    var operateMode = OPERATION_MODE_CLICK

    /**
     * Running counts of non-empty and cleared selections, passed to the reporter.
     */
    private var operateCount = 0
    private var operateClearCount = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    //初始化变量
    private fun clearRecordPoints() {
        // Dropping the pointer baselines makes the next two-finger move compute no delta, so the
        // image does not jump when fingers are added or lifted.
        downX = null
        downY = null
        mLastMovePointFirstX = null
        mLastMovePointFirstY = null
        mLastMovePointSecX = null
        mLastMovePointSecY = null
    }

    /**
     * Zooms curMatrix by the change in finger spread since the previous move event; nothing
     * happens until a baseline pair of points has been recorded.
     */
    private fun calScaleFactor(curFirstX: Float, curFirstY: Float, curSecX: Float, curSecY: Float) {
        if (mLastMovePointFirstX == null || mLastMovePointFirstY == null || mLastMovePointSecX == null || mLastMovePointSecY == null) {
            return
        }

        val lastDistance = PunctuationUtils.INSTANCE.distance(
                mLastMovePointFirstX!!,
                mLastMovePointFirstY!!,
                mLastMovePointSecX!!,
                mLastMovePointSecY!!
        )
        // Example: fingers going from 300 to 400 px apart in a 2000 px tall view give scale 100 ×
        // 1.4 / 2000 + 1 = 1.07; pinching in gives a factor below 1.
        val curDistance = PunctuationUtils.INSTANCE.distance(curFirstX, curFirstY, curSecX, curSecY)

        //两次手指之间的距离变化应该对应最终视图变换的尺寸变化
        //计算两次的变化，*1.4对应视图的放大量,也就是实际手指的变化视为1.4倍
        var scale = (curDistance - lastDistance) * 1.4f / height + 1f

        //计算当前视图缩放倍数中的x方向缩放比例
        val curValues = FloatArray(9) { 0.0F }
        // Index 0 of Matrix.getValues is MSCALE_X, the zoom already held by curMatrix.
        curMatrix.getValues(curValues)

        //防止超过缩放最大最小值
        scale = (if (curValues[0] * scale < mMinScaleFactor) mMinScaleFactor / curValues[0] else scale)
        // Example: at a current zoom of 1.95, a factor of 1.07 would give 2.09, so scale becomes 2
        // / 1.95 ≈ 1.026 and the zoom lands on exactly 2; the lower clamp stops shrinking at 1 in
        // the same way.
        scale = (if (curValues[0] * scale > mMaxScaleFactor) mMaxScaleFactor / curValues[0] else scale)

        curMatrix
                .apply {
                    // The pivot is the fingers' midpoint mapped back through the inverse of
                    // mInitMatrix into curMatrix's output space, so the zoom stays centred under
                    // the fingers.
                    postScale(
                            scale,
                            scale,
                            (MatrixUtils.revertX(curFirstX, curFirstY, mInitMatrix) + MatrixUtils.revertX(
                                    curSecX,
                                    curSecY,
                                    mInitMatrix
                            )) / 2,
                            (MatrixUtils.revertY(curFirstY, curFirstX, mInitMatrix) + MatrixUtils.revertY(
                                    curSecY,
                                    curSecX,
                                    mInitMatrix
                            )) / 2
                    )
                }

        // Sent on every move that reaches this point, even when the clamp leaves the scale at 1.
        SearchEventReporter.INSTANCE.reportEvent2039()
    }

    /**
     * Pans curMatrix only by the motion both fingers agree on, then clamps so the image edges
     * cannot leave the view; like calScaleFactor it needs a recorded baseline.
     */
    private fun calTranslate(curFirstX: Float, curFirstY: Float, curSecX: Float, curSecY: Float) {
        if (mLastMovePointFirstX == null || mLastMovePointFirstY == null || mLastMovePointSecX == null || mLastMovePointSecY == null) {
            return
        }

        var firstOffsetX = curFirstX - (mLastMovePointFirstX ?: 0F)
        val firstOffsetY = curFirstY - (mLastMovePointFirstY ?: 0F)
        val secOffsetX = curSecX - (mLastMovePointSecX ?: 0F)
        val secOffsetY = curSecY - (mLastMovePointSecY ?: 0F)

        //辅助记录之前所有的变化量
        val lastValues = FloatArray(9) { 0.0F }
        // Full transform of the last drawn frame: [0] and [4] are the total scales, [2] and [5]
        // are the on-screen left and top of the bitmap.
        concatOriginAndLastMatrix.getValues(lastValues)

        //只有两次方向移动方向一致才视为一次移动，方向不同视为一次无效移动，X方向的同向问题
        if (firstOffsetX * secOffsetX > 0) {
            // Example: x deltas of +8 and +5 share a sign, so the smaller +5 is used; +8 and −3
            // differ in sign, so x does not move.
            firstOffsetX = if (abs(firstOffsetX) < abs(secOffsetX)) firstOffsetX else secOffsetX
        } else {
            firstOffsetX = 0F
        }

        //Y方向的同向判定问题
        val transY = if (firstOffsetY * secOffsetY > 0) {
            if (abs(firstOffsetY) < abs(secOffsetY)) {
                firstOffsetY
            } else {
                secOffsetY
            }
        } else {
            0F
        }

        //辅助计算正式的移动值
        val curValues = FloatArray(9) { 0.0F }
        curMatrix.getValues(curValues)

        Logger2.logDebugWithTag(
                "WordClickViewTransY",
                "firstOffsetY:$firstOffsetY,secOffsetY:$secOffsetY" + "transY:$transY,scale:${curValues[4]}"
        )

        var newTransY = transY
        // On-screen size of the image at the last drawn zoom; the view size stands in when there
        // is no bitmap.
        val curWidth = lastValues[0] * (mCurBitmap?.width ?: width)
        val curHeight = lastValues[4] * (mCurBitmap?.height ?: height)

        //控制X方向的移动极限，防止超出屏幕范围,本质上是对Bitamp的Window视图进行限制
        //case: < width
        //       == width
        //       >  width
        if (curWidth < width) {
            // A narrower image is recentred regardless of finger motion: width 1080, curWidth 900
            // and left 50 give offset 90 − 50 = 40, leaving left at 90.
            firstOffsetX = (width - curWidth) / 2 - lastValues[2]
        } else if (firstOffsetX + lastValues[2] > 0) {
            // The left edge may not move right of 0: left −30 with offset +50 becomes offset +30,
            // so left lands on 0.
            firstOffsetX = -lastValues[2]
        } else if (firstOffsetX + lastValues[2] < width - curWidth) {
            // The right edge may not move left of the view's right edge, so left is kept at or
            // above width − curWidth.
            firstOffsetX = width - curWidth - lastValues[2]
        }

        //控制Y方向的移动极限，同上
        if (curHeight < height) {
            // Same three cases for y, using the top offset lastValues[5] and the view height.
            newTransY = (height - curHeight) / 2 - lastValues[5]
        } else if (newTransY + lastValues[5] > 0) {
            newTransY = -lastValues[5]
        } else if (newTransY + lastValues[5] < height - curHeight) {
            newTransY = height - curHeight - lastValues[5]
        }

        //换算回初始缩放之前的坐标系
        val curVals = FloatArray(9) { 0.0F }
        mInitMatrix.getValues(curVals)
        // Offsets are screen pixels, but curMatrix acts before mInitMatrix, so each one is divided
        // by the fit scale: at a fit scale of 0.5, a 40 px move becomes an 80-unit translation in
        // curMatrix.
        curMatrix.postTranslate(firstOffsetX / curVals[0], newTransY / curVals[4])

        SearchEventReporter.INSTANCE.reportEvent2040()
    }

    /**
     * Coordinates are in bitmap space, because the box is painted into mCurBitmap before it is
     * transformed.
     */
    private fun drawSelectWord(canvas: Canvas, rectF: RectF) {
        canvas.drawRoundRect(rectF, mRectCorner, mRectCorner, mSelectPaintStroke)
    }

    private fun drawUnSelectWord(canvas: Canvas, rectF: RectF) {
        canvas.drawRoundRect(rectF, mRectCorner, mRectCorner, mUnSelectPaintFill)
        canvas.drawRoundRect(rectF, mRectCorner, mRectCorner, mUnSelectPaintStroke)
    }

    /**
     * Covers the whole working bitmap with mShadowPaint, in bitmap coordinates.
     */
    private fun drawShadow() {
        mCurBitmap?.apply {
            Canvas(this).drawRect(
                    RectF(
                            0f,
                            0f,
                            this.width.toFloat(),
                            this.height.toFloat()
                    ), mShadowPaint
            )
        }
    }

    /**
     * Paints the erase stroke into mCurBitmap; a single down point is not yet a segment, so
     * nothing is drawn.
     */
    private fun drawErasePath() {
        if (mCurErasePathPoints.size < 2) {
            return
        }

        mCurBitmap?.apply {
            val canvas = Canvas(this)
            val path = Path().also {
                // A polyline through every recorded point; the paint's CornerPathEffect and round
                // cap soften the joins and ends.
                it.moveTo(mCurErasePathPoints[0].first, mCurErasePathPoints[0].second)
                (1 until mCurErasePathPoints.size).forEach { index ->
                    it.lineTo(mCurErasePathPoints[index].first, mCurErasePathPoints[index].second)
                }
            }

            //画笔宽度需要回退缩放因子的倍数变化,防止画笔宽度随着放大倍数不断增加，需要手动控制
            val curValues = FloatArray(9) { 0.0F }
            concatOriginAndLastMatrix.getValues(curValues)
            // Example: with a fit scale of 0.5 and no zoom the width is 20 dp in bitmap pixels,
            // which shows as 10 dp on screen; at zoom 2 it is 10 dp. findClickedWords reads this
            // paint width for its hit margin.
            mErasePathPaint.strokeWidth = mOriginEraseStrokeWidth * (1 / curValues[0])

            canvas.drawPath(path, mErasePathPaint)
        }
    }

    /**
     * Paints a box for every word of the first response, outlined if selected and filled
     * otherwise, into mCurBitmap in bitmap coordinates.
     */
    private fun drawWordContent(data: WordsData) {
        mCurBitmap?.apply {
            val canvas = Canvas(this)
            if (data.responses.isNotEmpty()) {
                data.responses[0].text_annotations.forEach { textAnnotation ->
                    textAnnotation.word_infos.forEach { info ->
                        val reportRect = mViewDataInfoMap[info]
                        // Uses the rect from initRectData when present, otherwise vertices 0 and
                        // 2; a word with fewer than 3 vertices is skipped, since return@forEach
                        // leaves only the inner lambda.
                        val rectF = reportRect?.rect
                                ?: if (info.bounding_poly.vertices.size < 3) return@forEach else RectF(
                                        info.bounding_poly.vertices[0].x.toFloat(),
                                        info.bounding_poly.vertices[0].y.toFloat(),
                                        info.bounding_poly.vertices[2].x.toFloat(),
                                        info.bounding_poly.vertices[2].y.toFloat()
                                )
                        if (mSelectWordSet.contains(info)) {
                            drawSelectWord(canvas, rectF)
                        } else {
                            drawUnSelectWord(canvas, rectF)
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes a point in bitmap coordinates and returns the words whose rect, grown by half the
     * erase stroke width, contains it.
     */
    private fun findClickedWords(x: Int, y: Int): Set<WordInfo> {
        val newSelectWordSet = LinkedHashSet<WordInfo>()
        val maxIndex = yGapList.size
        (0 until maxIndex).forEach { index ->
            if ((yGapList[index].first <= y && yGapList[index].second >= y) || yGapList[index] == mErrorPairPlaceholder) {
                (rectList[index].indices).forEach { subIndex ->
                    val rectF = rectList[index][subIndex]
                    // Example: with a 20-unit stroke, r is 10, so rect (100, 50, 160, 80) also
                    // accepts the point (165, 60). A point outside a line's y range is rejected
                    // before this margin is tested.
                    val r = mErasePathPaint.strokeWidth / 2
                    if (RectF(
                                    rectF.left - r, rectF.top - r, rectF.right + r, rectF.bottom + r
                            ).contains(x.toFloat(), y.toFloat())
                    ) {
                        // The indices come from rectList, so they map straight back into the first
                        // response's words.
                        data?.apply { newSelectWordSet.add(responses[0].text_annotations[index].word_infos[subIndex]) }
                    }
                }
            }
        }
        return newSelectWordSet
    }

    /**
     * Rotates by −90° per unit of the first response's direction; with no responses the rotation
     * is 0.
     */
    private fun getRotateBitmap(bitmap: Bitmap): Bitmap {
        var direction = 0
        if (!data?.responses.isNullOrEmpty()) {
            direction = data?.responses?.get(0)?.direction ?: 0
        }

        return PunctuationUtils.INSTANCE.rotateBitmap(bitmap, (-direction * 90f))
    }

    /**
     * Built afresh on each read as mInitMatrix concatenated with lastMatrix, the transform of the
     * frame last drawn. Touch mapping, pan limits and stroke width all read it, so they follow
     * what is on screen rather than curMatrix changes not yet drawn.
     */
    private val concatOriginAndLastMatrix: Matrix
        get() {
            return Matrix().also {
                it.setConcat(mInitMatrix, lastMatrix)
            }
        }

    /**
     * Fits the bitmap inside the view without distortion and centres it; setScale resets the
     * matrix, so repeated calls do not add up.
     */
    private fun initOriginMatrix() {
        mCurBitmap?.apply {
            val bitmapWidth = this.width
            val bitmapHeight = this.height

            var screenWidth = measuredWidth
            var screenHeight = measuredHeight
            // Before the first layout the measured size is 0, so the real screen size minus the
            // title bar height is used instead.
            if (screenWidth == 0 || screenHeight == 0) {
                val size = SystemUtils.getRealScreenSize(context)
                if (size.size > 1) {
                    screenWidth = size[0]
                    screenHeight = (size[1] - (context?.resources?.getDimension(R.dimen.criop_title_height)
                            ?: 0F)).toInt()
                }
            }

            // Example: a 2000×1500 bitmap in a 1080×1800 view gives sx 0.54 and sy 1.2; the
            // smaller value, 0.54, draws it at 1080×810 with left 0 and top (1800 − 810) / 2 =
            // 495.
            val sx = screenWidth / bitmapWidth.toFloat()
            val sy = (screenHeight / bitmapHeight.toFloat())

            //先取得基础的缩放比例
            val scaleFactor = sx.coerceAtMost(sy)

            mInitMatrix.setScale(
                    scaleFactor,
                    scaleFactor
            )

            val left =
                    (screenWidth - bitmapWidth * scaleFactor) / 2

            val top =
                    (screenHeight - bitmapHeight * scaleFactor) / 2

            //防止出现停留在图片上半部分的情况
            mInitMatrix.postTranslate(left, top)
        }
    }

    /**
     * Walks the first response's lines in order, appending to yGapList and rectList and filling
     * mViewDataInfoMap. It only appends, so callers clear the lists first, as setData does.
     */
    private fun initRectData() {
        data?.apply {
            if (!responses.isNullOrEmpty()) {
                data?.apply {
                    val footLength = responses[0].text_annotations.size
                    (0 until footLength).forEach { page ->
                        val textAnnotations =
                                responses[0].text_annotations[page]
                        //该行上下边界的y值
                        if (textAnnotations.bounding_poly.vertices.size < 4) {
                            yGapList.add(mErrorPairPlaceholder)
                        } else {
                            // Vertex 0 gives the line's top y and vertex 3 its bottom y.
                            yGapList.add(
                                    Pair(
                                            textAnnotations.bounding_poly.vertices[0].y.toInt(),
                                            textAnnotations.bounding_poly.vertices[3].y.toInt()
                                    )
                            )
                        }

                        //记录当前全部的矩形边框
                        val rectFList = mutableListOf<RectF>()
                        val lineLength = textAnnotations.word_infos.size

                        (0 until lineLength).forEach { index ->
                            val wordInfo = textAnnotations.word_infos[index]
                            val p = wordInfo.bounding_poly.vertices

                            val report = HighlightRegion()
                            if (p.size >= 4) {
                                // Vertices 0 and 2 are taken as opposite corners. A word with
                                // fewer than 4 vertices gets no rect and a NaN placeholder in
                                // rectFList that no point lies inside.
                                val rectF = RectF(
                                        p[0].x.toFloat(),
                                        p[0].y.toFloat(),
                                        p[2].x.toFloat(),
                                        p[2].y.toFloat()
                                )
                                rectFList.add(rectF)
                                report.rect = rectF
                            } else {
                                rectFList.add(RectF(Float.NaN, Float.NaN, Float.NaN, Float.NaN))
                            }

                            // page holds the word's position in its line and index holds the
                            // line's position; getSelectStr sorts by index, then page.
                            report.page = index
                            report.index = page

                            mViewDataInfoMap[wordInfo] = report
                        }
                        // Appended even when the line has no words, which keeps rectList aligned
                        // with yGapList.
                        rectList.add(rectFList.toTypedArray())
                    }
                }
            }
        }
    }

    /**
     * Copies the source into a mutable ARGB_8888 bitmap so painting never touches originBitmap,
     * rotates it, then refits mInitMatrix to the rotated size.
     */
    private fun resetBitmap() {
        originBitmap?.apply {
            try {
                val bitmap = copy(Bitmap.Config.ARGB_8888, true)
                mCurBitmap = bitmap
                if (bitmap != null) {
                    mCurBitmap = getRotateBitmap(bitmap)
                }
                // Rerun on every draw because rotation can swap width and height; the fit from
                // setData used the unrotated copy.
                initOriginMatrix()
            } catch (t: OutOfMemoryError) {
            }
        }
    }

    /**
     * Reports the selection, reduces short selections with stripPunctuation, and passes the text
     * to the callback, or closes it when nothing is selected.
     */
    private fun showWordsResult() {
        var selectStr = getSelectStr()
        if (mSelectWordSet.isEmpty()) {
            if (!lastQuery.isNullOrEmpty()) {
                // Counted only when a non-empty selection is cleared, so repeated empty taps do
                // not raise the count, though each one is still reported.
                operateClearCount++
            }

            SearchEventReporter.INSTANCE.reportEvent2038(
                    data?.req_id ?: "",
                    operateClearCount,
                    lastWordCount,
                    lastQuery ?: ""
            )
        } else {
            lastWordCount = mSelectWordSet.size
            operateCount++
            SearchEventReporter.INSTANCE.reportEvent2037(
                    data?.req_id ?: "",
                    operateCount,
                    mSelectWordSet.size,
                    selectStr
            )
        }
        lastQuery = selectStr
        // Applied only to selections of 1 to 3 words; lastQuery has already stored the text before
        // this change.
        if (mSelectWordSet.size < 4 && selectStr.isNotEmpty()) {
            selectStr = PunctuationUtils.INSTANCE.stripPunctuation(selectStr)
        }

        // Posted, so the callback runs after the current touch event has been handled on the UI
        // thread.
        post {
            if (selectStr.isNotEmpty()) {
                mShowResultImpl?.onResult(selectStr)
            } else {
                mShowResultImpl?.close()
            }
        }

        //断网时清除选中状态和擦除路径
        if (!NetworkUtils.isNetworkConnected(context)) {
            // selectStr is already captured by the posted block, so the callback still gets the
            // text after the selection is cleared.
            clearSelectStateAndErasePath()
        }
    }

    /**
     * Returns points to append to the stroke: fill-in points about 5 units apart from the last
     * stored point, then the new point, so fast swipes do not skip words between move samples.
     */
    private fun toAddErasePoint(addPoint: Pair<Float, Float>): List<Pair<Float, Float>> {
        val newErasePoints = mutableListOf<Pair<Float, Float>>()
        if (mCurErasePathPoints.isNotEmpty()) {
            val lastPoint = mCurErasePathPoints[mCurErasePathPoints.lastIndex]
            val xLength = (addPoint.first - lastPoint.first)
            val yLength = (addPoint.second - lastPoint.second)
            // Example: from (0, 0) to (23, 10), the longer axis is 23, so lineLength is 4, giving
            // (5.75, 2.5), (11.5, 5), (17.25, 7.5) and then (23, 10). Gaps under 10 give no
            // fill-in points.
            val lineLength =
                    (abs(abs(xLength).coerceAtLeast(abs(yLength))) / 5f).toInt()
            for (i in 1 until lineLength) {
                newErasePoints.add(
                        Pair(
                                lastPoint.first + i * xLength / lineLength,
                                lastPoint.second + i * yLength / lineLength
                        )
                )
            }
        }
        newErasePoints.add(addPoint)
        return newErasePoints
    }

    /**
     * Union of hits over all given points; duplicates collapse, and getSelectStr sets the final
     * order.
     */
    private fun findClickedWords(listPoints: List<Pair<Float, Float>>): Set<WordInfo> {
        val newSelectWords = LinkedHashSet<WordInfo>()
        listPoints.forEach { point ->
            newSelectWords.addAll(findClickedWords(point.first.toInt(), point.second.toInt()))
        }

        return newSelectWords
    }

    /**
     * With both bitmaps dropped, onDraw paints nothing until setData supplies a new one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        originBitmap = null
        mCurBitmap = null
    }

    /**
     * Order matters: resetBitmap wipes the previous frame's overlay, then boxes, then the stroke,
     * then the bitmap is drawn through mInitMatrix and curMatrix.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.apply {
            //每次绘制前从原图重新生成当前位图
            resetBitmap()
            // With no data, the plain image is drawn with the fit transform only, and lastMatrix
            // is left unchanged.
            mCurBitmap?.apply {
                data?.run {
                    drawWordContent(this)
                    drawErasePath()

                    val newMatrix = Matrix().also {
                        it.setConcat(mInitMatrix, curMatrix)
                    }

                    drawBitmap(
                            this@apply,
                            newMatrix,
                            null
                    )
                    // Recorded only after drawing, so the next touch is mapped with the transform
                    // that is actually on screen.
                    lastMatrix = Matrix(curMatrix)
                } ?: drawBitmap(
                        this@apply,
                        mInitMatrix,
                        null
                )
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            //全局适用
            val windowVisible = Rect()
            getGlobalVisibleRect(windowVisible)
            // A touch whose raw screen point lies outside the view's visible area is not consumed.
            if (!ScreenUtils.isPointInRect(rawX, rawY, windowVisible)) {
                return false
            }


            when (actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // The down point and the first stroke point are stored in bitmap coordinates
                    // so they compare directly with rectList.
                    downX = MatrixUtils.revertX(x, y, concatOriginAndLastMatrix)
                    downY = MatrixUtils.revertY(y, x, concatOriginAndLastMatrix)

                    mCurErasePathPoints.add(
                            MatrixUtils.revertPair(
                                    Pair(x, y),
                                    concatOriginAndLastMatrix
                            )
                    )

                    // Every new gesture starts as a click; a move can promote it to erase, and a
                    // second finger to multi-pointer.
                    operateMode = OPERATION_MODE_CLICK
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    mCurErasePathPoints.clear()

                    when (operateMode) {
                        OPERATION_MODE_CLICK -> {
                            // A click replaces the selection with the words under the down point
                            // plus those under the up point; the set removes overlaps.
                            mSelectWordSet.clear()
                            downX?.let { clickX ->
                                downY?.let { clickY ->
                                    mSelectWordSet.addAll(findClickedWords(clickX.toInt(), clickY.toInt()))
                                }
                            }

                            clearRecordPoints()

                            mSelectWordSet.addAll(
                                    findClickedWords(
                                            MatrixUtils.revertX(x, y, concatOriginAndLastMatrix).toInt(),
                                            MatrixUtils.revertY(y, x, concatOriginAndLastMatrix).toInt()
                                    )
                            )
                            showWordsResult()
                        }
                        // The erase selection was already built during the moves, so it is only
                        // reported.
                        OPERATION_MODE_ERASE -> {
                            clearRecordPoints()
                            showWordsResult()
                        }
                        else -> {
                            // After a multi-finger gesture, only the baselines are reset; the
                            // selection stays and no result is shown.
                            clearRecordPoints()
                        }
                    }

                    invalidate()
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // A new finger makes pointer 1 a different finger, so the old baselines are
                    // dropped.
                    clearRecordPoints()
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    //数量为2时如果这种情况下发生抬起，则抬起的索引不会计算在内
                    if (pointerCount < 2) {
                        clearRecordPoints()
                        mCurErasePathPoints.clear()
                    }

                    // Once a finger lifts mid-gesture, the rest of the gesture stays in
                    // multi-pointer mode, so the remaining finger neither clicks nor erases.
                    operateMode = OPERATION_MODE_MULTI_POINTER
                }
                MotionEvent.ACTION_MOVE -> {
                    //多指判定，2以下为单指操作，2及以上一律作为多指操作
                    if (pointerCount > 1) {
                        // Any erase stroke in progress is dropped, but words it already selected
                        // stay selected.
                        mCurErasePathPoints.clear()
                        operateMode = OPERATION_MODE_MULTI_POINTER
                    } else {
                        if (operateMode == OPERATION_MODE_CLICK) {
                            val down = downX
                            val downYL = downY
                            if (down != null
                                    && downYL != null
                            ) {
                                val moveX =
                                        MatrixUtils.revertX(x, y, concatOriginAndLastMatrix)
                                val moveY = MatrixUtils.revertY(y, x, concatOriginAndLastMatrix)

                                // The threshold is measured in bitmap coordinates, so the screen
                                // distance it takes changes with zoom: at a total scale of 0.5, 20
                                // units is 10 px. Entering erase clears the click selection so the
                                // stroke starts fresh.
                                if (abs(moveX - down) > mCriticalValueClickOrErase || abs(
                                                moveY - downYL
                                        ) > mCriticalValueClickOrErase
                                ) {
                                    operateMode = OPERATION_MODE_ERASE
                                    mSelectWordSet.clear()
                                }
                            }
                        }
                    }

                    when (operateMode) {
                        OPERATION_MODE_ERASE -> {
                            // Words hit by the new points are added and never removed, so
                            // retracing the stroke cannot deselect.
                            val newList = toAddErasePoint(
                                    MatrixUtils.revertPair(
                                            Pair(
                                                    x,
                                                    y
                                            ), concatOriginAndLastMatrix
                                    )
                            )
                            mCurErasePathPoints.addAll(newList)
                            mSelectWordSet.addAll(findClickedWords(newList))
                        }
                        OPERATION_MODE_MULTI_POINTER -> {
                            // With only one finger left, the early return skips the redraw below.
                            if (pointerCount < 2) {
                                clearRecordPoints()
                                return true
                            }

                            // A pan or zoom removes any leftover stroke points.
                            clearErasePath()

                            val firstX = getX(0)
                            val firstY = getY(0)
                            val secX = getX(1)
                            val secY = getY(1)

                            val location = intArrayOf(0, 0)
                            getLocationOnScreen(location)

                            // getX/getY are view-relative, the same space that the inverse
                            // mapping expects.
                            val curFirstX = firstX
                            val curFirstY = firstY
                            val curSecX = secX
                            val curSecY = secY

                            //上一次的触摸点为空时不计算差值
                            calScaleFactor(curFirstX, curFirstY, curSecX, curSecY)
                            // Zoom is applied before pan; the pan limits use the last drawn frame,
                            // not the zoom just added.
                            calTranslate(curFirstX, curFirstY, curSecX, curSecY)

                            // The baselines are updated after both steps, so each move event
                            // applies only its own delta.
                            mLastMovePointFirstX = curFirstX
                            mLastMovePointFirstY = curFirstY
                            mLastMovePointSecX = curSecX
                            mLastMovePointSecY = curSecY
                        }
                    }

                    invalidate()
                }
            }
        }
        return true
    }

    /**
     * Replaces the image and word data and rebuilds the line and word geometry and the fit
     * transform; selection, erase stroke and pan/zoom are left as they are.
     */
    fun setData(bitmap: Bitmap, data: WordsData?) {
        originBitmap = bitmap
        this.mCurBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)

        this.data = data
        // initRectData only appends, so both lists must be emptied first to keep indices aligned
        // with the new data.
        yGapList.clear()
        rectList.clear()
        initRectData()
        initOriginMatrix()

        // postInvalidate can be called from any thread.
        postInvalidate()
    }

    /**
     * Drops the stroke only; the words it selected remain selected.
     */
    fun clearErasePath() {
        mCurErasePathPoints.clear()
        postInvalidate()
    }

    /**
     * Also called by showWordsResult when there is no network connection.
     */
    fun clearSelectStateAndErasePath() {
        mSelectWordSet.clear()
        mCurErasePathPoints.clear()
        postInvalidate()
    }

    /**
     * Joins the selected words with single spaces in reading order: line (index) first, then
     * position in line (page).
     */
    fun getSelectStr(): String {
        val listWords = mSelectWordSet.toMutableList()
        listWords.sortWith(object : Comparator<WordInfo> {
            override fun compare(p0: WordInfo, p1: WordInfo): Int {
                val info0 = mViewDataInfoMap[p0]
                val info1 = mViewDataInfoMap[p1]
                return if (info0 == null || info1 == null) {
                    -1
                } else if ((info0.index ?: 0) < (info1.index ?: 0)) {
                    -1
                } else if ((info0.index ?: 0) == (info1.index ?: 0) && (info0.page ?: 0) < (info1.page ?: 0)) {
                    -1
                } else {
                    1
                }
            }
        })
        return StringBuilder().apply {
            listWords.indices.forEach {
                append(listWords[it].word)
                append(" ")
            }
        }.toString().trim()
    }

    /**
     * Both methods are reached through post from showWordsResult: onResult gets non-empty text,
     * and close is called when the selection is empty.
     */
    interface ShowResultCallback {
        fun onResult(result: String)
        fun close()
    }

    /**
     * Values of operateMode; onTouchEvent moves between them within one gesture.
     */
    companion object {
        private const val OPERATION_MODE_CLICK = 0
        private const val OPERATION_MODE_ERASE = 1
        private const val OPERATION_MODE_MULTI_POINTER = 2
    }
}
