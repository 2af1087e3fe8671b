package app.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment Helper
 */
public class FragmentHelper {
    /**
     * 替换Fragment
     * <p>
     * 不添加到Fragment回退栈中，如需要加入回退栈，直接使用FragmentManager
     */
    public static void replaceFragment(@NonNull FragmentManager fragmentManager,
                                       @NonNull
                                               Fragment fragment,
                                       int frameId) {
        // The transaction replaces the container's fragment and commits allowing state loss; no
        // back stack entry is added.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        transaction.commitAllowingStateLoss();
    }

}
