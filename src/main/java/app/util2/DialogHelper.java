package app.util2;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows a DialogFragment under a tag, at most one per tag. The dialog is built only when it is
 * about to be shown, and nothing is shown once the manager has saved its state.
 */
public final class DialogHelper {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private DialogHelper() {
    }

    /** Builds the dialog to show. */
    public interface DialogProvider {
        DialogFragment provide();
    }

    /** Shows the dialog now, unless one is already shown under the tag. */
    public static void showDialog(String tag, FragmentManager manager, DialogProvider provider) {
        if (manager == null || provider == null || manager.isStateSaved()) {
            return;
        }
        if (manager.findFragmentByTag(tag) != null) {
            return;
        }
        DialogFragment dialog = provider.provide();
        if (dialog != null) {
            dialog.show(manager, tag);
        }
    }

    /** Shows the dialog after delayMillis on the main thread, as showDialog does. */
    public static void showDialogDelayed(final String tag, final FragmentManager manager, long delayMillis,
                                         final DialogProvider provider) {
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialog(tag, manager, provider);
            }
        }, delayMillis);
    }

    /**
     * Shows the dialog after delayMillis, first dismissing any dialog already under the tag; a
     * failure (the host gone meanwhile) is dropped.
     */
    public static void showDialogDelayedQuietly(final String tag, final FragmentManager manager, long delayMillis,
                                                final DialogProvider provider) {
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (manager == null || manager.isStateSaved()) {
                        return;
                    }
                    Fragment old = manager.findFragmentByTag(tag);
                    if (old instanceof DialogFragment) {
                        ((DialogFragment) old).dismissAllowingStateLoss();
                        manager.executePendingTransactions();
                    }
                    showDialog(tag, manager, provider);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, delayMillis);
    }
}
