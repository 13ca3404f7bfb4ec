/*
 * Runs the import against a panel server from TestSupport.panel, with a saved playlist pointing at
 * it and the login preferences holding the user "viewer". The tests check four things: a good
 * import fills the category, stream, series and guide tables and opens Mainhome; a rejected
 * password leaves them empty with a Failed status; a second LoadChannelServices start adds no
 * duplicate series or guide rows; and a movies reload followed by a new import adds none either.
 * rows and count query the database directly.
 */
package net.cymevo.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.pojo.Playlist;
import net.cymevo.app.view.AppPref;
import net.cymevo.stubs.PanelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The import behind the login check (a good login's values already stored) and the background refresh. */
@RunWith(RobolectricTestRunner.class)
public class ImportStreamsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        panel = TestSupport.panel();
        // The playlist's base URL points the app's requests at the running server.
        AppPref.getInstance(app).setplaylist(new Playlist(1, "Home", "1", panel.baseUrl(), "viewer", "s3cret"));
        // The credentials go to loginPrefIPTV, which the import reads; a test may overwrite them
        // before starting the activity.
        login("s3cret");
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    @Test
    public void importFillsTheDatabaseWithThePanelsCatalogueAndGuideAndOpensHome() {
        Robolectric.buildActivity(ImportStreamsActivity.class).setup();
        assertEquals(Mainhome.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // The guide toast appends the number of imported programmes, 15 here, in parentheses.
        String imported = app.getString(R.string.epg_imported) + " (15)";
        // Series and guide arrive after Mainhome has been started, so the test polls instead of
        // asserting at once.
        TestSupport.waitFor("the series and the guide", () -> count("iptv_serie_availble") == 3 && count("epg") == 15
                && imported.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[Kids, News, Sports]", rows("SELECT categoryname_live FROM iptv_live_category ORDER BY 1"));
        assertEquals("[Action, Classic Drama, Drama]", rows("SELECT categoryname_movie FROM iptv_movie_category ORDER BY 1"));
        assertEquals("[Comedy, Crime]", rows("SELECT categoryname_serie FROM iptv_serie_category ORDER BY 1"));
        // Movies share the live table and are told apart by the live column: channel 1 has 1 and
        // movie 101 has 0.
        assertEquals("[1 World News 24 1 News, 101 Iron Harbor 0 Action]", rows("SELECT stream_id || ' ' || name || ' ' || live"
                + " || ' ' || category_name FROM iptv_live_streams WHERE stream_id IN ('1', '101') ORDER BY 1"));
        // Counts every row of the table, channels and movies alike.
        assertEquals(28, count("iptv_live_streams"));
        assertEquals("[Cold Files, Flat Share, Precinct Nine]", rows("SELECT name FROM iptv_serie_availble ORDER BY 1"));
        assertEquals("[Headlines]", rows("SELECT title FROM epg WHERE channel_id = 'worldnews.stub' ORDER BY start LIMIT 1"));
        assertEquals("[Finished]", rows("SELECT iptv_db_updated_status_state FROM iptv_db_update_status"
                + " WHERE iptv_db_updated_status_category = 'EPG'"));
    }

    @Test
    public void aWrongPasswordFailsTheImportAndStoresNothing() {
        // Overwrites the good password from setUp before the activity reads it.
        login("wrong");
        Robolectric.buildActivity(ImportStreamsActivity.class).setup();
        // The Channels status row, not the EPG one, records this failure.
        TestSupport.waitFor("the failed status", () -> rows("SELECT iptv_db_updated_status_state FROM iptv_db_update_status"
                + " WHERE iptv_db_updated_status_category = 'Channels'").equals("[Failed]"));
        for (String table : new String[]{"iptv_live_category", "iptv_movie_category", "iptv_serie_category",
                "iptv_live_streams", "iptv_serie_availble", "epg"}) {
            assertEquals(table, 0, count(table));
        }
    }

    @Test
    public void loadChannelServicesStartedTwiceKeepsEachSeriesAndGuideShowOnce() {
        for (int run = 1; run <= 2; run++) {
            // The startId is the run number, and each run waits for one more toast, so the second
            // start begins only after the first guide import.
            Robolectric.buildService(LoadChannelServices.class).create().startCommand(0, run);
            // Copied into an effectively final local so that the lambda can capture it.
            int guides = run;
            TestSupport.waitFor("the guide", () -> ShadowToast.shownToastCount() == guides);
        }
        assertEquals("[Cold Files, Flat Share, Precinct Nine]", rows("SELECT name FROM iptv_serie_availble ORDER BY 1"));
        assertEquals(15, count("epg"));
    }

    @Test
    public void theMoviesReloadThenImportKeepsEachGuideShowOnce() {
        Robolectric.buildActivity(ImportStreamsActivity.class).setup();
        TestSupport.nextStarted();
        TestSupport.waitFor("the guide", () -> ShadowToast.shownToastCount() == 1);
        // The reload button on the movie categories screen starts the import activity again, which
        // open then runs.
        Robolectric.buildActivity(MainVodCategory.class).setup().get().findViewById(R.id.reload).performClick();
        TestSupport.open(ImportStreamsActivity.class, TestSupport.nextStarted());
        TestSupport.waitFor("the guide again", () -> ShadowToast.shownToastCount() == 2);
        assertEquals(15, count("epg"));
        assertEquals(3, count("iptv_serie_availble"));
    }

    private void login(String password) {
        app.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE).edit()
                .putString("usernameIPTV", "viewer").putString("passwordIPTV", password).commit();
    }

    private int count(String table) {
        // The single count row has its non-digits stripped, so "[15]" becomes 15.
        return Integer.parseInt(rows("SELECT COUNT(*) FROM " + table).replaceAll("\\D", ""));
    }

    private String rows(String sql) {
        List<String> rows = new ArrayList<>();
        LiveStreamDBHandler db = new LiveStreamDBHandler(app);
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        } finally {
            // Each query opens and closes its own handler, so no database stays open between
            // checks.
            db.close();
        }
        return rows.toString();
    }
}
