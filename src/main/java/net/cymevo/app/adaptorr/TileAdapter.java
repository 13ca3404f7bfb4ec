/*
 * Gives its subclasses one shared view holder and creation step, so each of them only binds data
 * and counts items. onCreateViewHolder builds every tile through Tile.create, which sizes it for
 * the RecyclerView it goes into; subclasses then call Tile.bind from onBindViewHolder with a
 * title, a poster address and a click action.
 */
package net.cymevo.app.adaptorr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import net.cymevo.app.R;
import net.cymevo.app.miscelleneious.common.Utils;

/** A list of poster tiles (layout vod_tile): the movie, series and episode lists. */
abstract class TileAdapter extends RecyclerView.Adapter<TileAdapter.Tile> {

    @NonNull
    @Override
    public Tile onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return Tile.create(parent);
    }

    /** A poster tile with its title. */
    public static class Tile extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Tile(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_movie_image);
            name = itemView.findViewById(R.id.tv_movie_name);
        }

        /** A tile of parent, as wide as its column, or a fixed width in a strip that scrolls sideways. */
        static Tile create(ViewGroup parent) {
            View tile = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_tile, parent, false);
            // The parent is cast to RecyclerView and asked for its layout manager, so the adapter
            // must be attached to a RecyclerView that already has one.
            if (((RecyclerView) parent).getLayoutManager().canScrollHorizontally()) {
                // The inflated params are changed in place; in vertical grids the tile keeps the
                // width vod_tile gives it.
                tile.getLayoutParams().width = parent.getResources().getDimensionPixelSize(R.dimen.vod_strip_tile_width);
            }
            return new Tile(tile);
        }

        /** Shows the title and the poster at icon (noposter when it is empty, no image when null). */
        void bind(String title, String icon, View.OnClickListener onClick) {
            name.setText(title);
            // Only a null icon hides the image; an empty one keeps it visible with noposter.
            image.setVisibility(icon == null ? View.GONE : View.VISIBLE);
            if (icon != null && !icon.isEmpty()) {
                // Utils.Generateurl turns the stored icon into the address Glide loads, and
                // noposter shows while it loads.
                Glide.with(image).load(Utils.Generateurl(icon)).placeholder(R.drawable.noposter).into(image);
            } else {
                // Setting noposter here also clears a poster left over from the item a reused
                // holder showed before.
                image.setImageResource(R.drawable.noposter);
            }
            // Each bind replaces the previous listener, so a reused tile never keeps its old
            // item's action.
            itemView.setOnClickListener(onClick);
        }
    }
}
