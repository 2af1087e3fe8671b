/*
 * Builds an AdapterDelegate from three Kotlin functions, one each for matching an item, creating a
 * holder and binding it, so a view type can be declared without a subclass. Each overridden method
 * invokes its function with the same arguments.
 */
package ui.list.delegate;

import android.view.ViewGroup;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
public final class LambdaAdapterDelegate<T> extends AdapterDelegate<T> {

    @NotNull
    public final Function2<T, Integer, Boolean> isForViewTypeBlock;

    @NotNull
    public final Function1<ViewGroup, DelegateViewHolder> createViewHolderBlock;

    @NotNull
    public final Function4<T, Integer, DelegateViewHolder, List<? extends Object>, Unit> bindViewHolderBlock;

    @Override
    public boolean isForViewType(T item, int position) {
        // The boxed Boolean is unboxed here, so a function that returns null throws
        // NullPointerException.
        return (Boolean) this.isForViewTypeBlock.invoke(item, position);
    }

    @Override
    public void bindViewHolder(T item, int position, @Nullable DelegateViewHolder holder, @Nullable List<? extends Object> payloads) {
        this.bindViewHolderBlock.invoke(item, position, holder, payloads);
    }

    @Override
    @Nullable
    public DelegateViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return (DelegateViewHolder) this.createViewHolderBlock.invoke(parent);
    }

    /**
     * The wildcard bounds accept functions over supertypes of T and ViewGroup; the unchecked casts
     * below store them under the exact types the fields use.
     */
    public LambdaAdapterDelegate(@NotNull Function2<? super T, ? super Integer, Boolean> blockIsForView,
            @NotNull Function1<? super ViewGroup, ? extends DelegateViewHolder> blockCreateViewHolder,
            @NotNull Function4<? super T, ? super Integer, ? super DelegateViewHolder, ? super List<? extends Object>, Unit> blockBindViewHolder) {
        super();
        this.isForViewTypeBlock = (Function2<T, Integer, Boolean>) blockIsForView;
        this.createViewHolderBlock = (Function1<ViewGroup, DelegateViewHolder>) blockCreateViewHolder;
        // Java rejects a direct cast between these parameterized Function4 types, so the cast
        // passes through the raw type.
        this.bindViewHolderBlock = (Function4<T, Integer, DelegateViewHolder, List<? extends Object>, Unit>) (Function4) blockBindViewHolder;
    }
}
