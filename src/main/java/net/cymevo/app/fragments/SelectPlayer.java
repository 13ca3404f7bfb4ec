/*
 * Lists the two player names from string resources and stores the shown name itself as the value,
 * so the stored text is in the app language of the moment it was picked.
 */
package net.cymevo.app.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import net.cymevo.app.R;

/** The player: "settingsPrefs"/"selectedPlayer", read by the live, movie and series screens. */
public class SelectPlayer extends SettingChoice {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] players = {getString(R.string.exo_player), getString(R.string.vlc_player)};
        return choices(R.string.settings_player, "settingsPrefs", "selectedPlayer", players, players);
    }
}
