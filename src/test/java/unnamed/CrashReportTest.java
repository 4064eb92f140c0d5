/*
 * Tests three crash paths. The handler installed by CrashReportingInitializer sends a FATAL
 * CrashDump event to a local LogServer. Dialog mode starts CrashReportActivity carrying the
 * throwable. NeloTransport builds the crash event's custom fields. setUp saves the JVM-wide
 * default uncaught-exception handler, and tearDown restores it and clears NeloLog's statics, since
 * initialising crash reporting changes both for every later test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import replacement.LogServer;

/**
 * A crash reaches the log replacement server in the default silent mode, or the crash dialog in
 * dialog mode.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private Thread.UncaughtExceptionHandler previous;
    private Application app;

    @Before
    public void setUp() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        app = RuntimeEnvironment.getApplication();
        DeviceStore.setContext(app);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        // The handler is gone again, so NeloLog goes back to uninitialised, as in a new process.
        ReflectionHelpers.setStaticField(NeloLog.class, "logInstances", null);
        ReflectionHelpers.setStaticField(NeloLog.class, "crashHandler", null);
    }

    @Test
    public void crashReachesTheLogServer() throws Exception {
        // The server is stopped in finally, so a failed assert does not leave it running for the
        // next tests.
        LogServer server = new LogServer().start();
        try {
            CrashReportingInitializer.initCrashReporting(app);
            // Initialisation completes later rather than inside the call. This polls up to 250
            // times, idling the main looper and sleeping 20 ms each time, about 5 s in all.
            for (int i = 0; i < 250 && !NeloLog.isInitialized(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue(NeloLog.isInitialized());

            // Throwing on a separate thread leaves the exception uncaught, so it reaches the
            // default handler rather than the test runner.
            Thread crashing = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("boom");
                }
            });
            crashing.start();
            crashing.join();

            // Waits up to 10000 ms for a FATAL event; null means none arrived in time.
            AppendEvent event = server.await("FATAL", 10000);
            assertNotNull(event);
            assertEquals("CrashDump", event.logSource);
            // The body holds the throwable's toString, the class name followed by the message.
            assertEquals("java.lang.IllegalStateException: boom", new String(org.apache.thrift.TBaseHelper.byteBufferToByteArray(event.body)));
            assertTrue(LogServer.field(event, "Exception").contains("boom"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void dialogModeShowsTheCrashDialog() {
        // Builds the handler directly in DIALOG mode. showCrashDialog should then start
        // CrashReportActivity with a BrokenInfo under BROKEN_INFO.
        CrashHandler handler = new CrashHandler(app, CrashReportMode.DIALOG, "NELO_Default", false);
        handler.showCrashDialog(new IllegalStateException("boom"));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), intent.getComponent().getClassName());
        BrokenInfo info = intent.getParcelableExtra("BROKEN_INFO");
        assertEquals("boom", info.throwable.getMessage());

        // Starting the activity from that same intent is what puts the alert dialog on screen.
        Robolectric.buildActivity(CrashReportActivity.class, intent).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void crashEventCarriesTheCrashFields() throws Exception {
        // A transport with a loopback address and port 10006, used here only to build an event;
        // nothing in this test sends it.
        NeloTransport transport = new NeloTransport(app, "project", "1.0.0", "127.0.0.1", 10006, "user", "install", "session", false);
        Throwable crash = new IllegalStateException("boom", new RuntimeException("cause"));

        NeloEvent event = transport.createCrashLogFromThrowable(LogLevel.FATAL, null, "E1", null, "S1", crash);

        assertEquals("CrashDump", event.getLogSource());
        assertEquals("Nelo Crash Log", event.getBody());
        assertEquals("FATAL", event.getCustomFields().get("logLevel"));
        assertEquals("E1", event.getCustomFields().get("errorCode"));
        assertEquals("S1", event.getCustomFields().get("SessionID"));
        assertEquals("java.lang.RuntimeException: cause", event.getCustomFields().get("Cause"));
        // Location is the outer throwable's top stack frame, while Cause above is the toString of
        // its cause.
        assertEquals(crash.getStackTrace()[0].toString(), event.getCustomFields().get("Location"));
        assertTrue(event.getCustomFields().get("DmpData").contains("MODEL: "));
    }
}
