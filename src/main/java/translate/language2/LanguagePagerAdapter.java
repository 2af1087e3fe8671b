/*
 * Builds the three language-direction pages of a view pager and gives each page the owning
 * ChooseLanguageFragment as its callback. setupFragments fills two maps: position to title, and
 * title to fragment. getCount, getPageTitle and getItem all read through these maps, so
 * setupFragments must run before the pager asks for pages, because titleMap is null until then.
 * Calling setupFragments again clears both maps and builds fresh fragment instances.
 */
package translate.language2;

import android.util.ArrayMap;

import androidx.fragment.app.Fragment;

import com.evrovan.baseui.BaseFragment;
import com.evrovan.translator.welterel.fragment.ChooseLanguageFragment;
import com.evrovan.translator.welterel.fragment.selectlanguage.ZhEnFragment;
import com.evrovan.translator.welterel.fragment.selectlanguage.ZhJaFragment;
import com.evrovan.translator.welterel.fragment.selectlanguage.ZhKoFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 中英/中韩/中日 语言方向选择页的适配器
 */
public final class LanguagePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Next free page position. addFragment post-increments it, so three calls use positions 0, 1
     * and 2.
     */
    public int nextKey;

    public ArrayMap<Integer, String> titleMap;

    /**
     * Keyed by title. A repeated title would replace the earlier fragment, while titleMap would
     * still gain a new position pointing at the same fragment.
     */
    public ArrayMap<String, BaseFragment> fragmentMap;

    public final ChooseLanguageFragment parentFragment;

    public ZhEnFragment zhEnFragment;
    public ZhKoFragment zhKoFragment;
    public ZhJaFragment zhJaFragment;

    @Override
    public int getCount() {
        return titleMap.size();
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return titleMap.get(position);
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        // Resolves the position to a title, then the title to its fragment.
        final String key = titleMap.get(position);
        return fragmentMap.get(key);
    }

    public final void addFragment( String title, BaseFragment fragment) {
        fragmentMap.put(title, fragment);
        titleMap.put(nextKey++, title);
    }

    public final void setupFragments() {
        if (fragmentMap != null) {
            fragmentMap.clear();
        } else {
            fragmentMap = new ArrayMap<>(3);
        }

        if (titleMap != null) {
            titleMap.clear();
            // Reset only when reusing an existing map; a newly created map starts from the field's
            // default of 0.
            nextKey = 0;
        } else {
            titleMap = new ArrayMap<>(3);
        }

        zhEnFragment = ZhEnFragment.Companion.newInstance();
        zhEnFragment.setCallback(parentFragment);
        addFragment("  中英互译  ", zhEnFragment);

        zhKoFragment = ZhKoFragment.Companion.create();
        zhKoFragment.setCallback(parentFragment);
        addFragment("  中韩互译  ", zhKoFragment);

        zhJaFragment = ZhJaFragment.Companion.newInstance();
        zhJaFragment.setCallback(parentFragment);
        addFragment("  中日互译  ", zhJaFragment);
    }

    public LanguagePagerAdapter(@NotNull FragmentManager fm, @NotNull  ChooseLanguageFragment mParentFragment) {
        super(fm);
        parentFragment = mParentFragment;
    }
}
