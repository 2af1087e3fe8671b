/*
 * Turns SAX-parsed markup into styled text. startElement and endElement keep a stack of the
 * formatting rules whose tags are open, and characters runs each chunk of text through those rules
 * and appends it to a sink, which getText reads. Rules added with addRule survive startDocument,
 * which resets only the stack and the sink.
 */
package app.translate.format;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TagHandler extends DefaultHandler {

    public TagSink text = new RootTagFormatter();
    public List<TagFormatter> rules = new ArrayList(2);
    public Stack<TagFormatter> openTags = new Stack();

    public void addRule(TagFormatter rule) {
        rules.add(rule);
    }

    @Override
    public void startDocument() throws SAXException {
        openTags.clear();
        text = new RootTagFormatter();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (TextUtils.isEmpty(qName) || rules.size() <= 0) {
            return;
        }
        // Elements with no matching rule are not pushed, so endElement later sees the enclosing
        // rule on top and logs a mismatch instead of popping.
        for (TagFormatter rule : rules) {
            if (rule.tagName().equals(qName)) {
                openTags.add(rule);
                break;
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (TextUtils.isEmpty(qName)
                || rules.size() <= 0
                || openTags.size() <= 0) {
            Log.e("TagHandler", "endElement null");
            return;
        }

        TagFormatter rule = openTags.peek();
        if (qName.equals(rule.tagName())) {
            openTags.pop();
        } else {
            Log.e("TagHandler", "endElement miss tag:" + rule);
        }
    }

    @Override
    public void characters(char ch[], int start, int len) throws SAXException {
        // Text seen while no rule tag is open is returned here without being appended, so it is
        // absent from getText.
        if (ch.length <= 0
                || len <= 0
                || rules.size() <= 0
                || openTags.size() <= 0) {
            Log.e("TagHandler", "endElement null");
            return;
        }
        CharSequence result = new String(ch, start, len);
        // each open formatter is applied once, even if the tag is nested in itself
        Set<TagFormatter> noDupTags = new HashSet(openTags.size());
        // The stack is iterated from bottom to top, so the outermost open formatter is applied
        // first and the innermost last.
        for (TagFormatter chunk : openTags) {
            if (!noDupTags.contains(chunk)) {
                noDupTags.add(chunk);
                result = chunk.apply(result);
            }
        }
        text.append(result);
    }

    @NonNull
    public CharSequence getText() {
        CharSequence result = text.getResult();
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * True only if the source contains both the opening and the closing tag of at least one rule.
     * It matches substrings only and does not parse or check their order.
     */
    public boolean hasMatchingRule(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        if (rules == null || rules.size() <= 0) {
            return false;
        }
        for (TagFormatter rule : rules) {
            if (source.contains(rule.openTag()) && source.contains(rule.closeTag())) {
                return true;
            }
        }
        return false;
    }
}
