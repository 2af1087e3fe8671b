/*
 * Tests how TextBlock joins its OCR lines into one content string and one translation string. The
 * helper gives every line the same source language, which picks the joining rule; both built
 * strings are kept until cleared.
 */
package app.graphic.ocr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextBlockTest {

    private static TextBlock block(String language, String... contents) {
        List<OcrResultInfo> lines = new ArrayList<>();
        for (String content : contents) {
            OcrResultInfo line = new OcrResultInfo();
            line.setContent(content);
            line.setSourceLanguage(language);
            lines.add(line);
        }
        TextBlock block = new TextBlock();
        block.setLines(lines);
        return block;
    }

    @Test
    public void joinsLinesOfSpacedLanguagesWithSpacesAndDropsTrailingHyphens() {
        // For "en" each line, the last included, is followed by a space; a hyphen ending a line is
        // dropped and the parts stay apart, as in "inter national ".
        assertEquals("Hello world ", block("en", "Hello", "world").getContent());
        assertEquals("inter national ", block("en", "inter-", "national").getContent());
        assertEquals("en", block("en", "a").getSourceLanguage());
    }

    @Test
    public void joinsChineseLinesDirectlyExceptBetweenDigitsAndAcrossHyphenatedWords() {
        assertEquals("你好世界", block("zh-CHS", "你好", "世界").getContent());
        // For "zh-CHS" lines join directly, with a single space only between digit runs and none
        // at the end; a word split by one hyphen is rejoined whole with a trailing space, while
        // "a--" keeps both hyphens.
        assertEquals("12 34", block("zh-CHS", "12", "34").getContent());
        assertEquals("international ", block("zh-CHS", "inter-", "national").getContent());
        assertEquals("a--b ", block("zh-CHS", "a--", "b").getContent());
    }

    @Test
    public void builtContentAndTranslationStayUntilCleared() {
        TextBlock block = block("zh-CHS", "甲乙", "丙丁");
        block.lines.get(0).setTranslation("AB");
        block.lines.get(1).setTranslation("CD");
        assertEquals("ABCD", block.getTranslation2());
        // Lines changed after the first getTranslation2 call leave both returned strings as they
        // were until they are set to empty.
        block.lines.get(0).setTranslation("XX");
        block.lines.get(0).setContent("戊");
        assertEquals("ABCD", block.getTranslation2());
        assertEquals("甲乙丙丁", block.getContent());

        block.setTranslation("");
        block.setContent("");
        assertEquals("XXCD", block.getTranslation2());
        assertEquals("戊丙丁", block.getContent());
    }

    @Test
    public void dropsTheHyphenOfALineBrokenWithANewline() {
        assertEquals("inter national ", block("en", "inter-\n", "national").getContent());
    }
}
