/*
 * Exercises MainActivity, the profile picker, against a local PanelServer. setUp stores two
 * profiles: Home, an m3u URL with empty credentials, and Office, the panel URL with a user. It
 * selects Home, stores one live stream row and blanks AppConst.BASE_URL, then idles a second so
 * the carousel settles. Tests tap carousel items and check AppConst.BASE_URL, the latest toast and
 * the row count in iptv_live_streams. Others call validateLogin directly with a parsed callback
 * and check the stored login and the next started screen.
 */
package net.cymevo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;

import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.model.callback.ValidationIPTVCallback;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.database.LiveStreamsDBModel;
import net.cymevo.app.model.pojo.Playlist;
import net.cymevo.app.view.AppPref;
import net.cymevo.app.view.DatabaseManager;
import net.cymevo.stubs.PanelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The profile picker: the carousel, the login for the centred profile, and where a good login leads. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PanelServer panel;
    private Playlist home;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        panel = TestSupport.panel();
        // Home carries its credentials inside the URL query and leaves the username and password
        // fields empty.
        home = new Playlist(1, "Home", "0", panel.baseUrl() + "/get.php?username=viewer&password=s3cret&type=m3u&output=", "", "");
        DatabaseManager profiles = new DatabaseManager(app);
        // The two profiles are written as a list, and the carousel shows them at adapter positions
        // 1 and 2.
        profiles.insertusers(Arrays.asList(home, new Playlist(2, "Office", "1", panel.baseUrl(), "viewer", "s3cret")));
        // Closes the manager before the activity opens its own connection.
        profiles.close();
        AppPref.getInstance(app).setplaylist(home);
        // One row, so a login that keeps the catalogue leaves the count at 1 and one that empties
        // it drops it to 0.
        new LiveStreamDBHandler(app).addAllAvailableChannel(new LiveStreamsDBModel());
        // BASE_URL is a static field that outlives the activity, so it is blanked to detect
        // whether a tap set it.
        AppConst.BASE_URL = "";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of looper time lets the carousel's delayed work run before tests read the
        // centred name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    @Test
    public void pickingAProfileLogsInWithItsCredentialsAndKeepsOrEmptiesTheCatalogue() {
        assertEquals("Home", activity.text.getText().toString());
        // Tapping Home logs in; the panel refuses with an expired status, yet BASE_URL is set to
        // the panel's base URL and the stored row stays.
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        String refused = "Your account is not active: Expired";
        TestSupport.waitFor("the panel's answer", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(panel.baseUrl(), AppConst.BASE_URL);
        assertEquals(1, streamRows());

        // Clears the previous toast, so the next wait only succeeds on a fresh refusal.
        ShadowToast.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Two seconds of looper time let the carousel move, after which Office is centred.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Office", activity.text.getText().toString());
        activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestSupport.waitFor("the panel's answer", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // Office's refused login leaves the catalogue empty.
        assertEquals(0, streamRows());
    }

    @Test
    public void withNoStoredProfileThePickerShowsNoNameAndATapDoesNothing() {
        DatabaseManager profiles = new DatabaseManager(app);
        // With every profile removed, the centred name is empty, and tapping position 1 leaves
        // BASE_URL at the blank set in setUp.
        profiles.remove();
        profiles.close();
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", empty.text.getText().toString());
        empty.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("", AppConst.BASE_URL);
    }

    @Test
    public void anActiveLoginStoresTheAccountAndOpensImportOrHome() {
        // Gson's default reader is lenient, so the single-quoted names and values parse.
        ValidationIPTVCallback active = new Gson().fromJson("{'user_info': {'auth': 1, 'status': 'Active', 'username': 'viewer',"
                + " 'password': 's3cret', 'allowed_output_formats': ['ts']}, 'server_info': {'url': 'localhost', 'port': '"
                + panel.port() + "'}}", ValidationIPTVCallback.class);
        // With Office as the current playlist, an active login stores the user, password and port
        // and opens ImportStreamsActivity.
        AppPref.getInstance(app).setplaylist(new Playlist(2, "Office", "1", panel.baseUrl(), "viewer", "s3cret"));
        activity.validateLogin(active, "getIPTVDetails");
        SharedPreferences login = app.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
        assertEquals("viewer", login.getString("usernameIPTV", ""));
        assertEquals("s3cret", login.getString("passwordIPTV", ""));
        assertEquals(String.valueOf(panel.port()), login.getString("serverPort", ""));
        assertEquals(ImportStreamsActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        // With Home selected instead, the same answer opens Mainhome and starts
        // LoadChannelServices.
        AppPref.getInstance(app).setplaylist(home);
        Robolectric.buildActivity(MainActivity.class).setup().get().validateLogin(active, "getIPTVDetails");
        assertEquals(Mainhome.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals(LoadChannelServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void deviceRegistrationShowsTheDeviceIdWithoutAServerState() {
        activity.findViewById(R.id.gotodevice).performClick();
        // The registration screen hides its state view when no server state is known.
        RegistrationActivity registration = TestSupport.open(RegistrationActivity.class, TestSupport.nextStarted());
        assertEquals(View.GONE, registration.findViewById(R.id.state).getVisibility());
    }

    private long streamRows() {
        // try-with-resources closes the handler after the count.
        try (LiveStreamDBHandler db = new LiveStreamDBHandler(app)) {
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "iptv_live_streams");
        }
    }
}
