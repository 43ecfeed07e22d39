/*
 * Checks XMLConfigLoader and ConfigCacher against the shipped configuration, so its expected
 * values follow those files.
 */
package com.lorretro.das.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

public class ConfigTest {

    @Test
    public void loaderReadsTheShippedConfiguration() {
        String[][] ds = XMLConfigLoader.getDataSource();
        // The data source table has ten rows here; only the first is configured, and the unused
        // rows are two-element arrays of nulls rather than null.
        assertEquals(10, ds.length);
        assertArrayEquals(new String[] {"ds0", "com/lorretro/config/sql-map-config.xml"}, ds[0]);
        for (int i = 1; i < ds.length; i++) {
            assertArrayEquals(new String[2], ds[i]);
        }
        assertTrue(XMLConfigLoader.autoStartTimer());
        assertFalse(XMLConfigLoader.isDebugMode());
        assertEquals("com.lorretro.das.serviceimpl.DAOServiceImpl", XMLConfigLoader.getDAOImplClassName());
        assertEquals("org.h2.Driver", XMLConfigLoader.getDriver());
        assertTrue(XMLConfigLoader.getURL().startsWith("jdbc:h2:./das_home/db/das;"));
        assertEquals("sa", XMLConfigLoader.getUser());
        assertNull(XMLConfigLoader.getPassword());
        assertTrue(XMLConfigLoader.isSingle());
    }

    @Test
    public void cacherGivesGroupsValuesAndReloads() {
        Set names = new HashSet();
        for (Iterator it = ConfigCacher.getConfigGroupNames("global"); it.hasNext();) {
            names.add(it.next());
        }
        // Group names are kept per module; an unknown module gives null rather than an empty
        // iterator.
        assertEquals(new HashSet(Arrays.asList("DBConnect", "debug", "config")), names);
        assertNull(ConfigCacher.getConfigGroupNames("nomodule"));

        HashMap db = ConfigCacher.getGroupValues("global", "DBConnect");
        assertEquals("sa", db.get("username"));
        // The cacher keeps the empty password as the NULL_VALUE marker, while
        // XMLConfigLoader.getPassword above gives null for it.
        assertEquals(ConfigCacher.NULL_VALUE, db.get("password"));
        // Unknown groups and unknown keys both give null.
        assertNull(ConfigCacher.getGroupValues("global", "nogroup"));
        assertNull(ConfigCacher.getConfigValue("global", "DBConnect", "nokey"));

        // After the reload, values of other modules such as DataSource can be read again.
        new ConfigCacher().reloadEOSConfig();
        assertEquals("ds0", ConfigCacher.getConfigValue("DataSource", "ds0", "DataSourceName"));
    }
}
