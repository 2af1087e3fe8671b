/*
 * Supplies a pager with one new WelcomeFragment per title. The list is held by reference, so its
 * size sets the page count.
 */
package app.core.translate.welcome;

import androidx.fragment.app.Fragment;

import com.evrovan.translator.welcome.WelcomeFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class WelcomePagerAdapter extends FragmentPagerAdapter {
    public List<String> titles;

    public WelcomePagerAdapter(FragmentManager manager, List<String> titles){
        super(manager);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the last page gets true; with three titles, position 2 does.
        return WelcomeFragment.newInstance(titles.get(position),
                position == titles.size() - 1);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

}
