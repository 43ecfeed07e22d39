package com.lorretro.common.util;

/**
 * The platform's name for commons-collections' FastHashMap.
 */
public class FastHashMap extends org.apache.commons.collections.FastHashMap {
}
