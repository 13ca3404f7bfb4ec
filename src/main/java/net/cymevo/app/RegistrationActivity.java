/*
 * Picks one of three status messages from the launching Intent's "expired" extra, shows it only
 * when a "hasplay" extra is present, and shows the device id stored under "mac" in the
 * SplashScreen preferences, formatted by the device_id string.
 */
package net.cymevo.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown while this device is not registered or its subscription has expired: the state the
 * registration server gave, and the device id the registration is keyed on.
 */
public class RegistrationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        int state;
        // With no "expired" extra the server gave no answer; 1 means no playlist; any other value,
        // 0 or 2 for example, means expired.
        if (!getIntent().hasExtra("expired")) {
            state = R.string.registration_no_answer;
        } else if (getIntent().getIntExtra("expired", 0) == 1) {
            state = R.string.registration_no_playlist;
        } else {
            state = R.string.registration_expired;
        }
        ((TextView) findViewById(R.id.state)).setText(state);
        // Opened from the profile picker, without extras, nothing was asked of the server.
        findViewById(R.id.state).setVisibility(getIntent().hasExtra("hasplay") ? View.VISIBLE : View.GONE);
        // Falls back to an empty id when SplashScreen has stored none.
        String deviceId = getSharedPreferences("SplashScreen", MODE_PRIVATE).getString("mac", "");
        ((TextView) findViewById(R.id.device_id)).setText(getString(R.string.device_id, deviceId));
    }
}
