/*
 * Sends translation log records through the inherited dataHelper: a language pair under head codes
 * "4"/"98", and a page index under "4"/"97". One shared instance is created lazily by a
 * synchronized Lazy that wraps ReporterFactory, and callers reach it through
 * companion.getInstance().
 */
package app.report7;

import com.evrovan.translator.report.BaseDataReporter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TranslateReporter extends BaseDataReporter {
   /**
    * Static and mutable, so it is shared by every instance. It starts at 1 and is read through
    * companion.getPageState().
    */
   public static int pageState;
   @NotNull
   public static final Lazy instanceLazy;
   public static final TranslateReporter.Companion companion;

   static {
      pageState = 1;
      companion = new TranslateReporter.Companion((DefaultConstructorMarker)null);
      // SYNCHRONIZED mode means that concurrent first calls to getInstance still build only one
      // reporter.
      instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ReporterFactory.INSTANCE);
      pageState = 1;
   }

   public TranslateReporter() {
   }

   public final void reportLanguagePair(@NotNull String fromLan, @NotNull String toLan) {
      Intrinsics.checkParameterIsNotNull(fromLan, "fromLan");
      Intrinsics.checkParameterIsNotNull(toLan, "toLan");
      this.dataHelper.sendLog(this.buildLogWithHead("4", "98", new String[]{fromLan, toLan}));
   }

   public final void reportIndex(int index) {
      this.dataHelper.sendLog(this.buildLogWithHead("4", "97", new String[]{String.valueOf(index)}));
   }

   /**
    * Delegates to the no-argument constructor, which is the one ReporterFactory calls.
    */
   public TranslateReporter(DefaultConstructorMarker marker) {
      this();
   }

   public static final Lazy getInstanceLazy() {
      return instanceLazy;
   }

   public static final class Companion {
      @NotNull
      public final TranslateReporter getInstance() {
         Lazy lazy = TranslateReporter.getInstanceLazy();
         return (TranslateReporter)lazy.getValue();
      }

      public final int getPageState() {
         return TranslateReporter.pageState;
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
