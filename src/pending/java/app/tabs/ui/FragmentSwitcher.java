package app.tabs.ui;

import androidx.fragment.app.Fragment;

import d.l.a.f_2;
import d.l.a.k_2;

import java.util.ArrayList;

/**
 * Keeps every fragment added to one container and switches between them by toggling visibility,
 * not by replacing them.
 */
public class FragmentSwitcher {
    public int containerId;
    public ArrayList<Fragment> fragments;
    public f_2 fragmentManager;

    public FragmentSwitcher(f_2 fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        initFragments();
    }

    // adds every fragment hidden, then shows the first one
    public final void initFragments() {
        for (Fragment fragment : this.fragments) {
            k_2 transaction = this.fragmentManager.a();
            transaction.b(this.containerId, fragment);
            transaction.o(fragment);
            transaction.h();
        }
        showFragment(0);
    }

    /**
     * Each fragment gets its own transaction. With 3 fragments and position 1, fragments 0 and 2
     * are hidden and 1 is shown. A position out of range hides all.
     */
    public void showFragment(int position) {
        for (int index = 0; index < this.fragments.size(); index++) {
            k_2 transaction = this.fragmentManager.a();

            Fragment fragment = this.fragments.get(index);
            if (index == position) {
                transaction.w(fragment);
            } else {
                transaction.o(fragment);
            }
            transaction.h();
        }
    }
}
