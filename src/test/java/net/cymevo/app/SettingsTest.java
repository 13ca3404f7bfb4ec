/*
 * Opens each settings dialog and checks that its choice is read back by the screen that uses it:
 * the movie player, the live stream format after a fresh login, and the language after a restart.
 * settings opens the screen the way the home screen does, and open taps a row and returns the
 * dialog from the fragment that row shows. The panel from setUp serves the streams and the login,
 * and it is stopped in tearDown.
 */
package net.cymevo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.model.callback.ValidationIPTVCallback;
import net.cymevo.app.view.AppPref;
import net.cymevo.app.view.DatabaseManager;
import net.cymevo.stubs.PanelServer;
import net.cymevo.stubs.RegistrationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings' dialogs, each pick read back by the screen that uses it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private PanelServer panel;
    private SettingFlat settings;

    @Before
    public void setUp() throws Exception {
        panel = LiveTvTest.catalogue();
        settings = settings();
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    /** The settings screen, opened from the home screen. */
    static SettingFlat settings() {
        // The settings screen is built from the intent that the home screen's row starts, so it
        // gets exactly the extras that a real tap sends.
        Robolectric.buildActivity(Mainhome.class).setup().get().findViewById(R.id.settings).performClick();
        return Robolectric.buildActivity(SettingFlat.class, TestSupport.nextStarted()).setup().get();
    }

    /** Taps a row of the settings screen and returns the dialog it opens. */
    static AlertDialog open(SettingFlat settings, int row) {
        settings.findViewById(row).performClick();
        // Idling the looper commits the DialogFragment's transaction; before that the fragment
        // list is empty. The first fragment is taken as the row's dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager().getFragments().get(0)).getDialog();
    }

    @Test
    public void aPlayerPickIsThePlayerAMovieOpensIn() {
        // Position 1 of the player list makes the movie details screen start ijkVideoPlayer.
        open(settings, R.id.player).getListView().performItemClick(null, 1, 1);
        Intent movie = new Intent(RuntimeEnvironment.getApplication(), ViewDetailsActivity.class)
                .putExtra(AppConst.STREAM_ID, "101").putExtra("categoryID", "10").putExtra("containerExtension", "mp4");
        Robolectric.buildActivity(ViewDetailsActivity.class, movie).setup().get().findViewById(R.id.tv_play).performClick();
        assertEquals(ijkVideoPlayer.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFormatPickChangesTheLiveStreamExtensionAndOutlivesTheNextLogin() {
        AlertDialog dialog = open(settings, R.id.format);
        // The format dialog starts on position 0, and position 1 is picked.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 1, 1);
        Application app = RuntimeEnvironment.getApplication();
        // Stores the current playlist as a user, so the login below finds an existing account.
        new DatabaseManager(app).insertusers(Collections.singletonList(AppPref.getInstance(app).getplaylist()));
        // The login response allows only the ts format and points at the panel's port; after it,
        // live channel 1 must still play with m3u8 in place of ts, which shows that the chosen
        // format outlives the login.
        Robolectric.buildActivity(MainActivity.class).setup().get().validateLogin(new Gson().fromJson("{'user_info': {'auth': 1,"
                + " 'status': 'Active', 'username': 'viewer', 'password': 's3cret', 'allowed_output_formats': ['ts']},"
                + " 'server_info': {'url': 'localhost', 'port': '" + panel.port() + "'}}", ValidationIPTVCallback.class), "getIPTVDetails");
        assertEquals(LiveTvTest.stream(panel, 1).replace(".ts", ".m3u8"), LiveTvTest.playing(LiveTvTest.player("1")));
    }

    @Test
    public void closingTheSettingsStopsItsClock() {
        long before = TestSupport.timers();
        TestSupport.closeStopsTimers(before, Robolectric.buildActivity(SettingFlat.class).setup());
    }

    @Test
    public void aLanguagePickIsTheLocaleTheNextStartApplies() throws Exception {
        AlertDialog dialog = open(settings, R.id.language);
        // A second settings screen with its own language dialog: the pick still closes the first.
        AlertDialog other = open(settings(), R.id.language);
        RecyclerView list = find(dialog.getWindow().getDecorView());
        // The dialog's list has no real window size, so it is measured and laid out at 600 by 600
        // to create the child views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        // The second language row sets the locale to ar.
        list.getChildAt(1).performClick();
        assertEquals(Locale.forLanguageTag("ar"), Pref.getLocale(RuntimeEnvironment.getApplication()));
        assertEquals("[false, true]", Arrays.asList(dialog.isShowing(), other.isShowing()).toString());
        assertEquals(2, list.getAdapter().getItemCount());

        RegistrationServer registration = TestSupport.registration();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a7e01b3d486");
        // A splash run with a known device id and the registration server in place is the next
        // start that applies the saved locale; its started intent is drained before the server
        // stops.
        Robolectric.buildActivity(SplashScreen.class).setup();
        TestSupport.nextStarted();
        registration.stop();
        SettingFlat arabic = settings();
        // The new settings screen's player and language rows now carry their Arabic labels.
        assertEquals("[المشغّل, اللغة]", Arrays.asList(((TextView) arabic.findViewById(R.id.player)).getText().toString(),
                ((TextView) arabic.findViewById(R.id.language)).getText().toString()).toString());
    }

    /**
     * Depth-first search that returns the first RecyclerView under the view, or null if there is
     * none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
