/*
 * An empty final class with no fields, methods or constructors declared.
 */
package app.wordbook.operate;

public final class ReportPlaceholder {}
