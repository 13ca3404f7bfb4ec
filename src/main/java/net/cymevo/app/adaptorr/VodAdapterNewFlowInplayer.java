/*
 * Keeps the movie category grid's binding and counts, but instead of starting a screen it passes
 * the tap's extras back through CategoryInterface for the player to act on.
 */
package net.cymevo.app.adaptorr;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;

/** The movie player's category grid: a tile hands its "category_id" and "category_name" to the player. */
public class VodAdapterNewFlowInplayer extends VodAdapterNewFlow {

    private final CategoryInterface categoryInterface;

    public VodAdapterNewFlowInplayer(ArrayList<LiveStreamCategoryIdDBModel> categories, Context context,
                                     CategoryInterface categoryInterface) {
        super(categories, context);
        this.categoryInterface = categoryInterface;
    }

    @Override
    protected void open(Intent extras) {
        // The Intent has no target class; only its extras matter to whoever receives it.
        categoryInterface.CategoryPressed(extras);
    }

    public interface CategoryInterface {
        void CategoryPressed(Intent extras);
    }
}
