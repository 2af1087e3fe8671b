/*
 * Shows a swipeable pager of camera-translation history records taken from
 * HistoryPresenter.companion.history, with a page counter, original/translation tabs, and delete,
 * share and sentence-contrast actions. getData fills a HistoryPagerAdapter and keeps position in
 * step with the selected page, and every action reads its record as adapter.data[position].
 * Deleting first animates the current page away, then removes the record from HistoryDao and from
 * the list, and finishes once no records are left. Back press hands the possibly shrunken list
 * back through the presenter. Sharing composes bitmaps with ShareImageComposer and times how long
 * the share dialog stays open, split across onResume and onStop, while the enter transition waits
 * for onImgReady.
 */
package com.evrovan.translator.cameratranslate.history.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.customview.DispatchTouchView
import com.evrovan.baseui.widgets.FixTouchCrashViewPager
import com.evrovan.passportsdk.IResponseUIListener
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.cameratranslate.activity.ContrastSentenceActivity
import com.evrovan.translator.cameratranslate.data.bean.PicData
import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean
import com.evrovan.translator.share.CameraShareShower
import com.evrovan.translator.share.ShareShower
import com.evrovan.translator.texttranslate.data.bean.WordBean
import app.camera.history.HistoryPresenter
import app.camera.history.ImageEventListener
import app.camera.history.adapter.HistoryPagerAdapter
import app.camera.history.dao.HistoryDao
import camera.dialog.ConfirmDialogHelper
import camera.image.ImageSaver
import app.report.photo.CameraReporter
import app.report.photo.PhotoTranslateReporter
import app.takepic.image.ShareImageComposer
import app.report5.RequestReporter
import app.util2.ThreadUtils
import folder.cache.PreferenceManager
import app.ui.BitmapUtils
import app.ui.ClickThrottle
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.ArrayList

class CameraHistoryDetailActivity : BaseActivity(), ImageEventListener {
    /**
     * Start of the current share-dialog timing window. It is set when the dialog opens and again
     * in onResume while it is shown, and elapsed whole seconds are reported on dismiss and in
     * onStop.
     */
    var createTime: Long = 0
    /**
     * Guards onImgReady so that the postponed enter transition is started only once.
     */
    var isFirst = false
    /**
     * Mirrors the highlighted tab. Only setTabStyle writes it, and the tab click handlers read it
     * to skip a redundant toggle.
     */
    var mIsOrigin = false

    /**
     * Index into adapter.data of the visible page, updated by onPageSelected and after a deletion.
     */
    private var position = 0

    /**
     * True from the moment the share dialog is shown until its dismiss listener runs. It gates the
     * timing in onResume and onStop.
     */
    private var shareShown = false
    /**
     * Created at the end of getData, and getShareBitmap dereferences it, so sharing relies on
     * getData having completed.
     */
    private var mShareBitmapProducer: ShareImageComposer? = null

    private var downX = -1f
    private var downY = -1f

    var adapter: HistoryPagerAdapter? = null

    private val mMenuTransReporter = RequestReporter()
    /**
     * Holds the latest share dialog weakly, so that reportShare can read isContainsOriginal
     * without keeping the dialog alive.
     */
    var weakRef: WeakReference<CameraShareShower>? = null

    /**
     * Bounds-checks position, loads the record's stored content from HistoryDao by id and returns
     * quietly if it is null or empty. It then passes the parsed sentences, menu flag, languages
     * and both image paths to ContrastSentenceActivity. Exceptions while building the intent are
     * only printed.
     */
    private fun goContrastSentence() {
        PhotoTranslateReporter.getInstance().reportFlagUsage(2)
        if (position < 0 || position >= adapter?.data?.size!!) {
            return
        }
        val bean = adapter?.data?.get(position)
        if (bean == null) {
            return
        }
        val intent = Intent()
        val content: String? = HistoryDao.getInstance().getContentById(bean.id!!)
        if (content == null || content.isEmpty()) {
            return
        }
        try {
            intent.putExtra(DATA, bean.getEachSetence(content))
            // The menu count becomes a flag: for example isMenu 3 gives true and isMenu 0 gives
            // false.
            intent.putExtra("isMenu", bean.isMenu!! > 0)
            intent.putExtra("from", bean.fromLan)
            intent.putExtra("to", bean.toLan)
            intent.putExtra("fromPage", 2)

            intent.putExtra("bundle_origin_pic_path", PicData(bean.originFile!!, 4))

            intent.putExtra("bundle_trans_pic_path", PicData(bean.translateFile!!, 4))

            intent.setClass(this, ContrastSentenceActivity::class.java)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wires every view handler. onCreate calls it after getData, so the lambdas find the adapter
     * already set.
     */
    private fun setListeners() {
        findViewById<ImageView>(R.id.thdClose)?.setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.thdGuide)?.setOnClickListener {
            // Toggles to the opposite of the current fragment's state. A fragment showing the
            // translation (isOrigin false) passes status true, which highlights the original tab.
            onClickImg(false, !adapter?.currentFragment?.isOrigin!!)
        }

        findViewById<DispatchTouchView>(R.id.thdFakeCover)?.setTouchBackNotify {
            hideGuide()
        }

        findViewById<TextView>(R.id.thdEachSetence)?.setOnClickListener {
            // A 1500 ms throttle keeps repeated taps from opening the contrast screen more than
            // once.
            if (ClickThrottle.checkInterval(1500)) {
                goContrastSentence()
            }
        }

        findViewById<TextView>(R.id.thdOrigin)?.setOnClickListener {
            // onClickImg flips the fragment unconditionally through changeType, so it is only
            // called when the tab is not already selected. The same applies to the translation tab
            // below.
            if (!mIsOrigin) {
                onClickImg(false, true)
            }
        }

        // Setting a listener makes the bar clickable, so taps on it are consumed instead of
        // reaching views beneath it.
        findViewById<RelativeLayout>(R.id.thdBottomWrapper)?.setOnClickListener(
                BottomWrapperClickListener
        )

        findViewById<RelativeLayout>(R.id.thdTitleWrapper)?.setOnClickListener(
                TitleWrapperClickListener
        )

        findViewById<TextView>(R.id.thdTrans)?.setOnClickListener {
            if (mIsOrigin) {
                onClickImg(false, false)
            }
        }

        // 删除
        findViewById<TextView>(R.id.thdDel)?.setOnClickListener {
            if (ClickThrottle.allowClick()) {
                CameraReporter.getInstance().reportArSettings()
                // The confirm button runs the deletion below, and the cancel button gets the no-op
                // EmptyClickListener.
                ConfirmDialogHelper().showConfirmDialog(this, "", "确认删除这1条拍照记录", "删除",
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                CameraReporter.getInstance().reportOcrTranslate()
                                // Without a fragment view there is nothing to animate, and no
                                // deletion happens.
                                val remove = adapter?.currentFragment?.view
                                if (remove != null) {
                                    // The page shrinks from scale 1 to 0 over 200 ms, and the
                                    // record is removed only when the animation ends.
                                    val animator = ValueAnimator.ofFloat(1.0f, 0f)
                                    animator.addUpdateListener {
                                        val value = it.animatedValue as Float
                                        remove.scaleX = value
                                        remove.scaleY = value
                                    }
                                    animator.addListener(object : Animator.AnimatorListener {
                                        override fun onAnimationRepeat(animation: Animator?) {
                                        }

                                        override fun onAnimationEnd(animation: Animator?) {
                                            // The record is deleted from storage before the
                                            // lifecycle check, so it is gone even if the activity
                                            // is already closing.
                                            try {
                                                val deleteItems = arrayListOf<CameraTranslateHistoryBean>()
                                                val item = adapter?.data?.get(position)!!
                                                deleteItems.add(item)
                                                HistoryDao.getInstance().deleteItems(deleteItems)
                                                if (isFinishing || isDestroyed) {
                                                    return
                                                }
                                                // Last record deleted: the list and the shared
                                                // history are cleared, and the screen closes with
                                                // RESULT_OK.
                                                if (adapter?.data != null && adapter?.data?.size!! <= 1) {
                                                    val intent = Intent()
                                                    adapter?.data?.clear()
                                                    adapter?.notifyDataSetChanged()
                                                    HistoryPresenter.companion.history?.clear()
                                                    setResult(Activity.RESULT_OK, intent)
                                                    finish()
                                                    return
                                                }
                                                // Two records become one, so position resets to 0.
                                                // For example, deleting index 1 of 2 leaves the
                                                // title at "1/1".
                                                if (adapter?.data?.size!! == 2) {
                                                    adapter?.data?.removeAt(position)
                                                    adapter?.notifyDataSetChanged()
                                                    position = 0
                                                    findViewById<TextView>(R.id.thdTitle)?.text = "${position + 1}/${adapter?.data!!.size}"
                                                    setTabStyle(false)
                                                    return
                                                }
                                                // The general case removes the record and clamps
                                                // position. Deleting index 4 of 5 leaves 4 records,
                                                // so position becomes 3 and the title reads "4/4".
                                                // Deleting index 2 of 5 keeps position 2, now
                                                // showing the next record, and the title reads
                                                // "3/4".
                                                adapter?.data?.removeAt(position)
                                                adapter?.notifyDataSetChanged()
                                                if (adapter?.data?.size!! == 0) {
                                                    position = 0
                                                } else {
                                                    if (position >= adapter?.data?.size!!) {
                                                        position = adapter?.data!!.size - 1
                                                    }
                                                }
                                                // Resets the tab highlight to the translation tab
                                                // after the pager refreshes.
                                                setTabStyle(false)
                                                findViewById<TextView>(R.id.thdTitle)?.text = "${position + 1}/${adapter?.data!!.size}"
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }

                                        override fun onAnimationCancel(animation: Animator?) {
                                        }

                                        override fun onAnimationStart(animation: Animator) {
                                        }
                                    })
                                    animator.duration = 200
                                    animator.start()
                                }
                            }
                        }, EmptyClickListener)
            }
        }

        // Checks position, decodes both images, loads the content and composes the share bitmaps.
        // Any failure along the way returns without showing a dialog.
        findViewById<TextView>(R.id.thdShare)?.setOnClickListener {
            PhotoTranslateReporter.getInstance().reportResultExport(2)
            if (position < 0 || position >= adapter?.data?.size!!) {
                return@setOnClickListener
            }
            val bean = adapter?.data?.get(position)
            if (bean == null) {
                return@setOnClickListener
            }
            val origin: Bitmap? = BitmapUtils.decodeFileForScreen(bean.originFile)
            val trans: Bitmap? = BitmapUtils.decodeFileForScreen(bean.translateFile)
            // Null means either image file could not be decoded.
            if (origin == null || trans == null) {
                return@setOnClickListener
            }
            val content: String? = HistoryDao.getInstance().getContentById(bean.id!!)
            val eachSetence: ArrayList<WordBean>? = bean.getEachSetence(content)
            val pictures = getShareBitmap(origin, trans, bean.isMenu, eachSetence)
            if (pictures == null) {
                return@setOnClickListener
            }
            val shareShower = CameraShareShower(false, 2)
            weakRef = WeakReference(shareShower)
            shareShower.setShareListener(object : CameraShareShower.ShareImageListener {
                override fun onWxShare(isPyq: Boolean, word: String) {
                    if (isPyq) {
                        PhotoTranslateReporter.getInstance().reportShareMoments(2)
                    } else {
                        PhotoTranslateReporter.getInstance().reportShareWechat(2)
                    }
                }

                override fun onWeiboShare(word: String) {
                    PhotoTranslateReporter.getInstance().reportShareWeibo(2)
                }

                // Saving the image also closes the dialog, which ends timing through the dismiss
                // listener.
                override fun onShareImage(bitmap: Bitmap) {
                    ImageSaver.saveBitmapAndToast(bitmap)

                    shareShower.dismissDialog()
                    PhotoTranslateReporter.getInstance().reportSaveImage(2)
                }

                override fun onQqShare(word: String) {
                    PhotoTranslateReporter.getInstance().reportShareQq(2)
                }
            })
            shareShower.setShareDismissListener(object : ShareShower.ShareDismissListener {
                override fun onDismiss() {
                    shareShown = false
                    // Integer division gives whole seconds, so 2900 ms reports 1 or 2 depending on
                    // the start time, for example 2 for a 2900 ms window.
                    CameraReporter.getInstance().reportTimeCount((System.currentTimeMillis() - createTime) / 1000, 2)
                }
            })

            shareShower.updateBitmap(pictures)
            // Starts the timing window just before the dialog appears.
            createTime = System.currentTimeMillis()
            shareShown = true

            shareShower.showShareDialog(this, "", "", false, "", object : IResponseUIListener {
                override fun onFail(code: Int, result: String?) {
                    // Code -4001 shows the upload-failure toast and still runs reportShare, while
                    // any other failure code only shows the share-failure toast.
                    if (code == -4001) {
                        STToastUtils.showTimedToast(this@CameraHistoryDetailActivity, R.string.pic_trans_upload_fail, 400)
                        reportShare()
                    } else STToastUtils.showToast(this@CameraHistoryDetailActivity, R.string.share_fail)
                }

                override fun onSuccess(json: JSONObject) {
                    STToastUtils.showTimedToast(this@CameraHistoryDetailActivity, R.string.share_success_toast, 400)
                    reportShare()
                }
            })
        }
    }

    /**
     * Chooses the with-image or without-image report from the last dialog's isContainsOriginal. If
     * the weak reference is empty, get() yields null and the without-image branch runs.
     */
    fun reportShare() {
        mMenuTransReporter.reportCancel()
        if (weakRef?.get()?.isContainsOriginal == true) {
            CameraReporter.getInstance().reportFeedbackOpen()
            PhotoTranslateReporter.getInstance().reportShareWithImage(2)
        } else {
            PhotoTranslateReporter.getInstance().reportShareWithoutImage(2)
        }
        CameraReporter.getInstance().reportFeedbackSend()
    }

    /**
     * Shows the guide overlay only while the preference flag is unset. The flag is written at
     * once, so later opens skip the guide, and the guide auto-hides after 3000 ms.
     */
    fun checkShowGuide() {
        if (!PreferenceManager.getInstance().getBoolean("TRANS_HISTORY_DETAIL_GUIDE")) {
            findViewById<ImageView>(R.id.thdGuide)?.visibility = View.VISIBLE
            findViewById<DispatchTouchView>(R.id.thdFakeCover)?.visibility = View.VISIBLE
            PreferenceManager.getInstance().putBoolean("TRANS_HISTORY_DETAIL_GUIDE", true)
            ThreadUtils.postDelayed(Runnable { hideGuide() }, 3000)
        }
    }

    /**
     * Called from the image callback with fromImg true, and from the tab handlers with fromImg
     * false. It flips the current fragment and highlights the tab given by status, which the
     * caller must match to the flipped state.
     */
    override fun onClickImg(fromImg: Boolean, status: Boolean) {
        if (fromImg) {
            hideGuide()
        }
        CameraReporter.getInstance().reportArSwitch()
        adapter?.currentFragment?.changeType()
        setTabStyle(status)
    }

    fun hideGuide() {
        findViewById<DispatchTouchView>(R.id.thdFakeCover)?.visibility = View.GONE
        findViewById<ImageView>(R.id.thdGuide)?.visibility = View.GONE
    }

    /**
     * Highlights one tab and clears the other's background, and records the choice in mIsOrigin.
     */
    fun setTabStyle(isOrigin: Boolean) {
        mIsOrigin = isOrigin
        if (isOrigin) {
            findViewById<TextView>(R.id.thdOrigin)?.setTextColor(resources.getColor(R.color.tab_selected_text_color))
            findViewById<TextView>(R.id.thdTrans)?.setTextColor(resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.thdOrigin)?.setBackgroundResource(R.drawable.all_btn)
            findViewById<TextView>(R.id.thdTrans)?.background = null
        } else {
            findViewById<TextView>(R.id.thdOrigin)?.setTextColor(resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.thdTrans)?.setTextColor(resources.getColor(R.color.tab_selected_text_color))
            findViewById<TextView>(R.id.thdTrans)?.setBackgroundResource(R.drawable.all_btn)
            findViewById<TextView>(R.id.thdOrigin)?.background = null
        }
    }

    /**
     * Returns two bitmaps: the original composed with the translation, then the translation alone.
     * A title is added only when isMenu > 0, for example isMenu 3 gives a non-empty title and the
     * flag true. It returns null if either input is recycled or composing fails.
     */
    fun getShareBitmap(origin: Bitmap, tran: Bitmap, isMenu: Int?, word: ArrayList<WordBean>?): Array<Bitmap>? {
        if (origin.isRecycled) {
            return null
        }

        if (tran.isRecycled) {
            return null
        }

        var title = ""
        if (isMenu!! > 0) {
            title = "找到" + isMenu + "张菜品参考照片 "
        }

        return try {
            arrayOf(
                    mShareBitmapProducer!!.compose(origin, tran, title, !TextUtils.isEmpty(title)),
                    mShareBitmapProducer!!.compose(tran, null, title, !TextUtils.isEmpty(title))
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Postpones the enter transition before the content is set. getData builds the adapter before
     * the listeners are wired, and the translation tab starts selected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent == null) {
            finish()
        }

        supportPostponeEnterTransition()
        // Transparent window background, so the screen behind shows during the transition.
        window.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.camera_history_activity)
        checkShowGuide()
        intent?.let {
            getData(it)
        }
        setTabStyle(false)
        setListeners()
    }

    /**
     * Every finish path exits with the fade_out animation and no enter animation.
     */
    public override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.fade_out)
    }

    /**
     * Returning while the dialog is still shown restarts the window, so time away is excluded.
     * onStop has already reported the earlier segment.
     */
    public override fun onResume() {
        super.onResume()
        if (shareShown) {
            createTime = System.currentTimeMillis()
        }
    }

    /**
     * When the first image is ready, the postponed transition starts after 50 ms. Later calls are
     * ignored.
     */
    override fun onImgReady() {
        if (!isFirst) {
            isFirst = true
            ThreadUtils.postDelayed(
                    Runnable { supportStartPostponedEnterTransition() },
                    50
            )
        }
    }

    /**
     * Reports the segment timed so far while the share dialog is up.
     */
    public override fun onStop() {
        super.onStop()
        if (shareShown) {
            CameraReporter.getInstance().reportTimeCount((System.currentTimeMillis() - createTime) / 1000, 2)
        }
    }

    /**
     * Writes the adapter's current list back to the shared history so that the caller sees
     * deletions, then returns RESULT_OK.
     */
    override fun onBackPressed() {
        val intent = Intent()
        HistoryPresenter.companion.history = adapter?.data
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun showEmpty() {
        finish()
    }

    /**
     * Releases the composer's cache before the base teardown.
     */
    public override fun onDestroy() {
        mShareBitmapProducer?.releaseCache()
        super.onDestroy()
    }


    /**
     * The start page comes from INIT_POS, defaulting to 0, and the records come from the
     * presenter. A null or empty list gives a toast and finish. For example, position 2 of 7
     * titles "3/7".
     */
    fun getData(intent: Intent) {
        position = intent.getIntExtra(INIT_POS, 0)

        val mHistoryList = HistoryPresenter.companion.history
        if (mHistoryList.isNullOrEmpty()) {
            STToastUtils.showTextToast(this, "数据异常,请稍后再试")
            finish()
            return
        }
        findViewById<TextView>(R.id.thdTitle)?.text = "${position + 1}/${mHistoryList.size}"

        // The shared history list is passed in, cast to ArrayList.
        adapter = HistoryPagerAdapter(supportFragmentManager, mHistoryList as ArrayList<CameraTranslateHistoryBean>)
        findViewById<FixTouchCrashViewPager>(R.id.thdList)?.adapter = adapter
        findViewById<FixTouchCrashViewPager>(R.id.thdList).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Keeps position and the title counter in step with the swipe, and resets the tab
            // highlight.
            override fun onPageSelected(p0: Int) {
                CameraReporter.getInstance().reportArLanguage()
                position = p0
                findViewById<TextView>(R.id.thdTitle)?.text = "${position + 1}/${adapter?.data?.size}"
                setTabStyle(false)
            }
        })
        // Jumps to the start page without a smooth scroll.
        findViewById<FixTouchCrashViewPager>(R.id.thdList)?.setCurrentItem(position, false)

        mShareBitmapProducer = ShareImageComposer(SogouApplication.getContext())
    }

    /**
     * Intent extra keys: INIT_POS selects the start page and DATA carries the sentence list to the
     * contrast screen.
     */
    companion object {
        const val INIT_POS = "init_pos"
        const val DATA = "data"
    }

}
