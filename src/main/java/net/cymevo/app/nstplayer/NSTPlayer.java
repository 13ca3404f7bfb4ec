/*
 * Drives the activity's VideoView. play stores the URL, cancels retries pending for this view and
 * starts loading. When the media is prepared, the listener records the video size, sizes the view
 * by scaleType, starts playback and calls onVideoStarted. On an error it schedules play(url) again
 * on a shared main-thread Handler, tagged with the view so that play and stop can cancel it. The
 * activity must contain R.id.app_video_box.
 */
package net.cymevo.app.nstplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import net.cymevo.app.LiveChanalIJK;
import net.cymevo.app.R;

/**
 * The app's own player, on the platform's VideoView: it plays a URL in the activity's video view
 * (R.id.app_video_box), tries again after the retry time when playback fails, sizes the view by
 * the scale type ("fitParent", "fitXY", "16:9", "wrapContent") and tells the activity when the
 * video starts (onVideoStarted).
 */
public class NSTPlayer {

    /** Retries wait here, keyed by their video view, so the next play on that view drops them. */
    private static final Handler RETRIES = new Handler(Looper.getMainLooper());

    protected final Activity activity;
    protected final VideoView videoView;
    protected String url;
    protected String scaleType = "fitParent";
    /**
     * In milliseconds, added to SystemClock.uptimeMillis(); 5000 retries five seconds after an
     * error. The value is read when the error happens, so a change affects the next error.
     */
    protected long defaultRetryTime = 5000;
    protected int currentWindowIndex;
    protected boolean fullScreenOnly;
    /**
     * Stays 0 until the first prepare, which is how setScaleType tells whether a size is known
     * yet.
     */
    private int videoWidth;
    private int videoHeight;

    public NSTPlayer(Activity activity) {
        this.activity = activity;
        videoView = activity.findViewById(R.id.app_video_box);
        videoView.setOnPreparedListener(mediaPlayer -> {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            applyScaleType(videoWidth, videoHeight);
            videoView.start();
            onVideoStarted(mediaPlayer);
        });
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            // Returning true tells VideoView the error is handled, so it shows no error dialog of
            // its own. Because each failed retry schedules another, retries continue until play or
            // stop clears them.
            RETRIES.postAtTime(() -> play(url), videoView, SystemClock.uptimeMillis() + defaultRetryTime);
            return true;
        });
    }

    public void setCurrentWindowIndex(int currentWindowIndex) {
        this.currentWindowIndex = currentWindowIndex;
    }

    public void setDefaultRetryTime(long defaultRetryTime) {
        this.defaultRetryTime = defaultRetryTime;
    }

    public void setFullScreenOnly(boolean fullScreenOnly) {
        this.fullScreenOnly = fullScreenOnly;
    }

    /** Shows the video. */
    public void showAll() {
        videoView.setVisibility(View.VISIBLE);
    }

    /** Applied at once when the video's size is known, else when the video starts. */
    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
        if (videoWidth > 0) {
            applyScaleType(videoWidth, videoHeight);
        }
    }

    public void play(String url) {
        this.url = url;
        // Clearing pending retries first keeps an older retry from restarting playback after this
        // call. The token is this view, so retries belonging to other players survive.
        RETRIES.removeCallbacksAndMessages(videoView);
        videoView.setVideoPath(url);
        videoView.start();
    }

    public void onResume() {
        videoView.resume();
    }

    public void onPause() {
        videoView.pause();
    }

    public void stop() {
        RETRIES.removeCallbacksAndMessages(videoView);
        // Clearing retries before stopping keeps a pending retry from restarting a stopped player.
        videoView.stopPlayback();
    }

    public void onDestroy() {
        stop();
    }

    /**
     * fitParent and fitXY fill the parent (the platform view keeps the picture's proportions),
     * 16:9 takes the parent's width at that ratio, wrapContent the video's own size.
     */
    protected void applyScaleType(int videoWidth, int videoHeight) {
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // Worked example: a parent 1280 pixels wide gives a 16:9 height of 1280 * 9 / 16 = 720,
        // and integer division drops any fraction. getWidth is 0 before the parent is laid out.
        int parentWidth = ((View) videoView.getParent()).getWidth();
        params.width = "wrapContent".equals(scaleType) ? videoWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = "wrapContent".equals(scaleType) ? videoHeight
                : "16:9".equals(scaleType) ? parentWidth * 9 / 16 : ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(params);
    }

    /** The video has started: the live player shows its size and the channel's details. */
    protected void onVideoStarted(MediaPlayer mediaPlayer) {
        // Throws ClassCastException if the player is created from any activity that is not a
        // LiveChanalIJK.
        LiveChanalIJK live = (LiveChanalIJK) activity;
        live.onVideoSizeChanged(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        live.onTracksChanged();
    }
}
