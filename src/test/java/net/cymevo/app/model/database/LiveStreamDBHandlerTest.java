/*
 * Writes catalogue rows that Gson builds from JSON literals into LiveStreamDBHandler under
 * Robolectric, then checks what its read methods return. Which rows a query sees follows the
 * playlist saved through AppPref: setUp saves profile 1, and profile() can switch to another
 * mid-test. List order follows the "sort" string of the "sort" shared preferences, which is
 * written just before each read.
 */
package net.cymevo.app.model.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.cymevo.app.model.pojo.PanelAvailableChannelsPojo;
import net.cymevo.app.model.pojo.PanelLivePojo;
import net.cymevo.app.model.pojo.PanelMoviePojo;
import net.cymevo.app.model.pojo.Playlist;
import net.cymevo.app.model.pojo.Serie;
import net.cymevo.app.view.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The catalogue as the import stores it from the player API's replies and the screens read it. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamDBHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LiveStreamDBHandler db;

    @Before
    public void setUp() {
        // Saved before the handler exists, so every row a test writes belongs to profile 1 unless
        // the test calls profile() again.
        profile(1);
        db = new LiveStreamDBHandler(context);
    }

    @Test
    public void categoriesOfOneProfileAreNotSeenFromAnother() {
        // parent_id 0 is what puts this category in the result of
        // getAllMovieCategoriesHavingParentIdZero.
        db.addMovieCategories(json(
                "[{\"category_id\":\"7\",\"category_name\":\"Films\",\"parent_id\":0}]",
                new TypeToken<ArrayList<PanelMoviePojo>>() {}));
        assertEquals("Films", db.getAllMovieCategoriesHavingParentIdZero().get(0).getLiveStreamCategoryName());
        // Only the saved playlist changes, and the same handler, asked again, is expected to find
        // none of profile 1's movie categories.
        profile(2);
        assertEquals(0, db.getAllMovieCategoriesHavingParentIdZero().size());
    }

    @Test
    public void streamListsFollowTheSortAndLiveCategoriesNeedChannels() {
        // No stream below uses category 2, and the expected size of 1 shows that
        // getAllliveCategories leaves out a live category with no channel in it.
        db.addLiveCategories(json("[{\"category_id\":\"1\",\"category_name\":\"News\"},"
                + "{\"category_id\":\"2\",\"category_name\":\"Empty\"}]", new TypeToken<ArrayList<PanelLivePojo>>() {}));
        // num (3, 1, 2), added (2, 1, 3) and name each give a different order, so each sort value
        // yields its own list; the movie row sits in category 5 to test the stream_type filter.
        List<PanelAvailableChannelsPojo> streams = json("["
                + "{\"num\":3,\"name\":\"Alpha\",\"stream_type\":\"live\",\"stream_id\":11,\"added\":\"2\",\"category_id\":\"1\"},"
                + "{\"num\":1,\"name\":\"Beta\",\"stream_type\":\"live\",\"stream_id\":12,\"added\":\"1\",\"category_id\":\"1\"},"
                + "{\"num\":2,\"name\":\"Gamma\",\"stream_type\":\"live\",\"stream_id\":13,\"added\":\"3\",\"category_id\":\"1\"},"
                + "{\"num\":4,\"name\":\"Film\",\"stream_type\":\"movie\",\"stream_id\":14,\"added\":\"4\",\"category_id\":\"5\"}]",
                new TypeToken<List<PanelAvailableChannelsPojo>>() {});
        Map<String, PanelAvailableChannelsPojo> map = new LinkedHashMap<>();
        for (PanelAvailableChannelsPojo stream : streams) {
            map.put(stream.getStreamId(), stream);
        }
        db.addAllAvailableChannel(map);

        ArrayList<LiveStreamCategoryIdDBModel> categories = db.getAllliveCategories();
        assertEquals(1, categories.size());
        assertEquals("News", categories.get(0).getLiveStreamCategoryName());
        // Traced against the rows: "0" orders by num ascending (Beta 1, Gamma 2, Alpha 3), "1" by
        // added descending (Gamma 3, Alpha 2, Beta 1), "2" by name A to Z and "3" by name Z to A.
        assertEquals("[Beta, Gamma, Alpha]", names(sorted("0", "1")));
        assertEquals("[Gamma, Alpha, Beta]", names(sorted("1", "1")));
        assertEquals("[Alpha, Beta, Gamma]", names(sorted("2", "1")));
        assertEquals("[Gamma, Beta, Alpha]", names(sorted("3", "1")));
        // Category id "0" returns the movie row although that row's category is 5, so "0" is
        // expected to match every category of the given type.
        assertEquals("[Film]", names(db.getAllLiveStreasWithCategoryId("0", "movie")));
    }

    @Test
    public void seriesSortByLastAddedAndAnUpgradeEmptiesThem() {
        db.addAllAvailableSerie(json("["
                + "{\"num\":1,\"name\":\"Old\",\"series_id\":70,\"last_modified\":\"1500000000\",\"rating_5based\":2.5,\"category_id\":\"4\"},"
                + "{\"num\":2,\"name\":\"New\",\"series_id\":71,\"last_modified\":\"1600000000\",\"rating_5based\":4,\"category_id\":\"4\"}]",
                new TypeToken<List<Serie>>() {}));
        // With sort "1" the newer last_modified (1600000000) comes first, just as "1" put the
        // highest added value first for live streams.
        context.getSharedPreferences("sort", Context.MODE_PRIVATE).edit().putString("sort", "1").commit();
        ArrayList<Serie> series = db.getLimitedSerieStreasWithCategoryId("4");
        assertEquals("New", series.get(0).getName());
        assertEquals(70, series.get(1).getSeriesId());

        db.deleteAndRecreateAllTables();
        assertEquals(0, db.getSrieCount());
    }

    @Test
    public void aParentalLockIsCounted() {
        PasswordStatusDBModel lock = new PasswordStatusDBModel();
        lock.setPasswordStatusCategoryId("1");
        lock.setPasswordStatusUserDetail("user");
        lock.setPasswordStatus("1");
        db.addPasswordStatus(lock);
        assertEquals(1, db.getParentalStatusCount());
    }

    @Test
    public void theImportStatusRowIsFoundAgain() {
        DatabaseUpdatedStatusDBModel status = new DatabaseUpdatedStatusDBModel();
        status.setDbCategory("Channels");
        status.setDbCategoryID("1");
        db.addDBUpdatedStatus(status);
        // Expected to return true because a row with category "Channels" and id "1" was added just
        // before.
        assertTrue(db.updateDBStatusAndDate("Channels", "1", "Finished", "2026-01-01"));
    }

    private void profile(int id) {
        AppPref.getInstance(context).setplaylist(new Playlist(id, "p" + id, "1", "http://localhost", "u", "p"));
    }

    private ArrayList<LiveStreamsDBModel> sorted(String sort, String categoryId) {
        // Written before the query because the handler picks up the sort when it is asked, not
        // when it is made: the same handler returns a different order after each write.
        context.getSharedPreferences("sort", Context.MODE_PRIVATE).edit().putString("sort", sort).commit();
        return db.getAllLiveStreasWithCategoryId(categoryId, "live");
    }

    private static String names(List<LiveStreamsDBModel> streams) {
        List<String> names = new ArrayList<>();
        for (LiveStreamsDBModel stream : streams) {
            names.add(stream.getName());
        }
        return names.toString();
    }

    private <T> T json(String json, TypeToken<T> type) {
        // The TypeToken's Type keeps the generic element type, so Gson fills the lists with the
        // pojo classes rather than generic maps.
        return new Gson().fromJson(json, type.getType());
    }
}
