package com.evrovan.translator.texttranslate.data.parser;

import com.google.gson.Gson;
import com.evrovan.translator.texttranslate.data.bean.AnagramWord;
import com.evrovan.translator.texttranslate.data.bean.EnglishTranslateResult;
import com.evrovan.translator.texttranslate.data.bean.RarelyWord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the entries of the Oxford English-Chinese dictionary. Each entry object maps onto
 * EnglishTranslateResult by field name; entries that carry rare characters add them to
 * {@link #getRarelyWord()}, so the detail pages can draw them as pictures. One instance serves one
 * query: AllDictsParser installs a fresh one before each parse.
 */
public class TranslateListConvert {
    private final Gson gson = new Gson();
    private List<EnglishTranslateResult> dictList = new ArrayList<>();
    private final List<RarelyWord> rarelyWord = new ArrayList<>();
    private final List<AnagramWord> anagramWords = new ArrayList<>();
    private boolean haveRarelyWord;

    /** A malformed entry gives null. */
    public EnglishTranslateResult convert(String json) {
        EnglishTranslateResult result;
        try {
            result = gson.fromJson(json, EnglishTranslateResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (result != null && result.getIsHaveRarelyWord() && result.getRarelyWordList() != null) {
            haveRarelyWord = true;
            rarelyWord.addAll(result.getRarelyWordList());
        }
        return result;
    }

    /** Collects the entry's "anagram" list of {anagram, word} pairs; entries without one add nothing. */
    public void covertAnagramWords(JSONObject dictData) {
        JSONArray array = dictData.optJSONArray("anagram");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                anagramWords.add(new AnagramWord(item.optString("anagram"), item.optString("word")));
            }
        }
    }

    public List<EnglishTranslateResult> getDictList() {
        return dictList;
    }

    public void setDictList(List<EnglishTranslateResult> dictList) {
        this.dictList = dictList;
    }

    public boolean isHaveRarelyWord() {
        return haveRarelyWord;
    }

    public List<RarelyWord> getRarelyWord() {
        return rarelyWord;
    }

    public List<AnagramWord> getAnagramWords() {
        return anagramWords;
    }
}
