/*
 * Serves as the base of the category grids: it binds a tile for each category, asks count for the
 * number to show, and builds the extras that open receives. Subclasses change only count, open and
 * type, so every grid shares the layout, the ViewHolder and the extras it sends. Each adapter
 * makes its own two database handlers from its context; the no-argument constructor leaves both
 * null with an empty list.
 */
package net.cymevo.app.adaptorr;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cymevo.app.MainActivityVod;
import net.cymevo.app.R;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;

/**
 * The movie category tiles: each shows its name and how many movies it holds, and opens
 * MainActivityVod with "category_id" and "category_name" (the fixed tiles' ids "0", "-1", "-2",
 * "-3" as they are). The other category tiles extend it with their own count and target.
 */
public class VodAdapterNewFlow extends RecyclerView.Adapter<VodAdapterNewFlow.ViewHolder> {

    protected final ArrayList<LiveStreamCategoryIdDBModel> categories;
    protected final Context context;
    protected final LiveStreamDBHandler liveStreamDBHandler;
    private final DatabaseHandler database;
    /** The favourites' type in DatabaseHandler. */
    protected String type = "vod";

    public VodAdapterNewFlow() {
        // An empty list with no context; with no items, count and open never run, so the null
        // handlers are never touched.
        this(new ArrayList<>(), null);
    }

    public VodAdapterNewFlow(ArrayList<LiveStreamCategoryIdDBModel> categories, Context context) {
        this.categories = categories;
        this.context = context;
        // Both handlers are null whenever context is null.
        liveStreamDBHandler = context == null ? null : new LiveStreamDBHandler(context);
        database = context == null ? null : new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiveStreamCategoryIdDBModel category = categories.get(position);
        // count runs on every bind, so each time a tile scrolls into view its number is read from
        // the database again.
        int count = count(category.getLiveStreamCategoryID());
        holder.name.setText(category.getLiveStreamCategoryName());
        // A count of 0 shows an empty label, so an empty category and the "-2" and "-3" tiles show
        // only their names.
        holder.count.setText(count > 0 ? String.valueOf(count) : "");
        // The extras are built here and open decides where they go, which each subclass can
        // override.
        holder.itemView.setOnClickListener(v -> open(new Intent()
                .putExtra("category_id", category.getLiveStreamCategoryID())
                .putExtra("category_name", category.getLiveStreamCategoryName())));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /** The movies of a category; the favourites for "-1"; none shown for "-2" and "-3". */
    protected int count(String categoryId) {
        switch (categoryId) {
            case "0":
                // "0" is the all-movies tile, counted over every "movie" stream.
                return liveStreamDBHandler.getStreamsCount("movie");
            case "-1":
                // Counts favourites of this adapter's type: "vod" here, or whatever a subclass has
                // set.
                return database.getFavouriteCount(type);
            case "-2":
            case "-3":
                return 0;
            default:
                // Any other id is a real category, counted over its "movie" streams.
                return liveStreamDBHandler.getSubCatMovieCount(categoryId, "movie");
        }
    }

    /** Opens the tile's list; extras hold its "category_id" and "category_name". */
    protected void open(Intent extras) {
        // setClass sets only the target, so the extras are kept.
        context.startActivity(extras.setClass(context, MainActivityVod.class));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_movie_category_name);
            count = itemView.findViewById(R.id.tv_sub_cat_count);
        }
    }
}
