package com.evrovan.translator.texttranslate.data.bean;

/**
 * One example of a Chinese dictionary sense: the example text and its translation.
 */
public class ChineseExample {
    private final String source;
    private final String target;

    public ChineseExample(String source, String target) {
        this.source = source;
        this.target = target;
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }
}
