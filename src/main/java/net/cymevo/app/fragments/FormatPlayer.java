/*
 * Offers ts and m3u8 and stores the pick through SettingChoice; the stored text is the extension
 * itself, so the same array serves as values and labels.
 */
package net.cymevo.app.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import net.cymevo.app.R;

/** The stream format: "loginPrefIPTV"/"allowedFormat", the extension the live players put on a stream URL. */
public class FormatPlayer extends SettingChoice {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] formats = {"ts", "m3u8"};
        return choices(R.string.settings_format, "loginPrefIPTV", "allowedFormat", formats, formats);
    }
}
