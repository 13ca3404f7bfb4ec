/*
 * Walks the series screens against the catalogue loaded in setUp: grid, per-category list, details
 * with seasons, episode picker and the two players. The helpers chain so that crime opens the
 * Crime list, details opens its first series and waits for the plot and both seasons, and episode
 * picks a season and episode and returns the player intent without opening it. The tests use that
 * intent, the recent-series rows in DatabaseHandler and Utils.serieInfoFav, which picking an
 * episode fills, to check resume, favourites, sorting and the players' controls. The panel must be
 * stopped in tearDown.
 */
package net.cymevo.app;

import static net.cymevo.app.MoviesTest.click;
import static net.cymevo.app.MoviesTest.names;
import static net.cymevo.app.MoviesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;

import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.stubs.PanelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

/** Series on the stand-in's catalogue: grid, list, details with seasons and episodes, and the players. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        panel = TestSupport.catalogue();
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    @Test
    public void homeLeadsThroughGridListDetailsAndSeasonToAPlayingEpisode() {
        Mainhome home = Robolectric.buildActivity(Mainhome.class).setup().get();
        home.findViewById(R.id.series).performClick();
        MainSerieCategory grid = TestSupport.open(MainSerieCategory.class, TestSupport.nextStarted());
        RecyclerView tiles = grid.findViewById(R.id.rvNumbers);
        // Tile 4 in grid order is Crime, and its count of 2 is the number that list waits for
        // below; the texts interleave each tile's name with its series count.
        click(tiles, 4);
        assertEquals("[All, 3, Favourites, Recently added, Watching, Crime, 2, Comedy, 1]", texts(tiles).toString());
        MainActivitySerie list = list(TestSupport.nextStarted(), 2);
        assertEquals("[Precinct Nine, Cold Files]", names(list.shown));
        SerieDetailsActivity details = details(list);
        // Each season row shows its episode count, 3 for Season 1 and 2 for Season 2.
        assertEquals("[Season 1, 3, Season 2, 2]", texts(details.findViewById(R.id.recycler_view)).toString());
        // Indexes are zero-based, so this picks the second episode of Season 2, which plays as
        // stream 5022 from the series path built from the panel's user name and password.
        Intent play = episode(details, 1, 1);
        SeriePlayer player = TestSupport.open(SeriePlayer.class, play);
        assertEquals(panel.baseUrl() + "/series/viewer/s3cret/5022.mkv",
                ((PlayerView) player.findViewById(R.id.player_view)).getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        player.findViewById(R.id.menu).performClick();
        // Choosing the first entry of the player's episode menu plays stream 5021 and records it
        // as the recent episode for series 501.
        click(player.findViewById(R.id.my_recycler_view), 0);
        assertEquals(5021, new DatabaseHandler(app).checkRecentSerieList("501").getStreamID());
    }

    @Test
    public void withTheNstPlayerChosenAnEpisodePlaysInIjkSeriePlayer() {
        // Choosing the vlc_player entry in settingsPrefs makes the details screen start
        // ijkSeriePlayer instead of SeriePlayer.
        app.getSharedPreferences("settingsPrefs", Context.MODE_PRIVATE).edit()
                .putString("selectedPlayer", app.getString(R.string.vlc_player)).commit();
        ijkSeriePlayer player = TestSupport.open(ijkSeriePlayer.class, episode(details(crime()), 0, 2));
        VideoView video = player.findViewById(R.id.app_video_box);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(panel.baseUrl() + "/series/viewer/s3cret/5013.mp4", shadow.getVideoPath());
        // The player reads the width and height in onPrepared, so this stub MediaPlayer supplies
        // 1280 by 720, which the resolution label shows as 720p.
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 1280;
            }

            @Override
            public int getVideoHeight() {
                return 720;
            }
        });
        assertEquals("RES:(WxH):1280X720\n           720p", ((TextView) player.findViewById(R.id.resolution_textView)).getText().toString());
        shadow.setDuration(100000);
        video.seekTo(50000);
        // Starting from 50000 ms out of 100000, fast-forward adds 20 s to give 70000, and each
        // rewind takes away 20 s, so two rewinds give 30000.
        player.findViewById(R.id.exo_ffwd).performClick();
        assertEquals(70000, video.getCurrentPosition());
        player.findViewById(R.id.exo_rew).performClick();
        player.findViewById(R.id.exo_rew).performClick();
        assertEquals(30000, video.getCurrentPosition());
    }

    @Test
    public void aSavedPositionIsOfferedForResumeAndTheSeriesShowsUnderWatching() {
        // Picking the episode fills Utils.serieInfoFav, which updateRecentSerie then saves with a
        // 60000 ms position.
        episode(details(crime()), 0, 1);
        new DatabaseHandler(app).updateRecentSerie(Utils.serieInfoFav, "serie", 5012, 1, 60000);
        details(crime());
        // 60000 ms is offered as 01:00, and accepting starts the player on the saved stream 5012
        // instead of the first episode.
        MoviesTest.offer("Resume at 01:00?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(panel.baseUrl() + "/series/viewer/s3cret/5012.mp4", TestSupport.nextStarted().getStringExtra("fileVideoPath"));

        // Category -3 is the Watching list, and it holds the one series that has a saved position.
        MainActivitySerie watching = list(new Intent(app, MainActivitySerie.class).putExtra("category_id", "-3"), 1);
        assertEquals("[Precinct Nine]", names(watching.channelAvailables));
        watching.findViewById(R.id.sort).performClick();
        // Saving the sort popup with its default choice must leave the single watching series in
        // place.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bt_save_password).performClick();
        assertEquals("[Precinct Nine]", names(watching.channelAvailables));

        // A saved episode that its season no longer holds leaves the details open.
        FavouriteDBModel gone = new FavouriteDBModel();
        gone.setCategoryID("20");
        gone.setStreamID(5019);
        gone.setEpinum(9);
        new DatabaseHandler(app).addRecentSerie(gone, "serie", 501, 1);
        new DatabaseHandler(app).updateRecentSerie(gone, "serie", 5019, 1, 60000);
        // Stream 5019 with episode 9 is saved for series 501, but no season holds it, so accepting
        // the resume must not finish the details screen.
        SerieDetailsActivity details = details(crime());
        MoviesTest.offer("Resume at 01:00?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs everything the resume click posted before checking whether the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(details.isFinishing());
    }

    @Test
    public void theFavouriteToggleAddsAndRemovesTheSeries() {
        SerieDetailsActivity details = details(crime());
        details.findViewById(R.id.tv_add_to_fav).performClick();
        // Category -1 is the Favourites list, opened fresh after each toggle so that it rereads
        // the table.
        Intent favourites = new Intent(app, MainActivitySerie.class).putExtra("category_id", "-1");
        RecyclerView shown = TestSupport.open(MainActivitySerie.class, favourites).findViewById(R.id.my_recycler_view);
        click(shown, 0);
        assertEquals("[Precinct Nine]", texts(shown).toString());
        details.findViewById(R.id.tv_add_to_fav).performClick();
        MainActivitySerie none = TestSupport.open(MainActivitySerie.class, favourites);
        assertEquals(app.getString(R.string.no_fav_vod_found), ((TextView) none.findViewById(R.id.tv_noStream)).getText().toString());
        // Typing and then clearing the search text leaves the search field hidden on the empty
        // favourites screen.
        EditText search = none.findViewById(R.id.edittext);
        search.setText("cold");
        search.setText("");
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void theSeriesScreensStopTheirClocksWhenTheyClose() {
        Intent list = new Intent(app, MainActivitySerie.class).putExtra("category_id", "20");
        // The details intent is taken before timers are counted, so the screens this opens are
        // already counted in before.
        Intent details = details(crime()).getIntent();
        long before = TestSupport.timers();
        TestSupport.closeStopsTimers(before, Robolectric.buildActivity(MainSerieCategory.class).setup());
        TestSupport.closeStopsTimers(before, Robolectric.buildActivity(MainActivitySerie.class, list).setup());
        TestSupport.closeStopsTimers(before, Robolectric.buildActivity(SerieDetailsActivity.class, details).setup());
    }

    @Test
    public void theSizePanelHidesItselfWhenOpenedAfterTheFirstCheck() {
        SeriePlayer player = TestSupport.open(SeriePlayer.class, episode(details(crime()), 0, 0));
        // Lets the player run for 3 s before the panel is opened, so the tap comes after the
        // player's first check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        player.findViewById(R.id.showsize).performClick();
        View size = player.findViewById(R.id.sizelin);
        assertEquals(View.VISIBLE, size.getVisibility());
        // Five seconds after it opened, by the wall clock that the player reads.
        TestSupport.waitFor("the size panel to hide", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return size.getVisibility() == View.GONE;
        });
    }

    @Test
    public void lastAddedOnAllListsTheNewestSeriesFirst() {
        // Category 0 is All, with all three series.
        MainActivitySerie all = list(new Intent(app, MainActivitySerie.class).putExtra("category_id", "0"), 3);
        MoviesTest.sort(all, R.id.rb_lastadded);
        // Sorting may finish after the click, so the order is polled rather than read once.
        TestSupport.waitFor("newest first", () -> names(all.channelAvailables).equals("[Flat Share, Cold Files, Precinct Nine]"));
    }

    /** The Crime list, as its grid tile opens it. */
    private MainActivitySerie crime() {
        return list(new Intent(app, MainActivitySerie.class).putExtra("category_id", "20").putExtra("category_name", "Crime"), 2);
    }

    private MainActivitySerie list(Intent intent, int series) {
        // The list loads its series in the background, so it is only returned once it holds the
        // expected count.
        MainActivitySerie list = TestSupport.open(MainActivitySerie.class, intent);
        TestSupport.waitFor("the series", () -> list.channelAvailables.size() == series);
        return list;
    }

    /** The first series' details, once the panel answered. */
    private SerieDetailsActivity details(MainActivitySerie list) {
        // Always opens position 0, which in the Crime list is Precinct Nine.
        click(list.findViewById(R.id.my_recycler_view), 0);
        SerieDetailsActivity details = TestSupport.open(SerieDetailsActivity.class, TestSupport.nextStarted());
        TestSupport.waitFor("the plot and seasons", () -> details.serieList.size() == 2
                && ((TextView) details.findViewById(R.id.tv_movie_info)).getText().toString().equals("Detectives of one precinct."));
        return details;
    }

    /** Picks that season's episode and returns the player's intent. */
    private Intent episode(SerieDetailsActivity details, int season, int episode) {
        click(details.findViewById(R.id.recycler_view), season);
        // The episodes dialog appears only after the season's episodes load, so it is polled for.
        TestSupport.waitFor("the episodes", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView episodes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(episodes).performItemClick(episode);
        return TestSupport.nextStarted();
    }
}
