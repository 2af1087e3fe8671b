/*
 * Turns text carrying Bold, em and similar tags into styled text. toSpannable asks hasMarkup,
 * which defers to the handler's rules, then escapes ampersands, wraps the text in a TagString
 * root, runs a fresh SAX parser with the handler and returns its getText. One handler, built once
 * with all ten formatters, serves every call of the shared instance. A failed parse gets one
 * repaired retry, and cleaned plain text is the last resort.
 */
package app.translate.format;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util2.TextCleaner;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MarkupParser {
   public static MarkupParser instance = new MarkupParser();
   public final SAXParserFactory saxFactory = SAXParserFactory.newInstance();
   public TagHandler handler;
   
   public MarkupParser() {
      this.handler = new TagHandler();
      this.handler.addRule(new RootTagFormatter());
      this.handler.addRule(new BoldTagFormatter());
      this.handler.addRule(new ItalicFormatter());
      this.handler.addRule(new CustomColorFormatter());
      this.handler.addRule(new EmTagFormatter());
      this.handler.addRule(new EmSecondaryFormatter());
      this.handler.addRule(new SubscriptFormatter());
      this.handler.addRule(new SuperscriptFormatter());
      this.handler.addRule(new StrikethroughFormatter());
      this.handler.addRule(new HighlightTagFormatter());
   }
   
   public static MarkupParser getInstance() {
      return instance;
   }
   
   @NonNull
   public final CharSequence parseMarkup(String text, SAXParser parser) throws SAXException, IOException {
      // The wrapper gives the XML a single root element and matches RootTagFormatter's tag name.
      String wrapped = "<TagString>" + text + "</TagString>";
      StringReader reader = new StringReader(wrapped);
      parser.parse(new InputSource(reader), this.handler);
      return this.handler.getText();
   }
   
   public CharSequence toSpannable(CharSequence text) {
      // Null or empty input comes back unchanged, and so does text that hasMarkup rejects.
      if (TextUtils.isEmpty(text)) {
         return text;
      }
      String markup = text.toString();
      if (this.hasMarkup(markup)) {
         try {
            // A bare & is not well-formed XML. Every & is escaped, so an entity already present,
            // such as &lt;, shows as literal text.
            markup = markup.replaceAll("&", "&amp;");
            text = this.parseMarkup(markup, this.saxFactory.newSAXParser());
         } catch (Exception e) {
            // Retry with misnested bold/superscript closing tags swapped
            if (markup.contains("</Bold></Superscript>")) {
               markup = markup.replace("</Bold></Superscript>", "</Superscript></Bold>");
            }
            
            // This parse runs even when no swap was made, on the already escaped string.
            try {
               text = this.parseMarkup(markup, this.saxFactory.newSAXParser());
            } catch (Exception e1) {
               e1.printStackTrace();
               // After two failures the cleaned form of the escaped markup is returned in place of
               // styled text.
               text = TextCleaner.cleanText(markup, true);
            }
         }
      }
      
      return text;
   }
   
   public final boolean hasMarkup(String text) {
      return TextUtils.isEmpty(text) ? false : this.handler.hasMatchingRule(text);
   }
}
