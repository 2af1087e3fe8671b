package com.sohu.snssharesdk;

/**
 * Result of a share handed to the news client (SnsShareUtil): the response code that
 * SnsShareUtil or SNSBroadCastReceiver reports.
 */
public interface SnsShareListener {

    void onShareResponse(int code);
}
