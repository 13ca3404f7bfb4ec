/*
 * Gson maps the reply's now_playing to nowPlaying; when the key is missing it stays 0, which reads
 * as not on air.
 */
package net.cymevo.app.model.pojo;

import com.google.gson.annotations.SerializedName;

/** One programme of a short guide: its title Base64-encoded, now_playing 1 for the one on air. */
public class EpgListingPojo {

    private String title;
    @SerializedName("now_playing")
    private int nowPlaying;

    public String getTitle() {
        return title;
    }

    public int getNowPlaying() {
        return nowPlaying;
    }
}
