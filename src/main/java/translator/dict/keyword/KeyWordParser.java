/*
 * Converts a dictionary keyword response into a list of KeyWordBean. The response JSON must carry
 * code 0 and a "data" field whose decrypted text is a JSON array. In each element, the "value"
 * entries become the meaning map, "levelList" becomes the type and "phonetic" becomes PhoneticBean
 * entries. convertInternal decodes raw bytes to a string and defers to convert.
 */
package translator.dict.keyword;

import android.text.TextUtils;

import app.phonetic.PhoneticBean;

import data.convert.ResponseConverter;
import security.crypto.CipherUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import security.crypto.ApiKeys;

public class KeyWordParser extends ResponseConverter<List<KeyWordBean>>{
    public KeyWordParser(Boolean flag){
    }

    /**
     * Does not throw on malformed input: empty input, a non-zero code, missing data or empty
     * decrypted text yield an empty list, and any exception during parsing is printed and the
     * beans built before it are returned.
     */
    public List<KeyWordBean> convert(String s){
        ArrayList<KeyWordBean> keyWords = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(s)) {
                return keyWords;
            }
            JSONObject jsobject = new JSONObject(s);
            // optInt returns 0 when "code" is absent, so a response without a code still passes
            // this check if it has "data".
            if (jsobject.optInt("code") != 0 || !jsobject.has("data")){
                return keyWords;
            }
            // the "data" field arrives encrypted
            String decrypted = CipherUtils.decryptString(ApiKeys.DATA_KEY, jsobject.optString("data"));
            if (!TextUtils.isEmpty(decrypted)){
                JSONArray words = new JSONArray(decrypted);
                for(int j = 0; j < words.length(); j++){
                    String key = words.optJSONObject(j).optString("key");
                    JSONArray jsarray = words.optJSONObject(j).optJSONArray("value");
                    LinkedHashMap<String, String> linkedhashmap = new LinkedHashMap<>();
                    if (jsarray != null && jsarray.length() > 0){
                        for(int i = 0; i < jsarray.length(); i++){
                            // Meanings are joined with ";" and no trailing separator, e.g.
                            // ["a","b","c"] gives "a;b;c"; an entry without values maps to the
                            // empty string.
                            StringBuffer stringbuffer = new StringBuffer();
                            String pos = jsarray.getJSONObject(i).optString("pos");
                            if (jsarray.getJSONObject(i).has("values")){
                                JSONArray meanings = jsarray.getJSONObject(i).optJSONArray("values");
                                if (meanings != null && meanings.length() > 0){
                                    for(int k = 0; k < meanings.length(); k++){
                                        stringbuffer.append(meanings.optString(k));
                                        if (k < meanings.length() - 1){
                                            stringbuffer.append(";");
                                        }
                                    }
                                }
                            }
                            String posKey;
                            // An entry with no pos gets the key "nonePos:" plus its index, e.g.
                            // the second entry becomes "nonePos:1", so pos-less entries don't
                            // overwrite each other; two entries with the same pos still collide,
                            // and the later meanings replace the earlier ones in the map.
                            if (TextUtils.isEmpty(pos)){
                                posKey = (new StringBuilder()).append("nonePos:").append(i).toString();
                            }
                            else{
                                posKey  = pos;
                            }
                            linkedhashmap.put(posKey, stringbuffer.toString());
                        }

                    }
                    KeyWordBean keyWord = new KeyWordBean(key, linkedhashmap);
                    if (words.optJSONObject(j).has("levelList")){
                        JSONArray levels = words.optJSONObject(j).optJSONArray("levelList");
                        if (levels != null && levels.length() > 0){
                            StringBuilder builder = new StringBuilder();
                            // Levels are joined with "/", e.g. ["a","b"] gives "a/b"; without a
                            // non-empty levelList the type stays "" from the two-argument
                            // constructor.
                            for(int k = 0; k < levels.length(); k++){
                                builder.append(levels.getString(k));
                                if (k != levels.length() - 1){
                                    builder.append("/");
                                }
                            }
                            keyWord.setType(builder.toString());
                        }
                    }
                    if (words.optJSONObject(j).has("phonetic")){
                        jsarray = words.optJSONObject(j).optJSONArray("phonetic");
                        if (jsarray != null && jsarray.length() > 0){
                            List<PhoneticBean> phonetics = new ArrayList<>();
                            for(int i = 0; i < jsarray.length(); i++){
                                JSONObject phonetic = jsarray.optJSONObject(i);
                                // Null phonetic entries are skipped; missing type, text or
                                // filename fields default to "", and each PhoneticBean carries the
                                // keyword's key.
                                if (phonetic != null){
                                    phonetics.add(new PhoneticBean(key, phonetic.optString("type", ""), phonetic.optString("text", ""), phonetic.optString("filename", "")));
                                }
                            }

                            keyWord.setPhonetics(phonetics);
                        }
                    }
                    keyWords.add(keyWord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyWords;

    }

    @Override
    public List<KeyWordBean> convertInternal(byte bytes[]) {
        return convert(new String(bytes));
    }


}
