/*
 * Checks the splash screen's route to registration for a device the registration server refuses,
 * its no-network panel with a retry, and its hex parser. deviceId sets the same ANDROID_ID before
 * every test, so the registration request always carries a known id. Each test that starts a
 * RegistrationServer stops it in a finally block, because a failed assertion must not leave the
 * port in use.
 */
package net.cymevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import net.cymevo.stubs.RegistrationServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2c9a7e01b3d486");
    }

    @Test
    public void refusedDeviceEndsOnRegistration() throws Exception {
        RegistrationServer server = TestSupport.registration();
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            Intent next = TestSupport.nextStarted();
            assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
            // The refused device opens registration with expired set to 0 and hasplay set to
            // false; the defaults of -1 and true make a missing extra fail.
            assertEquals(0, next.getIntExtra("expired", -1));
            assertFalse(next.getBooleanExtra("hasplay", true));
            // The registration client has no callback executor, so under Robolectric its callback
            // starts the next screen on OkHttp's thread, just before it finishes the splash.
            TestSupport.waitFor("the splash to finish", splash::isFinishing);
            TextView state = TestSupport.open(RegistrationActivity.class, next).findViewById(R.id.state);
            // The state label must be visible and show the registration_expired text; if it is
            // hidden, the comparison fails.
            assertEquals(splash.getString(R.string.registration_expired), state.isShown() ? state.getText().toString() : "");
        } finally {
            server.stop();
        }
    }

    @Test
    public void noNetworkShowsTryAgainWhichChecksAgain() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored before the retry.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        // With no active network, the splash shows the nointernet panel and does not contact the
        // server.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        View nointernet = splash.findViewById(R.id.nointernet);
        assertEquals(View.VISIBLE, nointernet.getVisibility());

        // The server is only started now, so only the tap on try again can reach it.
        RegistrationServer server = TestSupport.registration();
        try {
            shadowOf(manager).setActiveNetworkInfo(network);
            splash.findViewById(R.id.tryagain).performClick();
            assertEquals(View.GONE, nointernet.getVisibility());
            assertEquals(RegistrationActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void hexToDecimalReadsHexDigits() {
        // Mixed-case digits and leading zeros are both accepted.
        assertEquals(Long.valueOf(10597059L), SplashScreen.hexToDecimal("a1B2c3"));
        assertEquals(Long.valueOf(6699L), SplashScreen.hexToDecimal("001A2B"));
    }
}
