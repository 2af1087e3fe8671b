/*
 * Pages through camera history entries, building a new `ThDetailFragment` for each position from
 * the list passed in. It remembers the fragment the pager currently shows, for callers that need
 * the visible page.
 */
package app.camera.history.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean;
import com.evrovan.translator.cameratranslate.history.ui.ThDetailFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class HistoryPagerAdapter extends FragmentStatePagerAdapter {
    public ThDetailFragment currentFragment;
    /**
     * Holds the caller's list reference as given. Adding or removing entries in it takes effect
     * only after `notifyDataSetChanged`.
     */
    public ArrayList<CameraTranslateHistoryBean> items;


    public HistoryPagerAdapter(FragmentManager fm, ArrayList<CameraTranslateHistoryBean> objects) {
        super(fm);
        items = objects;
    }

    @Override
    public Fragment getItem(int position) {
        return ThDetailFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Because no page is ever kept, each page is rebuilt from `getItem` after the list changes, so
     * a deleted entry never lingers on screen.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast holds because `getItem` only ever creates `ThDetailFragment` pages.
        currentFragment = (ThDetailFragment) object;
    }

    /**
     * Null until the pager first calls `setPrimaryItem`.
     */
    public ThDetailFragment getCurrentFragment() {
        return currentFragment;
    }

    public ArrayList<CameraTranslateHistoryBean> getItems() {
        return items;
    }

    /** The detail screen reads the list under this name. */
    public ArrayList<CameraTranslateHistoryBean> getData() {
        return items;
    }
}
