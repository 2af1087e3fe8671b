/*
 * Checks that cleaning marked-up text drops every tag, leaving "go 2", while the three-argument
 * variant with both flags true keeps the Superscript tag and its content.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextCleanerTest {

    @Test
    public void stripsMarkupTagsAndKeepsSuperscriptOnlyWhenAsked() {
        String marked = "<TagString><Bold>go</Bold> <Superscript>2</Superscript></TagString>";
        assertEquals("go 2", TextCleaner.cleanText(marked, true));
        assertEquals("go <Superscript>2</Superscript>", TextCleaner.cleanTextFlags(marked, true, true));
    }
}
