/*
 * Inflates the home layout, lets Utils.setlistener wire the section entries from the window's root
 * view, and makes the full-screen button open MainActivityLive2 on every channel. On each resume
 * it puts a fresh SectionsPagerAdapter into the view pager.
 */
package net.cymevo.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.ui.main.SectionsPagerAdapter;

/** The home screen: one entry per section (live_tv, movies, series, settings), joined by Utils.setlistener. */
public class Mainhome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainhome);
        Utils.setlistener(findViewById(android.R.id.content).getRootView(), this);
        // Category "0" is the all-channels list, titled with the "all" string.
        findViewById(R.id.live_full_screen).setOnClickListener(v -> startActivity(new Intent(this, MainActivityLive2.class)
                .putExtra("category_id", "0").putExtra("category_name", getString(R.string.all))));
    }

    /** The pages build their lists when their views are created, so a new adapter rebuilds them on each return. */
    @Override
    protected void onResume() {
        super.onResume();
        ((ViewPager) findViewById(R.id.view_pager)).setAdapter(new SectionsPagerAdapter(this, getSupportFragmentManager()));
    }
}
