package app.docs.finder;

import com.evrovan.translator.app.SogouApplication;

import i.y.d.ObjectRef;

/**
 * Runs off the UI thread and leaves a stored null, which loadList returns for "all_type".
 */
public final class ClearAllTask implements Runnable {
    public final ObjectRef ref;

    @Override
    public final void run() {
        ((FileListStore) this.ref.element).clearList(SogouApplication.Companion.getContext(), "all_type");
    }

    public ClearAllTask(ObjectRef ref) {
        this.ref = ref;
    }
}
