/*
 * Shows a country picker page and converts its passport-scheme callback into a JSON result holding
 * code, name and value. doHttpUrlIntercept parses the callback after the base schemes are checked.
 * setResultAndClose then returns the result by exiting the activity or by setting a Bundle result
 * and popping, depending on justActivity.
 */
package com.evrovan.passportsdk.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovan.passportsdk.Configs;
import com.evrovan.passportsdk.stats.StatsReporter;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CountrySelectHolder extends BaseWebHolder {
	public CountrySelectHolder(Context context, Bundle data) {
		super(context, data);
	}

	public CountrySelectHolder(Context context, Bundle data, boolean justActivity) {
		super(context, data, justActivity);
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleContainer.setVisibility(View.VISIBLE);
		setTitleTv(ResourceUtil.getString(mContext, "passport_string_v2_country_select"));
	}

	@Override
	public boolean doHttpUrlIntercept(String url) {
		if (super.doHttpUrlIntercept(url))
			return true;
		if (TextUtils.isEmpty(url))
			return false;
//passport...?code=X&name=xxx&value=xxx
		if (url != null && url.startsWith("passport")) {
			try {
				Uri uri = Uri.parse(url);
				String name = uri.getQueryParameter("name");
				String code = uri.getQueryParameter("code");
				String value = uri.getQueryParameter("value");
				Logger.d("ViewHolder", "code=" + code + ",name=" + name + ",value=" + value);
				// A non-empty name decides success. For example, ?code=1&name=A&value=v returns -1
				// with {"code":"1","name":"A","value":"v"}, while a missing name returns -2.
				if (!TextUtils.isEmpty(name)) {
					JSONObject resultJson = new JSONObject();
					resultJson.put("code", code);
					resultJson.put("name", name);
					resultJson.put("value", value);
					setResultAndClose(-1, resultJson.toString());
				} else
					setResultAndClose(-2, null);
			} catch (Exception e) {
				setResultAndClose(-2, null);
				e.printStackTrace();
			}
			// Every passport-scheme URL is consumed, including failed ones, so none of them loads
			// in the page.
			return true;
		}
		return false;
	}

	private void setResultAndClose(int code, String result) {
		// Either way the result travels under "resultData", and it is null on failure.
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

	@Override
	public void loadUrl() {
		Map<String, String> headers = new HashMap<>();
		// The lang query uses CommonUtil's language when the multilingual flag in Configs is on
		// and is fixed to zh_cn otherwise; the header map stays empty.
		url = "https://account.example/countryselect/?lang=" + (Configs.SOGOU_MULTILINGUAL_ABLE ? CommonUtil.getLanguage() : "zh_cn");
		webView.loadUrl(url, headers);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The area-page stat is sent both on resume and when the page becomes visible.
		StatsReporter.getInstance().report("sg_passportui_select_area_page");
	}

	@Override
	public void onVisiable() {
		super.onVisiable();
		StatsReporter.getInstance().report("sg_passportui_select_area_page");
	}
}
