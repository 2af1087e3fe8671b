/*
 * Checks, under Robolectric, the parsers for quick check, suggestions, machine translation,
 * dialogue records, voice tokens and the egg. Each test feeds a well-formed answer and then a
 * broken or partial one. This pins down when a parser returns null, an empty list or an object
 * with a false flag. Byte-based parsers take input through the utf8 helper, and string-based ones
 * take the JSON text directly.
 */
package com.evrovan.translator.texttranslate.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrovan.translator.texttranslate.data.bean.EggBean;
import com.evrovan.translator.texttranslate.data.bean.QCBean;
import com.evrovan.translator.texttranslate.data.bean.SuggestionItem;
import com.evrovan.translator.texttranslate.data.bean.TranslateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.util.List;

import app.machinetrans.MachineTransConverter;
import app.voice.token.VoiceToken;
import g.l.p.v.dialogue.model.DialogueEntry;

@RunWith(RobolectricTestRunner.class)
public class TranslateApiParsersTest {

    /**
     * Encodes explicitly as UTF-8 so the Chinese and ASCII inputs give the same bytes whatever the
     * platform default charset is.
     */
    private static byte[] utf8(String s) {
        return s.getBytes(Charset.forName("UTF-8"));
    }

    @Test
    public void quickCheckKeepsCorrectionsAndRejectsErrors() {
        // The second item has an empty str and is dropped, leaving one entry. Its level is read as
        // an int.
        List<QCBean> list = new QCParser().convertData(utf8(
                "{\"code\":0,\"data\":[{\"str\":\"hello\",\"query\":\"helo\",\"level\":2},{\"str\":\"\",\"query\":\"x\"}]}"));
        assertEquals(1, list.size());
        assertEquals("hello", list.get(0).getStr());
        assertEquals("helo", list.get(0).getQuery());
        assertEquals(2, list.get(0).getLevel());

        // Code 0 with no data array gives an empty list. A nonzero code or unparseable bytes give
        // null, so callers must tell the two apart.
        assertTrue(new QCParser().convertData(utf8("{\"code\":0}")).isEmpty());
        assertNull(new QCParser().convertData(utf8("{\"code\":5,\"data\":[]}")));
        assertNull(new QCParser().convertData(utf8("not json")));
    }

    @Test
    public void suggestionsAreNumberedInOrderSkippingEmptyWords() throws Exception {
        // The middle item has an empty word and is skipped.
        List<SuggestionItem> items = new SuggestParser().parseDataJsonObject(
                "{\"sugg\":[{\"word\":\"apple\",\"info\":\"苹果\"},{\"word\":\"\"},{\"word\":\"apply\",\"info\":\"申请\"}]}");
        assertEquals(2, items.size());
        assertEquals("apply", items.get(1).word);
        assertEquals("申请", items.get(1).info);
        // Ids count only the kept items: apple gets 0 and apply gets 1, even though apply is third
        // in the input.
        assertEquals(1L, items.get(1).id);
        assertFalse(items.get(0).isQcSug);
    }

    @Test
    public void machineTranslationFallsBackToTextForTheOriginal() throws Exception {
        // There is no orig_text, so the original text falls back to text ("good"). qc_type stays a
        // string.
        TranslateBean bean = new TranslateParser().parseDataJsonObject(
                "{\"machineTrans\":{\"from\":\"en\",\"to\":\"zh-CHS\",\"text\":\"good\",\"dit\":\"好\",\"qc_type\":\"1\"}}");
        assertEquals("good", bean.getOrig_text());
        assertEquals("好", bean.getDit());
        assertEquals("1", bean.getQc_type());
        // A nonzero code, or a body with no machineTrans, gives null.
        assertNull(new TranslateParser().parseDataJsonObject("{\"code\":3,\"machineTrans\":{}}"));
        assertNull(new TranslateParser().parseDataJsonObject("{\"dict\":[]}"));
    }

    @Test
    public void dialogueRecordIsFailedWithoutATranslation() throws Exception {
        // Both orig_text and text are present, and originalText takes orig_text ("你好") over text
        // ("x").
        DialogueEntry ok = new MachineTransConverter().parseDataJsonObject(
                "{\"machineTrans\":{\"from\":\"zh-CHS\",\"to\":\"en\",\"orig_text\":\"你好\",\"text\":\"x\",\"dit\":\"Hello\"}}");
        assertEquals("你好", ok.originalText);
        assertEquals("Hello", ok.translatedText);
        assertEquals("en", ok.transToLanguage);
        // translateFailed is set while the record holds its translation (the list shows it then).
        assertTrue(ok.translateFailed);

        // There is no orig_text here, and dit is empty.
        DialogueEntry failed = new MachineTransConverter().parseDataJsonObject(
                "{\"machineTrans\":{\"from\":\"zh-CHS\",\"to\":\"en\",\"text\":\"你好\",\"dit\":\"\"}}");
        assertFalse(failed.translateFailed);
    }

    @Test
    public void voiceTokenNeedsATokenAndKeepsTheUid() throws Exception {
        // The uid comes from the constructor, not the JSON. expireTime is read as a long, because
        // 1700000000000 does not fit in an int.
        VoiceToken token = new VoiceTokenParser("u1").parseDataJsonObject(
                "{\"token\":\"t\",\"baseUrl\":\"https://speech.example\",\"appid\":\"a\",\"appkey\":\"k\",\"expireTime\":1700000000000}");
        assertEquals("u1", token.uuid);
        assertEquals("https://speech.example", token.baseUrl);
        assertEquals(1700000000000L, token.expireTime);
        // A body without a token gives null, even when other fields such as appid are present.
        assertNull(new VoiceTokenParser("u1").parseDataJsonObject("{\"appid\":\"a\"}"));
    }

    @Test
    public void eggIsSupportedOnlyForDirectionOne() {
        // Only a direction of "1" sets support, so "2" gives false. A JSON array where an object
        // is expected gives null.
        EggBean egg = new EggParser().convertFromString("{\"direction\":\"1\",\"image\":\"snow.png\"}");
        assertTrue(egg.getSupport());
        assertEquals("snow.png", egg.getImage());
        assertFalse(new EggParser().convertFromString("{\"direction\":\"2\"}").getSupport());
        assertNull(new EggParser().convertFromString("[]"));
    }
}
