/*
 * Holds a weak reference to either a Fragment or a Context, depending on which constructor runs,
 * and the other field stays null. The referent may be collected at any time, so callers must check
 * both the reference and the result of its get().
 */
package app.wordbook.sync;

import android.content.Context;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ContextRef {
  @Nullable
  public WeakReference<Context> contextRef;
  @Nullable
  public WeakReference<Fragment> fragmentRef;

  public ContextRef(@NotNull Fragment fragment) {
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    fragmentRef = new WeakReference<>(fragment);
  }

  public ContextRef(@NotNull Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    contextRef = new WeakReference<>(context);
  }

  @Nullable
  public final WeakReference<Context> getContext() {
    return contextRef;
  }

  @Nullable
  public final WeakReference<Fragment> getFragment() {
    return fragmentRef;
  }
}
