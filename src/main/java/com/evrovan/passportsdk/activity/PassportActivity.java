/*
 * A base activity that gives the passport screens shared window behaviour: no title bar, slide
 * transitions on open and finish, and an immersive status and navigation bar when the global
 * Configs flag allows it. setSystemBar creates the immersion delegate. onCreate, onResume,
 * configuration changes and onDestroy are passed to the delegate, and it is dropped after
 * onDestroy. Touches go to a gesture detector whose single tap hides the keyboard. On API 26 with
 * a translucent or floating theme, the manifest orientation is reset by reflection and later
 * orientation requests are ignored.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.evrovan.passportsdk.Configs;
import com.evrovan.passportsdk.immersion.ImmersionBarConfig;
import com.evrovan.passportsdk.immersion.ImmersionDelegate;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ViewUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class PassportActivity extends Activity implements GestureDetector.OnGestureListener{

	public static final int SYSTEM_BAR_STYLE_WHITE = 0;
	/**
	 * The minimum gap in milliseconds between two clicks that isFastClick accepts.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 800;

	//手势识别器
	public GestureDetector detector = new GestureDetector(this);
	public int curOrientation;    //当前屏幕方向
	//设置：状态栏、 导航栏和表单布局方式（是否抬起布局）
	public ImmersionDelegate immersionDelegate;

	public long lastClickTime; //最近一次点击时间


	@Override
	public void onCreate(Bundle savedInstanceState) {
		/*
		 * 8.0手机在Activity的Theme为透明毛玻璃主题时，禁止 Activity 在 Manifest 中设置 screenOrientation,
		 * 否则会报错，所以加入这里的处理
		 */
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
			boolean result = fixOrientation();
			String message = "onCreate fixOrientation when Oreo, result = " + result;
		}
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.overridePendingTransition(ResourceUtil.getAnimId(this, "passport_push_right_in"), ResourceUtil.getAnimId(
				this, "passport_push_left_out"));
		setSystemBar();
		// The delegate exists here only if setSystemBar created it, which happens only when
		// immersion is enabled.
		if (immersionDelegate != null) {
			immersionDelegate.onCreate(getResources().getConfiguration());
		}
	}

	/**
	 * 是否支持沉浸式状态栏设置
	 */
	public boolean isImmersionBarAble() {
		return Configs.immersionBarAble;
	}

	public void setSystemBar() {
		if (!isImmersionBarAble()) {
			return ;
		}
		if (immersionDelegate == null) {
			immersionDelegate = new ImmersionDelegate(this);
		}
		getSystemBarStyle();
		// The status bar colour depends on API level: 21 and 22 get 0xA5A5B2, and every other
		// level gets opaque white. The remaining fixed values and the window's current soft input
		// mode then go into the delegate's config.
		int statusBarColor = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? (0xA5A5B2) : 0xFFFFFFFF;
		int navigationBarColor = 0xFF000000;
		boolean fitsSystemWindow = true;
		float barAlpha = 1.0F;
		boolean statusBarDarkFont = true;
		int softInputMode = getWindow().getAttributes().softInputMode;

		ImmersionBarConfig config = immersionDelegate.getBarConfig();
		config.statusBarColor(statusBarColor)//状态栏背景色
				.navigationBarColor(navigationBarColor)//导航栏背景色
				.immersive(true)//是否沉浸
				.navigationBarForegroundColor(0xFFFFFFFF)//导航栏前景色
				.statusBarDarkFont(statusBarDarkFont, barAlpha)//状态栏深色字体, 透明度
				.fitsSystemWindows(fitsSystemWindow)//是否让状态栏和导航栏抬起布局
				.softInputMode(softInputMode)//表单布局方式
				.navigationBarEnabled(true);//是否修改导航栏颜色
		// Subclasses may override setImmersionBar to adjust or replace the config; the config it
		// returns is the one initialised.
		config = setImmersionBar(config);
		config.init();
	}

	public int getSystemBarStyle() {
        return SYSTEM_BAR_STYLE_WHITE;
    }

	public ImmersionBarConfig setImmersionBar(@NonNull ImmersionBarConfig immersionBarConfig) {
		return immersionBarConfig;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (immersionDelegate != null) {
			immersionDelegate.onDestroy();
			immersionDelegate = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each touch first; only events it does not consume reach the default
		// handling.
		if (detector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		//在不需要软键盘的时候，如果点击空白区域，隐藏软键盘
		hideSoftInputMethod();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public void hideSoftInputMethod() {
		// Does nothing when no view has focus, because the keyboard is hidden through the focused
		// view's window token.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = getCurrentFocus();
		if (currentFocus != null) {
			//隐藏软键盘
			inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
	}

	/**
	 * 延迟显示软键盘
	 * @param editText
	 * @param delay
	 */
	public void showSoftInput(final View editText, long delay) {
		if (editText == null) {
			return;
		}
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		editText.requestFocus();        //requestFocus()使editText获取焦点
		editText.requestFocusFromTouch();   // 调用此方法才能调出软键盘
		// A delay of zero or less shows the keyboard at once. Otherwise a one-shot Timer shows it
		// after delay milliseconds and then cancels itself, so its thread ends.
		if (delay <= 0) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		} else {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED); //SHOW_FORCED 表示强制显示键盘
					timer.cancel();
				}
			}, delay);
		}
	}
	@Override
	public void finish() {
		super.finish();
		// The close transition is set right after super.finish so it replaces the default
		// animation for this exit.
		this.overridePendingTransition(ResourceUtil.getAnimId(this, "passport_push_left_in"), ResourceUtil.getAnimId(
				this, "passport_push_right_out"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The current orientation is read again on every resume.
		curOrientation = ViewUtil.getScreenOrientation(PassportActivity.this);
		if (immersionDelegate != null) {
			immersionDelegate.onResume();
		}
	}

	/**
	 * 判断是否快速点击
	 */
	public boolean isFastClick() {
		// lastClickTime starts at 0, so the first click is accepted. For example, a click at 1000
		// is accepted, one at 1500 (a gap of 500 < 800) counts as fast and leaves lastClickTime at
		// 1000, and one at 1900 (a gap of 900) is accepted again.
		long time = System.currentTimeMillis();
		if (time - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = time;
			return false;
		}
		return true;
	}

	/**
	 * 8.0系统禁止 Activity 在 Manifest 中设置 screenOrientation,否则会报错
	 */
	private boolean fixOrientation() {
		try {
			// Sets the orientation in Activity's private mActivityInfo to unspecified, and returns
			// false if the field cannot be read or written.
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			ActivityInfo info = (ActivityInfo) field.get(this);
			info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			field.setAccessible(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Activity 的 Theme 为透明毛玻璃主题
	 */
	private boolean isTranslucentOrFloating(){
		boolean isTranslucentOrFloating = false;
		try {
			// Looks up the internal Window styleable array and
			// ActivityInfo.isTranslucentOrFloating by reflection. Any failure leaves the result
			// false, so the orientation workaround is skipped.
			int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
			final TypedArray ta = obtainStyledAttributes(styleableRes);
			Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
			m.setAccessible(true);
			isTranslucentOrFloating = (boolean) m.invoke(null, ta);
			ta.recycle();
			m.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTranslucentOrFloating;
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		//8.0系统禁止 Activity 在 Manifest 中设置 screenOrientation,否则会报错
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()){
			return;
		}
		super.setRequestedOrientation(requestedOrientation);
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes every configuration change to the immersion hook so the bar setup can follow it.
		onImmersionConfigChange(newConfig);
	}

    /**
     * 配置改变的回调
     */
    public void onImmersionConfigChange(Configuration configuration) {
        // Subclasses can override this hook; by default it forwards the change to the delegate
        // when one exists.
        if (immersionDelegate != null) {
            immersionDelegate.onConfigurationChanged(configuration);
        }
    }
}
