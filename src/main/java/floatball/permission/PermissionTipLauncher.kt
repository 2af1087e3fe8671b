/*
 * Implements the float menu actions. Each launch method sends a PendingIntent for a target
 * activity, records the current time, and after checkDelayMillis compares that activity's static
 * createTime with the recorded time. If the activity has not been created since, showPermissionTip
 * adds a tip to the WindowManager, and TipRemover takes it off 3000 ms later. Two of the launch
 * methods report an event to TranslateDataReporter after scheduling the check, and
 * launchTransparentEntry reports one before it checks the foreground state.
 */
package floatball.permission

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.display.SystemUtils
import app.floatball.LayoutParamsFactory
import app.floatball.FloatWindowManager
import app.translate.report.TranslateDataReporter
import app.util2.ThreadUtils
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.home.EntryTransparentActivity
import com.evrovan.translator.profile.CrossingSettingActivity
import com.evrovan.translator.screencapture.ScreenCaptureActivity
import app.floatball.permission.checker.PermissionChecker

/**
 * 悬浮球菜单动作：启动对应页面，若页面未能及时打开则显示权限提示
 */
class PermissionTipLauncher : FloatMenuAction {

    /**
     * Wait before checking whether the launched activity appeared. It is shared by all three
     * launch methods.
     */
    private val checkDelayMillis = 4100L

    private fun showPermissionTip(context: Context) {
        // The tip is built only when at least one of the three checks returns true. Otherwise the
        // method does nothing.
        if (PermissionChecker.hasFloatPermission() ||
            PermissionChecker.hasNotificationPermission() ||
            PermissionChecker.hasBackgroundPopPermission()) {

            // The same manager is handed to TipRemover, which must remove the view from the
            // manager it was added to.
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            val rootLayout = LinearLayout(context.applicationContext)
            val rootLayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            rootLayoutParams.gravity = Gravity.CENTER
            rootLayout.layoutParams = rootLayoutParams
            rootLayout.orientation = LinearLayout.VERTICAL

            val contentLayout = FrameLayout(context.applicationContext)
            // The background box is fixed at 56dp high, and the text inside has the same height
            // plus an 8dp top margin.
            val contentLayoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    SystemUtils.dpToPx(context, 56f))
            contentLayoutParams.gravity = Gravity.CENTER
            contentLayout.layoutParams = contentLayoutParams
            contentLayout.setBackgroundResource(R.drawable.shape_d8_bg)

            val tipText = TextView(context.applicationContext)
            val tipTextParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    SystemUtils.dpToPx(context, 56f))
            tipTextParams.gravity = Gravity.CENTER
            tipTextParams.setMargins(SystemUtils.dpToPx(context, 15f), SystemUtils.dpToPx(context, 8f),
                    SystemUtils.dpToPx(context, 15f), SystemUtils.dpToPx(context, 0f))
            tipText.layoutParams = tipTextParams
            tipText.text = "需要在“设置”中对搜狗翻译开启“从后台弹出页面”权限，以使用快译狗的功能"
            tipText.setTextColor(context.resources.getColor(R.color.color_09));
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);

            contentLayout.addView(tipText);

            rootLayout.addView(contentLayout)

            // Window params come from LayoutParamsFactory. Only the gravity is overridden, to center the
            // tip.
            val flags = LayoutParamsFactory.createDefaultParams(context)
            flags.gravity = Gravity.CENTER
            // From here the view stays on screen until TipRemover runs. Nothing else in this class
            // removes it.
            windowManager.addView(rootLayout, flags);

            // 3秒后移除提示
            ThreadUtils.postDelayed(TipRemover(windowManager, rootLayout), 3000)

        }
    }

    override fun launchCrossingSetting(context: Context) {

        // 打开CrossingSettingActivity
        val intent = Intent(context, CrossingSettingActivity::class.java)
        intent.putExtra("from", 3)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val crossingPendingIntent = PendingIntent.getActivity(context, 0, intent, 0)
        // A failed send is only logged. The delayed check below still runs and shows the tip,
        // because the activity will not have been created.
        try {
            crossingPendingIntent.send()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 记录当前时间，若延迟后CrossingSettingActivity仍未在此之后创建，则显示提示文字
        val createdTime = System.currentTimeMillis()
        ThreadUtils.postDelayed(Runnable {
            // Example: launch at t=1000 and activity created at t=1500 gives 1500 ≥ 1000, so no
            // tip. If the activity was never created again, createTime keeps its older value and
            // the tip appears.
            if (CrossingSettingActivity.createTime < createdTime) {
                showPermissionTip(context)
            }
        }, checkDelayMillis)

        // 埋点
        TranslateDataReporter.companion.getInstance().reportPlayAudio()
    }

    override fun launchTransparentEntry(context: Context) {
        //跳到打开应用页面
        TranslateDataReporter.companion.getInstance().reportDictionaryOpen()
        var needJumpControlApp = true && !SystemUtils.isAppInForeground(context)
        // Proceeds only when the app is in the background. If it is in the foreground, the method
        // returns without launching or scheduling a check.
        if (!needJumpControlApp) {
            return
        }
        val intent = Intent(context, EntryTransparentActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val crossingPendingIntent = PendingIntent.getActivity(context, 0, intent, 0)
        try {
            crossingPendingIntent.send()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 记录当前时间，若延迟后EntryTransparentActivity仍未在此之后创建，则显示提示文字
        val createdTime = System.currentTimeMillis()
        ThreadUtils.postDelayed(Runnable {
            if (EntryTransparentActivity.createTime < createdTime) {
                showPermissionTip(context)
            }
        }, checkDelayMillis)
    }

    override fun launchScreenCapture(context: Context) {

        // The float window's enabled flag is set from whether the app is in the foreground at the
        // moment capture starts.
        FloatWindowManager.enabled = SystemUtils.isAppInForeground(SogouApplication.getInstance())

        val intent = Intent(context, ScreenCaptureActivity::class.java)
        // Unlike the other launchers, the new-task flag is added whatever the context type.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)

        val captureIntent = PendingIntent.getActivity(context, 0, intent, 0)
        try {
            captureIntent.send()
        } catch (e: Exception) {
            e.printStackTrace()
            // If the PendingIntent cannot be sent, the method falls back to starting the activity
            // directly.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 记录当前时间，若延迟后ScreenCaptureActivity仍未在此之后创建，则显示提示文字
        val createdTime = System.currentTimeMillis()
        ThreadUtils.postDelayed(Runnable {
            if (ScreenCaptureActivity.createTime < createdTime) {
                showPermissionTip(context)
            }
        }, checkDelayMillis)

        // 埋点
        TranslateDataReporter.companion.getInstance().reportImageTranslate()
    }

}
