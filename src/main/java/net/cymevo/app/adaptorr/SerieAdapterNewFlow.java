/*
 * Keeps the movie category grid's binding and changes two things: counts come from the series
 * tables, and a tap opens MainActivitySerie. Setting type to "serie" makes the inherited
 * favourites count for "-1" count series favourites.
 */
package net.cymevo.app.adaptorr;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import net.cymevo.app.MainActivitySerie;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;

/** The series category tiles: each shows how many series it holds and opens MainActivitySerie on it. */
public class SerieAdapterNewFlow extends VodAdapterNewFlow {

    public SerieAdapterNewFlow(ArrayList<LiveStreamCategoryIdDBModel> categories, Context context) {
        super(categories, context);
        type = "serie";
    }

    @Override
    protected int count(String categoryId) {
        // Ids starting with "-" follow the base rule: favourites for "-1" by this adapter's type,
        // and 0 for "-2" and "-3".
        if (categoryId.startsWith("-")) {
            return super.count(categoryId);
        }
        // "0" counts every series; any other id counts the series of that category.
        return categoryId.equals("0") ? liveStreamDBHandler.getSrieCount() : liveStreamDBHandler.getSeriecount(categoryId);
    }

    @Override
    protected void open(Intent extras) {
        // setClass sets only the target, so the category_id and category_name extras the base
        // class added are kept.
        context.startActivity(extras.setClass(context, MainActivitySerie.class));
    }
}
