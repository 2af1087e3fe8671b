/*
 * Holds one integer constant in a class that cannot be instantiated.
 */
package com.evrovan.header;

public final class R$string {
    public static final int app_name = 2131820587;

    private R$string() {
    }
}
