/*
 * Tests CommandLineProperties lookups and defaults, VersionNumber parsing and part-by-part
 * ordering, SignalThread's pending-signal bookkeeping, and AutoFlushWriter flushing after each
 * print.
 */
package talderix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/** The utilities. */
class UtilitiesTest {

    @Test
    void commandLineProperties() {
        // "-blockedProperties" is followed by another flag, so it has no value and reads as a true
        // boolean. "70x" is not an int, so the default -1 comes back, and " Red " is returned
        // trimmed.
        CommandLineProperties p = new CommandLineProperties(
                new String[] {"-serverName", "host", "-blockedProperties", "-serverPort", "70x", "-roleName", " Red "});
        assertEquals("host", p.getStringProperty("-serverName", null));
        assertTrue(p.getBooleanProperty("-blockedProperties"));
        assertFalse(p.getBooleanProperty("-verbose"));
        assertEquals(-1, p.getIntProperty("-serverPort", -1));
        assertEquals("Red", p.getStringProperty("-roleName", null));
        assertEquals("x", p.getStringProperty("-missing", "x"));
    }

    @Test
    void versionNumbersOrderPartByPart() {
        // An underscore separates parts like a dot, and "05" becomes 5. Parts compare as numbers
        // (10 beats 9), and a version with fewer parts is less than the same prefix with more
        // parts, so 1.4 < 1.4.0.
        assertTrue(new VersionNumber("1.4.2_05").greaterThan(new VersionNumber(1, 4, 1)));
        assertTrue(new VersionNumber("1.10").greaterThan(new VersionNumber("1.9.9")));
        assertTrue(new VersionNumber("1.4").lessThan(new VersionNumber("1.4.0")));
        assertEquals(new VersionNumber(1, 4, 1), new VersionNumber("1_4_1"));
        assertEquals("1.4.2.5", new VersionNumber("1.4.2_05").toString());
        // JavaVersion equals the version parsed from the java.version system property.
        assertEquals(new VersionNumber(System.getProperty("java.version")), new JavaVersion());
        assertTrue(new JavaVersion().atLeast(new VersionNumber(1, 4, 1)));
    }

    @Test
    void signalsKeepTheLowestUntilHandled() throws Exception {
        // Array slots let the anonymous runnable pass results back to the test thread.
        int[] seen = new int[2];
        SignalThread t = new SignalThread(new SignalRunnable() {
            public void run() {
                seen[0] = SignalThread.signalPending();
                SignalThread.pauseHandler();
                seen[1] = SignalThread.signalPending();
            }
        });
        // Both signals are sent before the thread starts. The handler then sees 3, the lowest, and
        // after pauseHandler nothing is pending, which signalPending reports as Integer.MAX_VALUE.
        t.sendSignal(5);
        t.sendSignal(3);
        t.start();
        // The 5-second timeout keeps a hung handler from stalling the test; the asserts then fail
        // instead.
        t.join(5000);
        assertEquals(3, seen[0]);
        assertEquals(Integer.MAX_VALUE, seen[1]);
        assertEquals(Integer.MAX_VALUE, SignalThread.signalPending());
    }

    @Test
    void autoFlushWriterFlushesEachPrint() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // No explicit flush is called: each print must already be in the byte stream, and println
        // adds System.lineSeparator.
        AutoFlushWriter w = new AutoFlushWriter(out);
        w.print(42);
        assertEquals("42", out.toString());
        w.println("x");
        assertEquals("42x" + System.lineSeparator(), out.toString());
    }
}
