/*
 * A zero-argument Kotlin function object that builds a new TranslateReporter. TranslateReporter
 * gives its INSTANCE to a synchronized lazy, so only one reporter is built, on first use.
 */
package app.report7;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ReporterFactory extends Lambda<TranslateReporter> implements Function0<TranslateReporter> {
   public static final ReporterFactory INSTANCE = new ReporterFactory();

   public ReporterFactory() {
      super(0);
   }

   @Override
   @NotNull
   public final TranslateReporter invoke() {
      return new TranslateReporter((DefaultConstructorMarker)null);
   }
}
