/*
 * Checks three response readers under Robolectric: the machine translation parser with phonetics,
 * the Chinese dictionary converter and FileInfoConverter. Inputs are built from string fragments,
 * and MT is reused with its leading code field kept or cut off. The tests cover both full answers
 * and the null, empty or code -1 results that come back for missing sections, nonzero codes or
 * unparseable text.
 */
package com.evrovan.translator.texttranslate.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrovan.translator.texttranslate.data.bean.ChineseBean;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.util.List;

import app.doclist.action.selection.FileInfo;
import app.doclist.action.selection.FileInfoConverter;

@RunWith(RobolectricTestRunner.class)
public class SpeakAndDictParsersTest {

    /**
     * Starts with the 9 characters "code":0, so MT.substring(9) yields the machineTrans part alone
     * and a test can prefix a different code.
     */
    private static final String MT = "\"code\":0,\"machineTrans\":{\"from\":\"zh-CHS\",\"to\":\"en\",\"text\":\"你好\",\"orig_text\":\"你好\",\"dit\":\"hello\"}";

    @Test
    public void speakParserFillsPhoneticSlotsInOrderWithTypeMarks() throws Exception {
        TranslateSpeakBean bean = new TranslateWithSpeakParser(Boolean.TRUE).parseDataJsonObject("{" + MT
                + ",\"phoneticFrom\":[{\"text\":\"nǐ hǎo\",\"type\":\"\",\"filename\":\"f.mp3\"}]"
                + ",\"phoneticTo\":[{\"text\":\"həˈləʊ\",\"type\":\"uk\",\"filename\":\"uk.mp3\"},"
                + "{\"text\":\"həˈloʊ\",\"type\":\"usa\",\"filename\":\"us.mp3\"},{\"text\":\"x\",\"type\":\"usa\"}]}");
        assertEquals("hello", bean.getTranslateBean().getDit());
        // An empty type gives bare brackets, "uk" adds 英 and "usa" adds 美. Only the first two
        // phoneticTo entries are checked, so the third entry, which has no filename, is never
        // asserted on.
        assertEquals("[nǐ hǎo]", bean.getFromFirstPhonetic());
        assertEquals("英[həˈləʊ]", bean.getToFirstPhonetic());
        assertEquals("uk.mp3", bean.getToFirstSource());
        assertEquals("美[həˈloʊ]", bean.getToSecondPhonetic());
        assertEquals("usa", bean.getToSecondType());
    }

    @Test
    public void speakParserGivesNullWithoutMachineTranslation() throws Exception {
        assertNull(new TranslateWithSpeakParser(Boolean.TRUE).parseDataJsonObject("{\"code\":0}"));
        // Here code 3 replaces code 0, and the result is null even though machineTrans is intact.
        assertNull(new TranslateWithSpeakParser(Boolean.TRUE).parseDataJsonObject("{\"code\":3," + MT.substring(9) + "}"));
        TranslateSpeakBean plain = new TranslateWithSpeakParser(Boolean.TRUE).parseDataJsonObject("{" + MT + "}");
        // With machineTrans but no phonetic arrays a bean is still returned; only the slot flag
        // shows that nothing was filled.
        assertFalse(plain.isContainsToFirst());
    }

    @Test
    public void chineseDictReadsEntriesSensesAndSubentriesAndSurvivesBadInput() {
        // Reads a JSON array of words, each with a nested category, sense and example chain and a
        // subentry list. The subentry here has an empty category array.
        List<ChineseBean> list = new ChineseDictConvert().convert("[{\"word\":\"好\",\"phonetic\":\"hǎo\","
                + "\"category\":[{\"style\":\"形\",\"sense\":[{\"cat\":\"形\",\"description\":\"优点多的\","
                + "\"example\":[{\"source\":\"好人\",\"target\":\"good man\"}]}]}],"
                + "\"subentry\":[{\"word\":\"好的\",\"phonetic\":\"hǎo de\",\"category\":[]}]}]");
        assertEquals(1, list.size());
        ChineseBean bean = list.get(0);
        assertEquals("好", bean.getWord());
        assertEquals("优点多的", bean.getCategoryList().get(0).getSenseList().get(0).getDescription());
        assertEquals("good man", bean.getCategoryList().get(0).getSenseList().get(0).getExample().get(0).getTarget());
        assertEquals("好的", bean.getSubentryList().get(0).getWord());
        // Text that is not JSON gives an empty list, not null or an exception.
        assertTrue(new ChineseDictConvert().convert("not json").isEmpty());
    }

    @Test
    public void fileInfoReadsContrastUrlsUnderEitherNameAndFailsSoftly() {
        Charset utf8 = Charset.forName("UTF-8");
        FileInfo info = new FileInfoConverter().convertInternal(
                "{\"code\":0,\"data\":{\"wordUrl\":\"w\",\"pdfUrl\":\"p\"}}".getBytes(utf8));
        assertEquals(0, info.code());
        assertEquals("w", info.urls().wordUrl());
        assertEquals("p", info.urls().pdfUrl());
        // The URLs are read from comparisonDocx and comparisonPdf when wordUrl and pdfUrl are
        // absent, and both spellings land on the same two accessors.
        FileInfo listNames = new FileInfoConverter().convertInternal(
                "{\"code\":0,\"data\":{\"comparisonDocx\":\"d\",\"comparisonPdf\":\"f\"}}".getBytes(utf8));
        assertEquals("d", listNames.urls().wordUrl());
        assertEquals("f", listNames.urls().pdfUrl());
        // Unreadable bytes give code -1, and null bytes still give a FileInfo whose URLs are empty
        // strings rather than null.
        assertEquals(-1, new FileInfoConverter().convertInternal("oops".getBytes(utf8)).code());
        assertEquals("", new FileInfoConverter().convertInternal(null).urls().wordUrl());
    }
}
