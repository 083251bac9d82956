/*
 * Splits text into rows and each row into cells, treating both separators as literal characters.
 */
package com.alsadex.utils;

import java.util.Arrays;
import java.util.regex.Pattern;

public final class StringTableParser {

    public static String[][] parse(String text, char rowSeparator, char columnSeparator) {
        String column = Pattern.quote(String.valueOf(columnSeparator));
        // Limit -1 keeps trailing empty strings: "a,b;" with ; for rows and , for columns gives
        // two rows, the second holding one empty cell.
        return Arrays.stream(text.split(Pattern.quote(String.valueOf(rowSeparator)), -1))
                .map(row -> row.split(column, -1)).toArray(String[][]::new);
    }
}
