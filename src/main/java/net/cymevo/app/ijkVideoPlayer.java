/*
 * Sets up the movie screen: hides the menu and previous/next controls, wires the return, play,
 * pause and seek buttons to an NSTPlayerVod, then plays the path from the intent. The activity's
 * pause, resume and destroy callbacks are passed on to the player, so playback follows the
 * screen's lifecycle.
 */
package net.cymevo.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.cymevo.app.nstplayer.NSTPlayerVod;

/** Plays the movie at the "fileVideoPath" extra through NSTPlayerVod, titled with "movieName". */
public class ijkVideoPlayer extends AppCompatActivity {

    NSTPlayerVod player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_ijk);
        ((TextView) findViewById(R.id.header_tv)).setText(getIntent().getStringExtra("movieName"));
        // These four views get no listener here, so they are hidden rather than left inert.
        for (int id : new int[]{R.id.menu, R.id.menu_view, R.id.exo_prev, R.id.exo_next}) {
            findViewById(id).setVisibility(View.GONE);
        }
        findViewById(R.id.returnbtn).setOnClickListener(v -> onBackPressed());
        // The lambdas read player when clicked, so creating the player after them works: no click
        // can arrive before onCreate returns.
        findViewById(R.id.app_video_box).setOnClickListener(v -> player.showAll());
        findViewById(R.id.exo_play).setOnClickListener(v -> player.start());
        findViewById(R.id.exo_pause).setOnClickListener(v -> player.pause());
        findViewById(R.id.exo_ffwd).setOnClickListener(v -> player.forward(0.20f));
        findViewById(R.id.exo_rew).setOnClickListener(v -> player.forward(-0.20f));
        player = new NSTPlayerVod(this);
        player.setScaleType("fitParent");
        player.showAll();
        player.play(getIntent().getStringExtra("fileVideoPath"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.onDestroy();
    }
}
