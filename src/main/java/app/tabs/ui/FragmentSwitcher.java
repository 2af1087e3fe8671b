/*
 * Stacks a list of fragments in one container and switches between them by hiding and showing
 * rather than replacing, so each fragment keeps its instance. Construction adds them all and shows
 * position 0.
 */
package app.tabs.ui;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentSwitcher {
    public int containerId;
    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        initFragments();
    }

    // adds every fragment hidden, then shows the first one
    public final void initFragments() {
        for (Fragment fragment : this.fragments) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.add(this.containerId, fragment);
            transaction.hide(fragment);
            transaction.commit();
        }
        showFragment(0);
    }

    /**
     * Commits one transaction per fragment and shows only the one at position. With three
     * fragments and position 1, fragments 0 and 2 are hidden. A position outside the list hides
     * every fragment.
     */
    public void showFragment(int position) {
        for (int index = 0; index < this.fragments.size(); index++) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();

            Fragment fragment = this.fragments.get(index);
            if (index == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
    }
}
