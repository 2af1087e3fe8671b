package com.evrovan.translator.event;

/**
 * A message posted on the event bus: type says what it is about (98/96 upgrade state, 99 upgrade
 * request), value carries the state or source code that goes with it.
 */
public class EventMessage {
    public int type;
    public int value;
}
