/*
 * Shows a captured picture, sends it off for word data and lets the user tap words to look them up
 * in a dictionary popup. When the view is created, BitmapCompressTask compresses the picture path
 * from the arguments and puts the result in bitmapPath, then redraws the picture and calls
 * requestData. requestData sends the file. A usable reply is stored in dataBean and the picture is
 * redrawn, so LoadBitmapTask and SetResultBitmapTask draw it with its words. An empty reply, an
 * error or no network sends the user back through the host CameraPageView. bitmapPath and dataBean
 * are passed between threads through these tasks, and onDestroy deletes the compressed file.
 */
package com.evrovan.translator.cameratranslate.wordclick

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.dict.popup.DictPopupController
import app.dict.popup.SearchEventReporter
import app.dict.popup.WordClickRequester
import app.display.SystemUtils
import app.feedback.FeedbackFactory
import app.network.TranslateApi
import app.ui.BitmapUtils
import app.ui.source.FileBitmapSource
import app.util2.NetworkUtils
import app.util2.NotchUtils
import app.util2.ThreadUtils
import thread.pool.BackgroundExecutor
import camera.image.ImageFileStore
import camera.translate.ui.CameraPageView
import com.evrovan.baselib.STToastUtils
import com.evrovan.translator.R
import com.evrovan.translator.cameratranslate.data.bean.PicData
import com.evrovan.translator.cameratranslate.data.bean.WordClickData
import java.io.File

class WordClickFragment : Fragment() {

    /**
     * Argument keys and source codes; the getters let code outside the class reach the private
     * constants.
     */
    companion object {
        // 0 来自 takePicFragment  1 来自showPicFragment
        private const val SOURCE_TAKEPIC = 0
        private const val SOURCE_SHOWPIC = 1
        private const val SOURCE_TYPE = "sourceType"

        private const val PIC_DATA = "picData"
        private const val DATA_KEY = "dataKey"
        private const val BITMAP_KEY = "bitmapKey"

        fun getSourceTakePic(): Int {
            return SOURCE_TAKEPIC
        }

        fun getSourceShowPic(): Int {
            return SOURCE_SHOWPIC
        }

        fun getSourceTypeKey(): String {
            return SOURCE_TYPE
        }

        fun getPicDataKey(): String {
            return PIC_DATA
        }

        /**
         * A null picData is left out of the bundle, so initData finds no path and never starts
         * compression or a request.
         */
        fun newInstance(picData: PicData?, sourceType: Int): WordClickFragment {
            val wordClickFragment = WordClickFragment()
            val bundle = Bundle()
            if (picData != null) {
                bundle.putParcelable(PIC_DATA, picData)
            }
            bundle.putInt(SOURCE_TYPE, sourceType)
            wordClickFragment.arguments = bundle
            return wordClickFragment
        }
    }

    /**
     * Where the fragment was opened from; it is passed to backFromWordClickFragment on every exit.
     */
    var source: Int = SOURCE_TAKEPIC

    /**
     * Set only when the host activity is a CameraPageView; otherwise every spinner and exit call
     * on it is skipped.
     */
    private var mCameraView: CameraPageView? = null
    private var mPicData: PicData? = null
    /**
     * Path of the compressed copy. BitmapCompressTask writes it on a worker thread;
     * LoadBitmapTask, requestData, feedback and onDestroy read it. It stays null until compression
     * ends, and again if compression returns null.
     */
    internal var bitmapPath: String? = null
    /**
     * Latest usable reply, set on the main thread in requestData; SetResultBitmapTask passes its
     * wordsDataRep to the view.
     */
    internal var dataBean: WordClickData? = null

    /**
     * Runs on a worker thread. It decodes the file scaled to the real screen size, takes the
     * Bitmap at index 1 of the returned info and writes it as JPEG at quality 100 to a new path
     * from ImageFileStore. It returns null when the activity is gone or info has fewer than two
     * items.
     */
    internal fun compressBitmap(path: String): String? {
        val act = activity ?: return null
        val sizeStr = SystemUtils.getRealScreenSize(act)
        val cameraViewWidth = sizeStr[0]
        val cameraViewHeight = sizeStr[1]
        val bitmapStr = path
        val info = BitmapUtils.decodeStreamWithInfo(
            cameraViewWidth,
            cameraViewHeight,
            bitmapStr,
            true,
            FileBitmapSource.forPath(bitmapStr)
        )
        if (info == null || info.size < 2) return null //info中获得压缩并且旋转的bitmap
        val picPath: String = ImageFileStore.getInstance().createImagePath(act)
        (info[1] as? Bitmap)?.let {
            BitmapUtils.saveBitmap(it, Bitmap.CompressFormat.JPEG, picPath, 100)
        }

        return picPath
    }

    private fun initData() {
        // getInt gives 0, which is SOURCE_TAKEPIC, for a missing key, so the fallback after it
        // only applies when arguments is null.
        mPicData = arguments?.getParcelable(PIC_DATA)
        source = arguments?.getInt(SOURCE_TYPE) ?: SOURCE_TAKEPIC
        val cameraView = activity as? CameraPageView
        if (cameraView != null) {
            mCameraView = cameraView
        }
        // Without a picture path nothing is compressed, so requestData is never reached either.
        val path = mPicData?.path ?: return

        // BitmapCompressTask later calls showDataContent and requestData on the main thread.
        BackgroundExecutor.getInstance().execute(BitmapCompressTask(path, this))
    }

    private fun initView() {
        // Popup setup goes through runOnMainThread; when the popup closes, the view's selection
        // and drawn path are cleared.
        ThreadUtils.runOnMainThread(Runnable {
            val dictActivity = activity
            if (dictActivity != null) {
                DictPopupController.INSTANCE.show(
                    dictActivity,
                    requireView().findViewById<ConstraintLayout>(R.id.clWordClickRoot),
                    R.id.wordClickDictLayout,
                    object : DictPopupController.CloseCallback {
                        override fun onClose() {
                            requireView().findViewById<WordClickView>(R.id.wcvWordClickView)
                                ?.clearSelectStateAndErasePath()
                        }
                    })
            }
        })
        initNotch()
        // If compression has not finished, bitmapPath is null and LoadBitmapTask draws nothing;
        // the call still installs the popup callback on the word view.
        showDataContent()
        // Both back buttons leave the same way; only the flag given to the event reporter differs
        // (false here, true for the top one).
        requireView().findViewById<ImageView>(R.id.ivWordClickBack)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mCameraView?.backFromWordClickFragment(source)
                SearchEventReporter.INSTANCE.reportEvent2007(false)
            }
        })
        requireView().findViewById<ImageView>(R.id.ivWordClickTopBack)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mCameraView?.backFromWordClickFragment(source)
                SearchEventReporter.INSTANCE.reportEvent2007(true)
            }
        })
        requireView().findViewById<ImageView>(R.id.ivWordClickFeedBack)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Sends the compressed picture path and the view's selected text; missing values
                // become empty strings.
                FeedbackFactory.startWithKeyword(
                    "",
                    context,
                    bitmapPath ?: "",
                    "",
                    "en",
                    "zh-CHS",
                    requireView().findViewById<WordClickView>(R.id.wcvWordClickView)?.getSelectStr() ?: ""
                )
            }
        })
    }

    /**
     * Acts only on notched screens. It pushes the top bar down by 70% of the status bar height,
     * truncated: a height of 75 gives 52.5, so the margin is 52.
     */
    private fun initNotch() {
        val act = activity ?: return
        // 状态栏是否有这个区域
        if (!NotchUtils.hasNotch(act)) {
            return
        }
        // 状态栏高度的 70%
        val dp = SystemUtils.getStatusBarHeight(act) * 0.7f
        val topContainer = requireView().findViewById<ConstraintLayout>(R.id.clWordClickTopBarContainer)
        val clParams = topContainer?.layoutParams
        // The params are assigned back so the new margin takes effect; params of any other type
        // leave the bar unchanged.
        if (clParams is ConstraintLayout.LayoutParams) {
            clParams.topMargin = dp.toInt()
            requireView().findViewById<ConstraintLayout>(R.id.clWordClickTopBarContainer)
                ?.layoutParams = clParams
        }
    }

    /**
     * Called from BitmapCompressTask on the main thread. With no network it exits at once with the
     * error toast; a null activity skips that check.
     */
    internal fun requestData() {
        val act = activity
        if(act != null && !NetworkUtils.isNetworkConnected(act)) {
            mCameraView?.backFromWordClickFragment(source)
            ThreadUtils.runOnMainThread(ErrorToastTask(act))
            return
        }
        // A null path, as when compression failed, returns before any loading state is shown.
        if (bitmapPath == null) return
        // Hides the tip, back controls and top bar while the request runs; the host spinner is
        // shown 200 ms later.
        onLoading(true)
        ThreadUtils.runOnMainThreadDelayed(Runnable {
            mCameraView?.showLoading()
        }, 200)

        bitmapPath?.let {
            WordClickRequester.INSTANCE.requestWordClick(File(it), "en", object : WordClickRequester.WordClickCallback {
                override fun onSuccess(wordClickData: WordClickData) {
                    val data = mPicData
                    val path: String? = mPicData?.path
                    // A reply is usable only if the fragment still has its picture data with a
                    // non-empty path and the code is 0; otherwise it exits with the
                    // translate_network_error2 message.
                    if (data != null && !path.isNullOrEmpty() && wordClickData.code == 0) {
                        // No responses, or a first response without text annotations, means no
                        // words came back, so the user is sent back with another message.
                        if (wordClickData.wordsDataRep.responses.isEmpty() || wordClickData.wordsDataRep.responses[0].text_annotations.isNullOrEmpty()) {
                            ThreadUtils.runOnMainThreadDelayed(Runnable {
                                mCameraView?.dismissLoading()
                                onLoading(false)
                                mCameraView?.backFromWordClickFragment(source)
                                STToastUtils.show(activity, activity?.resources?.getString(R.string.translate_network_error4) ?: "")
                            }, 200)

                        } else {
                            ThreadUtils.runOnMainThreadDelayed(Runnable {
                                // If the view is gone by the time this runs, only the spinner is
                                // dismissed, since showDataContent and onLoading call requireView.
                                if (view == null) {
                                    mCameraView?.dismissLoading()
                                    return@Runnable
                                }
                                // Stored before redrawing so SetResultBitmapTask draws the picture
                                // with its words.
                                dataBean = wordClickData
                                showDataContent()
                                mCameraView?.dismissLoading()
                                onLoading(false)
                            }, 200)
                        }

                    } else {
                        ThreadUtils.runOnMainThreadDelayed(Runnable {
                            // Exceptions are swallowed here, e.g. requireView in onLoading
                            // throwing once the view is destroyed.
                            try {
                                mCameraView?.dismissLoading()
                                mCameraView?.backFromWordClickFragment(source)
                                STToastUtils.show(activity, activity?.resources?.getString(R.string.translate_network_error2) ?: "")
                                onLoading(false)
                            } catch (e: Exception) {
                            }
                        }, 200)
                    }
                    // Reported for every reply, usable or not.
                    SearchEventReporter.INSTANCE.reportEvent2005()
                }

                // Same exit as an unusable reply, but after 100 ms and with the exception printed.
                override fun onFailure() {
                    ThreadUtils.runOnMainThreadDelayed(Runnable {
                        try {
                            mCameraView?.dismissLoading()
                            mCameraView?.backFromWordClickFragment(source)
                            onLoading(false)
                            STToastUtils.show(activity, activity?.resources?.getString(R.string.translate_network_error2) ?: "")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 100)
                }

            })
        }
    }

    /**
     * Needs the main thread and a present view. Each call starts a fresh LoadBitmapTask, so
     * calling it after compression and again after a reply redraws with the current bitmapPath and
     * dataBean.
     */
    internal fun showDataContent() {
        BackgroundExecutor.getInstance().execute(LoadBitmapTask(this))
        requireView().findViewById<WordClickView>(R.id.wcvWordClickView)?.mShowResultImpl = DictPopupResultCallback()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wordclick, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData sets source and mCameraView, which the listeners and calls in initView use.
        initData()
        initView()
    }

    fun onBackPress(): Boolean {
        // Always false, leaving back handling to the caller.
        return false
    }

    /**
     * Needs an attached view, since requireView throws otherwise.
     */
    fun onLoading(isLoading: Boolean) {
        if(isLoading) {
            requireView().findViewById<TextView>(R.id.tvWordClickBottomTip)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvWordClickBack)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivWordClickBack)?.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.clWordClickTopBarContainer)?.visibility = View.GONE

        } else {
            requireView().findViewById<TextView>(R.id.tvWordClickBottomTip)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvWordClickBack)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivWordClickBack)?.visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clWordClickTopBarContainer)?.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending requests, releases the shared popup and deletes the compressed copy on
        // the pool; the picture from the arguments is not deleted.
        TranslateApi.cancelRequests(63)
        DictPopupController.INSTANCE.release()
        BackgroundExecutor.getInstance().execute(Runnable {
            bitmapPath?.let {
                File(it).delete()
            }
        })
    }

}
