package app.ar.blur;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Shared across threads. onSurfaceUpdated consumes the request with getAndSet.
 */
public final class BlurFlags {
  // When set, the next camera frame is blurred instead of recognized.
  @NotNull
  public static AtomicBoolean blurRequested = new AtomicBoolean(false);

  @NotNull
  public static final AtomicBoolean getBlurRequested() {
    return blurRequested;
  }

}
