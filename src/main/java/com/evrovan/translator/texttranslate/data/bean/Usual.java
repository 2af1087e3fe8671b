/*
 * A part-of-speech entry whose meanings come either as a preset string or as a list.
 * getValueString joins the list with "/" the first time the string is empty, then caches the
 * joined text in values.
 */
package com.evrovan.translator.texttranslate.data.bean;

import android.text.TextUtils;

import java.util.List;

public class Usual implements UsualInfo {
    private String pos;
    private String values = "";

    private List<Values> valueList;

    @Override
    public String getPos() {
        return pos;
    }

    public List<Values> getValueList() {
        return valueList;
    }

    @Override
    public String getValueString() {
        // Builds the string only when values is empty and valueList exists. For example, items
        // "run" and "go" give "run/go". Because the result is cached, later edits to the list are
        // not seen until setValues("") clears the cache.
        if (TextUtils.isEmpty(values) && valueList != null) {
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < valueList.size(); index++) {
                Values value = valueList.get(index);
                // An item exactly equal to this literal is rewritten in place with a trailing
                // space, so the change also persists in valueList.
                if (value.getValue().equals("((GFDCF))((GFDD1))")){
                    value.setValue("((GFDCF))((GFDD1)) ");
                }
                if (index == valueList.size() - 1) {
                    builder.append(value.getValue());
                } else {
                    builder.append(value.getValue() + "/");
                }
            }
            values = builder.toString();
        }
        return values;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setValueList(List<Values> valueList) {
        this.valueList = valueList;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public static class Values {
        public String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
