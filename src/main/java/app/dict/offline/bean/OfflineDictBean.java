/*
 * Parses one dictionary entry's JSON into phonetic entries and per-part-of-speech meaning lists
 * for the queried word. The constructor reads the "phonetic" and "usual" arrays. If the top-level
 * string does not parse, the error is printed and both stay null. Phonetic items are kept only if
 * isValid passes under the bean's requireType flag, so that flag is assigned before parsing
 * starts. Phonetic builds cached UK/US labels in bracket or slash form, and Usual joins its
 * meanings with semicolons.
 */
package app.dict.offline.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDictBean {
    public String queryWord;
    @Nullable
    public List<Phonetic> phonetic;
    @Nullable
    public Usual[] usual;
    public boolean requireType = true;

    public OfflineDictBean(boolean requireType, String queryWord, String jsonStr) {
        this.requireType = requireType;
        this.queryWord = queryWord;
        try {
            JSONObject jobj = new JSONObject(jsonStr);
            phonetic = parsePhonetic(jobj.optJSONArray("phonetic"));
            usual = parseUsual(jobj.optJSONArray("usual"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Usual[] getUsual() {
        return usual;
    }

    /**
     * Returns null for a missing or empty array. Otherwise the result has one slot per input item,
     * and an item that is not an object is printed and left null, so callers must null-check
     * elements.
     */
    public final Usual[] parseUsual(JSONArray usualArray) {
        if (usualArray == null || usualArray.length() <= 0) {
            return null;
        }

        Usual[] usualArr = new Usual[usualArray.length()];
        for (int i = 0; i < usualArray.length(); i++) {
            JSONObject obj;
            try {
                obj = usualArray.getJSONObject(i);
                usualArr[i] = new Usual(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return usualArr;
    }

    /**
     * Returns null for a missing or empty array, but an empty list when items exist and none pass
     * isValid.
     */
    public final List<Phonetic> parsePhonetic(JSONArray phoneticArray) {
        if (phoneticArray == null || phoneticArray.length() <= 0) {
            return null;
        }

        List<Phonetic> phoneticList = new ArrayList<>(2);
        for (int i = 0; i < phoneticArray.length(); i++) {
            JSONObject obj;
            try {
                obj = phoneticArray.getJSONObject(i);
                Phonetic ph = new Phonetic(obj);
                if (ph.isValid(requireType)) {
                    phoneticList.add(ph);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return phoneticList;
    }

    @Override
    public String toString() {
        return "OffLineDictBean{" +
                "queryWord='" + queryWord + '\'' +
                ", phonetic=" + phonetic +
                ", allUsual=" + Arrays.toString(usual) +
                '}';
    }

    public static class Phonetic {
        public String text;
        public String type;
        public String filename;
        /**
         * Holds the first label built by either formatter. Later calls to either one return it
         * unchanged.
         */
        public String formatted = "";

        public Phonetic(JSONObject obj) {
            this.text = obj.optString("text");
            this.type = obj.optString("type");
            this.filename = obj.optString("filename");
        }

        /**
         * Example: type "UK" and text "ju:" give 英[ju:]. A type that is neither uk nor usa leaves
         * formatted empty, so "" is returned and the next call tries again.
         */
        public String formatBracket() {
            if (TextUtils.isEmpty(formatted)) {
                if (isUk()) {
                    formatted = "英[" + text + "]";
                } else if (isUsa()) {
                    formatted = "美[" + text + "]";
                }
            }
            return formatted;
        }

        public String formatSlash() {
            if (TextUtils.isEmpty(formatted)) {
                if (isUk()) {
                    formatted = "英/" + text + "/";
                } else if (isUsa()) {
                    formatted = "美/" + text + "/";
                }
            }
            return formatted;
        }

        public boolean isUk() {
            return "uk".equalsIgnoreCase(type);
        }

        public boolean isUsa() {
            return "usa".equalsIgnoreCase(type);
        }

        /**
         * Entries with empty text are always rejected. With requireType false, an untyped entry
         * passes, but both formatters return "" for it.
         */
        public boolean isValid(boolean requireType) {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            if (requireType) {
                if (TextUtils.isEmpty(type)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class Usual {
        public String pos;
        public String[] values;

        /**
         * pos falls back to "" through optString. values stays null when "values" is missing or
         * empty.
         */
        public Usual(JSONObject obj) {
            this.pos = obj.optString("pos");
            JSONArray valuesArr = obj.optJSONArray("values");
            if (valuesArr != null && valuesArr.length() > 0) {
                values = new String[valuesArr.length()];
                for (int i = 0; i < valuesArr.length(); i++) {
                    values[i] = valuesArr.optString(i);
                }
            }
        }

        /**
         * Example: values {"a","b"} builds "a;b;", and the trailing separator is dropped to give
         * "a;b". Null or empty values give "".
         */
        public String joinValues() {
            String content = "";
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    content += values[i] + ";";
                }
            }
            if (content.endsWith(";")) {
                content = content.substring(0, content.length() - 1);
            }
            return content;
        }
    }
}
