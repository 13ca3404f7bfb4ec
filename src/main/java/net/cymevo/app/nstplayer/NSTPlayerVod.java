/*
 * Adds an auto-hiding control bar and direct play, pause and seek calls on the inherited videoView
 * to NSTPlayer's playback. When playback starts, it reports the video size to the hosting activity
 * if that host is an ijkSeriePlayer. showAll and showAlltime share one main-thread handler and one
 * hide runnable, so every show cancels the pending hide before anything new is scheduled.
 */
package net.cymevo.app.nstplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import net.cymevo.app.R;
import net.cymevo.app.ijkSeriePlayer;

/**
 * NSTPlayer for movies and episodes: it also shows and hides the screen's controls
 * (R.id.app_video_controls), pauses, starts and seeks, and tells ijkSeriePlayer the video's size
 * when the video starts.
 */
public class NSTPlayerVod extends NSTPlayer {

    /** How long the controls stay after showAll. */
    private static final long CONTROLS_TIMEOUT_MS = 5000;

    private final View controls;
    /**
     * Bound to the main looper because the hide runnable touches a view, so the hide always runs
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks can cancel exactly the hide that showAll
     * posted.
     */
    private final Runnable hideControls;

    public NSTPlayerVod(Activity activity) {
        super(activity);
        controls = activity.findViewById(R.id.app_video_controls);
        hideControls = () -> controls.setVisibility(View.GONE);
    }

    /** Shows the video and the controls, which hide again after a while. */
    @Override
    public void showAll() {
        super.showAll();
        showAlltime();
        // Because showAlltime has just cancelled the earlier hide, repeated calls restart the 5 s
        // countdown instead of stacking hides.
        handler.postDelayed(hideControls, CONTROLS_TIMEOUT_MS);
    }

    /** Shows the controls until the next showAll. */
    public void showAlltime() {
        handler.removeCallbacks(hideControls);
        controls.setVisibility(View.VISIBLE);
    }

    public boolean Isshowing() {
        return controls.getVisibility() == View.VISIBLE;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void pause() {
        videoView.pause();
    }

    public void start() {
        videoView.start();
    }

    /** Moves by that share of the video's length (0.2f: a fifth forward, -0.2f back), once the length is known. */
    public void forward(float share) {
        int duration = videoView.getDuration();
        // The duration is not positive until the length is known, and no seek happens in that
        // case.
        if (duration > 0) {
            int position = videoView.getCurrentPosition() + (int) (share * duration);
            // Clamped to the range from 0 to the duration: at 90 000 ms of a 100 000 ms video, a
            // share of 0.2f gives 110 000, which seeks to 100 000.
            videoView.seekTo(Math.max(0, Math.min(position, duration)));
        }
    }

    @Override
    public void onDestroy() {
        // Without this, a hide posted by showAll could still fire after the player is torn down.
        handler.removeCallbacks(hideControls);
        super.onDestroy();
    }

    @Override
    protected void onVideoStarted(MediaPlayer mediaPlayer) {
        if (activity instanceof ijkSeriePlayer) {
            ((ijkSeriePlayer) activity).onVideoSizeChanged(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }
}
