/*
 * A formatter that also collects appended text, as RootTagFormatter does.
 */
package app.translate.format;

public interface TagSink extends TagFormatter {
   void append(CharSequence text);
}
