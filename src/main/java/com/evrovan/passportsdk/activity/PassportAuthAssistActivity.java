/*
 * Launches a caller-supplied Intent for a result and turns that result into one success or failure
 * reported through SSOManager's listener. On an OK result whose JSON has an sgId, fetchToken
 * requests a token whose voucher splits into an encrypted key and a value. The key is decrypted
 * with clientSecret and passed with the old sgid to exchangeSgid. exchangeSgid decrypts the
 * returned newsgid, stores it with the user info and reports success. Client id and secret come
 * from LoginManagerFactory.userEntity on first launch and survive recreation through the
 * saved-state bundle, while the static activeInstance lets any callback close the screen through
 * finishInstance.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.SSOManager;
import com.evrovan.passportsdk.UserInfoManager;
import com.evrovan.passportsdk.util.EnOrDecryped;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportAuthAssistActivity extends BaseActivity {

	/**
	 * Default client id, replaced in onCreate when LoginManagerFactory.userEntity is set; both
	 * credential fields are passed to every SSOManager.getInstance call in this class.
	 */
	private String clientId = "1100";
	private String clientSecret = "";
	
	/**
	 * Latest created instance; finishInstance finishes and clears it, and onDestroy clears it only
	 * while it still points to that object, so a newer instance is not dropped.
	 */
	private static PassportAuthAssistActivity activeInstance;
	
	/**
	 * Wraps the target Intent as the extra "intent", which onCreate unwraps and launches for a
	 * result from inside this activity.
	 */
	public static void doAuth(Context cxt, Intent intent) {
		Intent i = new Intent(cxt, PassportAuthAssistActivity.class);
		i.putExtra("intent", intent);
		cxt.startActivity(i);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeInstance = this;
		// Only a fresh launch starts the wrapped Intent; after recreation the pending result still
		// arrives in onActivityResult, so only the credentials are restored here.
		if (savedInstanceState == null) {
			if (LoginManagerFactory.userEntity != null) {
				clientId = LoginManagerFactory.userEntity.getClientId();
				clientSecret = LoginManagerFactory.userEntity.getClientSecret();
			}
			Intent intents = getIntent() == null ? null : (Intent) getIntent().getParcelableExtra("intent");
			if (intents == null) {
				SSOManager.getInstance(this, clientId, clientSecret).doListenerOnFail(
						-11,
						ResourceUtil.getString(this, "passport_error_unknow"));
				finishInstance();
				return;
			}
			// startActivityForResult can throw, for example ActivityNotFoundException when nothing
			// handles the Intent, and that is reported with code -11.
			try {
				startActivityForResult(intents, 11262);
			} catch (Exception e) {
				finishInstance();
				SSOManager.getInstance(this, clientId, clientSecret).doListenerOnFail(
						-11,
						ResourceUtil.getString(this, "passport_error_json"));
				e.printStackTrace();
			}
		} else {
			clientId = savedInstanceState.getString("clientId");
			clientSecret = savedInstanceState.getString("clientSecret");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancel maps to -7, a result without sgId passes on the JSON's errorCode and errorMsg,
		// malformed JSON maps to -8, and any other result code maps to -11.
		if (resultCode == Activity.RESULT_CANCELED) {
			SSOManager.getInstance(this, clientId, clientSecret).doListenerOnFail(
					-7,
					ResourceUtil.getString(this, "passport_error_cancel"));
		} else if (resultCode == Activity.RESULT_OK) {
			String jsonResult = data == null ? null : data.getStringExtra("resultData");
			Logger.d("AuthAssistActivity", "onActivityResultData,hasResult=" + (jsonResult != null));
			try {
				// A missing result becomes an empty string, which JSONObject rejects with
				// JSONException, so absent data ends in the -8 branch.
				JSONObject json = new JSONObject(jsonResult == null ? "" : jsonResult);
				// optInt yields 0 when errorCode is absent, so a result with neither sgId nor
				// errorCode fails with code 0.
				int errorCode = json.optInt("errorCode");
				String errorMsg = json.optString("errorMsg");
				String sgid = json.optString("sgId");
				if (TextUtils.isEmpty(sgid)) {
					SSOManager.getInstance(this, clientId, clientSecret).doListenerOnFail(
							errorCode, errorMsg);
				} else {
					fetchToken(sgid);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				SSOManager.getInstance(this, clientId, clientSecret).doListenerOnFail(
						-8,
						ResourceUtil.getString(this, "passport_error_json"));
			}
		} else {
			SSOManager.getInstance(this, clientId, clientSecret).doListenerOnFail(
					-11,
					ResourceUtil.getString(this, "passport_error_unknow"));
		}
		// Runs for every result code, including right after fetchToken has only sent its request;
		// later calls from the listeners do nothing once activeInstance is null.
		finishInstance();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Read back in onCreate's else branch, since the fields otherwise fall back to their
		// defaults after recreation.
		savedInstanceState.putString("clientId", clientId);
		savedInstanceState.putString("clientSecret", clientSecret);
	}
	
	public static void finishInstance() {
		if (activeInstance != null) {
			activeInstance.finish();
			activeInstance = null;
		}
	}

	@Override
	public void onDestroy() {
		if (activeInstance == this) {
			activeInstance = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Shows loading and asks SSOManager for a token; a usable voucher continues in exchangeSgid,
	 * and every other path reports failure, either -8 or the server's own code, then finishes.
	 */
	private void fetchToken(final String sgid) {
		showLoading();
		SSOManager.getInstance(this, clientId, clientSecret).obtainToken(new IResponseUIListener() {
			
			@Override
			public void onSuccess(JSONObject json) {
				String voucher = json.optString("voucher", "");
				if ( TextUtils.isEmpty(voucher) ) {
					SSOManager.getInstance(PassportAuthAssistActivity.this, clientId, clientSecret)
						.doListenerOnFail(-8,
								ResourceUtil.getString(PassportAuthAssistActivity.this, "passport_error_json"));
					finishInstance();
					return ;
				}
				// voucher is "<encrypted key>|<value>"
				String[] spl = voucher.split("\\|");
				if (spl == null || spl.length < 2) {
					SSOManager.getInstance(PassportAuthAssistActivity.this, clientId, clientSecret)
						.doListenerOnFail(-8,
								ResourceUtil.getString(PassportAuthAssistActivity.this, "passport_error_json"));
					finishInstance();
				} else {
					try {
						// Decryption with clientSecret may throw, and any exception here or while
						// starting exchangeSgid is reported as -8.
						String secret = EnOrDecryped.decryptSSO(spl[0], clientSecret);
						exchangeSgid(sgid, secret, spl[1]);
					} catch (Exception e) {
						SSOManager.getInstance(PassportAuthAssistActivity.this, clientId, clientSecret)
							.doListenerOnFail(-8,
									ResourceUtil.getString(PassportAuthAssistActivity.this, "passport_error_json"));
						finishInstance();
						e.printStackTrace();
					}
					
				}
			}
			
			@Override
			public void onFail(int errorCode, String errorMsg) {
				SSOManager.getInstance(PassportAuthAssistActivity.this, clientId, clientSecret).doListenerOnFail(
						errorCode, errorMsg);
				finishInstance();
			}
		});
	}
	
	/**
	 * Sends the old sgid with the decrypted key and the voucher's value; the returned newsgid is
	 * decrypted with that same key.
	 */
	private void exchangeSgid(String sgid, final String key, String v) {
		SSOManager.getInstance(this, clientId, clientSecret).obtainNewSgid(sgid, key, v, new IResponseUIListener() {
			
			@Override
			public void onSuccess(JSONObject json) {
				String newsgid = json.optString("newsgid", "");
				try {
					String realSgid = EnOrDecryped.decryptSSO(newsgid, key);
					// The encrypted newsgid is dropped and the plain value is stored under "sgid"
					// in a copy rebuilt from the JSON text.
					json.remove("newsgid");
					JSONObject realJSON = new JSONObject(json.toString());
					realJSON.put("sgid", realSgid);
					// When decryption yields an empty sgid, storage is skipped but success is
					// still reported with that JSON.
					if (!TextUtils.isEmpty(realSgid)) {
						PreferenceUtil.setSgid(PassportAuthAssistActivity.this, realSgid);
						PreferenceUtil.setUserinfo(PassportAuthAssistActivity.this,
								realJSON.toString(), LoginManagerFactory.ProviderType.SSO.toString());
						UserInfoManager.getInstance(PassportAuthAssistActivity.this).writeUserInfo(realJSON, false);
					}
					hideLoading();
					SSOManager.getInstance(PassportAuthAssistActivity.this, clientId, clientSecret)
						.doListenerOnSucc(realJSON);
					finishInstance();
				} catch (Exception e) {
					e.printStackTrace();
					// Decryption or JSON errors go to this listener's own onFail, which reports
					// ERR_CODE_RESULT_FORMAT with an empty message, hides loading and finishes.
					onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "");
				}
			}
			
			@Override
			public void onFail(int errorCode, String errorMsg) {
				SSOManager.getInstance(PassportAuthAssistActivity.this, clientId, clientSecret).doListenerOnFail(
						errorCode, errorMsg);
				hideLoading();
				finishInstance();
			}
		});
	}
}
