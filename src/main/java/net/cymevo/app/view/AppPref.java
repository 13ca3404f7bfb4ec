/*
 * Persists the selected Playlist as a Gson JSON string under one key of a private preference file,
 * through a lazily created process-wide singleton.
 */
package net.cymevo.app.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import net.cymevo.app.model.pojo.Playlist;

/** Holds the chosen profile (Playlist) across restarts, in the preference file "appPref". */
public class AppPref {

    private static final String PREF_NAME = "appPref";
    private static final String KEY_PLAYLIST = "playlist";
    private static AppPref instance;

    private SharedPreferences preferences;

    private AppPref() {
    }

    public static synchronized AppPref getInstance(Context context) {
        if (instance == null) {
            instance = new AppPref();
        }
        // Rebinds the preferences on every call, not only the first, using the context that is
        // passed in.
        instance.preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return instance;
    }

    /** The chosen playlist, or null before the first choice. */
    public Playlist getplaylist() {
        // A missing key yields null, which Gson turns into a null Playlist.
        return new Gson().fromJson(preferences.getString(KEY_PLAYLIST, null), Playlist.class);
    }

    public void setplaylist(Playlist playlist) {
        preferences.edit().putString(KEY_PLAYLIST, new Gson().toJson(playlist)).apply();
    }
}
