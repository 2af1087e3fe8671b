/*
 * Carries one TranslateManager worker request: texts with stringsCallback, or boolCallback.
 */
package app.translate.offline;

public class PendingTask {
  public StringsCallback stringsCallback;
  public BoolCallback boolCallback;
  public String[] texts;
  public String from;
  public String to;
}
