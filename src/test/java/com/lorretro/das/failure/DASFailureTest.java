/*
 * Checks how DASFailure and XMLUtilException build their messages from a {0}-style pattern and its
 * arguments, and how they keep a cause.
 */
package com.lorretro.das.failure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorretro.das.exception.XMLUtilException;

import java.io.IOException;

import org.junit.Test;

public class DASFailureTest {

    @Test
    public void failuresFormatTheirPatternAndKeepTheirCause() {
        IOException cause = new IOException("disk");
        DASFailure f = new DASFailure("{0} missing in {1}", new Object[] {"id", "T"}, cause);
        assertEquals("id missing in T", f.getMessage());
        assertTrue(f.hasCause());
        assertSame(cause, f.getCause());

        // A pattern that cannot be formatted is kept as the message as written, without throwing.
        assertEquals("bad {0", new DASFailure("bad {0", new Object[] {"x"}).getMessage());
        assertEquals("plain", new DASFailure("plain").getMessage());
        assertFalse(new DASFailure("plain").hasCause());
        // Built from a cause alone, the failure has no message of its own: getMessage is null, not
        // the cause's text.
        assertNull(new DASFailure(cause).getMessage());
        assertSame(cause, new DASFailure(cause).getCause());

        assertEquals("a.xml: bad", new XMLUtilException("{0}: {1}", new Object[] {"a.xml", "bad"}).getMessage());
        assertEquals("bad {0", new XMLUtilException("bad {0", new Object[] {"x"}).getMessage());
    }
}
