/*
 * Shows a list of the app's permissions and settings, each with a switch that reflects whether it
 * is currently granted or enabled. The rows are set once in initView from the companion constants,
 * and onViewCreated runs before onResume, so the items already exist when the refresh first fills
 * them in. Each onResume runs refreshPermissionState, which checks runtime permissions, overlay
 * and accessibility state and a stored clipboard flag, keys the results by row name in
 * permissionStateMap, copies them onto the items and redraws. Most switches only display state:
 * tapping those rows opens system settings, while the clipboard row's switch writes its preference
 * directly.
 */
package com.evrovan.translator.hegui

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import folder.cache.PreferenceManager
import ui.list.delegate.AdapterDelegate
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.ListDelegateAdapter
import app.accessibility.AncillaryUtil
import app.translator.account.PermissionItem
import app.core.translator.util.NotificationHelper as NotificationUtil
import app.display.SystemUtils
import com.evrovan.translator.R
import com.suke.widget.SwitchButton

class AppPermissionListFragment : Fragment() {

    /**
     * Rebuilt on every refresh; a row whose name has no entry here is shown as off.
     */
    private val permissionStateMap = HashMap<String, Boolean>()
    private val mAdapter = PermissionAdapter()

    companion object {
        // Permission names double as keys of permissionStateMap
        private const val PERMISSION_NOTIFICATION = "通知提醒"
        private const val PERMISSION_NOTIFICATION_DESC = "接收文章活动推送，单词本复习等所有通知"
        private const val PERMISSION_STORAGE = "存储"
        private const val PERMISSION_STORAGE_DESC = "文档翻译中文件选择器、相册选择图片翻译、用户头像"
        private const val PERMISSION_CAMERA = "相机"
        private const val PERMISSION_CAMERA_DESC = "拍照翻译、英文手写体识别功能的图片拍摄"
        private const val PERMISSION_MICROPHONE = "麦克风"
        private const val PERMISSION_MICROPHONE_DESC = "语音翻译中对录音的内容进行识别和翻译"
        private const val PERMISSION_FLOAT_WINDOW = "悬浮窗"
        private const val PERMISSION_FLOAT_WINDOW_DESC = "快译狗悬浮功能菜单"
        private const val PERMISSION_ASSIST = "辅助权限"
        private const val PERMISSION_ASSIST_DESC = "快译狗对屏幕内容翻译功能"
        private const val PERMISSION_CLIPBOARD = "访问剪切板内容"
        private const val PERMISSION_CLIPBOARD_DESC = ""

        // Takes no arguments, so the fragment needs no Bundle.
        fun newInstance(): AppPermissionListFragment {
            return AppPermissionListFragment()
        }
    }

    private fun initView() {
        // The order of this list is the row order on screen, and the final entry is the one drawn
        // without a bottom divider.
        mAdapter.data = arrayListOf(
            PermissionItem(PERMISSION_NOTIFICATION, PERMISSION_NOTIFICATION_DESC),
            PermissionItem(PERMISSION_STORAGE, PERMISSION_STORAGE_DESC),
            PermissionItem(PERMISSION_CAMERA, PERMISSION_CAMERA_DESC),
            PermissionItem(PERMISSION_MICROPHONE, PERMISSION_MICROPHONE_DESC),
            PermissionItem(PERMISSION_FLOAT_WINDOW, PERMISSION_FLOAT_WINDOW_DESC),
            PermissionItem(PERMISSION_ASSIST, PERMISSION_ASSIST_DESC),
            PermissionItem(PERMISSION_CLIPBOARD, PERMISSION_CLIPBOARD_DESC)
        )

        requireView().findViewById<RecyclerView>(R.id.rlPermissionList)?.layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rlPermissionList)?.adapter = mAdapter

        // Ends the whole host activity rather than popping this fragment.
        requireView().findViewById<ImageView>(R.id.ivAppPermissionListBack)?.setOnClickListener {
            activity?.finish()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_permission_list, container, false)
    }

    /**
     * Refreshing here picks up changes the user made in system settings after leaving through a
     * row tap.
     */
    override fun onResume() {
        super.onResume()
        refreshPermissionState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Clears the known keys to false first, then sets each one to true only if its check passes.
     * When the fragment has no activity, the cleared entries stay false.
     */
    private fun refreshPermissionState() {
        permissionStateMap[PERMISSION_NOTIFICATION] = false
        permissionStateMap[PERMISSION_CAMERA] = false
        permissionStateMap[PERMISSION_MICROPHONE] = false
        permissionStateMap[PERMISSION_FLOAT_WINDOW] = false
        permissionStateMap[PERMISSION_ASSIST] = false
        permissionStateMap[PERMISSION_CLIPBOARD] = false
        if (activity != null) {
            permissionStateMap[PERMISSION_NOTIFICATION] = NotificationUtil.isNotificationEnabled()

            //核查权限
            permissionStateMap[PERMISSION_STORAGE] = ContextCompat.checkSelfPermission(
                activity as Context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == 0

            // A result of 0 equals PackageManager.PERMISSION_GRANTED.
            if (ContextCompat.checkSelfPermission(
                    activity as Context,
                    Manifest.permission.CAMERA
                ) == 0
            ) {
                permissionStateMap[PERMISSION_CAMERA] = true
            }

            if (ContextCompat.checkSelfPermission(
                    activity as Context,
                    Manifest.permission.RECORD_AUDIO
                ) == 0
            ) {
                permissionStateMap[PERMISSION_MICROPHONE] = true
            }

            if (SystemUtils.canDrawOverlays(activity as Context)) {
                permissionStateMap[PERMISSION_FLOAT_WINDOW] = true
            }

            if (AncillaryUtil.isServiceEnabled(
                    context as Context,
                    "STTranslateAccessibilityService"
                )
            ) {
                permissionStateMap[PERMISSION_ASSIST] = true
            }
            // Defaults to true, so the clipboard row shows as on until the user turns it off; the
            // key matches the one ClipboardSwitchListener writes.
            permissionStateMap[PERMISSION_CLIPBOARD] =
                PreferenceManager.getInstance().getBoolean("can_get_copy_content", true)
        }

        // Copies state onto the items that bindViewHolder reads, and uses false for any name
        // missing from the map.
        mAdapter.data?.forEach {
            it.permissionOpen = permissionStateMap[it.permissionName] ?: false
        }
        // A full rebind, because any row may have changed state.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Holds a single delegate that handles every position.
     */
    inner class PermissionAdapter : ListDelegateAdapter<List<PermissionItem>>() {

        init {
            delegatesManager.addDelegate(PermissionItemDelegate())
        }

        inner class PermissionItemDelegate : AdapterDelegate<List<PermissionItem>>() {
            override fun createViewHolder(parent: ViewGroup?): DelegateViewHolder? {
                return LayoutInflater.from(parent?.context)
                    ?.inflate(R.layout.layout_item_app_permisssion, parent, false)
                    ?.let { DelegateViewHolder(it) }
            }

            override fun bindViewHolder(
                items: List<PermissionItem>?,
                position: Int,
                holder: DelegateViewHolder?,
                payloads: List<Any>?
            ) {
                if (holder == null || items == null) {
                    return
                }
                val item = items[position]
                holder.itemView.findViewById<TextView>(R.id.tvPermissionName)?.text =
                    item.permissionName
                holder.itemView.findViewById<TextView>(R.id.tvPermissionDesc)?.text =
                    item.permissionDesc
                // Removes any listener left on a recycled row before setting isChecked. Otherwise
                // setting the state in code could trigger the clipboard listener and overwrite the
                // stored preference.
                holder.itemView.findViewById<SwitchButton>(R.id.sbPermissionSwitch)
                    ?.setOnCheckedChangeListener(null)
                holder.itemView.findViewById<SwitchButton>(R.id.sbPermissionSwitch)?.isChecked =
                    item.permissionOpen

                // Only the last position hides its divider; with 7 items, position 6 gets GONE.
                holder.itemView.findViewById<View>(R.id.vAppPermissionBottomLine)?.visibility =
                    if (position == items.size - 1) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                // The clipboard row's switch stays directly usable, while every other row shows
                // the vClickPlace view and sends taps to a system settings screen.
                when (item.permissionName) {
                    PERMISSION_ASSIST -> {
                        holder.itemView.findViewById<View>(R.id.vClickPlace)?.visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<View>(R.id.vClickPlace)?.setOnClickListener {
                            activity?.let {
                                SystemUtils.openAccessibilitySettings(it)
                            }
                        }
                    }
                    // Hides the click view so the switch itself takes the tap, and attaches the
                    // listener only after isChecked has been set.
                    PERMISSION_CLIPBOARD -> {
                        holder.itemView.findViewById<View>(R.id.vClickPlace)?.visibility =
                            View.GONE
                        holder.itemView.findViewById<SwitchButton>(R.id.sbPermissionSwitch)
                            ?.setOnCheckedChangeListener(ClipboardSwitchListener)
                    }
                    else -> {
                        holder.itemView.findViewById<View>(R.id.vClickPlace)?.visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<View>(R.id.vClickPlace)?.setOnClickListener {
                            activity?.let {
                                SystemUtils.openAppPermissionSettings(it)
                            }
                        }
                    }
                }
            }

            /**
             * Claims every position, because the list has only one row type.
             */
            override fun isForViewType(
                items: List<PermissionItem>?,
                position: Int
            ): Boolean {
                return true
            }

        }
    }

    /**
     * A stateless singleton shared by every clipboard row; it writes the flag that
     * refreshPermissionState reads back.
     */
    object ClipboardSwitchListener : SwitchButton.OnCheckedChangeListener {
        override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
            PreferenceManager.getInstance().putBoolean("can_get_copy_content", isChecked)
        }
    }
}
