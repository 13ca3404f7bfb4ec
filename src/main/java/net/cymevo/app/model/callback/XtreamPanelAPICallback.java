/*
 * Accumulates a panel import in one object: categories are set once, while stream maps from
 * successive calls are merged into one map keyed by stream id as text.
 */
package net.cymevo.app.model.callback;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import net.cymevo.app.model.pojo.PanelAvailableChannelsPojo;
import net.cymevo.app.model.pojo.PanelCategoriesPojo;

/** What the import gathers from the panel: the categories and the live and movie streams by stream id. */
public class XtreamPanelAPICallback {

    private PanelCategoriesPojo categories;
    @SerializedName("available_channels")
    private Map<String, PanelAvailableChannelsPojo> availableChannels;

    public PanelCategoriesPojo getCategories() {
        return categories;
    }

    public void setCategories(PanelCategoriesPojo categories) {
        this.categories = categories;
    }

    public Map<String, PanelAvailableChannelsPojo> getAvailableChannels() {
        return availableChannels;
    }

    /** Adds to the streams gathered so far (live first, then movies). */
    public void addAvailableChannels(Map<String, PanelAvailableChannelsPojo> channels) {
        // The map is created on the first merge, so getAvailableChannels returns null until then
        // unless Gson filled it.
        if (availableChannels == null) {
            availableChannels = new HashMap<>();
        }
        // putAll overwrites on a repeated key, so a later batch replaces an earlier stream with
        // the same id.
        availableChannels.putAll(channels);
    }
}
