/*
 * HTTP stat callback that turns each request outcome into a key-value map and forwards it through
 * SogouMTA as the app_interface_info event. Each map holds the path with its query, a success
 * flag, the duration, and on failure the status code plus the exception type and message. The
 * millisecond cost also becomes the event value. Null URIs are ignored.
 */
package com.evrovan.translator.app.stat;

import com.evrovan.translator.utils.JsonUtils;
import com.evrovan.translator.utils.Logger;
import com.taltevel.common.net.http.stat.HttpStatCallback;

import java.net.URI;
import java.util.HashMap;

/**
 * wechat http cost
 */
public class StatWechatHttp extends HttpStatCallback {
		
	@Override
	public void onSuccess(URI uri, long cost) {
		if(isValidUri(uri)) {
			Logger.d("Stat!!! http " + uri.getPath() + " , succ cost " + cost);
			// A URI without a query is reported as its path alone.
			String url = uri.getQuery() == null ? uri.getPath() : uri.getPath() + "?" + uri.getQuery();
			HashMap<String, String> map = new HashMap<>();
			map.put("url", url);
			map.put("success", "1");
			map.put("dur", "" + cost);
			reportToStat(map, cost);
		}
	}

	@Override
	public void onFailed(URI uri, long cost, int code, Throwable e) {
		if(isValidUri(uri)) {
			Logger.d("Stat!!! http " + uri.getPath() + " , fail cost " + cost);
			String url = uri.getQuery() == null ? uri.getPath() : uri.getPath() + "?" + uri.getQuery();
			HashMap<String, String> map = new HashMap<>();
			map.put("url", url);
			map.put("success", "0");
			map.put("code", "" + code);
			if(null != e) {
				// The class name is always present for a non-null exception, but getMessage may
				// still put a null value into the map.
				map.put("extype", "" + e.getClass().getName());
				map.put("exmsg", e.getMessage());
			} else {
				map.put("extype", "");
				map.put("exmsg", "");
			}
			map.put("dur", "" + cost);
			reportToStat(map, cost);
		}
	}
	
	private void reportToStat(HashMap<String, String> map, long cost) {
		JsonUtils.toJson(map).toString();
		// SogouMTA divides the cost into whole seconds, so 1800 ms becomes value 1.
		SogouMTA.trackCustomEvent("app_interface_info", map, cost);
	}
	
	/**
	 * Only a null URI is rejected; any non-null URI is reported.
	 */
	private boolean isValidUri(URI uri) {
		return uri != null;
	}
}
