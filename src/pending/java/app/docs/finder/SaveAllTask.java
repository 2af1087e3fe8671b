package app.docs.finder;

import com.evrovan.translator.app.SogouApplication;

import i.y.d.ObjectRef;

import java.util.ArrayList;
import java.util.Map;

/**
 * Runs off the UI thread. The cast holds because addFile always creates ArrayList values.
 */
public final class SaveAllTask implements Runnable {
    public final ObjectRef ref;
    public final Map result;

    @Override
    public final void run() {
        ((FileListStore) this.ref.element).saveList(SogouApplication.Companion.getContext(), (ArrayList) this.result.get("all_type"), "all_type");
    }

    public SaveAllTask(ObjectRef ref, Map result) {
        this.ref = ref;
        this.result = result;
    }
}
