package com.evrovan.translator.texttranslate.data.parser;

import com.evrovan.translator.texttranslate.data.bean.QCBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import data.convert.ResponseConverter;

/**
 * Parses the quick-check (query correction) answer of translate/getQCV2. The request is a plain
 * form, and so is the answer: {"code":0,"data":[{"str":"...","query":"...","level":1}, ...]}.
 * str is the corrected text, query the text it corrects. A non-zero code or a body that is not
 * JSON gives null (reported as an error); no entries give an empty list.
 */
public class QCParser extends ResponseConverter<List<QCBean>> {
    @Override
    public List<QCBean> convertInternal(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            if (json.optInt("code") != 0) {
                return null;
            }
            List<QCBean> list = new ArrayList<>();
            JSONArray array = json.optJSONArray("data");
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String str = item.optString("str");
                if (str.isEmpty()) {
                    continue;
                }
                list.add(new QCBean(str, item.optString("query"), item.optInt("level")));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
