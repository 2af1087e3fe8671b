/*
 * Defines the integer status codes the AR manager moves between, plus static checks that compare
 * an ArStatus's current code with each one.
 */
package app.ar.blur;

public interface ArStatus {

  int getStatus();

  ArStatusValues values = ArStatusValues.INSTANCE;

  /**
   * Each check is a plain equality test against the value currently held in ArStatusValues.
   */
  final class ArStatusChecks {
    public static boolean isReleased(ArStatus status) {
      return status.getStatus() == values.getReleased();
    }

    public static boolean isPreInit(ArStatus status) {
      return status.getStatus() == values.getPreInit();
    }

    public static boolean isPostInit(ArStatus status) {
      return status.getStatus() == values.getPostInit();
    }

    public static boolean isProcessing(ArStatus status) {
      return status.getStatus() == values.getProcessing();
    }
  }

  // Status codes reported through getStatus().
  final class ArStatusValues {
    /**
     * Reached through the interface constant values; the getters return the static fields,
     * numbered 1 to 5.
     */
    public static final ArStatusValues INSTANCE = new ArStatusValues();

    public static int preInit = 1;
    public static int idle = 2;
    public static int processing = 3;
    public static int postInit = 4;
    public static int released = 5;

    public final int getIdle() {
      return idle;
    }

    public final int getReleased() {
      return released;
    }

    public final int getPreInit() {
      return preInit;
    }

    public final int getProcessing() {
      return processing;
    }

    public final int getPostInit() {
      return postInit;
    }
  }
}
