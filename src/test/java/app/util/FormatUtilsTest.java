/*
 * Checks FormatUtils' size text, which is one decimal of a 1,048,576-byte megabyte, and its time
 * text with three-digit milliseconds.
 */
package app.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void aFileSizeShowsOneDecimalOfAMegabyte() {
        // 1,046,000 / 1,048,576 is about 0.998 yet shows as 0.9, because the decimal is cut, not
        // rounded.
        assertEquals("0.9 MB", FormatUtils.formatFileSize(1_046_000));
        assertEquals("2.5 MB", FormatUtils.formatFileSize(1_048_576 * 5 / 2));
    }

    @Test
    public void millisecondsShowAsThreeDigits() {
        assertEquals("01:05.005", FormatUtils.formatTime(65_005, true, true));
    }
}
