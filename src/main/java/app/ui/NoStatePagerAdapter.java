/*
 * A pager adapter that keeps the saved bundle of FragmentStatePagerAdapter but empties its
 * per-fragment state array, so that array is not written out with the pager's state.
 */
package app.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NoStatePagerAdapter extends FragmentStatePagerAdapter {

    public NoStatePagerAdapter(@NotNull FragmentManager fm) {
        super(fm);
    }

    @Override
    @Nullable
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        // A null bundle from the parent is returned unchanged.
        if (bundle != null)
            bundle.putParcelableArray("states", null); // 不保存各Fragment的状态
        return bundle;
    }
}
