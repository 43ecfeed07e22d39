/*
 * Typed lookups in a Properties object that return the caller's default when the key is absent.
 */
package com.lorretro.das.common.helper;

import java.util.Properties;

public class PropertiesHelper {

    public static String getString(String key, Properties props, String defaultValue) {
        return props.getProperty(key, defaultValue);
    }

    public static int getInt(String key, Properties props, int defaultValue) {
        String value = props.getProperty(key);
        // The value is trimmed first; a present but non-numeric value throws NumberFormatException
        // instead of giving the default.
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }
}
