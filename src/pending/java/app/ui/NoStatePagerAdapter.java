package app.ui;

import android.os.Bundle;
import android.os.Parcelable;

import d.l.a.f_2;
import d.l.a.j_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NoStatePagerAdapter extends j_2 {

    public NoStatePagerAdapter(@NotNull f_2 fm) {
        super(fm);
    }

    @Override
    @Nullable
    public Parcelable o() {
        // A null bundle is returned unchanged. Otherwise the "states" entry is overwritten with
        // null rather than removed.
        Bundle bundle = (Bundle) super.o();
        if (bundle != null)
            bundle.putParcelableArray("states", null); // 不保存各Fragment的状态
        return bundle;
    }
}
