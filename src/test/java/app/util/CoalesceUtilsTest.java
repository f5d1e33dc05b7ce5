/*
 * Checks that CoalesceUtils.firstNonNull returns its first argument unless it is null, then its
 * second, and null when both are null.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CoalesceUtilsTest {
    @Test
    public void firstNonNullPrefersTheFirstAndFallsBackToTheSecond() {
        assertEquals("a", CoalesceUtils.firstNonNull("a", "b"));
        assertEquals("b", CoalesceUtils.firstNonNull(null, "b"));
        assertNull(CoalesceUtils.firstNonNull(null, null));
    }
}
