/*
 * Runs XPathPoolHandle as a thread, first in start-up mode and then in its default mode. This
 * checks that the XPath pool is loaded from EOS_HOME/config/XPathArray.conf and written back with
 * every pooled expression.
 */
package com.lorretro.das.common.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XPathPoolHandleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startUpLoadsTheFileAndShutDownSavesTheMergedPaths() throws Exception {
        File conf = new File(tmp.getRoot(), "config/XPathArray.conf");
        conf.getParentFile().mkdirs();
        // The second line has spaces around it; the expected set shows they are trimmed on
        // loading.
        Files.write(conf.toPath(), Arrays.asList("/root/a", " /root/b/@id "));
        System.setProperty("EOS_HOME", tmp.getRoot().getAbsolutePath());

        XPathPoolHandle start = new XPathPoolHandle(XPathPoolHandle.START_UP);
        start.start();
        // join waits for the thread, so the pool is filled before it is read.
        start.join();
        // The comparison is exact, so it holds only while nothing else in the same JVM has put
        // expressions into the process-wide pool.
        assertEquals(new HashSet(Arrays.asList("/root/a", "/root/b/@id")),
                new HashSet(Arrays.asList(XPathParser.getXPaths())));

        XPathParser.put("//c[@n='1']");
        // The no-argument handle saves the pool, now with the expression added at run time, over
        // the same file.
        XPathPoolHandle stop = new XPathPoolHandle();
        stop.start();
        stop.join();
        List lines = Files.readAllLines(conf.toPath());
        assertEquals(new HashSet(Arrays.asList("/root/a", "/root/b/@id", "//c[@n='1']")), new HashSet(lines));
        // Lines are written with CRLF endings whatever the platform.
        assertTrue(new String(Files.readAllBytes(conf.toPath())).endsWith("\r\n"));
    }
}
