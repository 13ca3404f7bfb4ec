/*
 * Runs the movie screens against the catalogue from TestSupport. The path goes from the home
 * screen to the category grid, then the per-category list with its paging, search and sort, then
 * details with favourites, resume and trailer, and finally the two player activities. The category
 * helper waits until the list's background queries have finished and the expected number of movies
 * is loaded before any assertion. sort, offer, click, names and texts are static so other screens'
 * tests can share them.
 */
package net.cymevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;

import net.cymevo.app.miscelleneious.loadlivemovieepgdata.MultiDexApplication;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.LiveStreamsDBModel;
import net.cymevo.stubs.PanelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Movies on the stand-in's catalogue: grid, list, details and the players. */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        // A fresh panel per test, stopped in tearDown so its port is released.
        panel = TestSupport.catalogue();
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    @Test
    public void homeLeadsThroughTheGridToACategoryInPagesOf14() {
        Mainhome home = Robolectric.buildActivity(Mainhome.class).setup().get();
        home.findViewById(R.id.movies).performClick();
        MainVodCategory grid = TestSupport.open(MainVodCategory.class, TestSupport.nextStarted());
        RecyclerView tiles = grid.findViewById(R.id.rvNumbers);
        // Tile 4 is Action. The flattened texts list each tile with its count, Action 16 and Drama
        // 3. Its 16 movies fill a first page of 14, so page 1 holds the remaining 2: Titan Fall
        // and Final Round.
        click(tiles, 4);
        assertEquals("[All, 21, Favourites, Recently added, Watching, Action, 16, Drama, 3]", texts(tiles).toString());
        MainActivityVod list = category(TestSupport.nextStarted(), 16);
        assertEquals(14, list.shown.size());
        click(list.findViewById(R.id.recy_page), 1);
        assertEquals("[Titan Fall, Final Round]", names(list.shown));
    }

    @Test
    public void searchFiltersByNameAndASavedSortReordersTheList() {
        MainActivityVod list = category(new Intent(app, MainActivityVod.class).putExtra("category_id", "10"), 16);
        list.findViewById(R.id.search).performClick();
        EditText search = list.findViewById(R.id.edittext);
        // Upper-case "FALL" matches Titan Fall, so the search ignores case; an empty search brings
        // back the 14-movie first page.
        search.setText("FALL");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("[Titan Fall]", names(list.shown));
        search.setText("");
        assertEquals(14, list.shown.size());
        sort(list, R.id.rb_ztoa);
        TestSupport.waitFor("Z to A", () -> !list.shown.isEmpty() && list.shown.get(0).getName().equals("Wildfire"));

        // Drama shows its subcategory, with no movie list to search.
        MainActivityVod drama = TestSupport.open(MainActivityVod.class, new Intent(app, MainActivityVod.class).putExtra("category_id", "11"));
        drama.findViewById(R.id.search).performClick();
        EditText field = drama.findViewById(R.id.edittext);
        field.setText("FALL");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Drama's single item is its subcategory, so the search leaves one entry.
        assertEquals(1, ((RecyclerView) drama.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void savingASortKeepsRecentlyAddedAndWatchingAsTheyWere() {
        // One recently played movie is added first. The -2 category loads 20 movies and the -3
        // category loads 1, and saving an A to Z sort must not change either count.
        new DatabaseHandler(app).addRecent(TestSupport.entry("10", 101), "vod");
        for (String id : new String[]{"-2", "-3"}) {
            MainActivityVod list = category(new Intent(app, MainActivityVod.class).putExtra("category_id", id), id.equals("-2") ? 20 : 1);
            sort(list, R.id.rb_atoz);
            assertEquals(id.equals("-2") ? 20 : 1, list.channelAvailables.size());
        }
    }

    @Test
    public void detailsShowThePanelsPlotAndTheFavouriteToggleFillsTheFavouritesTile() {
        ViewDetailsActivity details = details();
        assertEquals("Action", ((TextView) details.findViewById(R.id.tv_movie_genere)).getText().toString());
        details.findViewById(R.id.tv_add_to_fav).performClick();
        // The toggle's label switching to the remove text shows the favourite was stored.
        assertEquals(app.getString(R.string.remove_from_favourite), ((TextView) details.findViewById(R.id.favtext)).getText().toString());
        MainVodCategory grid = Robolectric.buildActivity(MainVodCategory.class).setup().get();
        // Grid position 1 is Favourites, which lists Iron Harbor. After the toggle is undone, a
        // pause and resume reloads it empty, and a fresh open shows the no-favourites message.
        click(grid.findViewById(R.id.rvNumbers), 1);
        Intent favourites = TestSupport.nextStarted();
        assertEquals(MainActivityVod.class.getName(), favourites.getComponent().getClassName());
        ActivityController<MainActivityVod> list = Robolectric.buildActivity(MainActivityVod.class, favourites).setup();
        assertEquals("[Iron Harbor]", names(list.get().shown));
        details.findViewById(R.id.tv_add_to_fav).performClick();
        list.pause().resume();
        assertEquals("[]", names(list.get().shown));
        MainActivityVod none = TestSupport.open(MainActivityVod.class, favourites);
        assertEquals(app.getString(R.string.no_fav_vod_found), ((TextView) none.findViewById(R.id.tv_noStream)).getText().toString());
    }

    @Test
    public void playStartsTheMovieListsFavouritesInPlayerAndResumesASavedPosition() {
        ViewDetailsActivity details = details();
        String url = panel.baseUrl() + "/movie/viewer/s3cret/101.mp4";
        details.findViewById(R.id.tv_play).performClick();
        VideoPlayer player = TestSupport.open(VideoPlayer.class, TestSupport.nextStarted());
        PlayerView view = player.findViewById(R.id.player_view);
        // The player receives the movie URL for stream 101 as its current media item.
        assertEquals(url, view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        player.findViewById(R.id.likelin).performClick();
        view.findViewById(R.id.menu).performClick();
        player.findViewById(R.id.group).performClick();
        // After marking the movie a favourite, the group list's position 1 shows one movie.
        click(player.findViewById(R.id.my_recycler_view2), 1);
        assertEquals(1, ((RecyclerView) player.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());

        // 90000 ms is 90 s, shown in the offer as 01:30.
        new DatabaseHandler(app).updateRecent(TestSupport.entry("10", 101), "vod", 90000);
        details = TestSupport.open(ViewDetailsActivity.class, details.getIntent());
        offer("Resume at 01:30?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent resume = TestSupport.nextStarted();
        assertEquals(url, resume.getStringExtra("fileVideoPath"));
        assertTrue(resume.getBooleanExtra("autoplay", false));
        // Another movie, with its own saved time, played in between: the resume still seeks to 01:30.
        new DatabaseHandler(app).addRecent(TestSupport.entry("10", 102), "vod");
        new DatabaseHandler(app).updateRecent(TestSupport.entry("10", 102), "vod", 30000);
        TestSupport.open(VideoPlayer.class, new Intent(resume).putExtra("streamId", "102").putExtra("autoplay", false));
        TestSupport.open(VideoPlayer.class, resume);
        assertEquals(90000, (long) new DatabaseHandler(app).checkRecent(TestSupport.entry("10", 101), "vod").getCurrenttime());

        // Choosing the VLC player in settings makes play open ijkVideoPlayer, which loads the same
        // URL into its VideoView.
        app.getSharedPreferences("settingsPrefs", Context.MODE_PRIVATE).edit()
                .putString("selectedPlayer", app.getString(R.string.vlc_player)).commit();
        details.findViewById(R.id.tv_play).performClick();
        ijkVideoPlayer nst = TestSupport.open(ijkVideoPlayer.class, TestSupport.nextStarted());
        assertEquals(url, shadowOf((VideoView) nst.findViewById(R.id.app_video_box)).getVideoPath());
    }

    @Test
    public void thePlayerPlaysOnAfterBeingLeftAndANewPlayerActivatesTheMediaSession() {
        Intent play = new Intent(app, VideoPlayer.class).putExtra("fileVideoPath", panel.baseUrl() + "/movie/viewer/s3cret/101.mp4")
                .putExtra("streamId", "101").putExtra("categoryId", "10");
        ActivityController<VideoPlayer> first = Robolectric.buildActivity(VideoPlayer.class, play).setup();
        // A full leave-and-return cycle must keep the player set to play; the buffering state
        // shows it is still loading the stream.
        first.pause().stop().restart().start().resume();
        Player player = ((PlayerView) first.get().findViewById(R.id.player_view)).getPlayer();
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.STATE_BUFFERING, player.getPlaybackState());
        // The first player is destroyed before the second is built, so the new player must
        // activate the shared session again.
        first.pause().stop().destroy();
        Robolectric.buildActivity(VideoPlayer.class, play).setup();
        assertTrue(MultiDexApplication.session.isActive());
    }

    @Test
    public void theMovieScreensStopTheirClocksWhenClosed() {
        // Baseline for the grid and the list; the details screen is checked against the count
        // taken just before it opened.
        long before = TestSupport.timers();
        TestSupport.closeStopsTimers(before, Robolectric.buildActivity(MainVodCategory.class).setup());
        ActivityController<MainActivityVod> list = Robolectric.buildActivity(MainActivityVod.class,
                new Intent(app, MainActivityVod.class).putExtra("category_id", "10")).setup();
        click(list.get().findViewById(R.id.my_recycler_view), 0);
        TestSupport.closeStopsTimers(TestSupport.timers(), Robolectric.buildActivity(ViewDetailsActivity.class, TestSupport.nextStarted()).setup());
        TestSupport.closeStopsTimers(before, list);
    }

    @Test
    public void theTrailerButtonOpensTheMoviesTrailer() {
        // The button is visible for this movie, and clicking it opens a WebView that loads the
        // trailer's embed URL with autoplay.
        View trailerButton = details().findViewById(R.id.youtube);
        assertEquals(View.VISIBLE, trailerButton.getVisibility());
        trailerButton.performClick();
        FullYoutubeActivity trailer = TestSupport.open(FullYoutubeActivity.class, TestSupport.nextStarted());
        WebView page = (WebView) ((ViewGroup) trailer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/ironharbor1?autoplay=1", shadowOf(page).getLastLoadedUrl());
    }

    /** The list screen that intent opens, once its movies are loaded (its queries run one after the other). */
    private MainActivityVod category(Intent intent, int movies) {
        MainActivityVod list = TestSupport.open(MainActivityVod.class, intent);
        boolean[] queried = new boolean[1];
        // The serial executor runs tasks in submission order, so once this marker runs, every
        // query queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> queried[0] = true);
        TestSupport.waitFor("the queries", () -> queried[0]);
        // pageAdaptor is checked too, because the count can reach the target before the pages are
        // built.
        TestSupport.waitFor("the movies", () -> list.channelAvailables.size() == movies && list.pageAdaptor != null);
        return list;
    }

    /** Iron Harbor's details, opened from the Action list, once the panel answered. */
    private ViewDetailsActivity details() {
        // Category 10 is Action; its first item is Iron Harbor.
        MainActivityVod list = category(new Intent(app, MainActivityVod.class).putExtra("category_id", "10"), 16);
        click(list.findViewById(R.id.my_recycler_view), 0);
        ViewDetailsActivity details = TestSupport.open(ViewDetailsActivity.class, TestSupport.nextStarted());
        TestSupport.waitFor("the plot", () -> ((TextView) details.findViewById(R.id.tv_movie_info)).getText().toString()
                .equals("A dock worker takes on a smuggling ring."));
        return details;
    }

    /** Opens the list's sort popup, picks that choice and saves it. */
    static void sort(Activity list, int choice) {
        list.findViewById(R.id.sort).performClick();
        // The popup is read from the application shadow, because it is not part of the activity's
        // views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(choice).performClick();
        // Pressing that button applies the choice; only clicking the radio button would leave it
        // unsaved.
        popup.getContentView().findViewById(R.id.bt_save_password).performClick();
    }

    /** The resume offer once it shows that message. */
    static AlertDialog offer(String message) {
        // Waits until the latest dialog is an AlertDialog with exactly this message, so a dialog
        // shown earlier does not match.
        TestSupport.waitFor(message, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && message.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the list's item at position once it is laid out. */
    static void click(RecyclerView list, int position) {
        // Uses child order, which equals adapter position only while the list is unscrolled.
        TestSupport.waitFor("item " + position, () -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    static String names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Any item that is not a LiveStreamsDBModel is cast to Serie, so another type throws
            // ClassCastException.
            names.add(item instanceof LiveStreamsDBModel ? ((LiveStreamsDBModel) item).getName() : ((net.cymevo.app.model.pojo.Serie) item).getName());
        }
        return names.toString();
    }

    /** The texts shown under view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first, so the order follows the view tree; hidden and empty texts are skipped.
        // That is how each grid tile's name and its count appear side by side.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
