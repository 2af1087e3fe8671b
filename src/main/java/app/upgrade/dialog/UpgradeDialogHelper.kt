/*
 * Shows two non-cancelable upgrade dialogs and reports each display and click through
 * UpgradeReporter. showUpgradeDialog fills a custom layout from an UpgradeApkBean, adds a network
 * hint and lists update messages through MessageAdapter. Its reports carry the source and version
 * name. showInstallDialog wraps CommonAlertDialog with fixed texts. In both dialogs, caller
 * listeners run after the click is reported.
 */
package app.upgrade.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.upgrade.UpgradeApkBean
import app.util2.NetworkUtils
import com.evrovan.translator.R
import com.evrovan.baseui.widgets.dlg.CommonAlertDialog
import com.evrovan.translator.app.SogouApplication
import update.report.UpgradeReporter

/**
 * 升级弹窗
 *
 */
object UpgradeDialogHelper {
    /**
     * 展示升级弹窗
     *
     * @param source  弹窗来源，用于上报
     * @param positiveListener 自己实现点击更新之后要执行的逻辑
     * @param negativeListener 自己实现取消之后要执行的逻辑
     */
    @JvmOverloads
    fun showUpgradeDialog(source: String, context: Context, bean: UpgradeApkBean, layoutInflater: LayoutInflater,
                          positiveListener: View.OnClickListener? = null, negativeListener: View.OnClickListener? = null) {
        val builder = AlertDialog.Builder(context)
        // Reported once per call, before any view is built.
        UpgradeReporter.getInstance().reportUpdateDialogDismiss(source, bean.versionName)

        // Starts as null because the click lambdas below capture it before show() creates the
        // dialog; clicks can only arrive after the assignment.
        var dialog: AlertDialog? = null
        val view = layoutInflater.inflate(R.layout.upgrade_dialog, null)
        val title = view.findViewById<TextView>(R.id.upgrade_version)
        // For example, versionName "2.1.0" shows as "2.1.0版本".
        title.text = bean.versionName + "版本"

        val fileSize = view.findViewById<TextView>(R.id.upgrade_size)
        fileSize.text = bean.fileSize

        val negative = view.findViewById<View>(R.id.upgrade_negative)
        negative.setOnClickListener {
            UpgradeReporter.getInstance().reportUpdateCloseClick(source, bean.versionName)
            // The caller's listener runs before dismiss, so it still sees the dialog showing; with
            // a null listener the click only reports and dismisses.
            negativeListener?.onClick(it)
            dialog?.dismiss()
        }

        val positive = view.findViewById<View>(R.id.upgrade_positive)
        positive.setOnClickListener {
            UpgradeReporter.getInstance().reportUpdateUpgradeClick(source, bean.versionName)
            positiveListener?.onClick(it)
            dialog?.dismiss()
        }

        // Reads network state through the application instance, not the passed context. On Wi-Fi
        // the icon and text are INVISIBLE, so they keep their layout space; on any other state
        // they are VISIBLE.
        val isWifi = NetworkUtils.isWifi(SogouApplication.getInstance())
        val visibility = if (isWifi) View.INVISIBLE else View.VISIBLE
        val wifiIcon = view.findViewById<View>(R.id.upgrade_wifi_hint_icon)
        wifiIcon.visibility = visibility
        val wifiText = view.findViewById<View>(R.id.upgrade_wifi_hint)
        wifiText.visibility = visibility

        val recyclerView = view.findViewById<View>(R.id.update_msg_recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The message list is copied to an array for MessageAdapter; an empty list gives an empty
        // RecyclerView.
        val array = bean.updateMsgList.toTypedArray()
        recyclerView.adapter = MessageAdapter(array)

        // Because the dialog is not cancelable, back press and outside touches cannot close it;
        // only the two buttons dismiss it.
        dialog = builder.setView(view)
                .setCancelable(false)
                .show()

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * 展示安装弹窗
     *
     * @param listener 安装立即执行的逻辑
     * @param negativeListener 取消之后要执行的逻辑
     */
    @JvmOverloads
    fun showInstallDialog(context: Context, listener: View.OnClickListener, negativeListener: View.OnClickListener? = null) {
        UpgradeReporter.getInstance().reportInstallDialogDismiss()
        val dailog = CommonAlertDialog.initDialog(context).setClickCallback(object : CommonAlertDialog.ClickCallback {
            override fun onConfirm() {
                UpgradeReporter.getInstance().reportInstallNow()
                // Both callbacks pass null as the View, so listeners must not use their argument.
                listener.onClick(null)
            }

            override fun onCancel() {
                UpgradeReporter.getInstance().reportInstallCancel()
                negativeListener?.onClick(null)
            }
        })
        // Only confirm or cancel can close it, and each one reports before calling the listener.
        dailog.setCancelable(false)
        // Arguments are the message, then the cancel text, then the confirm text.
        dailog.customShow("检测到您已完成新版本下载\n是否立即安装", "取消", "立即安装")
    }
}
