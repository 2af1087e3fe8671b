/*
 * Supplies a FragmentPagerAdapter's pages from two maps: fragments keyed by title, and titles
 * keyed by page position. setHomeFragment must run first, because it creates or empties both maps,
 * resets nextIndex to 0 and adds the entry fragment as page 0. Before that, getCount,
 * getPageTitle, getItem and addFragment throw NullPointerException. Later addFragment calls append
 * pages at positions 1, 2 and so on.
 */
package home.upgrade;

import android.util.ArrayMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evrovan.baseui.BaseFragment;
import com.evrovan.translator.home.entryfragment.EntryFragment;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EntryPagerAdapter extends FragmentPagerAdapter {
    public ArrayMap<String, BaseFragment> fragments;
    public ArrayMap<Integer, String> titles;
    public int nextIndex;

    @Override
    public int getCount() {
        if (titles == null) {
            throw new NullPointerException();
        }
        return titles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null) {
            throw new NullPointerException();
        }
        // A position with no entry gives null, as ArrayMap.get does for a missing key.
        return titles.get(position);
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        if (fragments == null) throw new NullPointerException();
        if (titles == null) throw new NullPointerException();
        // Looks the page up in two steps, position to title and then title to fragment, so a
        // position with no title, or a title with no fragment, ends in the NullPointerException
        // below.
        BaseFragment fragment = fragments.get(titles.get(position));
        if (fragment == null) throw new NullPointerException();
        return fragment;
    }

    public final void addFragment(String title, BaseFragment fragment) {
        if (fragments == null) throw new NullPointerException();
        fragments.put(title, fragment);

        if (titles == null) throw new NullPointerException();
        // Reusing a title replaces its fragment but still takes a new position, so both positions
        // then show the newer fragment.
        titles.put(nextIndex++, title);
    }

    public final void setHomeFragment(@NotNull EntryFragment entryFragment) {
        Intrinsics.checkParameterIsNotNull(entryFragment, "entryFragment");
        if (fragments != null) {
            if (fragments == null) {
                throw new NullPointerException();
            }
            fragments.clear();
        } else {
            fragments = new ArrayMap<String, BaseFragment>(2);
        }
        if (titles != null) {
            if (titles == null) {
                throw new NullPointerException();
            }
            titles.clear();
        } else {
            titles = new ArrayMap<Integer, String>(2);
        }
        nextIndex = 0;
        addFragment("首页", entryFragment);
    }

    public EntryPagerAdapter(@NotNull FragmentManager fm) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
    }
}
