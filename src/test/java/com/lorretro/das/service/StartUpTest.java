/*
 * Integration tests for platform start-up, checking system properties and the static isInit flags
 * that every test in the JVM shares. The config test changes both and restores them in a finally
 * block.
 */
package com.lorretro.das.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorretro.common.log.Logger;
import com.lorretro.das.config.Config;
import com.lorretro.das.database.StartUpFactory;
import com.lorretro.das.init.StartUp;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.Test;

public class StartUpTest {

    @Test
    public void platformStartPublishesThePathsAndLogsToTheLogFolder() throws Exception {
        // Called only for its side effect: the assertions below expect start-up to have run by the
        // time it returns.
        ServiceFactory.getLogService();
        String home = System.getProperty("DAS_HOME");
        String sep = File.separator;
        assertTrue(SystemStartUp.isInit);
        assertTrue(ConfigStartUp.isInit());
        // Each path is DAS_HOME, the folder name and a trailing separator, e.g. /opt/das gives
        // /opt/das/config/.
        assertEquals(home + sep + "config" + sep, System.getProperty("DAS_CONFIG_PATH"));
        assertEquals(home + sep + "log" + sep, System.getProperty("DAS_LOG_PATH"));
        assertTrue(StartUpFactory.getInstance().execute());

        // The nanoTime suffix makes the marker unique, so an older entry in the log file cannot
        // satisfy the search.
        String marker = "start-up-" + System.nanoTime();
        Logger.error(this, marker);
        String log = new String(Files.readAllBytes(new File(home, "log/das.log").toPath()), "UTF-8");
        // The logger is expected to wrap the message in @@ and $$.
        assertTrue(log.contains("@@" + marker + "$$"));
    }

    @Test
    public void configStartUpFailsWithoutDasHome() throws Exception {
        // The private static flag is reset through reflection so that execute starts from the
        // uninitialised state.
        Field isInit = ConfigStartUp.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        String home = System.getProperty("DAS_HOME");
        String config = Config.getConfigPath();
        System.clearProperty("DAS_HOME");
        try {
            isInit.set(null, false);
            assertFalse(new ConfigStartUp().execute());
            assertEquals(config, System.getProperty("DAS_CONFIG_PATH"));
        } finally {
            // Restores DAS_HOME and initialises again, so later tests see a working config.
            System.setProperty("DAS_HOME", home);
            isInit.set(null, false);
            assertTrue(new ConfigStartUp().execute());
        }
    }

    @Test
    public void servletPublishesTheWebRoot() throws Exception {
        // Proxy fakes: getRealPath answers /srv/web/ and every other method null, so a method with
        // a primitive return would throw NullPointerException.
        final ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ServletContext.class}, (p, m, a) -> "getRealPath".equals(m.getName()) ? "/srv/web/" : null);
        ServletConfig config = (ServletConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ServletConfig.class}, (p, m, a) -> "getServletContext".equals(m.getName()) ? context : null);
        new StartUp().init(config);
        assertEquals("/srv/web/", System.getProperty("webroot"));
        assertTrue(SystemStartUp.isInit);
    }
}
