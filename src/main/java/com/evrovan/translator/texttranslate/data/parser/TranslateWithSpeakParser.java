package com.evrovan.translator.texttranslate.data.parser;

import com.evrovan.translator.texttranslate.data.bean.TranslateBean;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.DecryptConverter;

/**
 * Reads a translate-with-pronunciation answer: the machine translation as TranslateParser reads it,
 * plus the "phoneticFrom" / "phoneticTo" arrays ({text, filename, type}). The first entry of each
 * array fills the first slot and a later one the second; type "usa" is shown as 美[..], "uk" as
 * 英[..], any other type as [..] (as AllDictsParser formats them). No machine translation gives null.
 */
public class TranslateWithSpeakParser extends DecryptConverter<TranslateSpeakBean> {

    private final TranslateParser translateParser = new TranslateParser();

    public TranslateWithSpeakParser(Boolean flag) {
    }

    @Override
    public TranslateSpeakBean parseDataJsonObject(String jsonObjectString) throws Exception {
        TranslateBean translateBean = translateParser.parseDataJsonObject(jsonObjectString);
        if (translateBean == null) {
            return null;
        }
        JSONObject json = new JSONObject(jsonObjectString);
        TranslateSpeakBean speakBean = new TranslateSpeakBean();
        speakBean.setTranslateBean(translateBean);
        JSONArray froms = json.optJSONArray("phoneticFrom");
        if (froms != null) {
            for (int i = 0; i < froms.length() && i < 2; i++) {
                JSONObject p = froms.optJSONObject(i);
                if (p == null) {
                    continue;
                }
                String text = format(p.optString("type"), p.optString("text"));
                if (i == 0) {
                    speakBean.setFromFirstPhonetic(text);
                    speakBean.setFromFirstSource(p.optString("filename"));
                    speakBean.setFromFirstType(p.optString("type"));
                } else {
                    speakBean.setFromSecondPhonetic(text);
                    speakBean.setFromSecondSource(p.optString("filename"));
                    speakBean.setFromSecondType(p.optString("type"));
                }
            }
        }
        JSONArray tos = json.optJSONArray("phoneticTo");
        if (tos != null) {
            for (int i = 0; i < tos.length() && i < 2; i++) {
                JSONObject p = tos.optJSONObject(i);
                if (p == null) {
                    continue;
                }
                String text = format(p.optString("type"), p.optString("text"));
                if (i == 0) {
                    speakBean.setToFirstPhonetic(text);
                    speakBean.setToFirstSource(p.optString("filename"));
                    speakBean.setToFirstType(p.optString("type"));
                } else {
                    speakBean.setToSecondPhonetic(text);
                    speakBean.setToSecondSource(p.optString("filename"));
                    speakBean.setToSecondType(p.optString("type"));
                }
            }
        }
        return speakBean;
    }

    private static String format(String type, String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        if ("usa".equals(type)) {
            return "美[" + text + "]";
        }
        if ("uk".equals(type)) {
            return "英[" + text + "]";
        }
        return "[" + text + "]";
    }
}
