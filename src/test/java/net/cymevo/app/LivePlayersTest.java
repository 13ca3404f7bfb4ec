/*
 * Exercises the live players on the catalogue from LiveTvTest.catalogue: LiveChanalIJK, which
 * plays through a VideoView, as well as MainLiveFav and MainActivityLive2, whose ExoPlayer is read
 * through a PlayerView. Helpers add live favourites, open LiveChanalIJK on a category, and read
 * its channel count and last video path. The tests cover the first channel played, origin size,
 * retry after errors, favourite and recent lists, search around locked categories, empty
 * categories, resuming and timers.
 */
package net.cymevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.time.Duration;

import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.stubs.PanelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** Live TV's other players: LiveChanalIJK on NSTPlayer, and FullscreenFragment in its hosts. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayersTest {

    PanelServer panel;

    @Before
    public void setUp() throws Exception {
        panel = LiveTvTest.catalogue();
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    private static void favourite(String categoryId, int streamId) {
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addToFavourite(TestSupport.entry(categoryId, streamId), "live");
    }

    /** The NST player opened on a category, as the live grid opens it with that player chosen. */
    private static ActivityController<LiveChanalIJK> nst(String categoryId) {
        // Only category_id decides which channels are listed; the name extra is never checked.
        return Robolectric.buildActivity(LiveChanalIJK.class, new Intent(RuntimeEnvironment.getApplication(), LiveChanalIJK.class)
                .putExtra("category_id", categoryId).putExtra("category_name", "x")).setup();
    }

    private static String count(LiveChanalIJK activity) {
        return ((TextView) activity.findViewById(R.id.tv_sub_cat_count)).getText().toString();
    }

    private static String playing(LiveChanalIJK activity) {
        // ShadowVideoView keeps the last path set, so this is the stream the player was last
        // given.
        return shadowOf((VideoView) activity.findViewById(R.id.app_video_box)).getVideoPath();
    }

    @Test
    public void theNstPlayerPlaysTheFirstChannelSizesItRetriesAfterAFailureAndListsFavouritesAndRecents() {
        // Choosing vlc_player in the settings is what makes a grid row open LiveChanalIJK.
        RuntimeEnvironment.getApplication().getSharedPreferences("settingsPrefs", Context.MODE_PRIVATE).edit()
                .putString("selectedPlayer", RuntimeEnvironment.getApplication().getString(R.string.vlc_player)).commit();
        MainActivityCategory grid = LiveTvTest.grid();
        LiveTvTest.row(grid, 5).performClick();
        LiveChanalIJK activity = LiveTvTest.open(LiveChanalIJK.class, TestSupport.nextStarted());
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.app_video_box));
        assertEquals(LiveTvTest.stream(panel, 6), video.getVideoPath());
        // Robolectric plays no media, so this MediaPlayer, whose only change is a 640×360 size, is
        // handed to the prepared listener by hand.
        MediaPlayer mediaPlayer = new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 640;
            }

            @Override
            public int getVideoHeight() {
                return 360;
            }
        };
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals("640x360", ((TextView) activity.findViewById(R.id.resolution)).getText().toString());
        // The origin button sizes the view to the video's own pixels, as the 640 and 360 layout
        // params show.
        activity.findViewById(R.id.origin).performClick();
        VideoView view = activity.findViewById(R.id.app_video_box);
        assertEquals(640, view.getLayoutParams().width);
        assertEquals(360, view.getLayoutParams().height);

        view.suspend();
        video.getOnErrorListener().onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // After the error, the player is still suspended at 4 s and has started again by 5 s, so
        // the retry delay lies between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(ShadowVideoView.SUSPEND, video.getCurrentVideoState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Channel 5 of category 2 becomes the only favourite, and grid row 1, the favourites list,
        // plays it.
        favourite("2", 5);
        LiveTvTest.row(grid, 1).performClick();
        LiveChanalIJK favourites = LiveTvTest.open(LiveChanalIJK.class, TestSupport.nextStarted());
        assertEquals(LiveTvTest.stream(panel, 5),
                shadowOf((VideoView) favourites.findViewById(R.id.app_video_box)).getVideoPath());
        ((EditText) favourites.findViewById(R.id.edittext)).setText("court");
        assertEquals(1, LiveTvTest.rows(favourites));

        // Row 2 lists recently played channels: the two opened above, so the count reads 2.
        LiveTvTest.row(grid, 2).performClick();
        LiveChanalIJK recent = LiveTvTest.open(LiveChanalIJK.class, TestSupport.nextStarted());
        assertEquals("2", ((TextView) recent.findViewById(R.id.tv_sub_cat_count)).getText().toString());
    }

    @Test
    public void mainLiveFavListsTheFavouritesAndPlaysTheFirst() {
        favourite("2", 5);
        favourite("1", 2);
        MainLiveFav activity = Robolectric.buildActivity(MainLiveFav.class).setup().get();
        // The favourite added first, stream 5, is the one played; both favourites are listed.
        assertEquals(LiveTvTest.stream(panel, 5), LiveTvTest.playing(activity));
        assertEquals(2, LiveTvTest.rows(activity));
    }

    @Test
    public void mainActivityLive2LeavesALockedFirstChannelAndPlaysAgainAfterAPause() {
        // With category 1 locked, the all-channels screen starts on stream 4 instead of a locked
        // channel.
        LiveTvTest.lock("1");
        ActivityController<MainActivityLive2> screen = Robolectric.buildActivity(MainActivityLive2.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivityLive2.class).putExtra("category_id", "0")).setup();
        assertEquals(LiveTvTest.stream(panel, 4), LiveTvTest.playing(screen.get()));
        // A full pause, stop, restart and resume cycle must replay the same stream and leave the
        // ExoPlayer out of STATE_IDLE.
        screen.pause().stop().restart().resume();
        assertEquals(LiveTvTest.stream(panel, 4), LiveTvTest.playing(screen.get()));
        assertNotEquals(Player.STATE_IDLE, ((PlayerView) screen.get().findViewById(R.id.player_view)).getPlayer().getPlaybackState());
    }

    @Test
    public void mainActivityLive2PlaysAllChannelsAndBackLeavesIt() {
        Robolectric.buildActivity(Mainhome.class).setup().get().findViewById(R.id.live_full_screen).performClick();
        MainActivityLive2 activity = LiveTvTest.open(MainActivityLive2.class, TestSupport.nextStarted());
        assertEquals(LiveTvTest.stream(panel, 1), LiveTvTest.playing(activity));
        LiveTvTest.press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNstPlayerSearchesAndSwitchesCategoriesWithoutTheLockedOnes() {
        LiveTvTest.lock("2");
        favourite("1", 2);
        LiveChanalIJK activity = nst("0").get();
        EditText search = activity.findViewById(R.id.edittext);
        search.setText("court");
        // "court" matches only a channel in the locked category 2, so nothing is listed.
        assertEquals(0, LiveTvTest.rows(activity));
        search.setText("city");
        shadowOf(Looper.getMainLooper()).idle();
        // Each idle lets the filtered list settle; clearing the search brings World News 24 back
        // as the first row.
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("World News 24", LiveTvTest.text(LiveTvTest.row(activity, 0), R.id.tv_movie_name));

        activity.findViewById(R.id.group).performClick();
        RecyclerView tiles = activity.findViewById(R.id.rvNumbersgroupe);
        // Tile 3 switches to a two-channel category, and searching there stays within that
        // category, so "world" finds nothing.
        tiles.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("2", count(activity));
        search.setText("world");
        assertEquals(0, LiveTvTest.rows(activity));
        search.setText("");

        activity.findViewById(R.id.group).performClick();
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", count(activity));
        assertEquals("City Report", LiveTvTest.text(LiveTvTest.row(activity, 0), R.id.tv_movie_name));
    }

    @Test
    public void theNstPlayerTakesTheChannelKeysOnAnEmptyCategory() {
        LiveStreamCategoryIdDBModel music = new LiveStreamCategoryIdDBModel();
        music.setLiveStreamCategoryID("4");
        music.setLiveStreamCategoryName("Music");
        new LiveStreamDBHandler(RuntimeEnvironment.getApplication()).addLiveCategories(music);
        // The same keys and click must work on the channel-less category 4 and on "-1", and both
        // report a count of 0.
        for (String category : new String[]{"4", "-1"}) {
            LiveChanalIJK activity = nst(category).get();
            LiveTvTest.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
            activity.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            activity.findViewById(R.id.likelin).performClick();
            assertEquals("0", count(activity));
        }
    }

    @Test
    public void theNstPlayerResumesTheChosenChannelAndItsClockStopsWhenItCloses() {
        // Counts timers before the player opens, so closeStopsTimers can check that closing leaves
        // no more running.
        long before = TestSupport.timers();
        ActivityController<LiveChanalIJK> screen = nst("1");
        LiveTvTest.row(screen.get(), 1).performClick();
        assertEquals(LiveTvTest.stream(panel, 2), playing(screen.get()));
        // A pause and resume must keep the channel picked in the list, not go back to the
        // category's first channel.
        screen.pause().resume();
        assertEquals(LiveTvTest.stream(panel, 2), playing(screen.get()));
        TestSupport.closeStopsTimers(before, screen);
    }
}
