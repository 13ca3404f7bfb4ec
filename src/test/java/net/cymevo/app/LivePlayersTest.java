package net.cymevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;

import java.time.Duration;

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
        FavouriteDBModel favourite = new FavouriteDBModel();
        favourite.setCategoryID(categoryId);
        favourite.setStreamID(streamId);
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addToFavourite(favourite, "live");
    }

    private static <T extends android.app.Activity> T start(Class<T> screen, String categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("category_id", categoryId)
                .putExtra("category_name", "x");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String playing(android.app.Activity activity) {
        PlayerView view = activity.findViewById(R.id.player_view);
        return view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void theNstPlayerPlaysTheFirstChannelRetriesAfterAFailureAndPlaysTheFirstFavourite() {
        LiveChanalIJK activity = start(LiveChanalIJK.class, "3");
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.app_video_box));
        assertEquals(LiveTvTest.stream(panel, 6), video.getVideoPath());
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

        ((VideoView) activity.findViewById(R.id.app_video_box)).suspend();
        video.getOnErrorListener().onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(ShadowVideoView.SUSPEND, video.getCurrentVideoState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        favourite("2", 5);
        LiveChanalIJK favourites = start(LiveChanalIJK.class, "-1");
        assertEquals(LiveTvTest.stream(panel, 5),
                shadowOf((VideoView) favourites.findViewById(R.id.app_video_box)).getVideoPath());
    }

    @Test
    public void mainLiveFavListsTheFavouritesAndPlaysTheFirst() {
        favourite("2", 5);
        favourite("1", 2);
        MainLiveFav activity = Robolectric.buildActivity(MainLiveFav.class).setup().get();
        assertEquals(LiveTvTest.stream(panel, 5), playing(activity));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvNumbers)).getAdapter().getItemCount());
    }

    @Test
    public void mainActivityLive2PlaysAllChannelsAndBackLeavesIt() {
        MainActivityLive2 activity = start(MainActivityLive2.class, "0");
        assertEquals(LiveTvTest.stream(panel, 1), playing(activity));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
