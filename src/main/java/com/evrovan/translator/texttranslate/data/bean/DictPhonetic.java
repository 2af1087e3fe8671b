/*
 * Holds one phonetic entry as a transcription text, a file string for its audio and a type string;
 * only setText alters what it is given.
 */
package com.evrovan.translator.texttranslate.data.bean;

/**
 *  存储音标和发音，file表示发音地址，text表示音标
 */
public class DictPhonetic {

    public String file;
    public String text;
    public String type;

    public String getFile() {
        return file;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setText(String text) {
        // Adds square brackets unless an opening one is already there, so "ab" becomes "[ab]"
        // while "[ab]" stays as is; a null text throws here, and writing the public field directly
        // skips this step.
        if (text.contains("[")) {
            this.text = text;
        } else {
            this.text = "[" + text + "]";
        }
    }

    public void setType(String type) {
        this.type = type;
    }
}
