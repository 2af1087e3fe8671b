/*
 * Background job that saves the absolute paths of a scan result's all_type entries through the
 * FileListStore held in ref; a missing or empty list leaves the stored data untouched.
 */
package app.docs.finder;

import com.evrovan.translator.app.SogouApplication;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Map;

public final class SaveAllTask implements Runnable {
    public final Ref.ObjectRef ref;
    public final Map result;

    @Override
    public final void run() {
        ((FileListStore) this.ref.element).saveList(SogouApplication.Companion.getContext(), (ArrayList) this.result.get("all_type"), "all_type");
    }

    public SaveAllTask(Ref.ObjectRef ref, Map result) {
        this.ref = ref;
        this.result = result;
    }
}
