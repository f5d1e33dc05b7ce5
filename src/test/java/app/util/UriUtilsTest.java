/*
 * Checks UriUtils: toMap pairs alternating keys and values, buildUriFromString adds encoded query
 * parameters after the existing query, and appendPaths adds segments before the query.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {
    @Test
    public void toMapKeepsArgumentOrderAndRefusesAnOddCount() {
        // A repeated key keeps its first position but takes its last value: b stays ahead of a and
        // ends as 3.
        Map map = UriUtils.toMap("b", "2", "a", "1", "b", "3");
        assertEquals("[b, a]", new ArrayList<>(map.keySet()).toString());
        assertEquals("3", map.get("b"));
        assertThrows(IllegalArgumentException.class, () -> UriUtils.toMap("a", "1", "b"));
    }

    @Test
    public void queryParametersAreAddedToTheQueryTheUriHad() {
        Uri uri = UriUtils.buildUriFromString("https://example.com/p?x=0", UriUtils.toMap("a", "1 2", "b", "&"));
        // The space is encoded as %20 and the ampersand as %26, so getQueryParameter decodes a
        // back to "1 2".
        assertEquals("https://example.com/p?x=0&a=1%202&b=%26", uri.toString());
        assertEquals("1 2", uri.getQueryParameter("a"));
    }

    @Test
    public void pathSegmentsAreAppendedAsAlreadyEncoded() {
        Uri uri = UriUtils.appendPaths(Uri.parse("https://example.com/a?q=1"), "b%20c", "d");
        // b%20c is not encoded again, and the existing query q=1 stays after the new path.
        assertEquals("https://example.com/a/b%20c/d?q=1", uri.toString());
    }
}
