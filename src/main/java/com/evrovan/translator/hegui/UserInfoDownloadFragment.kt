/*
 * Shows a list of exportable user data categories and runs the matching export when a row's button
 * is tapped. initView fills the adapter with six beans in a fixed order. Binding attaches a click
 * listener that hands the row's downloadInfoDesc to downloadRecord, which checks storage
 * permission and then matches that string against the label constants to choose an exporter call.
 * Each export shows the progress overlay first, and DownloadCallback later drives it to a
 * completed, empty or failed state after a one-second delay. The overlay's cancel and confirm
 * buttons both hide it again.
 */
package com.evrovan.translator.hegui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.translator.account.UserDataExporter
import app.translator.account.UserInfoDownloadBean
import app.login2.LoginSogouManager
import app.util2.ThreadUtils
import com.evrovan.translator.R
import ui.list.delegate.AdapterDelegate
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.ListDelegateAdapter

class UserInfoDownloadFragment : Fragment() {

    companion object {
        fun newInstance(): UserInfoDownloadFragment {
            return UserInfoDownloadFragment()
        }
    }

    /**
     * These labels also serve as dispatch keys: downloadRecord compares the tapped row's
     * downloadInfoDesc against these exact strings, so editing a label here changes which branch
     * that row reaches.
     */
    private val DOWNLOAD_TEXT_RECORD = "文字查询记录"
    private val DOWNLOAD_CAMERA = "拍照翻译记录"
    private val DOWNLOAD_AUDIO = "语音翻译记录"
    private val DOWNLOAD_WRITING = "英文批改记录"
    private val DOWNLOAD_WORD_COLLECT = "单词收藏记录"
    private val DOWNLOAD_USER_INFO = "个人资料"
    /**
     * Used only for the personal-info bean built in initView; the other beans are created from a
     * single label.
     */
    private val DOWNLOAD_USER_INFO_DESC = "用户昵称、id、用户头像、手机号等"

    /**
     * Created along with the fragment, before any view exists; initView sets its data and attaches
     * it to the list each time the view is created.
     */
    val mAdapter: DownloadAdapter = DownloadAdapter()

    inner class DownloadAdapter : ListDelegateAdapter<List<UserInfoDownloadBean>>() {

        init {
            delegatesManager.addDelegate(DownloadItemAdapter())
        }

        // This is the only delegate registered, and it accepts every position, so all rows share
        // one layout and one binding path.
        inner class DownloadItemAdapter : AdapterDelegate<List<UserInfoDownloadBean>>() {
            override fun isForViewType(data: List<UserInfoDownloadBean>?, position: Int): Boolean {
                return true
            }

            override fun createViewHolder(parent: ViewGroup?): DelegateViewHolder? {
                return LayoutInflater.from(parent?.context)
                    .inflate(R.layout.user_info_download_item, parent, false)
                    ?.let { DelegateViewHolder(it) }
            }

            override fun bindViewHolder(
                data: List<UserInfoDownloadBean>?,
                position: Int,
                holder: DelegateViewHolder?,
                payloads: List<Any>?
            ) {
                // After this guard, position is used directly as an index into data.
                if (holder == null || data == null) {
                    return
                }
                val userInfoDownloadBean = data.get(position)
                holder.itemView.findViewById<View>(R.id.vUserInfoDownloadBottomLine)?.let {
                    // Hides the divider on the last row only. With six rows, position 5 gets
                    // INVISIBLE, which keeps its space in the layout, while positions 0 to 4 stay
                    // visible.
                    it.visibility = if (position == data.size - 1) View.INVISIBLE else View.VISIBLE
                }
                holder.itemView.findViewById<TextView>(R.id.tvUserInfoDownloadName).let {
                    it?.text = userInfoDownloadBean.downloadInfoDesc
                }
                holder.itemView.findViewById<TextView>(R.id.tvUserInfoDownloadDesc).let {
                    it?.apply {
                        // The secondary text view is hidden, rather than shown blank, whenever
                        // downloadInfoName is empty.
                        isVisible = userInfoDownloadBean.downloadInfoName.isNotEmpty()
                        text = userInfoDownloadBean.downloadInfoName
                    }
                }
                holder.itemView.findViewById<TextView>(R.id.tvUserInfoDownload).let {
                    // A new listener replaces the old one on every bind, so a recycled view always
                    // acts on the position it was last bound to.
                    it?.setOnClickListener(DownloadClickListener(data, holder, position))
                }
            }

            /**
             * Keeps the list and the position from bind time and reads the bean again on each
             * click.
             */
            inner class DownloadClickListener(
                private val data: List<UserInfoDownloadBean>,
                private val holder: DelegateViewHolder,
                private val position: Int
            ) : View.OnClickListener {
                override fun onClick(v: View?) {
                    val argDownloadBean: UserInfoDownloadBean = data[position]
                    // The dispatch key is downloadInfoDesc, the same value shown in the row's name
                    // view.
                    downloadRecord(argDownloadBean.downloadInfoDesc)
                }
            }
        }
    }

    /**
     * Starts the export for one category. A null or unmatched name falls through the when and does
     * nothing.
     */
    fun downloadRecord(infoName: String?) {
        // Without storage permission, the request is raised with request code 0 and the method
        // returns. Nothing in this fragment resumes the export after the grant, so the row must be
        // tapped again.
        if (!UserDataExporter.getInstance().hasStoragePermission()) {
            activity?.let {
                ActivityCompat.requestPermissions(
                    it,
                    arrayOf(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    0
                )
            }
            return
        }
        when (infoName) {
            DOWNLOAD_TEXT_RECORD -> {
                // Each branch shows the overlay before calling the exporter, so the animation is
                // already running when DownloadCallback answers.
                showDownloadProcess()
                UserDataExporter.getInstance()
                    .exportWordQueryHistory(DownloadCallback())
            }

            DOWNLOAD_USER_INFO -> {
                // Personal info is exported only when isWeixinLogin is true. Otherwise a login
                // starts with a callback that overrides nothing, so no export follows from this
                // path.
                if (LoginSogouManager.getInstance().isWeixinLogin) {
                    showDownloadProcess()
                    UserDataExporter.getInstance()
                        .exportPersonalInfo(DownloadCallback())
                } else {
                    activity?.let {
                        LoginSogouManager.getInstance()
                            .loginWithCallback(
                                it,
                                1,
                                LoginResultCallback()
                            )
                    }
                }
            }

            DOWNLOAD_CAMERA -> {
                showDownloadProcess()
                UserDataExporter.getInstance()
                    .exportCameraHistory(DownloadCallback())
            }

            DOWNLOAD_AUDIO -> {
                showDownloadProcess()
                UserDataExporter.getInstance()
                    .exportVoiceHistory(DownloadCallback())
            }

            DOWNLOAD_WRITING -> {
                showDownloadProcess()
                UserDataExporter.getInstance()
                    .exportGrammarCheckHistory(DownloadCallback())
            }

            DOWNLOAD_WORD_COLLECT -> {
                showDownloadProcess()
                UserDataExporter.getInstance()
                    .exportWordCollection(DownloadCallback())
            }
        }
    }

    /**
     * A new instance is made per export. Results arrive through onSuccess or onError, and both
     * update the overlay that showDownloadProcess made visible.
     */
    inner class DownloadCallback : UserDataExporter.ExportCallback {

        /**
         * Left empty because the overlay is already visible before the export call.
         */
        override fun onStart() {
        }

        override fun onSuccess(path: String) {
            // The one-second delay lets the progress animation play before the result replaces it.
            // The posted code skips the update if this fragment's view no longer exists when the
            // delay ends.
            ThreadUtils.postDelayed(object : Runnable {
                override fun run() {
                    if (this@UserInfoDownloadFragment.view == null) return
                    this@UserInfoDownloadFragment.downloadComplete(path)
                }
            }, 1000L)
        }

        override fun onError(msg: String) {
            ThreadUtils.postDelayed(object : Runnable {
                override fun run() {
                    // Same guard as in onSuccess: the show methods use requireView, which would
                    // throw if the view were gone.
                    if (this@UserInfoDownloadFragment.view == null) return
                    // "no data" means there was nothing to export
                    if((msg == "没有数据")){
                        this@UserInfoDownloadFragment.showDownloadEmpty()
                    } else {
                        // Any other message, including an unrecognised one, is treated as a
                        // failure.
                        this@UserInfoDownloadFragment.showDownloadFail()
                    }
                }
            }, 1000L)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching; the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(
            R.layout.fragment_user_info_download,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs here because every lookup inside it uses requireView, which throws until
        // the view exists.
        initView()
    }

    private fun initView() {
        // Row order is fixed, with personal info first and then the five history categories. The
        // last bean, word collection, is the one whose divider is hidden.
        mAdapter.setData(mutableListOf<UserInfoDownloadBean>().apply {
            add(
                UserInfoDownloadBean(
                    DOWNLOAD_USER_INFO_DESC, DOWNLOAD_USER_INFO
                )
            )
            add(UserInfoDownloadBean(DOWNLOAD_TEXT_RECORD))
            add(UserInfoDownloadBean(DOWNLOAD_CAMERA))
            add(UserInfoDownloadBean(DOWNLOAD_AUDIO))
            add(UserInfoDownloadBean(DOWNLOAD_WRITING))
            add(UserInfoDownloadBean(DOWNLOAD_WORD_COLLECT))
        })
        // The list is looked up twice, and the layout manager is set before the adapter.
        requireView().findViewById<RecyclerView>(R.id.rlUserInfoDownloadList)?.let {
            it.layoutManager = LinearLayoutManager(activity)
        }
        requireView().findViewById<RecyclerView>(R.id.rlUserInfoDownloadList)?.let {
            it.adapter = mAdapter
        }
        // Cancel and confirm both lead to dismissDownloadProcess, so the overlay closes the same
        // way whichever button is pressed.
        requireView().findViewById<DownloadProcessView>(R.id.dpvDownloadProcess)?.let {
            it.mCancelClickListener = (object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismissDownloadProcess()
                }
            })
        }
        requireView().findViewById<DownloadProcessView>(R.id.dpvDownloadProcess)?.let {
            it.mConfirmClickListener = (object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismissDownloadProcess()
                }
            })
        }
        requireView().findViewById<ImageView>(R.id.ivUserInfoDownloadBack)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Finishes the whole hosting activity rather than only removing this fragment.
                    activity?.finish()
                }
            })
        }
    }

    /**
     * Runs synchronously from a row tap, while the view exists. It shows the container first and
     * then starts the view's showFakeAnim animation.
     */
    private fun showDownloadProcess() {
        requireView().findViewById<ConstraintLayout>(R.id.clUserInfoDownloadProcessContainer)
            ?.let {
                it.isVisible = true
            }
        requireView().findViewById<DownloadProcessView>(R.id.dpvDownloadProcess)?.let {
            it.showFakeAnim()
        }
    }

    /**
     * Reached only from onError, after its check that the view still exists.
     */
    private fun showDownloadFail() {
        requireView().findViewById<DownloadProcessView>(R.id.dpvDownloadProcess)
            ?.let {
                it.showDownloadFail()
            }
    }

    private fun showDownloadEmpty() {
        requireView().findViewById<DownloadProcessView>(R.id.dpvDownloadProcess)
            ?.let {
                it.showDownloadEmpty()
            }
    }

    /**
     * Hands the exported file path to the view, which animates into its completed state with it.
     */
    private fun downloadComplete(downloadPath: String) {
        requireView().findViewById<DownloadProcessView>(R.id.dpvDownloadProcess)?.let {
            it.animToCompletedState(downloadPath)
        }
    }

    /**
     * Stops the animation before hiding the container. Unlike INVISIBLE, GONE drops the container
     * from layout entirely.
     */
    private fun dismissDownloadProcess() {
        requireView().findViewById<DownloadProcessView>(R.id.dpvDownloadProcess)
            ?.let {
                it.cancelAnim()
            }
        requireView().findViewById<ConstraintLayout>(R.id.clUserInfoDownloadProcessContainer)
            ?.let {
                it.visibility = View.GONE
            }
    }

}
