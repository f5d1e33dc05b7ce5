/*
 * Checks that MaskUtils.mask gives the same five-character mask for any input, null included.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MaskUtilsTest {
    @Test
    public void everyInputGivesTheSameMask() {
        assertEquals("#####", MaskUtils.mask("secret"));
        assertEquals("#####", MaskUtils.mask(null));
    }
}
