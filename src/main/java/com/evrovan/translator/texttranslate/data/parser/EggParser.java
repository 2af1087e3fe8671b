package com.evrovan.translator.texttranslate.data.parser;

import com.evrovan.translator.texttranslate.data.bean.EggBean;

import org.json.JSONObject;

/**
 * Reads the "caidan" (easter egg) object of a dictionary answer, {"direction":"1","image":"..."},
 * into an EggBean; setDirection decides whether the egg can be shown. Text that is not a JSON
 * object gives null.
 */
public class EggParser {
    public EggBean convertFromString(String json) {
        try {
            JSONObject object = new JSONObject(json);
            EggBean egg = new EggBean();
            egg.setDirection(object.optString("direction"));
            egg.setImage(object.optString("image"));
            return egg;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
