/*
 * Gives no-op versions of both listener callbacks, so subclasses override only the ones they need.
 */
package app.login2;

import com.evrovan.passportsdk.IResponseUIListener;

import org.json.JSONObject;

public class ResponseUIListenerAdapter implements IResponseUIListener{
	@Override
	public void onSuccess(JSONObject jsonObject){

	}

	@Override
	public void onFail(int errorCode, String message){

	}
}
