/*
 * Empty final class with no members; it carries no data or behavior.
 */
package app.wordbook.sync3;

public final class EmptyWordBookMarker {
}
