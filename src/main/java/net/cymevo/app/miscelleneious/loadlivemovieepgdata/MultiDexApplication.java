/*
 * Keeps the players' shared MediaSession in a static field; this class never creates or releases
 * it.
 */
package net.cymevo.app.miscelleneious.loadlivemovieepgdata;

import android.app.Application;
import android.media.session.MediaSession;

/** The application class; holds the media session the players share. */
public class MultiDexApplication extends Application {

    public static MediaSession session;
}
