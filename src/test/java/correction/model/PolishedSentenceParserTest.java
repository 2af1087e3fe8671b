package correction.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PolishedSentenceParserTest {

    @Test
    public void keepsTheNonEmptyPolishedSentencesOfTheFirstEntry() throws Exception {
        String json = "[{\"polishedSents\":[\"It is <b>fine</b>.\",\"\",\"It's fine.\"]},{\"polishedSents\":[\"other\"]}]";
        assertEquals(Arrays.asList("It is <b>fine</b>.", "It's fine."), new PolishedSentenceParser().parseDataJsonObject(json));
    }

    @Test
    public void givesNullForAnEmptyArray() throws Exception {
        assertNull(new PolishedSentenceParser().parseDataJsonObject("[]"));
    }
}
