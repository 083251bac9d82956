/*
 * Tests two utilities: StringTableParser, which splits a string into rows and cells by the
 * separators it is given, and DateRangeFormatter, which prints one date or two depending on
 * whether both instants fall on the same day in its time zone.
 */
package com.alsadex.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TableAndDateRangeRulesTest {

    @Test
    public void parsesRowsAndColumnsKeepingEmptyCells() {
        assertArrayEquals(new String[][] {{"48.85", "2.35"}, {"1", "", ""}, {""}}, StringTableParser.parse("48.85,2.35\u001d1,,\u001d", '\u001d', ','));
        // A '.' separator yields the cells "a" and "b", so the separators are taken as plain
        // characters and not as regex.
        assertArrayEquals(new String[][] {{"a", "b"}, {"c"}}, StringTableParser.parse("a.b|c", '|', '.'));
    }

    @Test
    public void formatsOneDayOrTwoInTheGivenZone() {
        Locale.setDefault(Locale.GERMANY);
        // The two instants are 3,600,000 ms, or one hour, apart: 21:30 to 22:30 in UTC, but 23:30
        // to 00:30 in Paris at UTC+2, where the range crosses midnight.
        Date start = new Date(1720733400000L), end = new Date(1720737000000L);
        DateRangeFormatter utc = new DateRangeFormatter().setTimeZone(TimeZone.getTimeZone("UTC"));
        DateRangeFormatter paris = new DateRangeFormatter().setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        assertEquals("11.07.2024", utc.format(start, end));
        assertEquals("11.07.2024 – 12.07.2024", paris.format(start, end));
        assertEquals("11.07.2024, 21:30–22:30", utc.withTime().format(start, end));
        assertEquals("11.07.2024 23:30 – 12.07.2024 00:30", paris.withTime().format(start, end));
    }
}
