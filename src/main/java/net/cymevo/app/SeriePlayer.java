/*
 * Plays one episode of a series full screen with ExoPlayer and offers the other episodes of the
 * same season in a horizontal list to switch between. onCreate reads the stream URL from the
 * launch extras and the series and episode from static Utils fields, then fills the list, builds
 * the player and calls playserie. The player listener drives a one-time seek to the stored watch
 * position and then updateProgressBar, which writes the position to the database about once a
 * second and pushes title, duration and cover art to a media session shared through
 * MultiDexApplication. Overlay panels for picture size, brightness and episodes take over key
 * input and close after five seconds without keys.
 */
package net.cymevo.app;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.cymevo.app.adaptorr.EpisoteAdaptorInPlayer;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.miscelleneious.loadlivemovieepgdata.MultiDexApplication;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.pojo.serie.SerieEpi;
import net.cymevo.app.model.pojo.serie.SerieInfo;

/**
 * Of the renderer callbacks, only onVideoSizeChanged does work, and it is reached through the
 * VideoListener added in playserie. onEpisodeSelected is the adapter's callback when an episode in
 * the list is picked.
 */
public class SeriePlayer extends AppCompatActivity implements VideoRendererEventListener ,  EpisoteAdaptorInPlayer.EpisodeListener {

    private static final String TAG = "SpeedActivity";
    private SimpleExoPlayer player;
    private PlayerView simpleExoPlayerView;
    private TextView resolutionTextView;
    /**
     * Passed as the tag when the shared MediaSession is first created.
     */
    private static final String MEDIA_SESSION_TAG = "996";
    private LinearLayoutManager linearLayoutManager;
    LottieAnimationView animation1;
    LottieAnimationView animation2;
    /**
     * Always this activity; isTV, the database, the Toast and Glide use it.
     */
    Context context;


    RecyclerView myRecyclerView;
    private View decorView;
    /**
     * Replaced in setUpdatabaseResult by a new list that the adapter shares, so the list must be
     * filled through that reference.
     */
    List<SerieEpi> epilist = new ArrayList<SerieEpi>();

    EpisoteAdaptorInPlayer mAdapter;
    /**
     * Keeps the auto-hide loop so that onDestroy can remove it from the handler.
     */
    Runnable runnable;
    /**
     * Kept so that playserie can remove the previous episode's listener before it adds a new one.
     */
    Player.EventListener playerListener;
    VideoListener videoListener;
    /** Errors in a row on the playing episode; reset when it plays or another episode starts. */
    int errors = 0;
    LinearLayout returnbtn,sizelin,full,progresslin, menumovie;
    /**
     * Time of the last panel open or non-back key press; null means no auto-hide is pending.
     */
    Long lastview;
    Handler handler = new Handler();
    int delay = 2000; //milliseconds
    String videoPath ;
    /**
     * Id of the episode now playing, set at start and on each episode pick.
     */
    String current = "";
    SerieInfo serieInfo;
    SerieEpi epi;
    /**
     * Starts true, so the stored position is applied at the first ready-to-play state only.
     */
    boolean resumePending=true;
    MediaMetadata.Builder metadataBuilder;
    private String movieiconeurl;
    /**
     * Index of the playing episode in the list. It is also sent to the media session as the media
     * id.
     */
    int position=0;
    private DatabaseHandler database;
    /**
     * updateProgressBar posts this and removes it again, so at most one progress tick is waiting
     * at any time.
     */
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgressBar();
        }
    };
    /**
     * Holds the login that onEpisodeSelected puts into episode URLs.
     */
    private SharedPreferences loginPreferencesAfterLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        decorView = getWindow().getDecorView();
        myRecyclerView  = findViewById(R.id.my_recycler_view);
        context = this;
        // userName and userPassword get their empty-string initializers when the activity is
        // constructed, before onCreate, so the values read here are not overwritten.
        loginPreferencesAfterLogin = getSharedPreferences("loginPrefIPTV",
                MODE_PRIVATE); userName= loginPreferencesAfterLogin.getString("usernameIPTV", "");
        userPassword = loginPreferencesAfterLogin.getString("passwordIPTV", "");
        database = new DatabaseHandler(context);
        // When the status and navigation bars become fully visible, they are hidden again right
        // away. Together with onWindowFocusChanged this keeps playback full screen.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                    decorView.setSystemUiVisibility(hideSystemBars());
            }
        });
        resolutionTextView=new TextView(this);
        resolutionTextView = findViewById(R.id.resolution_textView);
         animation1 = findViewById(R.id.animationView1);
         animation2 = findViewById(R.id.animationView2);
         returnbtn = findViewById(R.id.returnbtn);
         sizelin = findViewById(R.id.sizelin);
         full = findViewById(R.id.full);
         progresslin = findViewById(R.id.progresslin);
        menumovie = findViewById(R.id.menumovie);
        // Auto-hide loop: every 2000 ms it checks how long it has been since lastview was stamped.
        // After 5000 ms it closes the open panels, gives key input back to the controller and
        // clears lastview until the next stamp. It runs until onDestroy.
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                Long now = System.currentTimeMillis();
                if(lastview!=null){
                    Long diffview = (now-lastview);
                    if(diffview>=5000){
                        if(progresslin.getVisibility()==View.VISIBLE){
                            progresslin.setVisibility(View.GONE);
                        }
                        if(sizelin.getVisibility()==View.VISIBLE){
                            sizelin.setVisibility(View.GONE);
                        }
                        if(menumovie.getVisibility()==View.VISIBLE){
                            menumovie.setVisibility(View.GONE);
                        }
                        simpleExoPlayerView.setUseController(true);
                        lastview = null;
                    }
                }
                handler.postDelayed(runnable, delay);


            }
        }, delay);
        returnbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Opens the size panel and stamps lastview, so the auto-hide loop closes it after five
        // seconds without keys. It focuses the first size button for D-pad use and turns the
        // controller off so that keys reach the panel.
        findViewById(R.id.showsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastview = System.currentTimeMillis();
                sizelin.setVisibility(View.VISIBLE);
                full.requestFocus();
                simpleExoPlayerView.setUseController(false);
            }
        });
        findViewById(R.id.full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize( v);
            }
        });
        findViewById(R.id.origin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize( v);
            }
        });
        findViewById(R.id.zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize( v);
            }
        });
        // Opens the brightness panel without stamping lastview, so its five-second auto-hide
        // starts only after the next non-back key press.
        findViewById(R.id.showprogress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progresslin.setVisibility(View.VISIBLE);
                simpleExoPlayerView.setUseController(false);


            }
        });
        findViewById(R.id.returnbtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizelin.setVisibility(View.GONE);

            }
        });
        findViewById(R.id.returnbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.returnbtn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progresslin.setVisibility(View.GONE);

            }
        });
        // Moving the bar sets the window brightness through seekBarChangeListener.
        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The extras carry the stream URL and the episode's list index. serieInfo and epi, which
        // setUpdatabaseResult and the header read, come from static Utils fields that must be set
        // before the launch.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoPath = (String) extras.get("fileVideoPath");
            // If EpisodeNum is missing or is not an Integer, the cast throws and the index falls
            // back to 0.
            try{ position = (Integer) extras.get("EpisodeNum"); }catch (Exception e){ position=0; }

            serieInfo = Utils.serieInfo;
            epi = Utils.epi;
            current = Utils.epi.getId();
            setUpdatabaseResult();
        }
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive selection lets the player switch between the variants of a stream as bandwidth
        // changes.
        ExoTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();

        // Extension renderers are preferred over the platform decoders whenever both can play a
        // format.
        player = new SimpleExoPlayer.Builder(this,new DefaultRenderersFactory(this).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        simpleExoPlayerView = new PlayerView(this);
        simpleExoPlayerView = findViewById(R.id.player_view);
        ((AppCompatTextView) simpleExoPlayerView .findViewById(R.id.header_tv)).setText(serieInfo.getInfo().getName()+" S"+epi.getSeason()+" EP"+epi.getEpisodeNum());
        simpleExoPlayerView.setUseController(true);
        simpleExoPlayerView.requestFocus();
        // The media session exists only from API 21 on, so the session calls in onDestroy and
        // updateProgressBar have the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { createMediaSession(this); }
        simpleExoPlayerView.setPlayer(player);
        simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        // Opens the episode panel with the playing episode marked, and scrolls the list to that
        // episode.
        simpleExoPlayerView.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menumovie.setVisibility(View.VISIBLE);
                simpleExoPlayerView.hideController();
                simpleExoPlayerView.requestFocus();
                simpleExoPlayerView.setUseController(false);
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                mAdapter.setCurrentposition(position);
                myRecyclerView.scrollToPosition(position);
                mAdapter.notifyItemChanged(position);
            }
        });
        playserie();
        // Shows the internet_status banner while there is no connection and hides it once there is
        // one again.
        Tovuti.from(this).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (isConnected) { findViewById(R.id.internet_status).setVisibility(View.GONE);

                } else { findViewById(R.id.internet_status).setVisibility(View.VISIBLE);
                }
            }
        });
        // The brightness button stays visible only when isTV returns 1, which happens only on a
        // device with a touchscreen and telephony.
        if(isTV()!=1){ findViewById(R.id.showprogress).setVisibility(View.GONE); }
        // Hides menu_view when the dev_mode constant is the string "true".
        if(AppConst.dev_mode.equals("true")){ findViewById(R.id.menu_view).setVisibility(View.GONE);}
    }
    /**
     * The first back press only hides the controller. A press with the controller hidden saves the
     * current position through updateProgressBar and then closes the activity.
     */
    public void onBackPressed() {
        if (simpleExoPlayerView.isControllerVisible()) {
            simpleExoPlayerView.hideController();
            simpleExoPlayerView.setUseController(true);
        } else {
            updateProgressBar();
            super.onBackPressed();
        }
    }
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {    }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {    }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = progress / (float) 100;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        }
    };

    /**
     * Starts videoPath from its current position. onCreate and onEpisodeSelected call it, and it
     * must be called before any listener callback can run.
     */
    public void playserie() {
        // Bandwidth Meter for selecting the best bitrate for Video
        Uri videoUri = Uri.parse(videoPath);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

// Producesa DataSource instances to be used for loading remote content
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this,
                        Util.getUserAgent(this, "users"),
                        bandwidthMeter);

// Provides instances of Extractor for a given Uri. It provides flexibility to set up extractor
        DefaultExtractorsFactory extractorsFactory =
                new DefaultExtractorsFactory();
        MediaSource mediaSources =
                buildMediaSource(videoUri);
         // The looping source starts the episode over when it ends, so playback does not reach the
         // ended state while the source is prepared.
         LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSources);


        errors = 0;
        player.prepare(loopingSource);
        // The listener of the episode before holds that episode's source, so it is replaced.
        if (playerListener != null) player.removeListener(playerListener);
        // This listener is the only caller of updateProgressBar during playback apart from its own
        // self-posting, so every state change restarts the progress ticks.
        player.addListener(playerListener = new Player.EventListener() {
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v(TAG, "Listener-onTracksChanged...");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.v(TAG, "Listener-onLoadingChanged...isLoading:"+isLoading);
            }


            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.v(TAG, "Listener-onPlayerStateChanged..." + playbackState);
                if (playbackState == Player.STATE_READY) errors = 0;
                // Runs the resume seek only once per activity: resumePending is set false here and never
                // set back. The stored time is looked up by series stream id and season, and only
                // a positive value is applied.
                if(playWhenReady&&resumePending) {
                    resumePending= false;
                    Log.v(TAG, "Listener-onPlayerStateChanged...playW" + playbackState);
                    FavouriteDBModel recent = database.checkRecentSerie(Utils.serieInfoFav, "serie",Utils.serieInfoFav.getStreamID(),epi.getSeason());
                    Log.d("FavouriteDBModel",String.valueOf(recent)); if (recent != null &&recent.getCurrenttime()!=null&&recent.getCurrenttime()>0) { player.seekTo(recent.getCurrenttime()); player.setPlayWhenReady(true); }
                }
                updateProgressBar();
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.v(TAG, "Listener-onRepeatModeChanged...");

            }

            // A playback error rebuilds the same looping source and resumes playing, up to three
            // times in a row; then the episode is left stopped and the user is told.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.v(TAG, "Listener-onPlayerError...");
                // The post-increment counts each error: with errors at 0, 1 and 2 the source is
                // prepared again, and the fourth error in a row shows the message.
                if (errors++ < 3) {
                    player.stop();
                    player.prepare(loopingSource);
                    player.setPlayWhenReady(true);
                } else {
                    Toast.makeText(context, R.string.play_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.v(TAG, "Listener-onPlaybackParametersChanged...");

            }
        });

        // Speed and pitch are reset to normal for each new episode.
        PlaybackParameters param = new PlaybackParameters(1f, 1f);
        player.setPlaybackParameters(param);
        player.setPlayWhenReady(true);
        if (videoListener != null) player.removeVideoListener(videoListener);
        player.addVideoListener(videoListener = new VideoListener() { @Override public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) { SeriePlayer.this.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio); } });
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.v(TAG, "onVideoSizeChanged [ width: " + width + " height: " + height+ "]");
        // A 1920 by 1080 video shows "RES:(WxH):1920X1080" and, on a second line, "1080p".
        resolutionTextView
                .setText((new StringBuilder("RES:(WxH):").append(width).append("X").append(height)).append("\n           ").append(height).append("p").toString());

    }

    @Override
    public void onRenderedFirstFrame(Object output, long renderTimeMs) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }


    /**
     * Picks the source type from the URI with Util.inferContentType. A .mpd path gives DASH, .m3u8
     * gives HLS, .ism gives SmoothStreaming, and any other plain file is loaded progressively. Any
     * other type throws an IllegalStateException, which leaves playserie before the player is
     * prepared.
     */
    private MediaSource buildMediaSource(Uri uri) {
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer-codelab");
        int type = Util.inferContentType(uri);
        switch (type) {

            case  C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes one open panel at a time, in the order size, episodes, brightness, and gives
        // the controller back. Only with no panel open does it reach onBackPressed.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            if( sizelin.getVisibility()==View.VISIBLE){ sizelin.setVisibility(View.GONE);
                simpleExoPlayerView.setUseController(true);
                return true;
            }else if( menumovie.getVisibility()==View.VISIBLE){ menumovie.setVisibility(View.GONE); simpleExoPlayerView.setUseController(true);
                return true;

            }else if( progresslin.getVisibility()==View.VISIBLE){ progresslin.setVisibility(View.GONE); simpleExoPlayerView.setUseController(true);
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }else{
            // Every other key restarts the five-second auto-hide countdown.
            lastview = System.currentTimeMillis();
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, "onStop()...");

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG, "onStart()...");

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG, "onResume()...");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG, "onPause()...");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy()...");
        // Stops the auto-hide loop and frees the player's decoders. The shared session is only
        // made inactive, so it stays non-null for later activities.
        handler.removeCallbacks(runnable);
        player.release();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { MultiDexApplication.session.setActive(false); }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystemBars());
        }

    }
    private int hideSystemBars() {

        // Sticky immersive mode lets a swipe show the bars for a short time, after which they hide
        // again without clearing these flags.
        return (  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                // Hide the nav bar and status bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

    }
    /**
     * Maps the three size buttons to fill, fit and zoom scaling. A view with any other id leaves
     * the scaling as it is.
     */
    public void setsize(View v){
        switch (v.getId()) {
            case R.id.full:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                break;
            case R.id.origin:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                break;
            case R.id.zoom:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                break;
        }
    }

    /**
     * Sets up the horizontal episode list and fills it with the playing episode's season. The
     * series' episodes are a JSON object keyed by season number as text, so season 2 reads the
     * array under "2", which Gson turns into SerieEpi objects.
     */
    private void setUpdatabaseResult() {
        if (myRecyclerView != null && context != null) {
            myRecyclerView.setHasFixedSize(true);
            // use a linear layout manager
            linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false);
            myRecyclerView.setLayoutManager(linearLayoutManager);
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        if (context != null) {
            // The list is filled after the adapter is set, then the adapter is notified.
            epilist = new ArrayList<SerieEpi>();
            mAdapter = new EpisoteAdaptorInPlayer(context,epilist,this);
            myRecyclerView.setAdapter(mAdapter);
            Type collectionType = new TypeToken<List<SerieEpi>>(){}.getType();
            List<SerieEpi> episodes = new Gson().fromJson(serieInfo.getEpisodes().getAsJsonArray(epi.getSeason()+"").toString(), collectionType);
            epilist.addAll(episodes);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Filled from the login preferences in onCreate and put into each episode URL.
     */
    private String userName = "", userPassword = "";
    @Override
    public void onEpisodeSelected(SerieEpi epi) {
        // For episode id 123 with extension mkv, the URL is the base URL followed by "/series/",
        // the user name, the password and "/123.mkv".
        videoPath = AppConst.BASE_URL+"/series/"+userName+"/"+userPassword+"/"+epi.getId()+"."+epi.getContainerExtension();
        // Only the static Utils.epi changes. The epi field keeps the episode the activity opened
        // with, and after this only its season is read, which is the one season the list holds.
        net.cymevo.app.miscelleneious.common.Utils.epi = epi;
        // The new episode becomes the series' recent, as a pick on the details screen makes it, so
        // its position is not saved onto the episode before.
        FavouriteDBModel recent = database.checkRecentSerie(Utils.serieInfoFav, "serie", Utils.serieInfoFav.getStreamID(), this.epi.getSeason());
        FavouriteDBModel serieInfoFav = new FavouriteDBModel();
        serieInfoFav.setCategoryID(Utils.serieInfoFav.getCategoryID());
        // The episode id becomes the stored stream id, so an id that is not a whole number throws
        // a NumberFormatException here.
        serieInfoFav.setStreamID(Integer.parseInt(epi.getId()));
        serieInfoFav.setEpinum(epi.getEpisodeNum());
        // The new record is stored under the series id taken from the current recent record, with
        // the season of the picked episode.
        database.addRecentSerie(serieInfoFav, "serie", recent.getSerieId(), epi.getSeason());
        Utils.serieInfoFav = serieInfoFav;
        // Playback stops before the new source is prepared, so the old episode is not heard while
        // the new one loads.
        if(player.isPlaying()) {
            player.stop();
        }
        menumovie.setVisibility(View.GONE);
        simpleExoPlayerView.setUseController(true);
        current = epi.getId();
        ((AppCompatTextView) simpleExoPlayerView .findViewById(R.id.header_tv)).setText(serieInfo.getInfo().getName()+" S"+this.epi.getSeason()+" EP"+epi.getEpisodeNum());
        playserie();
        // Episode numbers are turned into list indexes by subtracting 1, so episode 4 becomes
        // index 3. This matches the list only when episodes are numbered from 1 in list order.
        position = epi.getEpisodeNum()-1;
    }
    /**
     * Saves the current position against the recent record of the playing series and season, then
     * schedules its next run. A position of 0 is not saved, so a stored position is not
     * overwritten before the resume seek.
     */
    private void updateProgressBar() { long position = player == null ? 0 : player.getCurrentPosition();
        handler.removeCallbacks(updateProgressAction);
        if(player.getCurrentPosition() > 0) {
            database.updateRecentSerie(Utils.serieInfoFav, "serie", Utils.serieInfoFav.getStreamID(),epi.getSeason(),position);
        }
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        // Ticks continue only while the player is buffering or ready. Idle and ended stop them
        // until the next state change calls this again.
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
            if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                // While playing, the tick is aligned to the next whole second. At 3450 ms the
                // delay is 550 ms. At 3900 ms it would be 100 ms, which is below 200, so it
                // becomes 1100 ms.
                delayMs = 1000 - (position % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                delayMs = 1000;
            }
            handler.postDelayed(updateProgressAction, delayMs);
        }
        // The media session metadata is rebuilt on every tick, so its duration stays current once
        // the player knows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            updateMetadata();
        }
    }


    /**
     * Checks the device in this order: a model name containing "AFT" gives 5. The television UI
     * mode, or the television or leanback feature, gives 2. A touchscreen gives 1 with telephony
     * and 2 without. Anything else gives 2.
     */
    public int isTV() {
        String DEVICE_NAME = android.os.Build.MODEL;
        if (DEVICE_NAME.contains("AFT")){
            return 5;
        }

        UiModeManager uiModeManager = (UiModeManager) this.context.getSystemService(UI_MODE_SERVICE);
        if ( uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION ) {
            return 2;
        } else if( context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK) ) {
            return 2;
        } else if( context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN) ) {
            if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)){
                return 1;
            }else{
                return 2;
            }
        } else {
            return 2;
        }
    }

    /**
     * Creates the process-wide session only when none exists yet. It handles media buttons and
     * transport controls, and it is set as this activity's controller so that media keys reach it.
     * An existing session is left as it is, active or not.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createMediaSession(Activity activity) {
        if (MultiDexApplication.session == null) {
            MultiDexApplication.session = new MediaSession(activity, MEDIA_SESSION_TAG);
            MultiDexApplication.session.setCallback(new MediaSession.Callback() {
                @Override
                public void onPlay() {
                    super.onPlay();
                }
            });
            MultiDexApplication.session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS |
                    MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
            MultiDexApplication.session.setActive(true);
            activity.setMediaController(
                    new MediaController(activity, MultiDexApplication.session.getSessionToken()));
        }
    }
    /**
     * Runs only while the shared session is active. It publishes the series name, plot, cover URI
     * and duration at once, with -1 while the duration is unknown. Glide then loads the cover in
     * the background and publishes again with the bitmap as art. The callbacks read the
     * metadataBuilder field, so if a later tick has already replaced it, the art goes into that
     * newer builder.
     */
    public void updateMetadata() {

        if(   MultiDexApplication.session.isActive()){
            metadataBuilder = new MediaMetadata.Builder();
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_MEDIA_ID,
                    String.valueOf(position));
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, serieInfo.getInfo().getName());
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_DESCRIPTION, serieInfo.getInfo().getPlot());
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI,  serieInfo.getInfo().getCover());
            metadataBuilder.putLong(MediaMetadata.METADATA_KEY_DURATION, player.getDuration() == C.TIME_UNSET ? -1 : player.getDuration());
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE,serieInfo.getInfo().getName());

            Glide.with(context)
                    .asBitmap()
                    .load(  net.cymevo.app.miscelleneious.common.Utils.Generateurl(serieInfo.getInfo().getCover()))
                    .dontAnimate()
                    .into(new CustomTarget<Bitmap>() {
                        @Override public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART, resource);
                            MultiDexApplication.session.setMetadata(metadataBuilder.build());
                        }
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            MultiDexApplication.session.setMetadata(metadataBuilder.build());

                        }
                    });

            MultiDexApplication.session.setMetadata(metadataBuilder.build());
        }

    }

}
