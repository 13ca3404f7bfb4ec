/*
 * Plays one movie stream full screen with ExoPlayer, and lets the user switch movies, categories,
 * favourites, picture size and screen brightness from overlay panels. onCreate reads the movie
 * extras, fills the movie list, builds the player and then calls setupplayer, which prepares a
 * progressive source and registers the player listeners. While the player is ready or buffering,
 * updateProgressBar reposts itself about once a second. Each run saves the position as the movie's
 * recent entry and pushes metadata to a media session held in a static application field. Picking
 * a category in the grid refills the movie list, and picking a movie there rebuilds the URL and
 * prepares the player again.
 */
package net.cymevo.app;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;

import net.cymevo.app.adaptorr.VodAdapterInplayer;
import net.cymevo.app.adaptorr.VodAdapterNewFlowInplayer;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.miscelleneious.loadlivemovieepgdata.MultiDexApplication;
import net.cymevo.app.model.callback.VodInfoCallback;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.database.LiveStreamsDBModel;
import net.cymevo.app.view.interfaces.VodInterface;

/**
 * The VodInterface callbacks are empty. Of the renderer callbacks, only onVideoSizeChanged does
 * work, and it is reached through the VideoListener that setupplayer registers.
 */
public class VideoPlayer extends AppCompatActivity implements VideoRendererEventListener, VodInterface{

    /**
     * Tag for the verbose player and lifecycle logs.
     */
    private static final String TAG = "SpeedActivity";
    /**
     * Passed to the MediaSession constructor only when the shared session is first built.
     */
    private static final String MEDIA_SESSION_TAG = "996";
    /**
     * Built once in onCreate, prepared again by setupplayer for each picked movie, and released in
     * onDestroy.
     */
    private  SimpleExoPlayer player;
    private PlayerView simpleExoPlayerView;
    private TextView resolutionTextView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter for the horizontal movie list, replaced on each setUpdatabaseResult call that finds
     * movies.
     */
    private VodAdapterInplayer vodAdapter;
    /**
     * Adapter for the category grid, rebuilt each time the grid is opened.
     */
    private VodAdapterNewFlowInplayer mAdapter;
    /**
     * myRecyclerView is the movie list and myRecyclerView2 the category grid; the swap code shows
     * one and hides the other.
     */
    RecyclerView myRecyclerView;
    RecyclerView myRecyclerView2;

    /**
     * Comes from the fileVideoPath extra and is replaced by a built URL when a movie is picked in
     * the list.
     */
    String videoPath;


    /**
     * onBackPressed closes menumovie and sizelin one at a time; progresslin is closed only by
     * returnbtn3.
     */
    LinearLayout returnbtn,menumovie,sizelin,progresslin;
    /**
     * From the autoplay extra; it decides whether the first start seeks to the saved recent
     * position.
     */
    boolean autoplay;

    private LiveStreamDBHandler liveStreamDBHandler;
    /**
     * Read in setUpdatabaseResult; username and password become path segments of each picked
     * movie's URL.
     */
    private SharedPreferences loginPreferencesSharedPref;
    String username,password;
    ArrayList<LiveStreamCategoryIdDBModel> categoriesList;
    private Context context;
    /**
     * Created on the thread that builds the activity, so updateProgressAction runs there too.
     */
    Handler handler = new Handler();
    /** Errors in a row on the playing movie; reset when it plays. */
    int errors = 0;
    /**
     * Shows likered when the movie is a favourite and like otherwise; onCreate, addToFavourite and
     * removeFromFavourite set it.
     */
    ImageView like;
    private DatabaseHandler database;
    private View decorView;
    AppCompatTextView headerTv;
    /**
     * Posted only by updateProgressBar, which calls itself through this runnable and so forms the
     * periodic position loop.
     */
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgressBar();
        }
    };
    /**
     * Maps the SeekBar position to window brightness. Only onProgressChanged does work.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // updated continuously as the user slides the thumb

            WindowManager.LayoutParams layout = getWindow().getAttributes();
            // The progress is divided by 100, so progress 50 gives a brightness of 0.5 and
            // progress 100 gives 1.0.
            layout.screenBrightness = progress / (float)100;
            getWindow().setAttributes(layout);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            Log.d("progresss", progress+"");
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // called when the user first touches the SeekBar
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // called after the user finishes moving the SeekBar
        }
    };

    /**
     * Shown in the header and sent as the session title; replaced when a movie is picked.
     */
    private String movieName = "";
    /**
     * Must be set from the streamId extra before setupplayer runs, because the favourite, recent
     * and metadata calls use it.
     */
    private int streamId = -1;
    /**
     * The category of the playing movie. It keys the favourite and recent rows and is the default
     * list category.
     */
    private String categoryId = "";
    /**
     * Empty means no category was picked in the grid. A picked movie clears it again.
     */
    private String categoryIdSelected = "";

    /**
     * Icon URL from the extras. When it is non-null, updateMetadata loads it as session art.
     */
    private String movieiconeurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        context = this;
        like = findViewById(R.id.like);
        decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE is zero, so the bars are hidden again only when every system UI
        // flag has been cleared.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if(visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                {
                    decorView.setSystemUiVisibility(hideSystemBars());
                }

            }
        });
        myRecyclerView =  findViewById(R.id.my_recycler_view);
        myRecyclerView2 =  findViewById(R.id.my_recycler_view2);
        menumovie=findViewById(R.id.menumovie);
        returnbtn = findViewById(R.id.returnbtn);
        sizelin= findViewById(R.id.sizelin);
        progresslin=findViewById(R.id.progresslin);
        returnbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        // Backs the favourite and recent-position rows, all stored under the "vod" type.
        database = new DatabaseHandler(context);
        resolutionTextView = new TextView(this);
        resolutionTextView = findViewById(R.id.resolution_textView);
        // Swaps the movie list for the category grid, as the menu key does in onKeyDown.
        findViewById(R.id.group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myRecyclerView.setVisibility(View.GONE);
                myRecyclerView2.setVisibility(View.VISIBLE);
                setUpDatabaseResultscat();
            }
        });
        // Opens the resize panel and moves focus to its first button, for D-pad navigation.
        findViewById(R.id.showsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizelin.setVisibility(View.VISIBLE);
                findViewById(R.id.full).requestFocus();
            }
        });
        // full, origin and zoom share setsize, which picks the resize mode from the clicked view's
        // id.
        findViewById(R.id.full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize(v);
            }
        });
        findViewById(R.id.origin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize(v);
            }
        });
        findViewById(R.id.zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize(v);
            }
        });
        findViewById(R.id.showprogress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progresslin.setVisibility(View.VISIBLE);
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
        // The like button flips the favourite row and its icon.
        findViewById(R.id.likelin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite();
            }
        });
        // This applies on models whose name contains "AFT"; isTV tests the same substring first.
        if (Build.MODEL.contains("AFT")) {
            ImageView imageView = findViewById(R.id.groupicon);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.menu_circle));
        }
        SeekBar seekBar = findViewById(R.id.seekBar); // make seekbar object
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        // Keeps the screen awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // setupplayer parses this path, so a missing fileVideoPath extra leaves it null.
            videoPath = (String) bundle.get("fileVideoPath");
        }


        Intent intent = getIntent();
        if (intent != null) {

            // The streamId extra must be a decimal integer string, because Integer.parseInt throws
            // on null or non-numeric text.
            streamId = Integer.parseInt(intent.getStringExtra("streamId"));
            movieName = intent.getStringExtra("movieName");
            categoryId = intent.getStringExtra("categoryId");
            movieiconeurl=intent.getStringExtra("movieiconeurl");
            autoplay=intent.getBooleanExtra("autoplay",false);

            // Fills the movie list from categoryId, which was read just above.
            setUpdatabaseResult();

        }

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // Kept in a local so that tunneling can be switched on after the player is built.
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);


        LoadControl loadControl = new DefaultLoadControl();
        // Extension renderers are allowed alongside the built-in ones, and the selector and load
        // control above are passed in.
        player = new SimpleExoPlayer.Builder(
                this,
                new DefaultRenderersFactory(this).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON))
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl).build();
        simpleExoPlayerView = new PlayerView(this);
        simpleExoPlayerView =  findViewById(R.id.player_view);
        // The header TextView lives in the player view's controller layout, so it is looked up
        // through simpleExoPlayerView.
        headerTv =  simpleExoPlayerView.findViewById(R.id.header_tv);
        headerTv.setText(movieName);
        // Opens the movie panel at its first item and turns the controller off. updateProgressBar
        // turns it back on at its next run, as the panel's close paths do.
        simpleExoPlayerView.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menumovie.setVisibility(View.VISIBLE);
                myRecyclerView.scrollToPosition(0);
                simpleExoPlayerView.hideController();
                myRecyclerView.requestFocus();
                simpleExoPlayerView.setUseController(false);
            }
        });

        // The session has to exist before updateProgressBar runs, because updateMetadata and
        // updatePlaybackState use it without a null check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createMediaSession(this);
        }
        // Saves the position and goes back. While the controller is showing, onBackPressed takes
        // its first branch and only hides the controller.
        simpleExoPlayerView.findViewById(R.id.returnbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            updateProgressBar();
                onBackPressed();

            }
        });
        simpleExoPlayerView.setUseController(true);
        simpleExoPlayerView.requestFocus();


        simpleExoPlayerView.setPlayer(player);


        simpleExoPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
            }
        });
        // Matches the full button, which also sets RESIZE_MODE_FILL.
        simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);


        // A non-empty checkFavourite result means the movie is already a favourite.
        if(database.checkFavourite(streamId,categoryId,"vod").size()>0)
        {
            like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
        }else
        {
            like.setImageDrawable(getResources().getDrawable(R.drawable.like));
        }
        // Needs videoPath to be set, since Uri.parse is called on it.
        setupplayer();

        // Tunneling is turned on by updating the selector the player already holds, so it applies
        // to later track selections.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((DefaultTrackSelector) trackSelector).setParameters(
                    ((DefaultTrackSelector) trackSelector).buildUponParameters()
                            .setTunnelingEnabled(true));
        }
        // Shows the internet_status view while the connection is down. The monitor is stopped in
        // onStop.
        Tovuti.from(this).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {

                if(!isConnected)
                    findViewById(R.id.internet_status).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.internet_status).setVisibility(View.GONE);


            }
        });
        // Only isTV's result 1 keeps the progress button. That happens when no television check
        // matches and the device has both a touchscreen and telephony.
        if(isTV()!=1)
            findViewById(R.id.showprogress).setVisibility(View.GONE);

        // The menu view is hidden when the AppConst dev_mode string is "true".
        if(AppConst.dev_mode.equals("true"))
            findViewById(R.id.menu_view).setVisibility(View.GONE);
    }

    /**
     * The session is kept in a static field of MultiDexApplication, so later players share it. It
     * is built only while that field is null; each player activates it again, since onDestroy
     * deactivates it, and takes a controller for it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createMediaSession(final Activity activity) {
        if (MultiDexApplication.session == null) {
            MultiDexApplication.session = new MediaSession(activity, MEDIA_SESSION_TAG);
            MultiDexApplication.session.setCallback(new MediaSession.Callback() {
                @Override
                public void onPlay() {
                    super.onPlay();

                }
            });
            MultiDexApplication.session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        }
        MultiDexApplication.session.setActive(true);
        MediaController controller = new MediaController(activity, MultiDexApplication.session.getSessionToken());
        // setMediaController sends this activity's media key and volume events to the session's
        // controller.
        activity.setMediaController(controller);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void updateMetadata() {

        if (MultiDexApplication.session.isActive()) {
            final MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_MEDIA_ID, Long.toString(streamId));
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, movieName);
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, movieiconeurl);
            metadataBuilder.putLong(MediaMetadata.METADATA_KEY_DURATION, simpleExoPlayerView.getControllerShowTimeoutMs());

            metadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, movieName);

            // The Glide callbacks and the call below all build from the same builder. Whichever
            // call runs last includes the art once onResourceReady has put it; when the load
            // clears, the metadata is published without art.
            if (movieiconeurl != null)
                Glide.with(context)
                        .asBitmap()
                        .load(Utils.Generateurl(movieiconeurl))
                        .dontAnimate()
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap icon, Transition<? super Bitmap> transition) {
                                metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART, icon);
                                MultiDexApplication.session.setMetadata(metadataBuilder.build());
                            }
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                MultiDexApplication.session.setMetadata(metadataBuilder.build());
                            }
                        });
            MultiDexApplication.session.setMetadata(metadataBuilder.build());
        }
    }

    /**
     * Called from onCreate and again for each movie picked in the list. Each call prepares a new
     * source on the same player and registers a new set of listeners.
     */
    private void setupplayer() {
        Uri   uri = Uri.parse(videoPath);

        // the full URL carries the login credentials, so only its last segment is logged
        Log.d("Listener-onTrack ", "" + uri.getLastPathSegment() );
        DefaultBandwidthMeter bandwidthMeter = new  DefaultBandwidthMeter();
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "users"), bandwidthMeter);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The DataSource, bandwidth and extractor objects above are not passed on;
        // buildMediaSource creates its own factory.
        MediaSource videoSource = buildMediaSource(uri);


        // prepare resets the player to the new source, so the previous movie stops.
        player.prepare(videoSource);



        player.addListener(new Player.EventListener() {
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v( TAG, "Listener-onTracksChanged..." );
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.v( TAG, "Listener-onLoadingChanged...isLoading:"+isLoading );
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.v( TAG, "Listener-onPlayerStateChanged..." + playbackState );
                // Reaching READY counts as success, so the retry count in onPlayerError starts
                // again from zero.
                if (playbackState == Player.STATE_READY) errors = 0;

                // resumePending is set to true only when the field is created and to false here. So the
                // resume-from-saved-position step runs once per activity instance, and only when
                // the autoplay extra is true. The saved time is the one of this player's movie.
                if (playWhenReady && resumePending) {
                    resumePending =false;
                    if(autoplay)
                    {
                        FavouriteDBModel model = new FavouriteDBModel();
                        model.setCategoryID(categoryId);
                        model.setStreamID(streamId);
                        FavouriteDBModel favouriteDBModel = database.checkRecent(model,"vod");
                        // A missing row, a null time or a time of 0 means there is nothing to
                        // resume, and playback starts from the beginning.
                        if(favouriteDBModel!=null&&favouriteDBModel.getCurrenttime()!=null&&favouriteDBModel.getCurrenttime()>0)
                        {
                            player.seekTo(favouriteDBModel.getCurrenttime());
                            player.setPlayWhenReady(true);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                updatePlaybackState(PlaybackState.STATE_PLAYING);
                            }
                        }

                    }

                }

                // Runs on every state change and so restarts the position loop whenever it had
                // stopped in IDLE or ENDED.
                updateProgressBar();
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.v( TAG, "Listener-onRepeatModeChanged..." );
            }

            // On a playback error the same source is prepared again and playback is asked to
            // start, up to three times in a row; then the movie is left stopped and the user is
            // told. The session is still reported as paused.
            @Override
            public void onPlayerError(ExoPlaybackException e) {
                Log.v( TAG, "Listener-onPlayerError..." );
                // The comparison uses the value before the increment. Values 0, 1 and 2 retry, and
                // 3 or more shows the toast; after three failures in a row, the fourth shows it.
                if (errors++ < 3) {
                    player.stop();
                    // videoSource is the source captured when this listener was registered.
                    player.prepare(videoSource);
                    player.setPlayWhenReady(true);
                } else {
                    Toast.makeText(context, R.string.play_failed, Toast.LENGTH_LONG).show();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    updatePlaybackState(PlaybackState.STATE_PAUSED);
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.v( TAG, "Listener-onPlaybackParametersChanged..." );
            }
        } );

        // Normal speed and pitch.
        player.setPlaybackParameters(new PlaybackParameters(1.0f, 1.0f));
        player.setPlayWhenReady(true); //run file/link when ready to play.
        // Forwards each size change to onVideoSizeChanged, which updates the resolution label.
        player.addVideoListener(new VideoListener() { @Override public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) { VideoPlayer.this.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio); } }); //for listening to resolution change and  outputing the resolution

    }
    /**
     * Starts true for each activity instance and is cleared by the first callback that has
     * playWhenReady set.
     */
    boolean resumePending=true;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void updatePlaybackState(int state) {
        final PlaybackState.Builder stateBuilder = new PlaybackState.Builder()
                .setActions(getAvailableActions());

        stateBuilder.setState(state, 100, 1);
        MultiDexApplication.session.setPlaybackState(stateBuilder.build());
    }

    // VideoRendererEventListener implementation

    @Override public void onVideoEnabled(DecoderCounters counters) {
    }
    @Override public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs,long initializationDurationMs) {
    }
    @Override public void onVideoInputFormatChanged(Format format) {
    }
    @Override public void onDroppedFrames(int count, long elapsedMs) {
    }
    public void onVideoSizeChanged(int width, int height,int unappliedRotationDegrees,float pixelWidthHeightRatio) {
        // For a 1920 by 1080 frame, the label reads "RES:(WxH):1920X1080" with "1080p" on an
        // indented second line.
        resolutionTextView.setText("RES:(WxH):"+width+"X"+height+"\n           "+height+"p");
    }
    @Override public void onRenderedFirstFrame(Object output, long renderTimeMs) {
    }
    @Override public void onVideoDisabled(DecoderCounters counters) {
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private long getAvailableActions() {
        long actions = PlaybackState.ACTION_PLAY
                | PlaybackState.ACTION_PAUSE
                | PlaybackState.ACTION_PLAY_PAUSE
                | PlaybackState.ACTION_REWIND
                | PlaybackState.ACTION_FAST_FORWARD
                | PlaybackState.ACTION_SKIP_TO_NEXT
                | PlaybackState.ACTION_SKIP_TO_PREVIOUS
                | PlaybackState.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackState.ACTION_PLAY_FROM_SEARCH;

        return actions;
    }

    /**
     * Runs from each player state change, from each of its own ticks, and before the activity goes
     * back. Each run stores the position and then schedules the next tick.
     */
    private void updateProgressBar() {
        long position = player == null ? 0 : player.getCurrentPosition();

        // Drops any pending tick first, so there is never more than one tick queued, whichever
        // caller triggered this run.
        handler.removeCallbacks(updateProgressAction);
        FavouriteDBModel model = new FavouriteDBModel();
        model.setCategoryID(categoryId);
        model.setStreamID(streamId);
        // Publishes the playing movie's keys through a static field on Utils.
        Utils.movieInfoFav=model;
        // Saves only positive positions, so a restart at 0 does not overwrite a saved resume
        // point.
        if(player.getCurrentPosition()>0)
        {
            database.updateRecent(model,"vod",player.getCurrentPosition());
            FavouriteDBModel recc = database.checkRecent(model,"vod");

        }



        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        // The loop stops in IDLE or ENDED until the next state change calls this again.
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
            if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                // Aims at the next whole second of playback. Position 2350 gives 1000 - 350 = 650
                // ms, while position 2900 gives 100 ms, which is under 200 and so becomes 1100 ms.
                delayMs = 1000 - (position % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                // When paused or buffering, the tick fires once a second.
                delayMs = 1000;
            }
            handler.postDelayed(updateProgressAction, delayMs);
        }
        // Turns the controller back on, including after the menu button turned it off.
        simpleExoPlayerView.setUseController(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            updateMetadata();
        }

    }
    @Override
    public void atStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailed(String error) {
    }

    @Override
    public void vodInfo(VodInfoCallback vodInfoCallback) {
    }

    /**
     * Checks for a row with this stream, category and "vod" type, then adds or deletes it; the
     * helpers set the icon to match.
     */
    public void toggleFavourite()
    {
        if(database.checkFavourite(streamId,categoryId,"vod").size()>0)
        {
            removeFromFavourite();
        }else
        {
            addToFavourite();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the menu key swaps the visible movie list for the category list
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_PROG_BLUE)
                && myRecyclerView.getVisibility() == View.VISIBLE) {

            myRecyclerView.setVisibility(View.GONE);
            myRecyclerView2.setVisibility(View.VISIBLE);
            myRecyclerView2.requestFocus();
            setUpDatabaseResultscat();
        }
        return super.onKeyDown(keyCode, event);
    }
    private  void addToFavourite()
    {
        FavouriteDBModel model = new FavouriteDBModel();
        model.setCategoryID(categoryId);
        model.setStreamID(streamId);
        database.addToFavourite(model,"vod");
        like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
    }
    private  void removeFromFavourite()
    {
        database.deleteFavourite(streamId,categoryId,"vod");
        like.setImageDrawable(getResources().getDrawable(R.drawable.like));

    }

    /**
     * Each call makes a new DefaultDataSourceFactory with a fixed user agent, and builds a
     * progressive source for the URI.
     */
    private MediaSource buildMediaSource(Uri uri) {
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer-codelab");
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }
    // Activity Lifecycle methods

    @Override protected void onStop() {
        // Stops the connectivity monitor that onCreate started.
        Tovuti.from(this).stop();
        Log.v( TAG, "onStop()..." );
        // The position ticks stop until onResume plays again.
        handler.removeCallbacks(updateProgressAction);
        super.onStop();
    }

    @Override
    protected void onStart() {
        Log.v(TAG, "onStart()...");
        super.onStart();
    }
    @Override protected void onResume() {
        Log.v( TAG, "onResume()..." );
        super.onResume();
        // Plays on after onPause; the player is released only in onDestroy.
        player.setPlayWhenReady(true);
    }

    @Override protected void onPause() {
        Log.v( TAG, "onPause()..." );
        // Pauses without releasing, so onResume continues from the same position.
        player.setPlayWhenReady(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only here, after the activity has been destroyed.
        player.release();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only deactivates the shared session. The static field keeps it, so the next
            // player's createMediaSession activates it again rather than building a new one.
            MultiDexApplication.session.setActive(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes one layer per back press in this order: controller, movie panel, resize panel.
        // When none of them is showing, it saves the position and leaves.
        if(simpleExoPlayerView.isControllerVisible())
        {
            simpleExoPlayerView.hideController();
            simpleExoPlayerView.setUseController(true);
            return;
        }
        else if(menumovie.getVisibility()==View.VISIBLE)
        {
            menumovie.setVisibility(View.GONE);
            simpleExoPlayerView.setUseController(true);
            return;
        }else if(sizelin.getVisibility()==View.VISIBLE)
        {
            sizelin.setVisibility(View.GONE);
            simpleExoPlayerView.setUseController(true);
            return;
        }
        // Stores the final position before the activity finishes.
        updateProgressBar();

        super.onBackPressed();

    }


    /**
     * Fills the horizontal movie list. The category is categoryIdSelected when one was picked in
     * the category list, otherwise the categoryId extra. A category of "-1", the Favourites entry,
     * lists the favourite movies. An empty or null result leaves the current list unchanged.
     */
    private void setUpdatabaseResult() {
        // Assigned before favourites() can run, because that method reads this field.
        liveStreamDBHandler = new LiveStreamDBHandler(context);

        if (myRecyclerView != null) {
            myRecyclerView.setHasFixedSize(true);

            if (context != null) {
                int numberOfColumns = Utils.getNumberOfColumns(context);
                linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                myRecyclerView.setLayoutManager(linearLayoutManager);
                myRecyclerView.setItemAnimator(new DefaultItemAnimator());
                // Both values default to an empty string when no login has been stored.
                loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);

                username = loginPreferencesSharedPref.getString("usernameIPTV", "");
                password = loginPreferencesSharedPref.getString("passwordIPTV", "");
            }
        }

        if (context != null) {

            LiveStreamDBHandler streamDBHandler = new LiveStreamDBHandler(context);
            String picked = categoryIdSelected.equals("") ? categoryId : categoryIdSelected;
            {
                ArrayList<LiveStreamsDBModel> liveStreamsDBModelArrayList = picked.equals("-1") ? favourites() : streamDBHandler.getAllLiveStreasWithCategoryId(picked, "movie");
                // When movies are found the list gets a new adapter, which is also given the
                // playing streamId.
                if (liveStreamsDBModelArrayList != null && myRecyclerView != null && liveStreamsDBModelArrayList.size() != 0) {
                    vodAdapter = new VodAdapterInplayer(liveStreamsDBModelArrayList, myRecyclerView, context, streamId,
                            new VodAdapterInplayer.AdapterInterface() {
                                @Override
                                public void buttonPressed(Intent extras) {

                                    // The picked movie's id must be a decimal integer string,
                                    // because parseInt throws otherwise.
                                    streamId = Integer.parseInt(extras.getStringExtra(AppConst.STREAM_ID));
                                    movieName = extras.getStringExtra("movieName");
                                    // The URL is BASE_URL, then /movie/, the username, the
                                    // password and the id, followed by the container extension; id
                                    // 42 with extension mp4 ends in "/42.mp4".
                                    videoPath = AppConst.BASE_URL + "/movie/" + username + "/" + password + "/" + streamId +
                                            "." + extras.getStringExtra("containerExtension");
                                    headerTv.setText(movieName);


                                    // Prepares the new URL on the same player. resumePending is
                                    // already false, so the new movie starts from its beginning.
                                    setupplayer();

                                    Log.d("url_video", String.valueOf(streamId));
                                    // Clears the grid pick and takes on the movie's own category,
                                    // so the list reopens at it and the recent and favourite rows
                                    // are keyed by it.
                                    categoryIdSelected="";
                                    categoryId= extras.getStringExtra("categoryID");
                                    menumovie.setVisibility(View.GONE);
                                    simpleExoPlayerView.setUseController(true);
                                }
                            });
                    myRecyclerView.setAdapter(vodAdapter);
                }
            }

        }

    }
    /** The favourite movies, for the category list's Favourites entry. */
    private ArrayList<LiveStreamsDBModel> favourites() {
        // Builds one stream row for each favourite, in the order getAllFavourites returns them.
        ArrayList<LiveStreamsDBModel> favourites = new ArrayList<>();
        for (FavouriteDBModel favourite : database.getAllFavourites("vod")) {
            favourites.add(liveStreamDBHandler.getLiveStreamFavouriteRow(favourite.getCategoryID(), String.valueOf(favourite.getStreamID())));
        }
        return favourites;
    }

    private void setUpDatabaseResultscat() {
        // Rebuilds the category grid each time it opens, from the top-level movie categories.
        categoriesList =new ArrayList<>();

        liveStreamDBHandler = new LiveStreamDBHandler(context);
        myRecyclerView2.setHasFixedSize(true);

        // Two rows that scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(VideoPlayer.this, 2, LinearLayoutManager.HORIZONTAL, false);
        myRecyclerView2.setLayoutManager(gridLayoutManager);

        myRecyclerView2.setHasFixedSize(true);
        myRecyclerView2.setVisibility(View.VISIBLE);


        if (context != null) {

            liveStreamDBHandler = new LiveStreamDBHandler(context);
            ArrayList<LiveStreamCategoryIdDBModel> liveStreamCategoriesArrayList = liveStreamDBHandler.getAllMovieCategoriesHavingParentIdZero();

            ArrayList<LiveStreamCategoryIdDBModel> liveStreamCategoriesArrayList2 = new ArrayList<>();


            LiveStreamCategoryIdDBModel cat1 = new LiveStreamCategoryIdDBModel();
            int eachSize = liveStreamCategoriesArrayList2.size();
            LiveStreamCategoryIdDBModel cat2 = new LiveStreamCategoryIdDBModel();
            cat2.setLiveStreamCategoryID("-1");
            cat2.setLiveStreamCategoryName(getResources().getString(R.string.favourites));

            cat1.setLiveStreamCategoryID("0");
            cat1.setLiveStreamCategoryName(getResources().getString(R.string.all));
            // All (id "0") goes first and Favourites (id "-1") second, ahead of the database
            // categories. setUpdatabaseResult tests for the "-1" id.
            liveStreamCategoriesArrayList.add(0,cat1);
            liveStreamCategoriesArrayList.add(1,cat2);


            mAdapter = new VodAdapterNewFlowInplayer(liveStreamCategoriesArrayList, context,new VodAdapterNewFlowInplayer.CategoryInterface() {
                @Override
                public void CategoryPressed(Intent extras) {

                    // The chosen id overrides categoryId in setUpdatabaseResult until a movie is
                    // picked.
                    categoryIdSelected=extras.getStringExtra("category_id");
                    setUpdatabaseResult();

                    myRecyclerView.setVisibility(View.VISIBLE);
                    myRecyclerView2.setVisibility(View.GONE);

                }
            });
            myRecyclerView2.setItemAnimator(new DefaultItemAnimator());
            myRecyclerView2.setAdapter(mAdapter);




        }

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the bars again each time the window regains focus, for example after a dialog or a
        // toast.
        if(hasFocus)
        decorView.setSystemUiVisibility(hideSystemBars());
    }

    /**
     * Immersive sticky mode with both bars hidden and a stable full-screen layout, so that showing
     * the bars does not resize the content.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
    }
    /**
     * Any view whose id is not full, zoom or origin leaves the resize mode unchanged.
     */
    public void setsize(View v)
    {
        switch (v.getId())
        {
            case R.id.full:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                break;
            case R.id.zoom:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                break;
            case R.id.origin:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                break;
        }
    }


    /**
     * The checks run in order, and the first one that matches wins: the "AFT" model gives 5;
     * television UI mode, a television or leanback feature, or the lack of a touchscreen gives 2;
     * telephony gives 1; anything else gives 2.
     */
    public int isTV() {
        if (Build.MODEL.contains("AFT")) {
            return 5;
        }
        if (((UiModeManager) context.getSystemService(UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return 2;
        }
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)||
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK))
        {
            return 2;
        }

        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
            return 2;
        }
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return 1;
        }
        return 2;
    }
}
