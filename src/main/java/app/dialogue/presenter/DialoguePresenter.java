/*
 * Builds a TranslationSession from the two language names and hands it to the dialogue activity,
 * which shares the same instance from then on. loadMessages reads one page of saved dialogue from
 * DialogueHistoryTable. The first time a page comes back empty, it also creates two preset
 * entries, stores them and clears a preference flag, so this seeding happens at most once per
 * install. updateLanguages later changes the languages on that same shared model.
 */
package app.dialogue.presenter;

import android.content.Context;

import com.evrovan.translator.R;
import com.evrovan.translator.dialoguetranslate.DialogueTranslatorActivity;

import app.language.picker.Language;
import app.login2.LoginSogouManager;
import g.l.p.v.dialogue.model.DialogueEntry;
import g.l.p.v.dialogue.model.TranslationSession;
import g.l.p.v.dialogue.db.DialogueHistoryTable;
import folder.cache.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DialoguePresenter {

    /**
     * Shared with the activity through setModel; the constructor assigns it before anything reads
     * it.
     */
    @NotNull
    public TranslationSession model;

    public final String defaultFlagKey = "key_is_use_default_dialogue";

    public DialoguePresenter(@NotNull String fromLanguageName, @NotNull String toLanguageName, @NotNull DialogueTranslatorActivity dialogueActivity) {
        // Must come before updateLanguages, which calls model.setLanguages and would fail on a
        // null model.
        model = new TranslationSession(fromLanguageName, toLanguageName);
        updateLanguages(fromLanguageName, toLanguageName);
        dialogueActivity.setModel(model);
    }

    /**
     * 生成初次使用且本地没有记录时展示的两条默认对话
     */
    public final List<DialogueEntry> createDefaultMessages(Context context) {
        // Speaker 1 speaks zh-CHS into en and speaker 2 the reverse; both entries carry the
        // current user id and current time, and isPreset marks them as defaults.
        DialogueEntry message1 = new DialogueEntry();
        DialogueEntry message2 = new DialogueEntry();
        message1.originalText = context.getResources().getString(R.string.dialogue_welcome_1_original);
        message1.translatedText = context.getResources().getString(R.string.dialogue_welcome_1_translate);
        message1.speaker = 1;
        message1.transFromLanguage = "zh-CHS";
        message1.transToLanguage = "en";
        message1.userId = LoginSogouManager.getInstance().getUserId();
        message1.createTime = System.currentTimeMillis();
        message1.fromLanguageName = Language.Chinese.getNativeName();
        message1.toLanguageName = Language.English.getNativeName();
        message1.isPreset = true;

        message2.originalText = context.getResources().getString(R.string.dialogue_welcome_2_original);
        message2.translatedText = context.getResources().getString(R.string.dialogue_welcome_2_translate);
        message2.speaker = 2;
        message2.transFromLanguage = "en";
        message2.transToLanguage = "zh-CHS";
        message2.userId = LoginSogouManager.getInstance().getUserId();
        message2.createTime = System.currentTimeMillis();
        message2.fromLanguageName = Language.English.getNativeName();
        message2.toLanguageName = Language.Chinese.getNativeName();
        message2.isPreset = true;

        List<DialogueEntry> list = new ArrayList<>(2);
        // message2 is added before message1, so the returned list starts with the speaker 2 entry.
        list.add(message2);
        list.add(message1);
        return list;
    }

    @NotNull
    public final List<DialogueEntry> loadMessages(int offset, int count, @NotNull Context context) {
        List<DialogueEntry> list = DialogueHistoryTable.queryPage(offset, count);
        // The flag reads true when it has never been written, so a fresh install counts as first
        // use.
        boolean isFirstUse = PreferenceManager.getInstance().getBoolean(defaultFlagKey, true);
        // Any empty page triggers seeding while the flag is still true, for example offset 20 and
        // count 20 with an empty result. After that the flag is false and an empty page stays
        // empty.
        if (list.size() == 0 && isFirstUse) {
            // The flag is cleared before the insert, so a failed insert does not lead to a second
            // attempt on the next load.
            PreferenceManager.getInstance().putBoolean(defaultFlagKey, false);
            List<DialogueEntry> defaultMessages = createDefaultMessages(context);
            list.addAll(defaultMessages);
            DialogueHistoryTable.insertAll(defaultMessages);
        }
        return list;
    }

    public final void updateLanguages(@NotNull String fromLanguageName, @NotNull String toLanguageName) {
        model.setLanguages(fromLanguageName, toLanguageName);
    }
}
