/*
 * Runs the live TV screens under Robolectric against a local PanelServer. Before each test, the
 * panel's live categories and streams are fetched over HTTP and stored through
 * LiveStreamDBHandler. The playlist and login preferences are written as a successful login leaves
 * them. Tests open the category grid from Mainhome, or MainActivityLiveSingle straight from an
 * intent, and read the ExoPlayer's current media item URI to tell which channel plays. The static
 * helpers read that stored catalogue, so catalogue must run before grid or player.
 */
package net.cymevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.database.PasswordStatusDBModel;
import net.cymevo.app.model.pojo.PanelAvailableChannelsPojo;
import net.cymevo.app.model.pojo.PanelLivePojo;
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
import org.robolectric.android.controller.ActivityController;

/** Live TV: the category grid and the ExoPlayer channel player, on the stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    /**
     * Robolectric gives each test a fresh application, so preferences and databases written here
     * do not carry over between tests.
     */
    final Application app = RuntimeEnvironment.getApplication();
    PanelServer panel;

    @Before
    public void setUp() throws Exception {
        // A new panel and catalogue per test, since the previous test's database is gone.
        panel = catalogue();
    }

    @After
    public void tearDown() {
        // Stops the server so its port and thread do not outlive the test.
        panel.stop();
    }

    /** Past the login check, as a good login leaves it, with the panel's live catalogue stored. */
    static PanelServer catalogue() throws Exception {
        // Uses its own application reference because this method is static and reused outside the
        // instance's setUp.
        Application app = RuntimeEnvironment.getApplication();
        PanelServer panel = TestSupport.panel();
        // Makes a profile pointing at this panel the current playlist, so the screens build their
        // requests from panel.baseUrl().
        AppPref.getInstance(app).setplaylist(new Playlist(1, "Home", "1", panel.baseUrl(), "viewer", "s3cret"));
        // serverPort comes from the running panel, which makes stream URLs built from these keys
        // hit it; commit() writes synchronously, so the values exist before any screen reads them.
        app.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE).edit().putString("usernameIPTV", "viewer")
                .putString("passwordIPTV", "s3cret").putString("serverUrl", "localhost")
                .putString("serverPort", String.valueOf(panel.port())).putString("allowedFormat", "ts").commit();
        // The anonymous TypeToken subclasses keep the generic list type at runtime, which Gson
        // needs to build PanelLivePojo and PanelAvailableChannelsPojo elements instead of maps.
        LiveStreamDBHandler db = new LiveStreamDBHandler(app);
        db.addLiveCategories(ask(panel, "get_live_categories", new TypeToken<ArrayList<PanelLivePojo>>() {}));
        // LinkedHashMap keeps the panel's order; a duplicate stream id keeps the later stream but
        // the first one's position.
        Map<String, PanelAvailableChannelsPojo> streams = new LinkedHashMap<>();
        for (PanelAvailableChannelsPojo stream : ask(panel, "get_live_streams",
                new TypeToken<ArrayList<PanelAvailableChannelsPojo>>() {})) {
            streams.put(stream.getStreamId(), stream);
        }
        db.addAllAvailableChannel(streams);
        return panel;
    }

    /**
     * Builds the player_api URL with the action and parses the response body straight into the
     * requested type; try-with-resources closes the reader, and any network or parse failure
     * propagates and fails setUp.
     */
    private static <T> T ask(PanelServer panel, String action, TypeToken<T> type) throws Exception {
        URL url = new URL(panel.baseUrl() + "/player_api.php?username=viewer&password=s3cret&action=" + action);
        try (InputStreamReader in = new InputStreamReader(url.openStream())) {
            return new Gson().fromJson(in, type.getType());
        }
    }

    /**
     * Expected playback URI on localhost with the ts extension, matching the serverUrl and
     * allowedFormat stored above; stream id 6 yields a path ending in /6.ts.
     */
    static String stream(PanelServer panel, int streamId) {
        return "http://localhost:" + panel.port() + "/live/viewer/s3cret/" + streamId + ".ts";
    }

    /** The live grid, opened from the home screen. */
    static MainActivityCategory grid() {
        // The grid is built from the intent the home screen's live_tv click started, so it gets
        // whatever extras Mainhome passes.
        Robolectric.buildActivity(Mainhome.class).setup().get().findViewById(R.id.live_tv).performClick();
        return Robolectric.buildActivity(MainActivityCategory.class, TestSupport.nextStarted()).setup().get();
    }

    static View row(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // asking for an off-screen row fails with a NullPointerException.
        return ((RecyclerView) activity.findViewById(R.id.rvNumbers)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int rows(Activity activity) {
        // Counts adapter items, including rows that are not laid out.
        return ((RecyclerView) activity.findViewById(R.id.rvNumbers)).getAdapter().getItemCount();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checks the target before building, so a click that navigated elsewhere fails on the
        // class name rather than opening the wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static MainActivityLiveSingle player(Intent intent) {
        MainActivityLiveSingle activity = open(MainActivityLiveSingle.class, intent);
        // Channels load asynchronously, so the player is returned only once a media item is set.
        TestSupport.waitFor("the channels", () -> playing(activity) != null);
        return activity;
    }

    static MainActivityLiveSingle player(String categoryId) {
        // category_name is required as an extra, but its value is not asserted anywhere.
        return player(new Intent(RuntimeEnvironment.getApplication(), MainActivityLiveSingle.class)
                .putExtra("category_id", categoryId).putExtra("category_name", "x"));
    }

    static String playing(Activity activity) {
        PlayerView view = activity.findViewById(R.id.player_view);
        // Returns null while there is no player or no current item, which lets waitFor poll it.
        return view.getPlayer() == null || view.getPlayer().getCurrentMediaItem() == null ? null
                : view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    static void press(Activity activity, int keyCode) {
        // Calls onKeyDown directly with only a down event, unlike the test that dispatches both
        // down and up events.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /** Locks the category with the parental password. */
    static void lock(String categoryId) {
        PasswordStatusDBModel lock = new PasswordStatusDBModel();
        lock.setPasswordStatusCategoryId(categoryId);
        // A status of "1" stored for the category id is what marks it as locked.
        lock.setPasswordStatus("1");
        new LiveStreamDBHandler(RuntimeEnvironment.getApplication()).addPasswordStatus(lock);
    }

    /** Opens the player's group list and picks the tile at that position. */
    private static void pick(MainActivityLiveSingle activity, int position) {
        activity.findViewById(R.id.group).performClick();
        // Idling lets the group list lay out; otherwise the holder at that position would be null.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.rvNumbersgroupe)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theGridLeavesOutALockedCategoryAndATilePlaysItsFirstChannel() {
        // With category 2 locked, the grid holds All, Favourites and Watching, then only News and
        // Kids. Position 4 is therefore Kids, whose first channel is stream 6.
        lock("2");
        MainActivityCategory grid = grid();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(grid); i++) {
            names.add(text(row(grid, i), R.id.tv_movie_category_name));
        }
        assertEquals("[All, Favourites, Watching, News, Kids]", names.toString());

        row(grid, 4).performClick();
        MainActivityLiveSingle activity = player(TestSupport.nextStarted());
        assertEquals(stream(panel, 6), playing(activity));
    }

    @Test
    public void closingTheGridStopsItsClock() {
        // Timer count taken before the grid opens, so closing it must bring the count back to this
        // baseline.
        long before = TestSupport.timers();
        TestSupport.closeStopsTimers(before, Robolectric.buildActivity(MainActivityCategory.class).setup());
    }

    @Test
    public void zappingDownAndUpReachesTheFirstChannel() {
        // Category 1 starts on stream 1. BACK is pressed first, then DPAD_DOWN moves to stream 2,
        // and CHANNEL_UP returns to stream 1.
        MainActivityLiveSingle activity = player("1");
        assertEquals(stream(panel, 1), playing(activity));
        press(activity, KeyEvent.KEYCODE_BACK);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(stream(panel, 2), playing(activity));
        press(activity, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals(stream(panel, 1), playing(activity));
    }

    @Test
    public void theFavouriteToggleFillsTheFavouritesTile() {
        // Category 2 starts on stream 4, so the toggle stores a live favourite for id 4 in
        // category "2".
        player("2").findViewById(R.id.likelin).performClick();
        assertEquals(1, new DatabaseHandler(app).checkFavourite(4, "2", "live").size());
        MainActivityCategory grid = grid();
        // Row 1 is the Favourites tile; its count reads "1", and opening it plays stream 4 as the
        // list's only row. Toggling again removes it, leaving zero live favourites.
        assertEquals("1", text(row(grid, 1), R.id.tv_sub_cat_count));
        row(grid, 1).performClick();
        MainActivityLiveSingle favourites = player(TestSupport.nextStarted());
        assertEquals(stream(panel, 4), playing(favourites));
        assertEquals(1, rows(favourites));

        favourites.findViewById(R.id.likelin).performClick();
        assertEquals(0, new DatabaseHandler(app).getFavouriteCount("live"));
    }

    @Test
    public void sortReordersAndSearchFiltersTheList() {
        MainActivityLiveSingle activity = player("0");
        // The Z to A choice is saved as "3" under the "sort" preferences, and the All list
        // (category "0") then begins with World News 24, then Toon Hour.
        MoviesTest.sort(activity, R.id.rb_ztoa);
        assertEquals("3", app.getSharedPreferences("sort", Context.MODE_PRIVATE).getString("sort", ""));
        TestSupport.waitFor("the sorted list", () -> "World News 24".equals(text(row(activity, 0), R.id.tv_movie_name)));
        assertEquals("Toon Hour", text(row(activity, 1), R.id.tv_movie_name));

        ((EditText) activity.findViewById(R.id.edittext)).setText("COURT");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(activity));
        assertEquals("Court Side", text(row(activity, 0), R.id.tv_movie_name));

        ((EditText) activity.findViewById(R.id.edittext)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("World News 24", text(row(activity, 0), R.id.tv_movie_name));
    }

    @Test
    public void withALockedCategorySearchAndTheGroupPicksShowOnlyUnlockedChannels() {
        // With category 2 locked, All counts 5 channels, and searching "COURT" finds nothing, so
        // Court Side is not among the unlocked channels.
        lock("2");
        MainActivityLiveSingle activity = player("0");
        TextView count = activity.findViewById(R.id.tv_sub_cat_count);
        assertEquals("5", count.getText().toString());
        activity.findViewById(R.id.likelin).performClick();
        ((EditText) activity.findViewById(R.id.edittext)).setText("COURT");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(activity));

        // Group position 3 changes the count from 5 to 2. The search text is still set, so the
        // rows only return to 2 once it is cleared. Group position 1 then counts 1.
        pick(activity, 3);
        TestSupport.waitFor("the Kids channels", () -> !"5".equals(count.getText().toString()));
        assertEquals("2", count.getText().toString());
        ((EditText) activity.findViewById(R.id.edittext)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows(activity));
        pick(activity, 1);
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void backFirstHidesTheSizePanelAndClosingStopsTheClock() {
        long before = TestSupport.timers();
        ActivityController<MainActivityLiveSingle> screen = Robolectric.buildActivity(MainActivityLiveSingle.class,
                new Intent(app, MainActivityLiveSingle.class).putExtra("category_id", "1").putExtra("category_name", "x")).setup();
        MainActivityLiveSingle activity = screen.get();
        TestSupport.waitFor("the channels", () -> playing(activity) != null);
        // Opens the size panel; one full BACK press (down, then up) must hide it and leave the
        // activity running. Only after that does closing stop the timers.
        activity.findViewById(R.id.showsize).performClick();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, activity.findViewById(R.id.sizelin).getVisibility());
        assertFalse(activity.isFinishing());
        TestSupport.closeStopsTimers(before, screen);
    }

    @Test
    public void aResumeAfterAGroupPickPlaysTheSameChannel() {
        ActivityController<MainActivityLiveSingle> screen = Robolectric.buildActivity(MainActivityLiveSingle.class,
                new Intent(app, MainActivityLiveSingle.class).putExtra("category_id", "1").putExtra("category_name", "x")).setup();
        MainActivityLiveSingle activity = screen.get();
        TestSupport.waitFor("the channels", () -> playing(activity) != null);
        // Moves to stream 2 the same way as the zapping test. After a group pick, a pause and
        // resume must keep stream 2 rather than restart the category's first channel.
        press(activity, KeyEvent.KEYCODE_BACK);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        pick(activity, 1);
        screen.pause().resume();
        assertEquals(stream(panel, 2), playing(activity));
    }
}
