/*
 * Keeps LiveAdapterNewFlowShow's tile binding and adds the click behaviour, giving the outer tile
 * and its inner category row the same action. The player preference is read when a tile is tapped,
 * not when it is bound, so a change in settings applies without rebuilding the grid.
 */
package net.cymevo.app.adaptorr;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import net.cymevo.app.LiveChanalIJK;
import net.cymevo.app.MainActivityLiveSingle;
import net.cymevo.app.R;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;

/**
 * The live TV grid's tiles: a category's name and count, as the players' group list shows them. A
 * tile opens the category in the player chosen in the settings.
 */
public class LiveAdapterNewFlow extends LiveAdapterNewFlowShow {

    private final ArrayList<LiveStreamCategoryIdDBModel> categories;
    private final Context context;

    public LiveAdapterNewFlow(ArrayList<LiveStreamCategoryIdDBModel> categories, Context context) {
        super(categories, context);
        this.categories = categories;
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int listPosition) {
        super.onBindViewHolder(holder, listPosition);
        LiveStreamCategoryIdDBModel category = categories.get(listPosition);
        View.OnClickListener open = view -> {
            // With no player saved, the exo_player label is the default.
            String player = context.getSharedPreferences("settingsPrefs", Context.MODE_PRIVATE)
                    .getString("selectedPlayer", context.getString(R.string.exo_player));
            // Only an exact match with the vlc_player label opens LiveChanalIJK; any other value,
            // the default included, opens MainActivityLiveSingle.
            Intent intent = new Intent(context, player.equals(context.getString(R.string.vlc_player))
                    ? LiveChanalIJK.class : MainActivityLiveSingle.class);
            intent.putExtra("category_id", category.getLiveStreamCategoryID());
            intent.putExtra("category_name", category.getLiveStreamCategoryName());
            context.startActivity(intent);
        };
        // Both views share one listener, so a tap anywhere on the tile acts the same.
        holder.rlOuter.setOnClickListener(open);
        holder.rlListOfCategories.setOnClickListener(open);
    }
}
