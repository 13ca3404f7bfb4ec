/*
 * Receives live stream data: the stream list delivered together with the stored favourites, and
 * the category list. It also receives an EPG result paired with two TextViews, one of them for
 * time, given for that request.
 */
package net.cymevo.app.view.interfaces;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.cymevo.app.model.callback.LiveStreamCategoriesCallback;
import net.cymevo.app.model.callback.LiveStreamsCallback;
import net.cymevo.app.model.callback.LiveStreamsEpgCallback;
import net.cymevo.app.model.database.FavouriteDBModel;

public interface LiveStreamsInterface extends BaseInterface{
    void liveStreams(List<LiveStreamsCallback> data,ArrayList<FavouriteDBModel> favouriteDBModelArrayList);
    void liveStreamCategories(List<LiveStreamCategoriesCallback> data);
    void liveStreamsEpg(LiveStreamsEpgCallback liveStreamsEpgCallback, TextView textView, TextView time_text);
}
