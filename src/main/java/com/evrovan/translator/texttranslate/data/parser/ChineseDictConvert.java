package com.evrovan.translator.texttranslate.data.parser;

import com.evrovan.translator.texttranslate.data.bean.ChineseBean;
import com.evrovan.translator.texttranslate.data.bean.ChineseCategory;
import com.evrovan.translator.texttranslate.data.bean.ChineseExample;
import com.evrovan.translator.texttranslate.data.bean.ChineseSense;
import com.evrovan.translator.texttranslate.data.bean.ChineseSubentry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "context" array of a Chinese (New Century) dictionary entry into ChineseBean items:
 * [{word, phonetic, category:[{style, sense:[{cat, description, ref, field, style,
 * example:[{source, target}]}]}], subentry:[{word, phonetic, category}]}]. Missing keys leave the
 * bean defaults; an unreadable array gives an empty list.
 */
public class ChineseDictConvert {

    public List<ChineseBean> convert(String jsonArray) {
        List<ChineseBean> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                ChineseBean bean = new ChineseBean();
                bean.setWord(item.optString("word"));
                bean.setPhonetic(item.optString("phonetic"));
                bean.setCategoryList(parseCategories(item.optJSONArray("category")));
                JSONArray subentries = item.optJSONArray("subentry");
                List<ChineseSubentry> subentryList = new ArrayList<>();
                if (subentries != null) {
                    for (int j = 0; j < subentries.length(); j++) {
                        JSONObject sub = subentries.optJSONObject(j);
                        if (sub == null) {
                            continue;
                        }
                        ChineseSubentry subentry = new ChineseSubentry();
                        subentry.setWord(sub.optString("word"));
                        subentry.setPhonetic(sub.optString("phonetic"));
                        subentry.setCategory(parseCategories(sub.optJSONArray("category")));
                        subentryList.add(subentry);
                    }
                }
                bean.setSubentryList(subentryList);
                result.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private List<ChineseCategory> parseCategories(JSONArray categories) {
        List<ChineseCategory> list = new ArrayList<>();
        if (categories == null) {
            return list;
        }
        for (int i = 0; i < categories.length(); i++) {
            JSONObject item = categories.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ChineseCategory category = new ChineseCategory();
            category.setStyle(item.optString("style"));
            List<ChineseSense> senses = new ArrayList<>();
            JSONArray senseArray = item.optJSONArray("sense");
            if (senseArray != null) {
                for (int j = 0; j < senseArray.length(); j++) {
                    JSONObject s = senseArray.optJSONObject(j);
                    if (s == null) {
                        continue;
                    }
                    ChineseSense sense = new ChineseSense();
                    sense.setCat(s.optString("cat"));
                    sense.setDescription(s.optString("description"));
                    sense.setRef(s.optString("ref"));
                    sense.setField(s.optString("field"));
                    sense.setStyle(s.optString("style"));
                    List<ChineseExample> examples = new ArrayList<>();
                    JSONArray exampleArray = s.optJSONArray("example");
                    if (exampleArray != null) {
                        for (int k = 0; k < exampleArray.length(); k++) {
                            JSONObject e = exampleArray.optJSONObject(k);
                            if (e != null) {
                                examples.add(new ChineseExample(e.optString("source"), e.optString("target")));
                            }
                        }
                    }
                    sense.setExample(examples);
                    senses.add(sense);
                }
            }
            category.setSenseList(senses);
            list.add(category);
        }
        return list;
    }
}
