package com.evrovan.translator.base;

/**
 * Base of the events posted through BusUtil's sendEvent and sendStickyEvent.
 */
public class BaseBusEvent {
}
