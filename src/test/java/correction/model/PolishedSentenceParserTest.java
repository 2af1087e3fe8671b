/*
 * Checks two parsers of the same JSON array of entries: PolishedSentenceParser returns only the
 * first entry's polishedSents, and CorrectionParser builds a bean with the article id and one
 * sentence per entry. An empty array gives null from both.
 */
package correction.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PolishedSentenceParserTest {

    @Test
    public void keepsTheNonEmptyPolishedSentencesOfTheFirstEntry() throws Exception {
        // Three polishes in the first entry, one of them empty, give two; markup stays, and the
        // second entry's "other" is never read.
        String json = "[{\"polishedSents\":[\"It is <b>fine</b>.\",\"\",\"It's fine.\"]},{\"polishedSents\":[\"other\"]}]";
        assertEquals(Arrays.asList("It is <b>fine</b>.", "It's fine."), new PolishedSentenceParser().parseDataJsonObject(json));
    }

    /** The correction answer: tags stripped for the original, corrections applied for the marked text, blank polishes dropped. */
    @Test
    public void correctionAnswerBecomesSentencesWithTheirCorrections() throws Exception {
        String json = "[{\"articleId\":7,\"markedQuery\":\"I <font color='red'>has</font> a dog. \",\"correctInfo\":"
                + "[{\"id\":\"1\",\"origWord\":\"has\",\"correctWord\":\"have\",\"errorWriting\":\"agreement\"}],"
                + "\"polishedSents\":[\"I <font>have</font> a dog.\",\"<font> </font>\"]},{\"articleId\":7,\"markedQuery\":\"It is fine.\"}]";
        CorrectBean bean = new CorrectionParser().parseDataJsonObject(json);
        CorrectSentence first = bean.getSentences().get(0);
        // The numeric articleId 7 comes back as the string "7".
        assertEquals("7", bean.getArticleId());
        assertEquals("I has a dog. ", first.getSpannableQuery());
        assertEquals("I have a dog. ", first.getMarkedText());
        assertEquals(Arrays.asList("I <font>have</font> a dog."), first.getPolishedSentences());
        // The second entry has no correctInfo, so its sentence reports no corrections.
        assertFalse(bean.getSentences().get(1).hasCorrections());
        assertNull(new CorrectionParser().parseDataJsonObject("[]"));
    }

    @Test
    public void givesNullForAnEmptyArray() throws Exception {
        assertNull(new PolishedSentenceParser().parseDataJsonObject("[]"));
    }
}
