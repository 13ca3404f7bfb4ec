package net.cymevo.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.stubs.PanelServer;
import net.cymevo.stubs.RegistrationServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Shared by the tests: waiting for background work, the next started screen, the stand-ins. */
public class TestSupport {

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the next activity any screen starts and returns its intent. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor("a started activity", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the registration stand-in on a free port and points the app at it. */
    public static RegistrationServer registration() throws IOException {
        RegistrationServer server = RegistrationServer.start(0);
        AppConst.WHMCS_URL = server.baseUrl();
        return server;
    }

    /** Starts the IPTV panel stand-in on a free port and points the app at it, as a login would. */
    public static PanelServer panel() throws IOException {
        PanelServer server = PanelServer.start(0);
        AppConst.BASE_URL = server.baseUrl();
        return server;
    }
}
