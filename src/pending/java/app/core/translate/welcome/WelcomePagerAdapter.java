package app.core.translate.welcome;

import androidx.fragment.app.Fragment;

import com.evrovan.translator.welcome.WelcomeFragment;

import d.l.a.f_2;
import d.l.a.i_2;

import java.util.List;

public class WelcomePagerAdapter extends i_2 {
    public List<String> titles;

    public WelcomePagerAdapter(f_2 manager, List<String> titles){
        super(manager);
        this.titles = titles;
    }

    /**
     * Creates a new fragment for each call. Only the last title is flagged as the final page.
     */
    @Override
    public Fragment v(int position) {
        return WelcomeFragment.newInstance(titles.get(position),
                position == titles.size() - 1);
    }

    /**
     * The page count follows the titles list, which is held by reference.
     */
    @Override
    public int e() {
        return titles.size();
    }

}
