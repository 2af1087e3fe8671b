/*
 * Holds the state of one dialogue translation turn: the source text, when it started, the
 * resulting DialogueEntry, the two languages and which side is speaking. setLanguages, run by the
 * two-argument constructor, resolves both languages from their native names. Reading or activating
 * a side whose language is still null throws an uninitialized-property exception, and
 * reportDuration needs both sides set. getActiveLanguage and setLeftActive both keep
 * activeLanguage in step with leftActive.
 */
package g.l.p.v.dialogue.model;

import app.language.picker.Language;
import app.dialogue.report.DialogueReporter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TranslationSession {
    @NotNull
    public String sourceText = "";
    /**
     * Milliseconds on the System.currentTimeMillis clock, because reportDuration subtracts it from
     * the current time.
     */
    public long startTime;
    @Nullable
    public DialogueEntry entry;
    /**
     * 当前是否是左边语言
     */
    public boolean leftActive;
    /**
     * 左边语言
     */
    @NotNull
    public Language leftLanguage;
    /**
     * 另一个语言
     */
    @NotNull
    public Language rightLanguage;
    /**
     * 当前一侧的语言
     */
    @Nullable
    public Language activeLanguage;

    @NotNull
    public final String getSourceText() {
        return this.sourceText;
    }

    @Nullable
    public final DialogueEntry getEntry() {
        return this.entry;
    }

    /**
     * Compares by reference with the left language, so it resolves to the same language as
     * getActiveLanguage, and it refreshes activeLanguage through that call.
     */
    @Nullable
    public final Language getCurrentLanguage() {
        Language active = getActiveLanguage();
        Language left = this.leftLanguage;
        if (left == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leftLanguageType");
            throw null;
        }
        if (active == left)
            return left;
        Language right = this.rightLanguage;
        if (right == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightLanguageType");
            throw null;
        }
        return right;
    }

    /**
     * Picks the side chosen by leftActive and stores it in activeLanguage before returning it, so
     * calling this getter also updates that field. Throws if that side's language is unset.
     */
    @Nullable
    public final Language getActiveLanguage() {
        Language language;
        if (this.leftActive) {
            Language left = this.leftLanguage;
            if (left == null) {
                Intrinsics.throwUninitializedPropertyAccessException("leftLanguageType");
                throw null;
            }

            language = left;
        } else {
            Language right = this.rightLanguage;
            if (right == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rightLanguageType");
                throw null;
            }

            language = right;
        }

        this.activeLanguage = language;
        return language;
    }

    /**
     * Returns the side opposite the active one. Example: left Chinese, right English and
     * leftActive false make English active, which is not left, so Chinese is returned. If both
     * sides hold the same language, that language is returned.
     */
    @Nullable
    public final Language getOtherLanguage() {
        Language active = getActiveLanguage();
        Language left = this.leftLanguage;
        if (left == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leftLanguageType");
            throw null;
        }
        if (active == left) {
            Language right = this.rightLanguage;
            if (right == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rightLanguageType");
                throw null;
            }
            return right;
        }
        return left;
    }

    public final boolean isLeftActive() {
        return this.leftActive;
    }

    /**
     * Reports the time since startTime together with the left and right language codes, in that
     * order, whichever side is active. Throws before reporting if either language is unset.
     */
    public final void reportDuration() {
        DialogueReporter dialogueReporter = DialogueReporter.Companion.getInstance();
        long duration = System.currentTimeMillis() - this.startTime;
        Language language = this.leftLanguage;
        if (language == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leftLanguageType");
            throw null;
        }
        String fromCode = language.getCode();
        language = this.rightLanguage;
        if (language == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightLanguageType");
            throw null;
        }
        dialogueReporter.reportTranslateRequest(duration, fromCode, language.getCode());
    }

    /**
     * Resolves the language first and only then assigns activeLanguage and leftActive, so a throw
     * for an unset side leaves both fields unchanged.
     */
    public final void setLeftActive(boolean leftActive) {
        Language language;
        if (leftActive) {
            Language left = this.leftLanguage;
            if (left == null) {
                Intrinsics.throwUninitializedPropertyAccessException("leftLanguageType");
                throw null;
            }

            language = left;
        } else {
            Language right = this.rightLanguage;
            if (right == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rightLanguageType");
                throw null;
            }

            language = right;
        }

        this.activeLanguage = language;
        this.leftActive = leftActive;
    }

    public final void setSourceText(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.sourceText = value;
    }

    public final void setEntry(@Nullable DialogueEntry value) {
        this.entry = value;
    }

    public final void setStartTime(long value) {
        this.startTime = value;
    }

    /**
     * Scans every Language value and assigns a side whenever its native name equals the given
     * name, so a later match overwrites an earlier one. A name with no match leaves that side as
     * it was, which on a new session is null. Both names may resolve to the same value.
     */
    public final void setLanguages(@NotNull String fromLanguageName, @NotNull String toLanguageName) {
        Intrinsics.checkParameterIsNotNull(fromLanguageName, "fromLanguageName");
        Intrinsics.checkParameterIsNotNull(toLanguageName, "toLanguageName");
        Language[] languages;
        int count = (languages = Language.values()).length;

        for (int index = 0; index < count; ++index) {
            Language value = languages[index];
            if (Intrinsics.areEqual(value.getNativeName(), fromLanguageName))
                leftLanguage = value;
            if (Intrinsics.areEqual(value.getNativeName(), toLanguageName))
                rightLanguage = value;
            if (leftLanguage != null && rightLanguage != null) {
            }
        }
    }

    public TranslationSession() {
    }

    public TranslationSession(@NotNull String fromLanguageName, @NotNull String toLanguageName) {
        this();
        Intrinsics.checkParameterIsNotNull(fromLanguageName, "fromLanguageName");
        Intrinsics.checkParameterIsNotNull(toLanguageName, "toLanguageName");
        setLanguages(fromLanguageName, toLanguageName);
    }
}
