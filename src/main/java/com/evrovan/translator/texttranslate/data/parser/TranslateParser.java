package com.evrovan.translator.texttranslate.data.parser;

import com.evrovan.translator.texttranslate.data.bean.TranslateBean;

import org.json.JSONObject;

import app.crypto.DecryptConverter;

/**
 * Reads the machine translation of a textTranslationV3 answer (the "machineTrans" object of the
 * decrypted data, the same block AllDictsParser reads) into a TranslateBean. An answer with a
 * non-zero code or without "machineTrans" gives null (reported as an error). An empty orig_text
 * falls back to text, as in AllDictsParser.
 */
public class TranslateParser extends DecryptConverter<TranslateBean> {
    @Override
    public TranslateBean parseDataJsonObject(String jsonObjectString) throws Exception {
        JSONObject json = new JSONObject(jsonObjectString);
        if (json.optInt("code") != 0) {
            return null;
        }
        JSONObject mt = json.optJSONObject("machineTrans");
        if (mt == null) {
            return null;
        }
        TranslateBean bean = new TranslateBean();
        bean.setErrorCode(mt.optString("errorCode"));
        bean.setFrom(mt.optString("from"));
        bean.setTo(mt.optString("to"));
        bean.setSource(mt.optString("source"));
        bean.setText(mt.optString("text"));
        bean.setDit(mt.optString("dit"));
        String origText = mt.optString("orig_text");
        bean.setOrig_text(origText.isEmpty() ? mt.optString("text") : origText);
        bean.setMd5(mt.optString("md5"));
        bean.setQc_type(mt.optString("qc_type"));
        bean.setQc_text(mt.optString("qc_text"));
        bean.setDiff_text(mt.optString("diff_text"));
        bean.setId(mt.optString("id"));
        bean.setIndex(mt.optString("index"));
        bean.setZly(mt.optString("zly"));
        return bean;
    }
}
