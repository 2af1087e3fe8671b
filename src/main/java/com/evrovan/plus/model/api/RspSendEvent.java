package com.evrovan.plus.model.api;

/**
 * The data part of the server's reply to sent events (nothing in it is read).
 */
public class RspSendEvent {
}
