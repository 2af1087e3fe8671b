/*
 * Checks, under Robolectric, how BaikeParser turns the encyclopedia part of a response into an
 * AllBaikeBean. Both tests share the EN_BAIKE fragment and differ only in whether an
 * encyclopediaSoGou list is present, which shows that the en_baike entry always lands as the wiki
 * entry of the Sogou bean.
 */
package com.evrovan.translator.texttranslate.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evrovan.translator.texttranslate.data.bean.AllBaikeBean;
import com.evrovan.translator.texttranslate.data.bean.BaikeSogou;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaikeParserTest {

    /**
     * Holds a key and value without braces, so each test wraps it in braces itself and can append
     * more keys after it.
     */
    private static final String EN_BAIKE = "\"encyclopediaYY\":{\"en_baike\":{\"summary\":\"A fruit.\",\"image\":\"i.png\","
            + "\"subTitle\":\"sub\",\"source\":\"wiki\",\"title\":\"Apple\",\"url\":\"https://wiki.example/apple\"}}";

    @Test
    public void attachesTheEnglishEntryToTheSogouEntries() throws Exception {
        String json = "{" + EN_BAIKE + ",\"encyclopediaSoGou\":[{\"wapUrl\":\"https://baike.example/m/1\","
                + "\"pcUrl\":\"https://baike.example/1\",\"abstracts\":\"苹果是水果\",\"lemmaTitle\":\"苹果\",\"pic\":\"p.png\"}]}";
        // The word given to the constructor is not read from the JSON; it comes back as the Sogou
        // bean's origin word.
        AllBaikeBean bean = new BaikeParser("apple").parseDataJsonObject(json);

        BaikeSogou sogou = bean.getSogouBaike();
        assertEquals(1, sogou.getList().size());
        assertEquals("苹果", sogou.getList().get(0).getLemmaTitle());
        assertEquals("https://baike.example/m/1", sogou.getList().get(0).getWapUrl());
        assertEquals("Apple", sogou.getWikiBaike().getTitle());
        assertEquals("apple", sogou.getOriginWord());
        // The YY slot stays null even though encyclopediaYY is in the input, because the English
        // entry is reached through getSogouBaike().getWikiBaike().
        assertNull(bean.getYyBaike());
    }

    @Test
    public void keepsTheEnglishEntryAloneWhenThereAreNoSogouEntries() throws Exception {
        AllBaikeBean bean = new BaikeParser("apple").parseDataJsonObject("{" + EN_BAIKE + "}");

        // With no encyclopediaSoGou key the Sogou bean is still created, with a null list rather
        // than an empty one, so it can carry the English entry.
        assertNull(bean.getSogouBaike().getList());
        assertEquals("https://wiki.example/apple", bean.getSogouBaike().getWikiBaike().getUrl());
    }
}
