/*
 * Shows a slider captcha page and turns its passport-scheme callback URL into a result for the
 * caller. loadUrl builds the captcha URL from the user entity's app id and adds language headers.
 * doHttpUrlIntercept parses code, ticket and randstr from the callback, and setResultAndClose
 * returns the result either by exiting the activity or by setting a Bundle result and popping, as
 * justActivity selects.
 */
package com.evrovan.passportsdk.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovan.passportsdk.Configs;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.stats.StatsReporter;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckCodeHolder extends BaseWebHolder {
	public CheckCodeHolder(Context context, Bundle data) {
		super(context, data);
	}

	public CheckCodeHolder(Context context, Bundle data, boolean justActivity) {
		super(context, data, justActivity);
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleContainer.setVisibility(View.VISIBLE);
		setTitleTv(ResourceUtil.getString(mContext, "passport_string_v2_checkcode_title"));
		// The close button reports a cancel with code 0, where the base holder only finishes the
		// activity.
		mTitleLeftIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFinish())
					return;
				finishWithResult(0, null);
			}
		});
	}

	@Override
	public boolean doHttpUrlIntercept(String url) {
		// Base handling of win-close and real-name comes first.
		if (super.doHttpUrlIntercept(url))
			return true;
		if (TextUtils.isEmpty(url))
			return false;
		//格式为：passport...?code=X&ticket=XXXX&randstr=XXX
		if (url != null && url.startsWith("passport")) {
			try {
				Uri uri = Uri.parse(url);
				// A missing or non-numeric code stays at -1, which ends in the failure result -2.
				int code = -1;
				try {
					code = Integer.valueOf(uri.getQueryParameter("code"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				String ticket = uri.getQueryParameter("ticket");
				String randstr = uri.getQueryParameter("randstr");
				// ?code=0&ticket=t1&randstr=r1 gives -1 with {"captcha":"t1","randstr":"r1"}.
				// code=2 cancels with 0, and anything else, including code 0 with no ticket, gives
				// -2.
				Logger.d("ViewHolder", "code=" + code + ",ticket=" + ticket + ",randstr=" + randstr);
				//取消
				if (code == 2)
					finishWithResult(0, null);
				else if (code == 0 && !TextUtils.isEmpty(ticket)) {
					//成功
					JSONObject resultJson = new JSONObject();
					resultJson.put("captcha", ticket);
					resultJson.put("randstr", randstr);
					StatsReporter.getInstance().report("sg_passportui_slider_checkcode_success");
					finishWithResult(-1, resultJson.toString());
				} else
					finishWithResult(-2, null);
			} catch (Exception e) {
				finishWithResult(-2, null);
				e.printStackTrace();
			}
			// Every passport-scheme URL is consumed here, so none of them loads in the page.
			return true;
		}
		return false;
	}

	private void finishWithResult(int code, String result) {
		setResultAndClose(code, result);
	}

	@Override
	public void loadUrl() {
		UserEntity user = LoginManagerFactory.userEntity;
		// Falls back to a fixed default app id when there is no user entity or it has no captcha
		// app id.
		String appId = user == null || TextUtils.isEmpty(user.getDragCheckCodeAppId()) ? "YOUR_CAPTCHA_APP_ID" : user.getDragCheckCodeAppId();
		Map<String, String> headers = new HashMap<>();
		// The multilingual flag in Configs chooses between the user's language headers and the
		// default one.
		if (Configs.SOGOU_MULTILINGUAL_ABLE) {
			CommonUtil.addLanguage(headers);
		} else {
			CommonUtil.addDefaultLanguage(headers);
		}
		url = "https://account.example/waterbox/?appId=" + appId;
		webView.loadUrl(url, headers);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page-view stat is sent both on resume and when the page becomes visible.
		StatsReporter.getInstance().report("sg_passportui_slider_checkcode_page");
	}

	@Override
	public void onVisiable() {
		super.onVisiable();
		StatsReporter.getInstance().report("sg_passportui_slider_checkcode_page");
	}

	private void setResultAndClose(int code, String result) {
		// Either way the result travels under "resultData", and it is null for cancel and failure.
		if (justActivity) {
			Intent intent = new Intent();
			intent.putExtra("resultData", result);
			exit(code, intent);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("resultData", result);
			setResult(code, bundle);
			pop();
		}
	}
}
