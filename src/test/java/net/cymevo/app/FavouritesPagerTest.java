/*
 * Checks the home screen's favourites pager on a catalogue loaded by TestSupport.catalogue, with
 * one live, one movie and one series favourite added before each test. pages visits the three
 * pages so that each fragment's view exists, and page finds a page's fragment by class. The tests
 * cover what each page lists, where a live tile leads, a movie favourite added while paused, and
 * how the time-format setting shapes guide times.
 */
package net.cymevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.ui.main.PlaceholderFragment;
import net.cymevo.app.ui.main.SerieFavFragment;
import net.cymevo.app.ui.main.VodRecFragment;
import net.cymevo.stubs.PanelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home screen's favourites pager: a page per kind, on the imported stand-in catalogue and guide. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesPagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        panel = TestSupport.catalogue();
        DatabaseHandler db = new DatabaseHandler(app);
        // Each entry pairs a category id with a stream id; the three kinds fill the Live TV,
        // Movies and Series pages respectively.
        db.addToFavourite(TestSupport.entry("1", 1), "live");
        db.addToFavourite(TestSupport.entry("10", 101), "vod");
        db.addToFavourite(TestSupport.entry("20", 501), "serie");
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    /** Turns the home pager to each page and returns its title and texts; leaves it on the Live TV page. */
    private static List<String> pages(Mainhome home) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        List<String> pages = new ArrayList<>();
        Class<?>[] kinds = {PlaceholderFragment.class, VodRecFragment.class, SerieFavFragment.class};
        // Going backwards leaves the pager on index 0, the Live TV page, and add(0, ...) still
        // keeps the list in page order.
        for (int i = 2; i >= 0; i--) {
            // false turns the page without animation, and the idle lets the pager create that
            // page's fragment and view.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            // kinds must follow the pager's page order, since index i picks both the title and the
            // fragment class.
            pages.add(0, pager.getAdapter().getPageTitle(i) + " " + MoviesTest.texts(page(home, kinds[i])));
        }
        return pages;
    }

    private static View page(Mainhome home, Class<?> kind) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Null when no fragment of that class is attached, for example a page that was never
        // visited.
        return null;
    }

    @Test
    public void eachPageShowsItsFavouritesAndAChannelPlaysTheLiveOnes() {
        Mainhome home = Robolectric.buildActivity(Mainhome.class).setup().get();
        List<String> pages = pages(home);
        // startsWith is used because the Live TV page shows more text after the channel name, such
        // as guide times.
        assertTrue(pages.get(0), pages.get(0).startsWith("Live TV [World News 24"));
        assertEquals("[Movies [Iron Harbor], Series [Precinct Nine]]", pages.subList(1, 3).toString());

        MoviesTest.click(page(home, PlaceholderFragment.class).findViewById(R.id.my_recycler_view), 0);
        assertEquals(MainLiveFav.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFavouriteAddedWhileAwayIsListedOnReturn() {
        ActivityController<Mainhome> home = Robolectric.buildActivity(Mainhome.class).setup();
        pages(home.get());
        new DatabaseHandler(app).addToFavourite(TestSupport.entry("10", 102), "vod");
        // The pause and resume is what makes the movie page show the new favourite; the idle lets
        // that reload finish.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Iron Harbor, Night Runner]", MoviesTest.texts(page(home.get(), VodRecFragment.class)).toString());
    }

    @Test
    public void aTimeFormatPickIsTheClockOfTheGuideTimes() {
        // The pick at position 1 of the time-format list is stored before the home screen exists,
        // so it is already in effect when the tiles are built.
        SettingsTest.open(SettingsTest.settings(), R.id.time).getListView().performItemClick(null, 1, 1);
        Mainhome home = Robolectric.buildActivity(Mainhome.class).setup().get();
        pages(home);
        RecyclerView channels = page(home, PlaceholderFragment.class).findViewById(R.id.my_recycler_view);
        String time = ((TextView) channels.getChildAt(0).findViewById(R.id.tv_time)).getText().toString();
        // Both ends of the range must be two-digit 12-hour times, for example 09:00 PM - 10:00 PM.
        assertTrue(time, time.matches("\\d\\d:\\d\\d [AP]M - \\d\\d:\\d\\d [AP]M"));
    }
}
