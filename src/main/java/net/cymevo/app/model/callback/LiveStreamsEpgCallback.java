/*
 * Gson fills the list from the reply's "epg_listings" array; it stays null when the reply lacks
 * that key, so callers check before iterating.
 */
package net.cymevo.app.model.callback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.cymevo.app.model.pojo.EpgListingPojo;

/** The player API's short guide of a channel (action get_short_epg). */
public class LiveStreamsEpgCallback {

    @SerializedName("epg_listings")
    private List<EpgListingPojo> epgListingPojos;

    public List<EpgListingPojo> getEpgListingPojos() {
        return epgListingPojos;
    }
}
