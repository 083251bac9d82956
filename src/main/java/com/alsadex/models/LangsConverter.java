/*
 * greenDAO converter that stores a list of language codes as one comma-separated column.
 */
package com.alsadex.models;

import android.text.TextUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.Arrays;

// ExternalEvent langs, stored comma-separated.
public class LangsConverter implements PropertyConverter<ArrayList<String>, String> {

    @Override
    public ArrayList<String> convertToEntityProperty(String value) {
        // Example: "en,fr" reads back as [en, fr], and an empty string gives an empty list. A code
        // containing a comma would come back split in two.
        return new ArrayList<>(Arrays.asList(TextUtils.split(value, ",")));
    }

    @Override
    public String convertToDatabaseValue(ArrayList<String> langs) {
        // Joins without escaping, so ["en", "fr"] is stored as "en,fr".
        return TextUtils.join(",", langs);
    }
}
