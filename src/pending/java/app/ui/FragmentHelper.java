package app.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import d.l.a.f_2;
import d.l.a.k_2;

/**
 * Fragment Helper
 */
public class FragmentHelper {
    /**
     * 替换Fragment
     * <p>
     * 不添加到Fragment回退栈中，如需要加入回退栈，直接使用FragmentManager
     */
    public static void replaceFragment(@NonNull f_2 fragmentManager,
                                       @NonNull
                                               Fragment fragment,
                                       int frameId) {
        // The transaction from a() gets b() with the container and fragment, then i(); no back
        // stack entry is added.
        k_2 transaction = fragmentManager.a();
        transaction.b(frameId, fragment);
        transaction.i();
    }

}
