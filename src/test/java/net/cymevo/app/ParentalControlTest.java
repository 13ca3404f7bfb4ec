/*
 * Exercises the settings screen's parental row against a running catalogue and checks each outcome
 * through toasts, the password table and the next started screen. The popup helper opens whichever
 * popup the row shows and saves it. With no password stored, the row opens a create popup with two
 * fields; once a password is stored, it opens a single-field check popup. Locking goes through
 * ParentalControlActivity, and tiles rebuilds the live category grid to see which categories
 * remain. The panel started in setUp must be stopped in tearDown so its port and threads do not
 * outlive the test.
 */
package net.cymevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.database.PasswordDBModel;
import net.cymevo.stubs.PanelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings' parental row: the create and verify password popups, and locking categories out of the live grid. */
@RunWith(RobolectricTestRunner.class)
public class ParentalControlTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PanelServer panel;
    private SettingFlat settings;

    @Before
    public void setUp() throws Exception {
        panel = LiveTvTest.catalogue();
        settings = SettingsTest.settings();
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    /** Taps the parental row, types the texts into the popup's fields and saves. */
    private View popup(int[] fields, String... texts) {
        // Each call taps the row again, so the latest popup window is the one this tap opened;
        // texts[i] goes into fields[i], so passing fewer texts than fields throws.
        settings.findViewById(R.id.parental).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < fields.length; i++) {
            ((EditText) popup.findViewById(fields[i])).setText(texts[i]);
        }
        popup.findViewById(R.id.bt_save_password).performClick();
        return popup;
    }

    @Test
    public void creatingAPasswordNeedsTwoEqualFields() {
        int[] fields = {R.id.tv_password, R.id.tv_confirm_password};
        // 1234 against 4321 does not match, so nothing may be stored and no screen may start; the
        // assertNull also drains the started-activity queue, so the next read returns the intent
        // from the matching attempt.
        popup(fields, "1234", "4321");
        assertEquals(app.getString(R.string.password_not_matched), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new LiveStreamDBHandler(app).getAllPassword().size());
        assertNull(shadowOf(app).getNextStartedActivity());

        popup(fields, "1234", "1234");
        assertEquals(ParentalControlActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // The matching pair is written as the first and only row of the password table.
        assertEquals("1234", new LiveStreamDBHandler(app).getAllPassword().get(0).getUserPassword());
    }

    @Test
    public void onlyTheStoredPasswordOpensParentalControl() {
        PasswordDBModel stored = new PasswordDBModel();
        stored.setUserDetail("viewer");
        stored.setUserPassword("1234");
        new LiveStreamDBHandler(app).addPassword(stored);
        // With 1234 already stored, the row opens the single-field check popup, so only
        // et_password is filled.
        popup(new int[]{R.id.et_password}, "0000");
        assertEquals("Invalid Password, Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        popup(new int[]{R.id.et_password}, "1234");
        assertEquals(ParentalControlActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aLockedCategoryLeavesTheLiveGridUntilUnlocked() {
        ListView categories = Robolectric.buildActivity(ParentalControlActivity.class).setup().get().findViewById(R.id.categories);
        // Position 1 of the list is Sports, and clicking it locks that category.
        assertEquals("Sports", categories.getAdapter().getItem(1));
        categories.performItemClick(null, 1, 1);
        assertEquals("[All, Favourites, Watching, News, Kids]", tiles());

        // A new activity shows position 1 as checked, so the lock is read back from storage rather
        // than held by the first activity; clicking it again unlocks it, and Sports returns
        // between News and Kids.
        categories = Robolectric.buildActivity(ParentalControlActivity.class).setup().get().findViewById(R.id.categories);
        assertEquals(true, categories.isItemChecked(1));
        categories.performItemClick(null, 1, 1);
        assertEquals("[All, Favourites, Watching, News, Sports, Kids]", tiles());
    }

    private String tiles() {
        // Builds a fresh live grid on every call and joins its tile names in row order, so the
        // string reflects the locks as they stand now.
        MainActivityCategory grid = LiveTvTest.grid();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < LiveTvTest.rows(grid); i++) {
            names.add(LiveTvTest.text(LiveTvTest.row(grid, i), R.id.tv_movie_category_name));
        }
        return names.toString();
    }
}
