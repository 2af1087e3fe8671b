/*
 * List adapter for word book items that registers the self-build book delegate and the menu
 * delegate, tracks at most one selected position, and hands one shared listener to both delegates.
 */
package app.wordbook.selfbuild.menu;

import com.evrovan.translator.wordbookv2.selfbuild.adaper.SelfBuildBookDelegate;

import app.wordbook.sync3.WordBookItem;
import app.wordbook.sync3.WordBookSyncListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.list.delegate.ListDelegateAdapter;

public final class WordBookMenuAdapter extends ListDelegateAdapter<List<WordBookItem>> {
    public final MenuItemDelegate menuItemDelegate = new MenuItemDelegate();
    public final SelfBuildBookDelegate selfBuildDelegate = new SelfBuildBookDelegate(this);
    @Nullable
    public Integer selectedPosition;

    public WordBookMenuAdapter() {
        getDelegatesManager().addDelegate(selfBuildDelegate);
        getDelegatesManager().addDelegate(menuItemDelegate);
    }

    public final void updateSelectedPosition(@Nullable Integer integer) {
        Integer oldSelect = selectedPosition;
        if(oldSelect == null && integer == null) {
            return;
        }

        // 再次选中同一位置时取消选中
        selectedPosition =  Intrinsics.areEqual(oldSelect, integer) ? null : integer;
        // Both the old and the new row are refreshed with the PAYLOAD_MENU payload. Example: with
        // 2 selected, passing 5 selects 5 and refreshes rows 2 and 5; passing 2 again clears the
        // selection and refreshes row 2 only.
        if(oldSelect != null) {
            notifyItemChanged(oldSelect, "PAYLOAD_MENU");
        }
        Integer newSelect = selectedPosition;
        if(newSelect != null) {
            notifyItemChanged(newSelect, "PAYLOAD_MENU");
        }


    }

    @Nullable
    public final Integer getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Both delegates get the same listener, so clicks from either kind of row reach one
     * implementation.
     */
    public final void attachOperator(@NotNull WordBookSyncListener impl) {
        Intrinsics.checkNotNullParameter(impl, "impl");
        menuItemDelegate.setListener(impl);
        selfBuildDelegate.setListener(impl);
    }
}
