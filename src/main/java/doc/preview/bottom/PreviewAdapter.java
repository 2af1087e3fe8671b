/*
 * Load-more list adapter for document preview rows, where each item's view type picks the binder
 * that draws it and a footer binder handles the bottom area. getItemType reads the type from the
 * item. getItemBinder maps that type to a new delegate built from the adapter's activity,
 * languages and bilingual flag. The constructor gives the footer the same click listener it
 * stores, and starts with an empty set of selected positions.
 */
package doc.preview.bottom;

import android.app.Activity;
import android.view.View;

import com.evrovan.translator.doctranslate_v2.preview.data.PreviewListItem;

import app.ui.ItemViewBinder;
import ocr.translate.Logger2;

import kotlin.collections.CollectionsKt;

import java.util.HashSet;
import java.util.List;

import app.lib.common.list.adapter.BottomAdapter;
import ui.list.decor.LoadMoreAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PreviewAdapter extends LoadMoreAdapter<PreviewListItem> {
    @Nullable
    public final Activity activity;
    @NotNull
    public final String fromLanguage;
    @NotNull
    public final String toLanguage;
    @NotNull
    public DocBottomAdapter  footerDelegate;
    @NotNull
    public View.OnClickListener clickListener;
    @NotNull
    public final HashSet<Integer> selectedPositions;
    public final boolean bilingual;

    @Override
    @NotNull
    public BottomAdapter<?, ?> getBottomErrAdapter() {
        return this.footerDelegate;
    }

    @Override
    @NotNull
    public ItemViewBinder<?, ?> getItemBinder(int viewType) {
        // Each call builds a new binder: types 0 to 4 map to the five delegates, and any other
        // value falls back to the text binder.
        Logger2.logDebugWithTag("testAdapter", "getNormalRender: " + viewType);
        Object render;
        switch(viewType) {
            case 0:
                render = new TextDelegate(this.fromLanguage, this.toLanguage);
                break;
            case 1:
                render = new SimpleImageDelegate(this.activity);
                break;
            case 2:
                render = new ComplexImageDelegate(this.activity, this.bilingual);
                break;
            case 3:
                render = new PreviewItemAdapter();
                break;
            case 4:
                render = new HorizontalPreviewAdapter(this.activity);
                break;
            default:
                render = new TextDelegate(this.fromLanguage, this.toLanguage);
        }

        return (ItemViewBinder<?,?>) render;
    }

    @Override
    public int getItemType(int position) {
        // getOrNull returns null for an index outside the list instead of throwing.
        List list = (List)this.items;
        PreviewListItem item;
        if (list != null) {
            PreviewListItem found = (PreviewListItem) CollectionsKt.getOrNull(list, position);
            if (found != null) {
                item = found;
            } else {
                item = null;
            }
        } else {
            item = null;
        }

        // A missing item defaults to type 0, which the binder switch maps to TextDelegate; for
        // example, position 5 in a 3-item list gives 0.
        return item != null ? item.getViewType() : 0;
    }

    @NotNull
    public final HashSet<Integer> getSelectedPositions() {
        return this.selectedPositions;
    }

    public PreviewAdapter(@Nullable Activity activity, boolean bilingual, @NotNull String fromLang, @NotNull String toLang, @NotNull View.OnClickListener onClickListener ) {
        super();
        this.activity = activity;
        this.bilingual = bilingual;
        this.fromLanguage = fromLang;
        this.toLanguage = toLang;
        this.clickListener = onClickListener;
        // The footer gets the same activity and click listener as the adapter.
        this.footerDelegate = new DocBottomAdapter(activity, 1, onClickListener);
        this.selectedPositions = new HashSet();
    }
}
