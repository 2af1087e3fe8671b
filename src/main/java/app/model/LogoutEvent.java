package app.model;

/**
 * Posted on the event bus when the user has logged out.
 */
public class LogoutEvent {
}
