/*
 * Checks that Environment reads the shipped config properties, and that it maps JDBC
 * isolation-level constants to their names, giving null for an unknown value such as 99.
 */
package com.lorretro.das.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.util.Properties;

import org.junit.Test;

public class EnvironmentTest {

    @Test
    public void readsConfigPropertiesAndNamesIsolationLevels() {
        Properties p = Environment.getProperties();
        // These values come from the shipped configuration files, so editing those files changes
        // what these checks expect.
        assertEquals("default", p.getProperty(Environment.ApplicationName));
        assertEquals("10", p.getProperty(Environment.FetchCount));
        assertEquals("READ_COMMITTED", Environment.isolationLevelToString(Connection.TRANSACTION_READ_COMMITTED));
        assertEquals("SERIALIZABLE", Environment.isolationLevelToString(Connection.TRANSACTION_SERIALIZABLE));
        assertEquals("NONE", Environment.isolationLevelToString(Connection.TRANSACTION_NONE));
        assertNull(Environment.isolationLevelToString(99));
    }
}
