/*
 * Builds the Live TV favourites page in one pass when its view is created, with no background
 * load. It reads every "live" favourite from DatabaseHandler and resolves each one to its stored
 * channel row through LiveStreamDBHandler. Only rows that still exist are shown, as a grid of
 * LiveStreamsAdapterSquare tiles. Any tile opens MainLiveFav, so the details of the tapped tile
 * are ignored. The loader is hidden straight away, and an empty-list message appears when no
 * favourite resolves.
 */
package net.cymevo.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cymevo.app.MainLiveFav;
import net.cymevo.app.R;
import net.cymevo.app.adaptorr.LiveStreamsAdapterSquare;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.database.LiveStreamsDBModel;

/** The Live TV page of the favourites pager: the favourite channels; a pick plays the favourites in MainLiveFav. */
public class PlaceholderFragment extends Fragment {

    /** The pager's page number (1 for Live TV); the page shows the same favourites whatever it is. */
    public static PlaceholderFragment newInstance(int index) {
        return new PlaceholderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vod_fav, container, false);
        Context context = getActivity();
        ArrayList<LiveStreamsDBModel> favouriteStreams = new ArrayList<>();
        LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
        for (FavouriteDBModel fav : new DatabaseHandler(context).getAllFavourites("live")) {
            // String.valueOf turns the favourite's numeric stream id into the text key that this
            // lookup takes, next to the category id.
            LiveStreamsDBModel favouriteStream = liveStreamDBHandler.getLiveStreamFavouriteRow(fav.getCategoryID(), String.valueOf(fav.getStreamID()));
            // A favourite whose channel is no longer stored comes back as an empty row.
            if (favouriteStream != null && favouriteStream.getStreamId() != null) {
                favouriteStreams.add(favouriteStream);
            }
        }
        RecyclerView myRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        // The grid has one column more than Utils.getNumberOfColumns returns, so a helper value of
        // 4 gives 5 tiles per row.
        myRecyclerView.setLayoutManager(new GridLayoutManager(context, Utils.getNumberOfColumns(context) + 1));
        myRecyclerView.setAdapter(new LiveStreamsAdapterSquare(favouriteStreams, context, new LiveStreamsAdapterSquare.ClickListener() {
            @Override
            public void onItemClick(String plyaerType, int StreamId, String streamType, String num, String name,
                                    String EPG_CHANNEL_ID, String StreamIcon, LiveStreamsDBModel item) {
                // The arguments and item are unused; every tile leads to the same screen, which
                // plays all the favourites.
                startActivity(new Intent(context, MainLiveFav.class));
            }

            // A long press does nothing on this page.
            @Override
            public void onItemLongClick(String plyaerType, int StreamId, String streamType, String num, String name,
                                        String EPG_CHANNEL_ID, String StreamIcon) {
            }
        }));
        rootView.findViewById(R.id.pb_loader).setVisibility(View.GONE);
        TextView tvNoStream = rootView.findViewById(R.id.tv_noStream);
        // This Live TV page reuses the no_fav_vod_found string for its empty message.
        tvNoStream.setText(R.string.no_fav_vod_found);
        // INVISIBLE rather than GONE, so the message keeps its space in the layout even when
        // favourites are listed.
        tvNoStream.setVisibility(favouriteStreams.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        return rootView;
    }
}
