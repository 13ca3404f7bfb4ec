/*
 * Binds sub-categories with the movie grid's tile and counting rules, and on a tap starts a new
 * instance of the hosting screen's own class with that sub-category's extras.
 */
package net.cymevo.app.adaptorr;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;

/** A category's sub-categories: a row opens the screen that lists them (movies or series) on that sub-category. */
public class VodSubCatAdpaterNew extends VodAdapterNewFlow {

    public VodSubCatAdpaterNew(ArrayList<LiveStreamCategoryIdDBModel> subCategories, Context context,
                               LiveStreamDBHandler liveStreamDBHandler) {
        super(subCategories, context);
    }

    @Override
    protected void open(Intent extras) {
        // context.getClass() is the class of the given context, so context must be the list screen
        // itself; from MainActivityVod, for example, a tap opens another MainActivityVod.
        context.startActivity(extras.setClass(context, context.getClass()));
    }
}
