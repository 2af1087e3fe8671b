/*
 * Background job that overwrites the persisted all_type path list with null, using the
 * FileListStore held in ref and the application context.
 */
package app.docs.finder;

import com.evrovan.translator.app.SogouApplication;

import kotlin.jvm.internal.Ref;

public final class ClearAllTask implements Runnable {
    public final Ref.ObjectRef ref;

    @Override
    public final void run() {
        ((FileListStore) this.ref.element).clearList(SogouApplication.Companion.getContext(), "all_type");
    }

    public ClearAllTask(Ref.ObjectRef ref) {
        this.ref = ref;
    }
}
