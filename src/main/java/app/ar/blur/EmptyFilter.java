/*
 * A word filter that ignores its input and returns an empty array on every call.
 */
package app.ar.blur;

import ocr.graphic.StringFilter;

import org.jetbrains.annotations.NotNull;

public final class EmptyFilter implements StringFilter {
  public static final EmptyFilter INSTANCE = new EmptyFilter();

  @NotNull
  @Override
  public final String[] filter(String[] words) {
    return new String[0];
  }
}
