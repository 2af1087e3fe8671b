/*
 * Checks whether the app's accessibility service is enabled and uses it to point at a view on
 * screen. When that service is disabled, a highlight request launches a prompt activity instead.
 * When it is enabled, the service is given a small screen rectangle near the view and a
 * hover-enter accessibility event is fired. Opening the system accessibility settings also lays a
 * temporary guide overlay over them through the WindowManager. The static lastSendTime is shared
 * by every sendHighlight call to throttle bursts.
 */
package app.accessibility;

import com.evrovan.translator.R;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.translator.ancillary.AncillaryDialogActvity;
import com.evrovan.translator.ancillary.STTranslateAccessibilityService;
import com.evrovan.translator.app.SogouApplication;

import java.util.List;

import app.display.SystemUtils;
import app.floatball.LayoutParamsFactory;
import app.floatball.permission.checker.PermissionChecker;
import app.util3.DensityUtils;
import app.util2.ThreadUtils;

public class AncillaryUtil {

    /**
     * Wall-clock millis of the last sendHighlight call that got past the null check and the
     * throttle; starting at 0 lets the first call through.
     */
    public static long lastSendTime = 0;

    /**
     * Substring match on the service id, so any enabled service whose id contains the given name
     * counts; only services listed for FEEDBACK_GENERIC are checked, and an empty list yields
     * false.
     */
    public static Boolean isServiceEnabled(final Context context, String accessibilityService) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> infos = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        for (AccessibilityServiceInfo info : infos) {
            if (info.getId().contains(accessibilityService)) {
                return true;
            }
        }
        return false;
    }

    /**
     * NEW_TASK lets this start from a non-activity context; the guide overlay is shown only if
     * startActivity did not throw, and any exception here, including from showGuideWindow, is
     * printed and swallowed.
     */
    public static void openAccessibilitySettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            showGuideWindow(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendHighlight(View anchorView) {
        Log.e("AncillaryUtil", "sendMsg");
        if (anchorView == null) {
            return;
        }
        // Ignore calls within 50 ms of the previous one
        if ((System.currentTimeMillis() - lastSendTime) < 50) {
            return;
        }
        // The timestamp is updated before the service check, so a call that only opens the prompt
        // activity still starts the 50 ms window.
        lastSendTime = System.currentTimeMillis();
        // The application context is not an activity, hence NEW_TASK on the prompt intent below.
        if (!isServiceEnabled(SogouApplication.application.getApplicationContext(), "STTranslateAccessibilityService")) {
            Intent intent = new Intent(SogouApplication.application.getApplicationContext(), AncillaryDialogActvity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SogouApplication.application.getApplicationContext().startActivity(intent);
        } else {
            // The rect is the view's top-left on screen shifted 33 dp right and down, sized 12 by
            // 20 px; e.g. view at (100, 200) with 33 dp = 99 px gives (199, 299, 211, 319).
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            Rect srcRect = new Rect();
            anchorView.getLocalVisibleRect(srcRect);
            int offset = DensityUtils.dp2px(SogouApplication.application.getApplicationContext(), 33);
            location[0] += offset;
            location[1] += offset;
            Rect desRect = new Rect();
            desRect.set(location[0], location[1], location[0] + 12, location[1] + 20);
            // The rect is handed to the service before the hover event is sent, so it is already
            // set when the event goes out.
            STTranslateAccessibilityService.setDesRect(desRect);
            anchorView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }

    }

    /**
     * Sends an all-zero rect with the same hover event; unlike sendHighlight there is no null
     * check, throttle or service check, so anchorView must be non-null.
     */
    public static void clearHighlight(View anchorView) {
        Rect desRect = new Rect();
        desRect.set(0, 0, 0, 0);
        STTranslateAccessibilityService.setDesRect(desRect);
        anchorView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }

    public static void dismissHighlight(View anchorView) {

    }

    /**
     * Builds a vertical layout: a framed block of white 14 dp text with 15 dp margins, then a
     * transparent 31 dp spacer, and adds it as a window using the menu params from
     * LayoutParamsFactory.
     */
    public static void showGuideWindow(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LinearLayout mLayout = new LinearLayout(context.getApplicationContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams mInnerLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mInnerLayoutParams.gravity = Gravity.CENTER;
        mLayout.setLayoutParams(mInnerLayoutParams);

        FrameLayout frameLayout = new FrameLayout(context.getApplicationContext());
        frameLayout.setBackgroundResource(R.drawable.access_guide_tips_bkg);
        FrameLayout.LayoutParams frameLayoutParams =
                new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(frameLayoutParams);

        TextView bigTxtView = new TextView(context.getApplicationContext());
        // The longer text adds a hint to look under the downloaded-services list, chosen when
        // PermissionChecker says that hint is needed.
        bigTxtView.setText(PermissionChecker.needsDownloadedServicesHint() ? "【第一步】在当前页面找到“示例翻译辅助服务”，点击进入。如果没有找到，可以试试“查看更多已下载服务”\n" +
                "【第二步】 进入后，点击开启开关，就可以启用此权限啦" : "【第一步】在当前页面找到“示例翻译辅助服务”，点击进入。\n" +
                "【第二步】 进入后，点击开启开关，就可以启用此权限啦");
        bigTxtView.setTextColor(Color.parseColor("#ffffff"));
        bigTxtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        FrameLayout.LayoutParams msgTxtParams =
                new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        msgTxtParams.gravity = Gravity.CENTER;
        msgTxtParams.setMargins(SystemUtils.dpToPx(context, 15), SystemUtils.dpToPx(context, 15),
                SystemUtils.dpToPx(context, 15), SystemUtils.dpToPx(context, 15));
        bigTxtView.setLayoutParams(msgTxtParams);
        frameLayout.addView(bigTxtView);
        mLayout.addView(frameLayout);
        View blankView = new View(context.getApplicationContext());
        blankView.setBackgroundColor(Color.TRANSPARENT);
        blankView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtils.dpToPx(context, 31)));
        mLayout.addView(blankView);
        // If addView throws, removal is never scheduled and the exception reaches the caller.
        mWindowManager.addView(mLayout, LayoutParamsFactory.createMenuParams(context));
        // Remove the guide overlay after 7 seconds
        ThreadUtils.postDelayed(() -> mWindowManager.removeView(mLayout), 7000);
    }
}
