/*
 * Calls DatabaseHandler's favourite and recent methods in the order the screens and players call
 * them, using entry to build rows with only a category and stream id. Each test builds its rows
 * from scratch on the test application's database. Favourites are kept separately by type, a
 * recent row keeps its saved position when it is added again, and a series has one recent row that
 * follows the latest episode.
 */
package net.cymevo.app.model.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static net.cymevo.app.TestSupport.entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites and recents, called as the screens and players call them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private final DatabaseHandler database = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void favouritesAreAddedCheckedAndDeletedByType() {
        database.addToFavourite(entry("1", 11), "live");
        // The same stream and category under vod finds nothing, because favourites are separated
        // by type.
        assertEquals(1, database.checkFavourite(11, "1", "live").size());
        assertEquals(0, database.checkFavourite(11, "1", "vod").size());
        assertEquals(1, database.getFavouriteCount("live"));
        assertEquals(11, database.getAllFavourites("live").get(0).getStreamID());
        database.deleteFavourite(11, "1", "live");
        assertEquals(0, database.getAllFavourites("live").size());
    }

    @Test
    public void aRecentKeepsAndUpdatesItsPosition() {
        database.addRecent(entry("5", 21), "vod");
        // A new recent row has no saved position, so getCurrenttime returns null.
        assertNull(database.checkRecent(entry("5", 21), "vod").getCurrenttime());
        database.updateRecent(entry("5", 21), "vod", 5000);
        database.addRecent(entry("6", 22), "vod");
        // Adding 21 again keeps its 5000 ms position, moves it back to the front ahead of 22, and
        // adds no duplicate row.
        database.addRecent(entry("5", 21), "vod");
        assertEquals(Long.valueOf(5000), database.checkRecent(entry("5", 21), "vod").getCurrenttime());
        assertEquals(21, database.getAllRecent("vod").get(0).getStreamID());
        assertEquals(2, database.getAllRecent("vod").size());
    }

    @Test
    public void aSeriesRecentIsFoundAndUpdatedByTheEpisodeThePlayerHolds() {
        // SerieDetailsActivity: the episode id in the model, the series id and season beside it.
        FavouriteDBModel serieInfoFav = entry("4", 901);
        serieInfoFav.setEpinum(2);
        database.addRecentSerie(serieInfoFav, "serie", 77, 1);
        // SeriePlayer: saves and resumes by serieInfoFav's stream id.
        database.updateRecentSerie(serieInfoFav, "serie", serieInfoFav.getStreamID(), 1, 42000);
        assertEquals(Long.valueOf(42000),
                database.checkRecentSerie(serieInfoFav, "serie", serieInfoFav.getStreamID(), 1).getCurrenttime());

        // The resume lookup by series id 77 returns season 1 and episode 2 of the saved episode.
        FavouriteDBModel resume = database.checkRecentSerieList("77");
        assertEquals(1, resume.getSeason());
        assertEquals(2, resume.getEpinum());
        // A different episode of the same series replaces the row, so one row remains and it still
        // belongs to series 77.
        database.addRecentSerie(entry("4", 902), "serie", 77, 1);
        assertEquals(77, database.getAllRecentSerie("serie").get(0).getSerieId());
        assertEquals(1, database.getAllRecentSerie("serie").size());
    }
}
