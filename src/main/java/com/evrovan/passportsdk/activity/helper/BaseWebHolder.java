/*
 * Hosts a WebView inside a ViewHolder page, sets it up, and loads the Bundle's "webUrl". It also
 * serves as the JsBridge target for the page's script objects. initOther applies the settings,
 * installs a chrome client that turns new-window requests into WebActivity launches, and installs
 * a view client that routes every navigation through doHttpUrlIntercept; it then calls addJs and
 * loadUrl, which subclasses override to change interception and the start page. Script calls such
 * as account_bindThird and appeal_addPhoto start native work through the activity interface, and
 * the result goes back by loading a "javascript:" URL that names the page's callback, posted on
 * handler.
 */
package com.evrovan.passportsdk.activity.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.UnionLoginManager;
import com.evrovan.passportsdk.activity.WebActivity;
import com.evrovan.passportsdk.activity.contact.IActivityInterface;
import com.evrovan.passportsdk.activity.contact.IWebInterface;
import com.evrovan.passportsdk.activity.helper.js.AppealJs;
import com.evrovan.passportsdk.activity.helper.js.JsBridge;
import com.evrovan.passportsdk.activity.helper.js.PassportJs;
import com.evrovan.passportsdk.activity.helper.js.UniformCancelJs;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ToastUtil;
import com.evrovan.passportsdk.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebHolder extends ViewHolder implements JsBridge {
	public WebView webView;
	public ProgressBar progressBar;
	/**
	 * When true, subclasses return their result by exiting the hosting activity with an Intent;
	 * when false, they set a Bundle result and pop this holder.
	 */
	public boolean justActivity = false;
	/**
	 * Bound to the thread that builds the holder, so replies from native listeners are posted here
	 * before they touch webView.
	 */
	public Handler handler = new Handler();
	/**
	 * Script function name from the latest addPhoto request, read when the image result arrives; a
	 * second request made before the first returns replaces it.
	 */
	public String callBack;
	public String url = "";
	/**
	 * Works with lastUrl so the popup WebView launches WebActivity only once per URL, even though
	 * it reports onPageStarted repeatedly.
	 */
	private boolean opening = false;
	//是否用网页标题更新标题栏
	public boolean receiveTitle = false;

	public BaseWebHolder(Context context, Bundle data) {
		super(context, data);
	}

	public BaseWebHolder(Context context, Bundle data, boolean justActivity) {
		super(context, data);
		this.justActivity = justActivity;
	}

	@Override
	public void initTitle() {
		super.initTitle();
		// With no data the title bar shows; otherwise the "showTitle" extra decides, and it
		// defaults to true.
		showTitle = data == null || data.getBoolean("showTitle", true);
		if (showTitle)
			titleContainer.setVisibility(View.VISIBLE);
		else
			titleContainer.setVisibility(View.GONE);
		mTitleLeftIv.setImageResource(ResourceUtil.getDrawableId(mContext, "passport_activity_v2_close_selector"));
		setTitleTv("");
		mTitleLeftIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps once the holder has finished, so finish is not requested twice.
				if (isFinish())
					return;
				if (mContext instanceof Activity) {
					((Activity) mContext).finish();
				}
			}
		});
	}

	public boolean showTitle;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initOther() {
		super.initOther();
		progressBar = (ProgressBar) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_web_progress"));
		webView = (WebView) itemView.findViewById(ResourceUtil.getId(mContext, "passport_activity_v2_web"));
		UserEntity userEntity = LoginManagerFactory.userEntity;
		// The ViewUtil helper runs only when the shared user entity exists and asks for the
		// WebView's action-mode menu items to be disabled.
		if (userEntity != null && userEntity.isDisabledWebActionModeMenuItems()) {
            ViewUtil.reflectDisabledActionModeMenuItems(webView);
        }
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(true);
		settings.setDisplayZoomControls(false);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(true);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Hook where subclasses adjust settings after the defaults above and before any page
		// loads; it does nothing here.
		initWebSetting(settings);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Removes these three script names so the page cannot reach objects that some platform
			// WebViews register on their own.
			webView.removeJavascriptInterface("searchBoxJavaBridge");
			webView.removeJavascriptInterface("accessibilityTraversal");
			webView.removeJavascriptInterface("accessibility");
		}
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				Logger.d("ViewHolder", "onCreateWindow,view=" + view);
				// If the hit-test extra is non-empty, for example the target of a tapped link,
				// WebActivity opens on it directly. With no extra, a throwaway WebView is handed
				// back through the transport message, and its onPageStarted supplies the URL to
				// open.
				WebView.HitTestResult result = webView.getHitTestResult();
				String data = result.getExtra();
				if (TextUtils.isEmpty(data)) {
					WebView newWebView = new WebView(webView.getContext());
					opening = false;
					lastUrl = "";
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						webView.removeJavascriptInterface("searchBoxJavaBridge");
						webView.removeJavascriptInterface("accessibilityTraversal");
						webView.removeJavascriptInterface("accessibility");
					}
					newWebView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageStarted(WebView view, String url, Bitmap favicon) {
							// On creation opening is false and lastUrl is empty, so the first
							// start always launches. A repeat start with the same URL is ignored,
							// and a different URL launches again.
							if (!opening || !lastUrl.equals(url)) {
								opening = true;
								lastUrl = url;
								Intent intent = getJumpIntent(url);
								webView.getContext().startActivity(intent);
							}
						}
					});
					// The engine only loads the new window once the transport holds a WebView and
					// the message is sent.
					WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
					transport.setWebView(newWebView);
					resultMsg.sendToTarget();
				} else {
					Intent intent = getJumpIntent(data);
					webView.getContext().startActivity(intent);
				}
				// Returns true in both branches, telling the engine the window request was
				// handled.
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar is hidden; any smaller value, for example 40, shows the bar at
				// that progress.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The page title replaces the bar text only when receiveTitle is set, and it is
				// false by default.
				if (!TextUtils.isEmpty(title) && receiveTitle)
					setTitleTv(title);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				if (((Activity) mContext).isFinishing())
					return;
				// A dialog lets the user either proceed with the load or cancel it.
				ViewUtil.showSSLErrorAlert((Activity) mContext, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
			}

			@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				String url = request.getUrl().toString();
				// Both overloads share doHttpUrlIntercept, so interception behaves the same on
				// every API level.
				return doHttpUrlIntercept(url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return doHttpUrlIntercept(url);
			}
		});
		addJs();
		loadUrl();
	}

	public void initWebSetting(WebSettings settings) {

	}

	private String lastUrl = "";

	/**
	 * Returning true consumes the URL so the WebView does not load it. The win-close scheme
	 * finishes the activity, and the real-name scheme is only swallowed. Empty and all other URLs
	 * return false and load normally; subclasses call this first and then add their own schemes.
	 */
	public boolean doHttpUrlIntercept(String url) {
		Logger.d("ViewHolder", "doHttpUrlIntercept,url=" + url);
		if (TextUtils.isEmpty(url)) {
			return false;
		} else if (url.startsWith("passport://win-close")) {

			if (mContext instanceof Activity) {
				((Activity) mContext).finish();
			}
			return true;
		} else if (url.startsWith("passport://real-name")) {
			return true;
		}
		return false;
	}

	public Intent getJumpIntent(String url) {
		Intent intent = new Intent(webView.getContext(), WebActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("webUrl", url);
		// NEW_TASK is set because the intent starts from the WebView's context, which need not be
		// an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@SuppressLint("AddJavascriptInterface")
	public void addJs() {
		// The bridges are registered only above API 18, so on older releases the page gets none of
		// the three script objects.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			webView.addJavascriptInterface(new AppealJs(this), "sgpp_appeal");
			webView.addJavascriptInterface(new UniformCancelJs(this), "uniformcancel");
			webView.addJavascriptInterface(new PassportJs(this),"sgpp_passport");
		}
	}

	public void loadUrl() {
		// With no data the empty string is loaded.
		url = data == null ? "" : data.getString("webUrl");
		webView.loadUrl(url);
	}

	@Override
	public int getLayoutId() {
		return ResourceUtil.getLayoutId(mContext, "passport_activity_v2_web");
	}

	@Override
	public void onDestory() {
		super.onDestory();
		// Detaches the view, destroys it and nulls the field, so later checks such as
		// onBackPressed see that no WebView is left.
		if (webView != null) {
			ViewParent parent = webView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returns true only when a history step was taken, so the caller treats back as handled;
		// otherwise back falls through to the caller.
		boolean b = webView != null && webView.canGoBack();
		Logger.d("ViewHolder", "onBackPressed,canGoBack=" + b);
		if (b)
			webView.goBack();
		return b;
	}

	public int softInputMode;

	@Override
	public void onInVisiable() {
		super.onInVisiable();
		try {
			// A mode of zero or less leaves the activity's soft-input mode unchanged when this
			// page is hidden; a positive mode is reapplied.
			if (softInputMode > 0)
				activityInterface.setSoftInputMethod(softInputMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean addToBackStack() {
		// Web pages always go onto the holder back stack.
		return true;
	}

	@Override
	public void account_bindThird(final String str) {
		try {
			Logger.d("ViewHolder", "AccountJs,bindThird,str=" + str);
			if (TextUtils.isEmpty(str))
				return;
			JSONObject obj = new JSONObject(str);
			// The input looks like {"callBack":"cb","userid":"u1","type":"weixin"}. The type is
			// upper-cased, so "weixin" maps to WECHAT, and an unknown type shows a toast and
			// stops. A missing key throws JSONException, which is only logged.
			final String callbackName = obj.getString("callBack");
			String userId = obj.getString("userid");
			String type = obj.getString("type");
			if (TextUtils.isEmpty(callbackName) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(type))
				return;
			UnionLoginManager.SGABindRelationType bindType = null;
			switch (type.toUpperCase()) {
				case "QQ":
					bindType = UnionLoginManager.SGABindRelationType.QQ;
					break;
				case "WEIXIN":
					bindType = UnionLoginManager.SGABindRelationType.WECHAT;
					break;
				case "SINA":
					bindType = UnionLoginManager.SGABindRelationType.SINA;
					break;
				default:
					ToastUtil.longToast(mContext, "not support");
					break;
			}
			if (bindType == null)
				return;
			// The bind runs only when the activity implements IWebInterface; otherwise the request
			// is dropped and no callback is made.
			if (activityInterface != null && activityInterface instanceof IWebInterface) {
				((IWebInterface) activityInterface).bindThird(bindType, userId, new IResponseUIListener() {
					@Override
					public void onSuccess(final JSONObject response) {
						// Success is posted to handler and becomes javascript:cb({"status":"0"});
						// once the holder has finished, the reply is skipped.
						handler.post(new Runnable() {
							@Override
							public void run() {
								try {
									if (BaseWebHolder.this.isFinish())
										return;
									JSONObject returnJSON = new JSONObject();
									returnJSON.put("status", "0");
									String str = returnJSON.toString();
									String url = "javascript:" + callbackName + "(" + str + ")";
									Logger.d("ViewHolder", "load js url=" + url);
									webView.loadUrl(url);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}

					@Override
					public void onFail(int errorCode, final String error) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								try {
									if (BaseWebHolder.this.isFinish())
										return;
									JSONObject returnJSON = new JSONObject();
									// Failure replies with status "1" and the listener's error
									// text as statusText.
									returnJSON.put("status", "1");
									returnJSON.put("statusText", error);
									String str = returnJSON.toString();
									String url = "javascript:" + callbackName + "(" + str + ")";
									Logger.d("ViewHolder", "load js url=" + url);
									webView.loadUrl(url);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request code set on the chooser so onResult can tell this image result apart from others.
	 */
	private static final int REQUEST_IMAGE = 11269;

	@Override
	public void appeal_addPhoto(String str) {
		try {
			Logger.d("ViewHolder", "AppealJs,addPhoto,str=" + str);
			if (TextUtils.isEmpty(str))
				return;
			JSONObject obj = new JSONObject(str);
			callBack = obj.getString("callBack");
			// Clipping is off by default, and width and height each default to 1.
			boolean clip = obj.optBoolean("clip", false);
			int clipWidth = obj.optInt("width", 1);
			int clipHeight = obj.optInt("height", 1);
			openImageChooser(clip, clipWidth, clipHeight);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void openImageChooser(boolean clip, int clipWidth, int clipHeight) {
		if (activityInterface != null && activityInterface instanceof IWebInterface) {
			// Stored in the inherited requestCode before the chooser opens, so the result comes
			// back tagged with REQUEST_IMAGE.
			requestCode = REQUEST_IMAGE;
			((IWebInterface) activityInterface).chooseImage(new CropInfo(clip, clipWidth, clipHeight));
		}
	}

	@Override
	public void onResult(int requestCode, int resultCode, Bundle bundle) {
		super.onResult(requestCode, resultCode, bundle);
		// -1 equals Activity.RESULT_OK; the image bytes arrive under "data" in the bundle.
		if (requestCode == REQUEST_IMAGE && resultCode == -1) {
			byte[] data = bundle.getByteArray("data");
			if (data != null) {
				sendImageResult(data);
			}
		}
	}

	private void sendImageResult(final byte[] data) {
		try {
			if (isFinish())
				return;
			if (data != null) {
				// NO_WRAP keeps the Base64 text on one line, so it sits inside the javascript: URL
				// without line breaks.
				String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
				if (!TextUtils.isEmpty(callBack)) {
					// Captures the name now, so a later addPhoto that changes callBack cannot
					// redirect this pending reply.
					final String mCallBack = callBack;
					final JSONObject obj = new JSONObject();
					obj.put("status", "0");
					obj.put("statusText", "success");
					JSONObject dataObj = new JSONObject();
					dataObj.put("imgBase64", base64);
					// The reply has the shape
					// {"status":"0","statusText":"success","data":{"imgBase64":"..."}}.
					obj.put("data", dataObj);
					final String jsonStr = obj.toString();
					Logger.d("ViewHolder", "callBack=" + callBack + ",length=" + data.length + ",mCallBack=" + mCallBack);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (isFinish())
								return;
							String str = "javascript:" + mCallBack + "(" + jsonStr + ")";
							webView.loadUrl(str);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void uniformCancel_callback(String str) {
		try {
			// USER_CANCEL_EVENT exits with code 0 and USER_CLOSE_EVENT exits with -1. The remove
			// event and unknown types do nothing, and parse errors are only logged.
			Logger.d("ViewHolder", "BaseJs,callback,a=" + str + ",a=" + str);
			if (TextUtils.isEmpty(str))
				return;
			JSONObject json = new JSONObject(str);
			String type = json.optString("type");
			if (TextUtils.equals("USER_CANCEL_EVENT", type)) {
				exit(0, null);
			} else if (TextUtils.equals("USER_REMOVE_EVENT", type)) {
				// 移除事件无需处理
			} else if (TextUtils.equals("USER_CLOSE_EVENT", type)) {
				exit(-1, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
