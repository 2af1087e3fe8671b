package app.machinetrans;

import org.json.JSONObject;

import app.crypto.DecryptConverter;
import g.l.p.v.dialogue.model.DialogueEntry;

/**
 * Turns the machine translation of a textTranslationV3 answer (the "machineTrans" object of the
 * decrypted data) into a dialogue record: original and translated text with their languages.
 * A non-zero code or no "machineTrans" gives null (reported as an error); an empty translation
 * leaves the record marked as failed (translateFailed cleared: the field is set while the record
 * holds its translation).
 */
public class MachineTransConverter extends DecryptConverter<DialogueEntry> {
    @Override
    public DialogueEntry parseDataJsonObject(String jsonObjectString) throws Exception {
        JSONObject json = new JSONObject(jsonObjectString);
        if (json.optInt("code") != 0) {
            return null;
        }
        JSONObject mt = json.optJSONObject("machineTrans");
        if (mt == null) {
            return null;
        }
        DialogueEntry entry = new DialogueEntry();
        entry.transFromLanguage = mt.optString("from");
        entry.transToLanguage = mt.optString("to");
        String origText = mt.optString("orig_text");
        entry.originalText = origText.isEmpty() ? mt.optString("text") : origText;
        entry.translatedText = mt.optString("dit");
        entry.translateFailed = !entry.translatedText.isEmpty();
        return entry;
    }
}
