/*
 * Checks the static Logger facade through a log4j appender on the root logger, which records each
 * event as level, logger name and rendered message. Each test runs Logger.init(), then attaches
 * the capture, and detaches it afterwards so events from other tests are not counted. The expected
 * strings show the facade's message form: the text between @@ and $$, a context string placed
 * before a bracketed message, and message keys replaced by texts that can differ by caller.
 */
package com.lorretro.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorretro.das.service.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoggerTest {

    private final List<String> lines = new ArrayList<String>();

    /**
     * Builds each line from the event's fields directly, which is why requiresLayout returns
     * false.
     */
    private final AppenderSkeleton capture = new AppenderSkeleton() {
        protected void append(LoggingEvent e) {
            lines.add(e.getLevel() + " " + e.getLoggerName() + " " + e.getRenderedMessage());
        }
        public void close() {
        }
        public boolean requiresLayout() {
            return false;
        }
    };

    @Before
    public void attach() {
        // Runs before the appender is attached, so anything logged during init is not captured.
        Logger.init();
        org.apache.log4j.Logger.getRootLogger().addAppender(capture);
    }

    @After
    public void detach() {
        org.apache.log4j.Logger.getRootLogger().removeAppender(capture);
    }

    @Test
    public void logsWithAndWithoutACallerAndResolvesKeys() {
        Logger.info("no caller");
        Logger.warn("greeting");
        Logger.error("plainonly", "ctx");
        Logger.fatal("missing", new IllegalStateException());
        Logger.info(this, "with caller");
        Logger.error(this, "greeting", "ctx");
        Logger.debug(this, "below the level");
        String me = LoggerTest.class.getName();
        // With no caller the logger name is empty, hence the double space. 'greeting' becomes
        // 'plain greeting' without a caller and 'caller greeting' with this class as caller.
        // 'missing' has no text and is logged as given. The debug line is absent because the
        // configured level is INFO.
        assertEquals(java.util.Arrays.asList(
                "INFO  @@no caller$$",
                "WARN  @@plain greeting$$",
                "ERROR  @@ctx[only plain]$$",
                "FATAL  @@missing$$",
                "INFO " + me + " @@with caller$$",
                "ERROR " + me + " @@ctx[caller greeting]$$"), lines);
        // A caller with no text of its own for the key gets the plain text.
        assertEquals("plain greeting", Logger.getLogMessage("other.Caller", "greeting"));
        assertEquals("missing", Logger.getLogMessage(this, "missing"));
    }

    @Test
    public void levelAndEnabledChecksFollowTheConfiguration() {
        assertEquals(Logger.LEVEL_INFO, Logger.level(this));
        assertFalse(Logger.isDebugEnabled(this));
        assertTrue(Logger.isInfoEnabled(this));
        assertTrue(Logger.isFatalEnabled(this));
        assertFalse(Logger.isEnabledFor(this, Logger.LEVEL_DEBUG));
        assertTrue(Logger.isEnabledFor("any.name", Logger.LEVEL_WARN));
        // Setting this class's log4j logger to ERROR shows that level() and the enabled checks
        // read the live log4j level; the finally block clears it so later checks see INFO again.
        org.apache.log4j.Logger.getLogger(LoggerTest.class).setLevel(org.apache.log4j.Level.ERROR);
        try {
            assertEquals(Logger.LEVEL_ERROR, Logger.level(this));
            assertFalse(Logger.isWarnEnabled(this));
        } finally {
            org.apache.log4j.Logger.getLogger(LoggerTest.class).setLevel(null);
        }
        // The capture must stay empty after reload: the reloaded configuration no longer routes
        // this line to the appender attached in attach().
        Logger.reload();
        Logger.info("after reload");
        assertTrue(lines.isEmpty());
        // A null caller falls back to the plain text, as with no caller.
        assertEquals("plain greeting", Logger.getLogMessage((Object) null, "greeting"));
    }

    @Test
    public void logServiceFormatsTheContextAndDropsTheMessageAfterwards() {
        LogContext context = new LogContext();
        context.setOperator("op");
        context.setAttribute("k", "v");
        // Only the WARN call passes the INFO threshold; the DEBUG one is dropped, so exactly one
        // line is captured.
        ServiceFactory.getLogService().log(LoggerTest.class, Logger.LEVEL_WARN, "greeting", "msg", context);
        ServiceFactory.getLogService().log(LoggerTest.class, Logger.LEVEL_DEBUG, null, "hidden", context);
        assertEquals(1, lines.size());
        String line = lines.get(0);
        String me = LoggerTest.class.getName();
        // The context renders as bracketed pairs: level, operator, sender and timestamp first,
        // then the message under @Msg and the custom attributes, with the resolved key text last.
        assertTrue(line, line.startsWith("WARN " + me + " @@[@level WARN][@operator op][@sender " + me + "][@timestamp "));
        assertTrue(line, line.contains("[@Msg][msg]") && line.contains("[k][v]"));
        assertTrue(line, line.endsWith("[caller greeting]$$"));
        // The message enters the context only for formatting and is removed after logging, so the
        // caller's context does not keep it.
        assertFalse(context.toString().contains("@Msg"));
    }
}
