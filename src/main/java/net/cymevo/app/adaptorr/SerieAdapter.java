/*
 * Gives each series a tile with its name and cover. A tap launches SerieDetailsActivity with the
 * series id as text, the category id, and the name under both "movie" and "name".
 */
package net.cymevo.app.adaptorr;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import net.cymevo.app.SerieDetailsActivity;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.model.pojo.Serie;

/** The series tiles of a list; a tile opens SerieDetailsActivity on its series. It shows the list it is given as that list changes. */
public class SerieAdapter extends TileAdapter {

    private final ArrayList<Serie> list;
    private final Context context;

    public SerieAdapter(ArrayList<Serie> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull Tile holder, int position) {
        Serie serie = list.get(position);
        // A null cover hides the poster and an empty one shows noposter, as Tile.bind decides.
        holder.bind(serie.getName(), serie.getCover(), v -> context.startActivity(new Intent(context, SerieDetailsActivity.class)
                .putExtra(AppConst.STREAM_ID, String.valueOf(serie.getSeriesId()))
                .putExtra("categoryID", serie.getCategoryId())
                .putExtra("movie", serie.getName())
                .putExtra("name", serie.getName())));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
