/*
 * Holds one Integer MutableLiveData and one String MutableLiveData in static fields, so every
 * screen that observes them shares the same values. The static getters and the Companion getters
 * return those same two objects.
 */
package doc.preview.bottom;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

public final class PreviewLiveData {
    @NotNull
    public static MutableLiveData<Integer> intLiveData = new MutableLiveData<>();
    @NotNull
    public static MutableLiveData<String> stringLiveData = new MutableLiveData<>();
    @NotNull
    public static final Companion companion = new Companion();

    /**
     * Each Companion getter delegates to the matching static getter, so both access paths yield
     * the identical LiveData instance.
     */
    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final MutableLiveData<String> getStringLiveData() {
            return PreviewLiveData.getStringLiveData();
        }

        @NotNull
        public final MutableLiveData<Integer> getIntLiveData() {
            return PreviewLiveData.getIntLiveData();
        }
    }


    @NotNull
    public static final MutableLiveData<String> getStringLiveData() {
        return stringLiveData;
    }

    @NotNull
    public static final MutableLiveData<Integer> getIntLiveData() {
        return intLiveData;
    }

}
