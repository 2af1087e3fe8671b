/*
 * Supplies a view pager with one fragment per dictionary, built from an AllDictsBean.
 * rebuildFragments clears two shared maps, asks DictFragmentFactory for each dictionary's
 * fragment, and registers each non-null result under its name and the next free position. Page
 * lookups then go from position to name to fragment. Both maps start null, so rebuildFragments
 * must run, directly or through bindDicts, before the pager asks for a count or a page. Only the
 * first page's fragment is told to load its data here.
 */
package app.translate.adapter;

import android.os.Parcelable;
import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evrovan.baseui.BaseFragment;
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.worddetail.WordFragment;
import com.evrovan.translator.texttranslate.worddetail.commonused.CommonDictFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.translate.worddetail.DictFragmentFactory;
import app.translate.report2.TextTranslateReporter;

public class DictPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Fragments keyed by dictionary name; a repeated name overwrites the earlier fragment.
     */
    public ArrayMap<String, BaseFragment> fragmentsByName;
    /**
     * Maps each page position, counted from 0 with no gaps, to the dictionary name shown there,
     * which also serves as the page title.
     */
    public ArrayMap<Integer, String> namesByPosition;
    /**
     * Next free page position; reset to 0 on every rebuild.
     */
    public int nextPosition = 0;

    public DictPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container,position,object);
    }


    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager drops every
        // current page and requests them all again from the rebuilt maps.
        return -2;
    }


    @Override
    public int getCount() {
        return namesByPosition.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return namesByPosition.get(position);
    }




    @Override
    public Fragment getItem(int position) {
        return fragmentsByName.get(namesByPosition.get(position));
    }

    /** The fragment shown at position, or null when there is none. */
    public final Fragment getFragment(int position) {
        return getItem(position);
    }

    public final void addFragment(String name, BaseFragment fragment) {
        fragmentsByName.put(name, fragment);
        // Positions advance only when a fragment is added, so a skipped dictionary leaves no hole.
        // A repeated name still takes a new position, and both positions resolve to the later
        // fragment.
        namesByPosition.put(nextPosition++, name);
    }

    public void bindDicts(AllDictsBean bean, boolean needLog, TextTranslateReporter reporter, String srcCode, String destCode, String srcContent) {
        rebuildFragments(bean, needLog);
    }

    public final void rebuildFragments(AllDictsBean bean, boolean needLog) {
        if (fragmentsByName != null) {
            fragmentsByName.clear();
        } else {
            fragmentsByName = new ArrayMap<>(3);
        }

        if (namesByPosition != null) {
            namesByPosition.clear();
        } else {
            namesByPosition = new ArrayMap<>(3);
        }
        nextPosition = 0;

        if (bean.getDicts() != null && !bean.getDicts().isEmpty()) {
            for (int i = 0; i < bean.getDicts().size(); i++) {
                String dictName = bean.getDicts().get(i).getDict_name();
                // Copies the bean-wide auto flag onto each dictionary before its fragment is
                // created.
                bean.getDicts().get(i).setAuto(bean.isAuto());


                BaseFragment fragment = DictFragmentFactory.instance.
                        createFragment(dictName, bean.getDicts().get(i), needLog);
                // When the factory returns null for a dictionary, that dictionary gets no page.
                if (fragment != null) {
                    addFragment(dictName, fragment);
                }
            }

            // Only the fragment at position 0 starts loading here; if no fragment was added, both
            // lookups give null and nothing loads.
            Fragment fg = fragmentsByName.get(namesByPosition.get(0));
            if (fg instanceof CommonDictFragment) {
                ((CommonDictFragment) fg).loadData();
            } else if (fg instanceof WordFragment) {
                ((WordFragment) fg).loadData();
            }
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
