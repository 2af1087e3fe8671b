// Stand-in for the Xiaomi OAuth SDK's XMAuthericationException (not served by any registry).
package com.xiaomi.account.openauth;

/**
 * Thrown when the Xiaomi account authorization fails.
 */
public class XMAuthericationException extends Exception {

    public XMAuthericationException(String message) {
        super(message);
    }
}
