/*
 * Specialises WordGroupDelegate for one phrase module, differing from it only by the fixed tag
 * string that getModuleTag returns.
 */
package app.translate.worddetail.wordgroup;

import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.wordgroup.WordGroupDelegate;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class EssentialPhraseDelegate extends WordGroupDelegate {
    @Override
    @NotNull
    public String getModuleTag() {
        return "必考短语";
    }

    /**
     * The null check on con runs only after the superclass constructor has already received it.
     */
    public EssentialPhraseDelegate(@NotNull String con) {
        super(con);
        Intrinsics.checkParameterIsNotNull(con, "con");
    }
}
