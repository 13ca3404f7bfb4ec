/*
 * Helpers shared by the app tests. waitFor is the single polling loop: every helper that depends
 * on background work or started screens goes through it. panel and registration start servers on
 * free ports and write their addresses into the static AppConst URLs, which the app reads from
 * then on. catalogue builds on panel to set up the logged-in state and imports the catalogue.
 * timers and closeStopsTimers count live Timer threads, and a test must take its count before
 * opening the screen being checked.
 */
package net.cymevo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.pojo.Playlist;
import net.cymevo.app.view.AppPref;
import net.cymevo.stubs.PanelServer;
import net.cymevo.stubs.RegistrationServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Shared by the tests: waiting for background work, the next started screen, the stand-ins. */
public class TestSupport {

    /**
     * Runs the main looper until the condition holds; fails after 15 s. A condition that throws,
     * such as one reading a row the list has not laid out yet, counts as not holding yet.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock, not the paused looper clock, so background threads get
        // up to 15 s of real time.
        long end = System.currentTimeMillis() + 15000;
        RuntimeException last = null;
        while (System.currentTimeMillis() < end) {
            // Runs the tasks that have been posted, so callbacks from background threads reach the
            // views before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                // Only the last exception is kept, and it becomes the cause of the timeout error,
                // so a timeout shows why the condition kept failing.
                last = e;
            }
            try {
                // The 10 ms sleep gives threads other than the main one time to make progress
                // between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what, last);
    }

    /** Waits for the next activity any screen starts and returns its intent. */
    public static Intent nextStarted() {
        // A one-element array lets the lambda store the intent; getNextStartedActivity removes the
        // intent it returns, so each call receives a different started screen.
        Intent[] next = new Intent[1];
        waitFor("a started activity", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the registration stand-in on a free port and points the app at it. */
    public static RegistrationServer registration() throws IOException {
        RegistrationServer server = RegistrationServer.start(0);
        // Port 0 lets the server pick a free port; the static URL stays set after the test, so
        // every test that uses registration calls this first.
        AppConst.WHMCS_URL = server.baseUrl();
        return server;
    }

    /** Starts the IPTV panel stand-in on a free port and points the app at it, as a login would. */
    public static PanelServer panel() throws IOException {
        PanelServer server = PanelServer.start(0);
        AppConst.BASE_URL = server.baseUrl();
        return server;
    }

    /** Past the login check, as a good login leaves it, with the stand-in's catalogue imported by the app. */
    public static PanelServer catalogue() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        PanelServer server = panel();
        // Playlist and login preferences are written before the import screen starts, because the
        // import reads them to build its requests.
        AppPref.getInstance(app).setplaylist(new Playlist(1, "Home", "1", server.baseUrl(), server.username(), server.password()));
        app.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE).edit().putString("usernameIPTV", server.username())
                .putString("passwordIPTV", server.password()).commit();
        Robolectric.buildActivity(ImportStreamsActivity.class).setup();
        // Drains the screen that the import starts when it finishes, so later nextStarted calls do
        // not return it.
        nextStarted();
        // The guide is imported last, after the series.
        String imported = app.getString(R.string.epg_imported);
        // String.valueOf turns a missing toast into the text "null", so the check only fails until
        // the toast appears.
        waitFor("the guide", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(imported));
        return server;
    }

    /** How many java.util.Timer threads ("Timer-n") are alive. */
    public static long timers() {
        // Counts only live threads whose names start with Timer-, the names that java.util.Timer
        // gives its threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    /** Closes the screen and waits until no more Timer threads are alive than before it was opened. */
    public static void closeStopsTimers(long before, ActivityController<?> screen) {
        // Moves the activity through pause, stop and destroy in lifecycle order, as closing the
        // screen would.
        screen.pause().stop().destroy();
        waitFor("the screen's timers to stop", () -> timers() <= before);
    }

    /** Checks that the intent starts that screen and opens it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once if the intent names another screen, before the screen is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A favourite or recent entry: the stream and its category, as the lists and players save them. */
    public static FavouriteDBModel entry(String categoryId, int streamId) {
        FavouriteDBModel entry = new FavouriteDBModel();
        entry.setCategoryID(categoryId);
        entry.setStreamID(streamId);
        return entry;
    }
}
