/*
 * Stores a 24-hour "HH:mm" or 12-hour "hh:mm a" pattern, showing localized labels instead of the
 * patterns; an unset preference counts as 24-hour.
 */
package net.cymevo.app.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import net.cymevo.app.R;

/** The clock of the guide times: "timeFormat"/"timeFormat", a SimpleDateFormat pattern. */
public class TimeFormat extends SettingChoice {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] patterns = {"HH:mm", "hh:mm a"};
        String[] labels = {getString(R.string.settings_time_24), getString(R.string.settings_time_12)};
        return choices(R.string.settings_time, "timeFormat", "timeFormat", patterns, labels);
    }
}
