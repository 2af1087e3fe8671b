/*
 * Declares an empty final class with no fields or methods.
 */
package app.wordbook.recommend;

public final class Placeholder {
}
