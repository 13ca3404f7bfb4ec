package net.cymevo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import net.cymevo.stubs.PanelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings' dialogs, each pick read back by the screen that uses it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private PanelServer panel;
    private SettingFlat settings;

    @Before
    public void setUp() throws Exception {
        panel = LiveTvTest.catalogue();
        settings = settings();
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    /** The settings screen, opened from the home screen. */
    static SettingFlat settings() {
        Robolectric.buildActivity(Mainhome.class).setup().get().findViewById(R.id.settings).performClick();
        return Robolectric.buildActivity(SettingFlat.class, TestSupport.nextStarted()).setup().get();
    }

    /** Taps a row and returns the dialog it opens. */
    private AlertDialog open(int row) {
        settings.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager().getFragments().get(0)).getDialog();
    }

    @Test
    public void aFormatPickChangesTheLiveStreamExtension() {
        AlertDialog dialog = open(R.id.format);
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(LiveTvTest.stream(panel, 1).replace(".ts", ".m3u8"), LiveTvTest.playing(LiveTvTest.player("1")));
    }

    @Test
    public void aLanguagePickIsTheLocaleTheNextStartApplies() {
        RecyclerView list = find(open(R.id.language).getWindow().getDecorView());
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        list.getChildAt(1).performClick();
        assertEquals(Locale.forLanguageTag("ar"), Pref.getLocale(RuntimeEnvironment.getApplication()));
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
