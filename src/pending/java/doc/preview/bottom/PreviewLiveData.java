package doc.preview.bottom;

import d.n.o_2;

import org.jetbrains.annotations.NotNull;

/**
 * The holders are static, so every preview screen in the process shares the same two objects, and
 * values set by one remain for the next.
 */
public final class PreviewLiveData {
    @NotNull
    public static o_2<Integer> intLiveData = new o_2<>();
    @NotNull
    public static o_2<String> stringLiveData = new o_2<>();
    @NotNull
    public static final Companion companion = new Companion();

    /**
     * These getters return whatever the static fields currently hold; the fields are not final and
     * can be reassigned.
     */
    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final o_2<String> getStringLiveData() {
            return PreviewLiveData.getStringLiveData();
        }

        @NotNull
        public final o_2<Integer> getIntLiveData() {
            return PreviewLiveData.getIntLiveData();
        }
    }


    @NotNull
    public static final o_2<String> getStringLiveData() {
        return stringLiveData;
    }

    @NotNull
    public static final o_2<Integer> getIntLiveData() {
        return intLiveData;
    }

}
