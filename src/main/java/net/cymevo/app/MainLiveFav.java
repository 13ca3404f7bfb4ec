/*
 * Reuses the live full-screen activity with its category fixed to favourites.
 */
package net.cymevo.app;

import android.os.Bundle;

/** The favourite channels full screen (category "-1"). */
public class MainLiveFav extends MainActivityLive2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which copies these extras into the fragment; any
        // category extras the caller sent are overwritten.
        getIntent().putExtra("category_id", "-1").putExtra("category_name", getString(R.string.favourites));
        super.onCreate(savedInstanceState);
    }
}
