/*
 * Binds each movie to a poster tile that launches ViewDetailsActivity with its stream id, name
 * under both "movie" and "name", category id and container extension. Search works in two steps:
 * SetData keeps a copy of the screen's full list, and filter refills the shown list from that
 * copy, or from the shown list itself before SetData, keeping names that contain the text in any
 * case. list is the caller's own object, so filtering changes it for the caller too.
 */
package net.cymevo.app.adaptorr;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import net.cymevo.app.ViewDetailsActivity;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.model.database.LiveStreamsDBModel;

/**
 * The movie tiles of a list; a tile opens ViewDetailsActivity on its movie. It shows the list it
 * is given as that list changes (the list screens refill it with each page).
 */
public class VodAdapter extends TileAdapter {

    private final ArrayList<LiveStreamsDBModel> list;
    private final Context context;
    /** All the movies filter searches, once SetData gave them; until then the tiles on screen. */
    private ArrayList<LiveStreamsDBModel> completeList;

    public VodAdapter(ArrayList<LiveStreamsDBModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull Tile holder, int position) {
        LiveStreamsDBModel movie = list.get(position);
        holder.bind(movie.getName(), movie.getStreamIcon(), v -> context.startActivity(new Intent(context, ViewDetailsActivity.class)
                .putExtra(AppConst.STREAM_ID, movie.getStreamId())
                .putExtra("movie", movie.getName())
                .putExtra("name", movie.getName())
                .putExtra("categoryID", movie.getCategoryId())
                .putExtra("containerExtension", movie.getContaiinerExtension())));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Gives all the movies of the screen; the tiles on screen stay as they are. */
    public void SetData(ArrayList<LiveStreamsDBModel> data) {
        // Copied so that later changes to data, or to the shown list, do not change what filter
        // searches.
        completeList = new ArrayList<>(data);
    }

    /** Shows the movies whose name holds text, in any case; noRecordView shows when none does. */
    public void filter(String text, TextView noRecordView) {
        // Copied first because list is cleared next; without the copy, filtering before SetData
        // would lose every item.
        ArrayList<LiveStreamsDBModel> source = new ArrayList<>(completeList != null ? completeList : list);
        list.clear();
        for (LiveStreamsDBModel movie : source) {
            // An empty text matches every name, which brings back the whole source list.
            if (movie.getName().toLowerCase().contains(text.toLowerCase())) {
                list.add(movie);
            }
        }
        // INVISIBLE rather than GONE keeps the empty-state view's space in the layout.
        noRecordView.setVisibility(list.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        notifyDataSetChanged();
    }
}
