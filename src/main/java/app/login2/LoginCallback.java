/*
 * Receives a login outcome: the user's details, or an error code with a message.
 */
package app.login2;

public interface LoginCallback {
	void onSuccess(UserInfo user);
	void onFail(int errorCode, String message);
}
