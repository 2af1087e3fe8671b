/*
 * A plain holder for an int source code and a success flag, both set by its constructor.
 */
package com.evrovan.translator.event;

public class LoginEvent {
    public int from;
    public boolean succ = false;

    public LoginEvent(int from,boolean succ) {
        this.from = from;
        this.succ = succ;
    }
}
