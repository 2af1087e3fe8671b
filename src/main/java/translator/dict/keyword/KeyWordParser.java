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

/**
 * Turns a response body into entries. It never returns null and swallows every exception.
 */
public class KeyWordParser extends ResponseConverter<List<KeyWordBean>>{
    public KeyWordParser(Boolean flag){
    }

    public List<KeyWordBean> convert(String s){
        ArrayList<KeyWordBean> arraylist = new ArrayList<>();
        try {
            // An empty body, a nonzero code or a missing "data" field all give an empty list.
            if (TextUtils.isEmpty(s)) {
                return arraylist;
            }
            JSONObject jsobject = new JSONObject(s);
            if (jsobject.optInt("code") != 0 || !jsobject.has("data")){
                return arraylist;
            }
            // the "data" field arrives encrypted
            String decrypted = CipherUtils.decryptString(ApiKeys.DATA_KEY, jsobject.optString("data"));
            if (!TextUtils.isEmpty(decrypted)){
                JSONArray words = new JSONArray(decrypted);
                // Any failure inside this loop, such as a non-object element, stops parsing, but
                // entries already added are still returned.
                for(int j = 0; j < words.length(); j++){
                    String s1 = words.optJSONObject(j).optString("key");
                    JSONArray jsarray = words.optJSONObject(j).optJSONArray("value");
                    LinkedHashMap<String, String> linkedhashmap = new LinkedHashMap<>();
                    if (jsarray != null && jsarray.length() > 0){
                        for(int i = 0; i < jsarray.length(); i++){
                            StringBuffer stringbuffer = new StringBuffer();
                            String s2 = jsarray.getJSONObject(i).optString("pos");
                            if (jsarray.getJSONObject(i).has("values")){
                                JSONArray jsarray2 = jsarray.getJSONObject(i).optJSONArray("values");
                                if (jsarray2 != null && jsarray2.length() > 0){
                                    // Meanings are joined with ";", so ["a","b"] becomes "a;b".
                                    // With no meanings the value is "".
                                    for(int k = 0; k < jsarray2.length(); k++){
                                        stringbuffer.append(jsarray2.optString(k));
                                        if (k < jsarray2.length() - 1){
                                            stringbuffer.append(";");
                                        }
                                    }
                                }
                            }
                            String s3;
                            // A missing or empty pos gets a key from its index, so the third entry
                            // becomes "nonePos:2". A repeated pos overwrites the earlier value but
                            // keeps its first position in the map.
                            if (TextUtils.isEmpty(s2)){
                                s3 = (new StringBuilder()).append("nonePos:").append(i).toString();
                            }
                            else{
                                s3  = s2;
                            }
                            linkedhashmap.put(s3, stringbuffer.toString());
                        }

                    }
                    // Type starts as "" and phonetics as null until they are set below.
                    KeyWordBean keyWord = new KeyWordBean(s1, linkedhashmap);
                    if (words.optJSONObject(j).has("levelList")){
                        JSONArray levels = words.optJSONObject(j).optJSONArray("levelList");
                        if (levels != null && levels.length() > 0){
                            StringBuilder builder = new StringBuilder();
                            // Levels are joined with "/", so ["a","b"] becomes "a/b".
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
                                // Phonetic entries that are not objects are skipped, and absent
                                // fields become "".
                                if (phonetic != null){
                                    phonetics.add(new PhoneticBean(s1, phonetic.optString("type", ""), phonetic.optString("text", ""), phonetic.optString("filename", "")));
                                }
                            }

                            keyWord.setPhonetics(phonetics);
                        }
                    }
                    arraylist.add(keyWord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arraylist;

    }

    @Override
    public List<KeyWordBean> convertInternal(byte abyte0[]) {
        // Decodes the bytes with the platform default charset.
        return convert(new String(abyte0));
    }


}
