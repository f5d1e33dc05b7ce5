/*
 * Checks RandomStrings: the length and alphabet of alphanumeric output, strings drawn only from a
 * given set, and the inclusive character range.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomStringsTest {
    @Test
    public void alphanumericGivesTheAskedLengthFromTheSixtyTwo() {
        String text = RandomStrings.randomAlphanumeric(500);
        assertEquals(500, text.length());
        assertTrue(text.matches("[a-zA-Z0-9]+"));
        // With 3000 draws from 62 characters, every character is expected to appear, so the
        // distinct count should reach 62.
        assertEquals(62, RandomStrings.randomAlphanumeric(3000).chars().distinct().count());
    }

    @Test
    public void randomStringDrawsOnlyFromTheGivenSet() {
        assertTrue(RandomStrings.randomString("xy", 50).matches("[xy]{50}"));
        assertEquals("", RandomStrings.randomString("xy", 0));
    }

    @Test
    public void charRangeIsInclusiveAndEmptyWhenReversed() {
        assertEquals("abc", RandomStrings.charRange('a', 'c'));
        assertEquals("", RandomStrings.charRange('c', 'a'));
    }
}
