/*
 * Plays one live channel full-screen from a chosen category and lets a remote-control user zap,
 * search, favourite, switch category and change the picture. onCreate wires the views and
 * listeners, then initialize() calls setUpChannels(), which loads the category's streams on a
 * background task, drops channels in locked categories, fills the shared list
 * liveListDetailAvailable, builds the category grid through setUpGroups() and starts the first
 * stream with playvideo(). Every playvideo() call releases the previous ExoPlayer and builds a new
 * one from a URL assembled from the login preferences. The channel list, brightness bar and size
 * panel hide themselves after inactivity measured against lastview, which every key, scroll, seek
 * or text change refreshes. onKeyDown drives most navigation, with position as the selected index
 * into liveListDetailAvailable.
 */
package net.cymevo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.cymevo.app.adaptorr.LiveAdapterNewFlowShow;
import net.cymevo.app.adaptorr.LiveStreamsAdapterInplayer;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.database.LiveStreamsDBModel;
import net.cymevo.app.model.database.PasswordStatusDBModel;

/**
 * Implements AnalyticsListener so the player can report surface size changes to
 * onSurfaceSizeChanged below; that is the only analytics callback overridden here.
 */
public class MainActivityLiveSingle extends AppCompatActivity implements AnalyticsListener, LiveChanal {
    private static final String TAG = "FullscreenFragment";
    /**
     * Period in milliseconds of the clock refresh timer and also its initial delay, so the first
     * tick comes one second after onCreate.
     */
    final int delay1 = 1000;
    /**
     * Index of the selected row in liveListDetailAvailable. Key handling, the list scroll target
     * and the adapter's own selected position are kept in step through it, and it goes back to 0
     * when the adapter is rebound to new rows.
     */
    public int position = 0;
    DatabaseHandler database;
    DefaultDataSourceFactory defdataSourceFactory;
    TextView resolution;
    ImageView channelimg;
    TextView channelname;
    /**
     * Adapter for the channel rows, created on the first non-empty load in setUpChannels or by
     * findFav, which replaces it; it tracks the selected row through setposition and getposition.
     */
    LiveStreamsAdapterInplayer liveStreamsAdapter;
    /**
     * Stream last passed to playvideo; favourite changes, addToRecent and onResume all act on this
     * one.
     */
    LiveStreamsDBModel liveStreamsDBModel;
    /**
     * Adapter of the category grid, rebuilt on every setUpGroups call.
     */
    LiveAdapterNewFlowShow adapter;
    RelativeLayout parent;
    LinearLayout mCLayout;
    ImageView like;
    TextView resolutionTextView;
    int id_channel = -1;
    /**
     * Height of the channel list in pixels, filled after the first layout pass by the post at the
     * end of onCreate; 0 until then.
     */
    int height_1 = 0;
    int height;
    LinearLayout showprogress;
    /**
     * Container of the whole channel overlay; onKeyDown checks its visibility to choose between
     * zapping channels and moving through the list.
     */
    LinearLayout listchannelview;
    LinearLayout group;
    LinearLayout linlike;
    LinearLayout sizelin;
    LinearLayout progresslin;
    LinearLayout zoom;
    LinearLayout viewclicked;
    /**
     * recyclerView shows channels and recyclerViewgroup shows categories; both sit in the same
     * overlay and the handlers keep only one of them visible at a time.
     */
    RecyclerView recyclerView, recyclerViewgroup;
    /**
     * channelinfo is the strip with the channel name and logo that is flashed for 3 s after a zap
     * or a repeat click.
     */
    LinearLayout listchannel, channelinfo;
    Context context;
    TextView tv_movie_category_name, tv_sub_cat_count;
    private SimpleExoPlayer player;
    private PlayerView simpleExoPlayerView;
    private View decorView;
    private SharedPreferences pref, SharedPreferencesSort;
    private SharedPreferences.Editor editor, SharedPreferencesSortEditor;
    EditText edittext;
    ImageView search;
    SeekBar seekBar;
    /**
     * Id of the stream currently playing, compared on list clicks: a click on a different id
     * switches channel, a click on the same id closes the list. Starting at 0 makes the first
     * click always play.
     */
    int streamId = 0;
    TextView time, channelnamehome;
    Boolean isfullscreen = true;
    private SharedPreferences settingsPrefs;
    private LinearLayoutManager layoutManager;
    private GridLayoutManager gridLayoutManager;
    private PopupWindow changeSortPopUp;
    private ArrayList<PasswordStatusDBModel> categoryWithPasword;
    private ArrayList<PasswordStatusDBModel> categoryWithPaswordGroup;
    /**
     * Self-reposting hide check shared by toggle, showBrightnessBar and showsize; each of those
     * replaces this field with its own runnable before posting it.
     */
    Runnable runnable;
    private Timer timer;
    int cat_pos = 0;
    /**
     * Handler created with the activity on the UI thread; it runs the brightness-bar and
     * size-panel hide checks.
     */
    Handler handler = new Handler();
    /**
     * Interval between hide checks. With the 5 s idle limit an overlay disappears between 5 and 7
     * seconds after the last activity, depending on where the last activity falls between two
     * checks.
     */
    int delay = 2000; //milliseconds
    /**
     * Time in milliseconds of the last user activity. Every overlay hide check compares the
     * current time with it, so refreshing it anywhere keeps all open overlays alive. It is null
     * until the first refresh.
     */
    Long lastview;
    /**
     * Whether the playing stream is in favourites. playvideo sets it from the database and the
     * add/remove methods flip it; it decides which of the two the heart button and the red key
     * call.
     */
    Boolean isliked = false;
    private LiveStreamDBHandler liveStreamDBHandler;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailGroup;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedGroup;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedDetailGroup;

    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
            // Maps the bar value to this window's brightness override, where 1.0 is full; a
            // progress of 50 gives 0.5. Only this window changes, not the system brightness
            // setting.
            float brightness = progress / (float) 100;
            layoutpars.screenBrightness = brightness;
            getWindow().setAttributes(layoutpars);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            Log.d("progresss", progress + "");
            // Moving the bar counts as activity, so the 5 s hide check in showBrightnessBar keeps
            // the bar open while it is being adjusted.
            lastview = System.currentTimeMillis();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            lastview = System.currentTimeMillis();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Active category id and its label, taken from the launching intent and replaced when a
     * category is chosen in the grid. The ids -1 and -2 select favourites and recent streams
     * through findFav instead of a database category.
     */
    private String getActiveLiveStreamCategoryId = "", getActiveLiveStreamCategoryName = "";
    private final ArrayList<LiveStreamsDBModel> favouriteStreams = new ArrayList<>();
    /**
     * Ids of categories whose password status is "1"; rebuilt by getPasswordSetCategories and used
     * to drop those categories' channels and grid entries.
     */
    private ArrayList<String> listPassword = new ArrayList<>();
    private ArrayList<LiveStreamsDBModel> liveListDetailAvailableNew;
    private ArrayList<LiveStreamsDBModel> liveListDetailUnlckedDetail;
    private ArrayList<LiveStreamsDBModel> liveListDetail;
    private ArrayList<LiveStreamsDBModel> liveListDetailUnlcked;
    /**
     * The list the channel adapter was constructed with. It is always emptied and refilled in
     * place rather than reassigned, so the adapter keeps showing it. Search narrows it, and
     * liveListglobal holds the unfiltered copy to restore from.
     */
    private final ArrayList<LiveStreamsDBModel> liveListDetailAvailable = new ArrayList<>();
    private SharedPreferences loginPreferencesSharedPref;
    /**
     * Unfiltered copy of the current category's channels, taken every time liveListDetailAvailable
     * is reloaded; the search watcher filters from it and restores it when the text is cleared.
     */
    private final ArrayList<LiveStreamsDBModel> liveListglobal = new ArrayList<>();
    private final boolean isBig = false;
    /**
     * Open state of the channel list as togglelist sees it. Only togglelist and the adapter's
     * same-channel click change it, so other code that shows or hides the list leaves it as it
     * was.
     */
    private boolean isVisible = false;

    /**
     * Sets or clears only the given bits in the window's flag word and leaves the rest alone; for
     * example enable false with FLAG_FULLSCREEN clears just that bit. The attributes must be
     * written back with setAttributes for the change to take effect.
     */
    public static void setWindowFlag(Activity activity, final int flags, boolean enable) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (enable) {
            winParams.flags |= flags;
        } else {
            winParams.flags &= ~flags;
        }
        window.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_live_single);
        decorView = getWindow().getDecorView();
        // Whenever the system bars come back (visibility back to 0), the immersive flags are
        // applied again, so playback returns to full-screen after a swipe or dialog reveals the
        // bars.
        decorView
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                            decorView.setSystemUiVisibility(hideSystemBars());
                    }
                });
        mCLayout = findViewById(R.id.linear);
        channelnamehome = findViewById(R.id.channelnamehome);
        timer = new Timer();
        time = findViewById(R.id.time);
        resolution = findViewById(R.id.resolution);
        // Pattern gives the full weekday and month names, day, year and a 12-hour time with AM/PM,
        // in the default locale.
        final SimpleDateFormat sdf = new SimpleDateFormat("EEEE MMMM dd,yyyy hh:mm a");
        String currentDateandTime = sdf.format(new Date());
        time.setText(currentDateandTime);
        // Timer tasks run on the Timer's own background thread, so each tick formats the time
        // there and posts only the setText to the UI thread. timer.cancel() in onDestroy ends the
        // ticks.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                final String strDate = sdf.format(new Date());

                MainActivityLiveSingle.this.runOnUiThread(new Runnable() {
                    public void run() {
                        time.setText(strDate);
                    }
                });
            }
        }, delay1, delay1);
        context = MainActivityLiveSingle.this;
        /*-------------------player setting--------------------*/
        settingsPrefs = getSharedPreferences("settingsPrefs", Context.MODE_PRIVATE);
        settingsPrefs.getString("selectedPlayer", getResources().getString(R.string.exo_player));
        TextView clock = findViewById(R.id.timer);

        SharedPreferencesSort = getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        // Seeds the sort preference with "0" (normal order) on first run so showSortPopup always
        // finds one of the codes 0 to 3; commit writes it synchronously before anything reads it.
        if (SharedPreferencesSort.getString("sort", "").equals("")) {
            SharedPreferencesSortEditor.putString("sort", "0");
            SharedPreferencesSortEditor.commit();
        }
        Intent i = getIntent();
        // category_id decides what setUpChannels loads; a missing position extra defaults to 0.
        if (i != null) {
            getActiveLiveStreamCategoryId = i.getStringExtra("category_id");
            getActiveLiveStreamCategoryName = i.getStringExtra("category_name");
            cat_pos = i.getIntExtra("position", 0);
        }

        context = MainActivityLiveSingle.this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);

        pref = getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();
        // AppConst.LIVE_FLAG is loaded from the list/grid preference here and again after a sort
        // is saved.
        AppConst.LIVE_FLAG = pref.getInt("livestream", 0);

        context = MainActivityLiveSingle.this;
        loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
        listchannelview = findViewById(R.id.list);
        tv_movie_category_name = findViewById(R.id.tv_movie_category_name);
        tv_sub_cat_count = findViewById(R.id.tv_sub_cat_count);
        viewclicked = findViewById(R.id.viewclicked);

        channelinfo = findViewById(R.id.channelinfo);
        channelimg = findViewById(R.id.channelimg);
        channelname = findViewById(R.id.channelname);

        sizelin = findViewById(R.id.sizelin);
        progresslin = findViewById(R.id.progresslin);

        linlike = findViewById(R.id.likelin);
        zoom = findViewById(R.id.zoom);

        like = findViewById(R.id.like);
        recyclerView = findViewById(R.id.rvNumbers);
        recyclerViewgroup = findViewById(R.id.rvNumbersgroupe);
        group = findViewById(R.id.group);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(this);
        }

        // The group button swaps the channel list for the category grid inside the same overlay.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                recyclerViewgroup.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });

        search = findViewById(R.id.search);

        edittext = findViewById(R.id.edittext);

        // The DONE action lets the editor listener below hide the keyboard and give focus back to
        // the list.
        edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);

        findViewById(R.id.sort).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showSortPopup(MainActivityLiveSingle.this);
            }
        });
        // The search button starts hidden; search is also opened from the adapter's search()
        // callback.
        search.setVisibility(View.GONE);

        search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                edittext.setVisibility(View.VISIBLE);
                edittext.setFocusableInTouchMode(true);
                edittext.requestFocus();
                edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            }
        });

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                lastview = System.currentTimeMillis();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                lastview = System.currentTimeMillis();

                // An empty query restores the whole category from liveListglobal.
                if (edittext.getText().toString().equals("")) {
                    liveListDetailAvailable.clear();
                    liveListDetailAvailable.addAll(liveListglobal);
                    liveStreamsAdapter.notifyDataSetChanged();
                } else {
                    // Otherwise the list is rebuilt as a case-insensitive substring match on the
                    // channel name, so "new" keeps "World News" and drops "Sport 1". The selection
                    // moves to the first row and the adapter's focus handling is switched off
                    // while typing.
                    liveListDetailAvailable.clear();
                    liveStreamsAdapter.notifyDataSetChanged();
                    liveStreamsAdapter.Setrequestfocus(false);


                    for (LiveStreamsDBModel liveList : liveListglobal) {
                        if (liveList.getName().toLowerCase().contains(edittext.getText().toString().toLowerCase())) {
                            liveListDetailAvailable.add(liveList);
                            liveStreamsAdapter.setposition(0);
                            liveStreamsAdapter.notifyItemInserted(liveListDetailAvailable.size());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent
                    event) {
                // DONE hides the keyboard and turns the adapter's focus handling back on;
                // returning false lets the editor run its default action as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    liveStreamsAdapter.Setrequestfocus(true);
                }
                return false;
            }
        });
        SharedPreferencesSort = getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        listchannel = findViewById(R.id.listchannel);

        parent = findViewById(R.id.parent);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        database = new DatabaseHandler(MainActivityLiveSingle.this);

        // The heart button adds or removes the playing stream depending on isliked, the same
        // toggle the red key uses.
        linlike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isliked)
                    removeFromFavourite();
                else
                    addToFavourite();
            }
        });

        // Scrolling the list counts as activity, which keeps the 20 s list auto-hide from firing
        // while browsing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastview = System.currentTimeMillis();
            }
        });
        // Keeps the screen on while this window is shown, since watching gives no touch input to
        // reset the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Overlays start hidden; the channel list opens once setUpChannels or findFav has data.
        listchannelview.setVisibility(View.GONE);
        resolutionTextView = new TextView(this);
        resolutionTextView = findViewById(R.id.resolution_textView);
        channelinfo.setVisibility(View.GONE);
        simpleExoPlayerView = new PlayerView(this);
        simpleExoPlayerView = findViewById(R.id.player_view);
        showprogress = findViewById(R.id.showprogress);

        // Opening a panel first closes the channel list and search box, so only one overlay is in
        // front.
        showprogress.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                toggle(false);
                showprogress();
            }
        });

        findViewById(R.id.showsize).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                toggle(false);
                showsize();
            }
        });
        // The three size buttons share setsize, which picks the resize mode from the clicked
        // view's id.
        findViewById(R.id.full).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                setsize(view);
            }
        });
        findViewById(R.id.origin).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                setsize(view);
            }
        });


        findViewById(R.id.zoom).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                setsize(view);
            }
        });


        tv_movie_category_name.setText(getActiveLiveStreamCategoryName);
        // Starts the first channel load; playback begins when the background load completes.
        initialize();

        // Shows the offline banner whenever the connection drops and hides it when it returns;
        // monitoring is stopped in onStop.
        Tovuti.from(this).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (isConnected) {
                    findViewById(R.id.internet_status).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.internet_status).setVisibility(View.VISIBLE);
                }
            }
        });

        // Posted so it runs after the first layout pass, when the list has a real height; reading
        // it directly in onCreate would give 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                height_1 = recyclerView.getHeight();

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Flips the channel list open or closed based on isVisible. Opening shows channel rows rather
     * than the grid, refreshes lastview, focuses the list and scrolls to the selected row; closing
     * hands focus back to the player view so remote keys reach the zap handling in onKeyDown.
     */
    private void togglelist() {

        if (isVisible) {
            listchannelview.setVisibility(View.GONE);

            isVisible = false;
            simpleExoPlayerView.requestFocus();

        } else {
            lastview = System.currentTimeMillis();
            listchannelview.setVisibility(View.VISIBLE);
            recyclerViewgroup.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.requestFocus();

            isVisible = true;
            recyclerView.scrollToPosition(position);

        }
    }

    /**
     * Stores the playing stream as a live favourite keyed by category and numeric stream id, then
     * shows the red heart. liveStreamsDBModel must already be set by playvideo, and the stream id
     * must parse as an integer after trimming or parseInt throws.
     */
    private void addToFavourite() {
        FavouriteDBModel favouriteDBModel = new FavouriteDBModel();
        favouriteDBModel.setCategoryID(liveStreamsDBModel.getCategoryId());
        favouriteDBModel.setStreamID(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()));
        database.addToFavourite(favouriteDBModel, "live");
        like.setVisibility(View.VISIBLE);
        like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
        isliked = true;
    }

    /**
     * Records the playing stream in the recent list under the same category and stream id key;
     * playvideo calls it on every play, so the recent list follows zapping.
     */
    private void addToRecent() {
        FavouriteDBModel favouriteDBModel = new FavouriteDBModel();
        favouriteDBModel.setCategoryID(liveStreamsDBModel.getCategoryId());
        favouriteDBModel.setStreamID(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()));
        database.addRecent(favouriteDBModel, "live");
    }

    /**
     * Deletes by the same key addToFavourite used and hides the heart, which is shown only for
     * favourites.
     */
    private void removeFromFavourite() {

        database.deleteFavourite(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()), liveStreamsDBModel.getCategoryId(), "live");
        like.setVisibility(View.GONE);
        isliked = false;
    }

    /**
     * Switches playback to one stream. It syncs the heart with the favourites table, loads the
     * channel logo, builds the stream URL, releases any running player and creates a fresh
     * SimpleExoPlayer. The source is prepared and starts when ready, a listener restarts it after
     * any playback error, the resolution label follows the decoded size, and the stream is added
     * to recent.
     */
    public void playvideo(final int streamID, String streamType, LiveStreamsDBModel liveStreamsDBModel) {
        // Kept so favourite toggles, addToRecent and onResume act on the stream now playing.
        this.liveStreamsDBModel = liveStreamsDBModel;
        ArrayList<FavouriteDBModel> fav = database.checkFavourite(streamID, liveStreamsDBModel.getCategoryId(), "live");
        if (fav != null && fav.size() > 0) {
            like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
            like.setVisibility(View.VISIBLE);
            isliked = true;
        } else {
            like.setImageDrawable(getResources().getDrawable(R.drawable.like));
            like.setVisibility(View.GONE);
            isliked = false;
        }
        String streamimg = liveStreamsDBModel.getStreamIcon();
        // Clearing first stops the previous channel's logo from showing while the new one loads;
        // without an icon URL the launcher icon is shown instead.
        channelimg.setImageDrawable(null);
        if ((streamimg != null) && (!streamimg.equals(""))) {
            Glide.with(MainActivityLiveSingle.this).load(streamimg).error(R.mipmap.ic_launcher).into(channelimg);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Glide.with(MainActivityLiveSingle.this).load(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(channelimg);
        }
        String username = loginPreferencesSharedPref.getString("usernameIPTV", "");
        String password = loginPreferencesSharedPref.getString("passwordIPTV", "");
        String format = loginPreferencesSharedPref.getString("allowedFormat", "");
        String url = loginPreferencesSharedPref.getString("serverUrl", "") + ":" + loginPreferencesSharedPref.getString("serverPort", "") + "/live/" + username + "/" + password + "/" + streamID + "." + format;
        url = "http://" + url;

        // The previous player is released before a new one is built, so zapping never leaves two
        // players decoding or streaming at once.
        if (player != null) {
            player.release();
        }
        Uri videoUri = Uri.parse(url);
        // the stream URL carries the account credentials, so only the stream id is logged
        Log.d("urlvid", String.valueOf(streamID));

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

        // A new player per call: DefaultTrackSelector with an adaptive factory chooses video
        // quality from measured bandwidth, and DefaultLoadControl uses the library's default
        // buffering.
        player = new SimpleExoPlayer.Builder(this)
                .setTrackSelector(new DefaultTrackSelector(videoTrackSelectionFactory))
                .setLoadControl(new DefaultLoadControl()).build();
        Log.v(TAG,
                "height : " + simpleExoPlayerView.getResources().getConfiguration().screenHeightDp
                        + " weight: " + simpleExoPlayerView.getResources().getConfiguration().screenWidthDp);
        // The built-in controller is off because all navigation goes through the activity's key
        // handling; FILL stretches the video to the view until setsize changes the mode.
        simpleExoPlayerView.setUseController(false);
        simpleExoPlayerView.setPlayer(player);
        simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        simpleExoPlayerView.setSoundEffectsEnabled(true);


        player.setVolume(1f);

        // The data source carries a fixed user-agent string and a bandwidth meter for the stream
        // requests.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "exoplayer2example"),
                new DefaultBandwidthMeter.Builder(this).build());

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory,
                extractorsFactory).createMediaSource(MediaItem.fromUri(videoUri));
        LoopingMediaSource loopingSource = new LoopingMediaSource(videoSource);
        // prepare starts loading the source; playback begins once the player is ready, because
        // play-when-ready is set further down.
        player.prepare(videoSource);

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v(TAG, "Listener-onTracksChanged... ");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.v(TAG, "loading = " + isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.v(TAG, "Listener-onPlayerStateChanged..."
                        + playbackState + "|||isDrawingCacheEnabled():" + simpleExoPlayerView.isDrawingCacheEnabled());
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Any playback error, such as a dropped connection, stops the player and prepares
                // the same source again with play-when-ready on, so the channel reconnects by
                // itself. There is no retry count, so an error that keeps happening keeps
                // restarting playback.
                player.stop();
                player.prepare(videoSource);
                player.setPlayWhenReady(true);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void finalize() {
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }
        });
        // Starts playback as soon as enough is buffered.
        player.setPlayWhenReady(true);

        // Registers the activity itself, whose onSurfaceSizeChanged logs each surface size.
        player.addAnalyticsListener(MainActivityLiveSingle.this);
        addToRecent();
        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // Shows the decoded size, e.g. 1920x1080, updated whenever the stream changes
                // resolution.
                resolution.setText((width) + "x" + (height));
            }

            @Override
            public void onRenderedFirstFrame() {

            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {

            }
        });
    }

    @Override
    public void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
        // Only logs; the message says video size, but the values are the surface's.
        Log.v(TAG, "onVideoSizeChanged [ width: " + width + " height: " + height + "]");
    }


    @Override
    public void onStop() {
        // Releases the player and stops connectivity monitoring. The player field is not cleared,
        // and onResume relies on that to rebuild playback.
        super.onStop();
        if (player != null)
            player.release();
        Tovuti.from(this).stop();

        Log.v(TAG, "onStop()...");
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.v(TAG, "onStart()...");
    }

    @Override
    public void onResume() {
        // A player left in the field, released by onPause or onStop, means playback ran before, so
        // it is rebuilt from scratch by calling playvideo for the stream last shown. On the first
        // resume the field is still null and nothing happens here; setUpChannels starts playback
        // instead.
        super.onResume();

        if (player != null) {
            player.release();
            player.stop();
            player = null;
            // liveStreamsDBModel is set whenever player is non-null, since playvideo sets both.
            playvideo(Integer.parseInt(liveStreamsDBModel.getStreamId()), liveStreamsDBModel.getStreamType(), liveStreamsDBModel);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here stops audio and network use as soon as the activity leaves the
        // foreground.
        if (player != null)
            player.release();
        Log.v(TAG, "onPause()...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.v(TAG, "onDestroy()...");
        // Cancels the one-second clock timer, whose task would otherwise keep posting to this
        // activity's views.
        timer.cancel();
        if (player != null)
            player.release();
    }

    /**
     * Shows or hides the channel list overlay. Showing refreshes the adapter, scrolls to the
     * selected row and starts a check every 2 s that hides the list once 20 s pass without
     * activity. Hiding also closes the group grid and the search box, hides the keyboard and
     * returns focus to the player view.
     */
    public void toggle(Boolean show) {
        lastview = System.currentTimeMillis();
        if (show) {
            listchannelview.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            liveStreamsAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(position);
            // This loop runs on its own local handler, not on the handler field that the
            // brightness bar and size panel use.
            final Handler handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    Long now = System.currentTimeMillis();
                    // With the last key at t=0, the checks at 2, 4 … 18 s re-post and the one at
                    // 20 s hides the list. lastview is refreshed at the start of this method, so
                    // the list always stays open at least 20 s.
                    if (lastview != null && (now - lastview) >= 20000) {
                        handler.removeCallbacks(runnable);
                        listchannelview.setVisibility(View.GONE);
                        recyclerViewgroup.setVisibility(View.INVISIBLE);
                    } else {
                        handler.postDelayed(runnable, delay);
                    }
                }
            };

            handler.postDelayed(runnable, delay);

        } else {
            // Hiding leaves isVisible unchanged; togglelist reads that flag separately.
            recyclerViewgroup.setVisibility(View.INVISIBLE);

            recyclerView.setVisibility(View.GONE);
            listchannelview.setVisibility(View.GONE);
            simpleExoPlayerView.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Turns back on the adapter focus handling that the search watcher switches off while
            // typing.
            liveStreamsAdapter.Setrequestfocus(true);
            edittext.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the brightness bar. On Android 6.0 and later it first checks the write-settings
     * permission: without it the system page for granting it is opened instead, and the bar
     * appears only on a later try once granted. Earlier versions show the bar directly. The toast
     * covers devices with no such settings page.
     */
    public void showprogress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                try {
                    startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS));
                } catch (Exception e) {
                    Toast.makeText(this, "you don't hape Permission to Handle Screen Brightness", Toast.LENGTH_LONG).show();
                }
            } else {
                showBrightnessBar();
            }
        } else {
            showBrightnessBar();
        }
    }

    /**
     * Shows the bar, focuses the seek bar so left and right keys reach it, and checks every 2 s;
     * once 5 s have passed since lastview it hides the bar. Moving the bar or pressing keys
     * refreshes lastview and keeps it open.
     */
    public void showBrightnessBar() {
        progresslin.setVisibility(View.VISIBLE);
        seekBar.requestFocus();
        lastview = System.currentTimeMillis();
        runnable = new Runnable() {
            @Override
            public void run() {
                Long now = System.currentTimeMillis();

                // Last touch at t=0: the checks at 2 and 4 s see 2000 and 4000 ms and re-post; the
                // one at 6 s sees 6000 ≥ 5000 and hides.
                if ((now - lastview) >= 5 * 1000) {
                    handler.removeCallbacks(runnable);
                    progresslin.setVisibility(View.GONE);
                } else {
                    handler.postDelayed(runnable, delay);
                }
            }
        };


        handler.postDelayed(runnable, delay);
    }

    /**
     * Same timed pattern for the picture-size panel: it is brought in front of the player and
     * list, the zoom button takes focus so the D-pad starts on it, and it hides 5 to 7 s after the
     * last activity.
     */
    public void showsize() {
        lastview = System.currentTimeMillis();
        sizelin.setVisibility(View.VISIBLE);
        zoom.requestFocus();
        sizelin.bringToFront();
        runnable = new Runnable() {
            @Override
            public void run() {
                Long now = System.currentTimeMillis();

                if ((now - lastview) >= 5 * 1000) {
                    handler.removeCallbacks(runnable);
                    sizelin.setVisibility(View.GONE);
                } else {
                    handler.postDelayed(runnable, delay);
                }
            }
        };

        handler.postDelayed(runnable, delay);
    }

    /**
     * Picks the resize mode from the clicked button id: full stretches the video to the view and
     * may distort it, origin fits the whole picture with bars, zoom fills the view keeping the
     * aspect ratio and crops the overflow. Any other id leaves the mode as it is.
     */
    public void setsize(View view) {
        lastview = System.currentTimeMillis();
        switch (view.getId()) {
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
     * Installs the channel list layout manager and reloads the channels; called once from onCreate
     * and again after a sort is saved.
     */
    private void initialize() {
        context = MainActivityLiveSingle.this;

        liveStreamDBHandler = new LiveStreamDBHandler(context);

        if (recyclerView != null && context != null) {

            layoutManager = new LinearLayoutManager(context);

            // Returning true reports the focus-driven scroll as handled without scrolling, so
            // moving focus between rows never scrolls the list by itself; all scrolling goes
            // through the explicit scrollToPosition calls.
            recyclerView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
                    return true;
                }
            });
            loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);

            String username = loginPreferencesSharedPref.getString("usernameIPTV", "");
            String password = loginPreferencesSharedPref.getString("passwordIPTV", "");

            setUpChannels();
        }
    }

    /**
     * Loads the active category's channels on a background AsyncTask and applies them on the UI
     * thread. The visible list is emptied first, so no stale rows show during the load.
     */
    private void setUpChannels() {
        if (context != null) {


            LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);

            // The working lists are created on the first load only; later loads reuse them.
            if (categoryWithPasword == null) {
                categoryWithPasword = new ArrayList<>();
                liveListDetailUnlcked = new ArrayList<>();
                liveListDetailUnlckedDetail = new ArrayList<>();
                liveListDetailAvailableNew = new ArrayList<>();
                liveListDetail = new ArrayList<>();

            }


            recyclerViewgroup.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            liveListDetailAvailable.clear();
            if (liveStreamsAdapter != null) {
                liveStreamsAdapter.notifyDataSetChanged();
            }
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {

                    // The database read runs on the background thread so it does not block the UI.
                    ArrayList<LiveStreamsDBModel> liveListDetail = liveStreamDBHandler.getAllLiveStreasWithCategoryId(getActiveLiveStreamCategoryId, "live");
                    // Filled here and shown in onPostExecute, on the UI thread that the adapter reads it on.
                    ArrayList<LiveStreamsDBModel> available = new ArrayList<>();
                    // Filtering applies only when some category has a parental status row; then
                    // channels in categories marked "1" are removed. With locked ids [5] and
                    // channels in categories 3, 5, 5, only the one in 3 remains.
                    if (liveStreamDBHandler.getParentalStatusCount() > 0) {
                        if (liveListDetail != null) {
                            listPassword = getPasswordSetCategories();
                            if (listPassword != null) {
                                liveListDetailUnlckedDetail = getUnlockedCategories(liveListDetail, listPassword);
                            }
                            available.addAll(liveListDetailUnlckedDetail);
                        }
                    } else {
                        available.addAll(liveListDetail);
                    }
                    return available;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // Contents are replaced in place so the adapter, which holds this same list,
                    // sees the new rows.
                    liveListDetailAvailable.clear();
                    liveListDetailAvailable.addAll((ArrayList<LiveStreamsDBModel>) o);
                    liveListglobal.clear();
                    liveListglobal.addAll(liveListDetailAvailable);
                    // The category grid is rebuilt each time the channel list loads.
                    setUpGroups();
                    tv_sub_cat_count.setText(liveListDetailAvailable.size() + "");
                    // Plays the first channel straight away; on the UI thread already,
                    // runOnUiThread runs it at once.
                    if (liveListDetailAvailable.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playvideo(Integer.parseInt(liveListDetailAvailable.get(0).getStreamId()), liveListDetailAvailable.get(0).getStreamType(), liveListDetailAvailable.get(0));

                            }
                        });

                    }
                    // -1 (favourites) and -2 (recent) replace the rows just loaded with the stored
                    // entries; findFav builds its own adapter and opens the list.
                    if (getActiveLiveStreamCategoryId.equals("-1")) {
                        findFav();
                    } else if (getActiveLiveStreamCategoryId.equals("-2")) {
                        findFav();
                    } else if (liveListDetailAvailable != null && recyclerView != null) {
                        if (liveListDetailAvailable.size() != 0) {

                            // The first load creates the adapter and opens the list; later loads,
                            // such as after a sort, only rebind it to the new rows.
                            if (liveStreamsAdapter == null) {
                                liveStreamsAdapter = new LiveStreamsAdapterInplayer(liveListDetailAvailable, MainActivityLiveSingle.this.context, null, new LiveStreamsAdapterInplayer.ClickListener() {


                                    @Override
                                    public void onItemClick(String selectedPlayer, int streamId, String streamType, String name, String num, String epgChannelId, String streamIcon, LiveStreamsDBModel liveStreamsDBModel) {

                                        // A different channel is played and remembered with its
                                        // row; clicking the channel already playing closes the
                                        // list and shows the channel info strip for 3 s instead.
                                        if (MainActivityLiveSingle.this.streamId != streamId) {
                                            playvideo(streamId, streamType, liveStreamsDBModel);

                                            channelname.setText(liveStreamsDBModel.getName());
                                            MainActivityLiveSingle.this.streamId = streamId;
                                            position = liveStreamsAdapter.getposition();
                                            channelname.setText(liveStreamsDBModel.getName());
                                        } else {

                                            listchannelview.setVisibility(View.GONE);

                                            recyclerView.setVisibility(View.GONE);
                                            isVisible = false;
                                            simpleExoPlayerView.requestFocus();

                                            channelinfo.setVisibility(View.VISIBLE);


                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    channelinfo.setVisibility(View.GONE);
                                                    simpleExoPlayerView.requestFocus();
                                                }
                                            }, 3000);

                                        }


                                    }


                                    @Override
                                    public void onItemLongClick(String selectedPlayer, int streamId, String streamType, String name, String num, String epgChannelId, String streamIcon) {

                                    }

                                    @Override
                                    public void showgroup() {

                                        // Switches to the category grid and, once it has laid out,
                                        // focuses its first cell so the D-pad starts there.
                                        recyclerView.setVisibility(View.GONE);
                                        recyclerViewgroup.setVisibility(View.VISIBLE);
                                        recyclerViewgroup.requestFocus();
                                        adapter.notifyDataSetChanged();
                                        recyclerViewgroup.scrollToPosition(0);
                                        recyclerViewgroup.smoothScrollToPosition(0);
                                        recyclerViewgroup.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // safe to use getFirstChild now
                                                if (recyclerViewgroup.getChildAt(0) != null) {
                                                    recyclerViewgroup.getChildAt(0).setFocusable(true);
                                                    recyclerViewgroup.getChildAt(0).setFocusableInTouchMode(true);
                                                    recyclerViewgroup.getChildAt(0).requestFocus();
                                                }

                                            }
                                        });


                                    }

                                    @Override
                                    public void search() {
                                        // Opens the search box with the keyboard forced up; text
                                        // changes then filter through the watcher set up in
                                        // onCreate.
                                        edittext.setVisibility(View.VISIBLE);
                                        edittext.setFocusableInTouchMode(true);
                                        edittext.requestFocus();
                                        edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                    }


                                });
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        {
                                            // Caching 20 row views keeps remote scrolling from
                                            // rebinding rows constantly.
                                            recyclerView.setItemViewCacheSize(20);
                                            recyclerView.setDrawingCacheEnabled(true);
                                            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                                            recyclerView.setAdapter(liveStreamsAdapter);

                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // safe to use getFirstChild now
                                                    if (recyclerView.getChildAt(0) != null) {
                                                        recyclerView.getChildAt(0).setFocusable(true);
                                                        recyclerView.getChildAt(0).setFocusableInTouchMode(true);
                                                        recyclerView.getChildAt(0).requestFocus();
                                                    }

                                                }
                                            });

                                            // Marks the playing stream, the field set by
                                            // playvideo, in the adapter before refreshing it.
                                            liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);
                                            liveStreamsAdapter.notifyDataSetChanged();
                                            recyclerView.scrollToPosition(position);

                                        }
                                    }
                                });


                                recyclerView.setAdapter(liveStreamsAdapter);
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // safe to use getFirstChild now
                                        if (recyclerView.getChildAt(0) != null) {
                                            recyclerView.getChildAt(0).setFocusable(true);
                                            recyclerView.getChildAt(0).setFocusableInTouchMode(true);
                                            recyclerView.getChildAt(0).requestFocus();
                                        }

                                    }
                                });


                                // Opens the list on the first load, since isVisible starts false.
                                togglelist();
                            } else {


                                // Detaching and re-attaching the adapter makes the list lay out
                                // again from scratch with the rows passed to NotifierChange; the
                                // selection goes back to the top.
                                recyclerView.setAdapter(null);
                                recyclerView.setAdapter(liveStreamsAdapter);
                                liveStreamsAdapter.NotifierChange(liveListDetailAvailable);
                                position = 0;

                            }

                            // After layout, the first visible row takes focus so remote keys land
                            // in the list.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // safe to use getFirstChild now
                                    if (recyclerView.getChildAt(0) != null) {
                                        recyclerView.getChildAt(0).setFocusable(true);
                                        recyclerView.getChildAt(0).setFocusableInTouchMode(true);
                                        recyclerView.getChildAt(0).requestFocus();
                                    }

                                }
                            });

                        }
                    }


                }
            }.execute();


        }
    }

    /**
     * Returns the channels whose category id is not in listPassword, in their original order, and
     * also stores them in the liveListDetailUnlcked field. Each channel is compared against every
     * locked id, so the cost grows with both list sizes; an empty locked list keeps every channel.
     */
    private ArrayList<LiveStreamsDBModel> getUnlockedCategories(ArrayList<LiveStreamsDBModel> liveListDetail, ArrayList<String> listPassword) {
        liveListDetailUnlcked = new ArrayList<>();
        for (LiveStreamsDBModel channel : liveListDetail) {
            boolean isFound = false;
            for (String catid : listPassword) {
                if (channel.getCategoryId().equals(catid)) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                liveListDetailUnlcked.add(channel);
            }
        }
        return liveListDetailUnlcked;
    }

    /**
     * Collects the ids of categories whose stored password status is exactly "1"; any other status
     * counts as unlocked. Returns an empty list when the database gives none, and also replaces
     * the categoryWithPasword and listPassword fields.
     */
    private ArrayList<String> getPasswordSetCategories() {

        categoryWithPasword = liveStreamDBHandler.getAllPasswordStatus();
        listPassword = new ArrayList<>();
        if (categoryWithPasword != null) {
            for (PasswordStatusDBModel catSet : categoryWithPasword) {
                if (catSet.getPasswordStatus().equals("1")) {
                    listPassword.add(catSet.getPasswordStatusCategoryId());
                }
            }
        }


        return listPassword;
    }

    /**
     * Builds the category grid with two entries at its head, All (id "0") and Favourites (id
     * "-1"), followed by the database categories minus the locked ones when parental control is in
     * use. The grid adapter is rebuilt on every call, and its click handler switches the channel
     * list to the chosen category.
     */
    private void setUpGroups() {
        if (context != null) {


            liveStreamDBHandler = new LiveStreamDBHandler(context);

            categoryWithPasword = new ArrayList<>();
            liveListDetailUnlckedGroup = new ArrayList<>();
            liveListDetailUnlckedDetailGroup = new ArrayList<>();
            liveListDetailAvailableGroup.clear();
            liveListDetailGroup = new ArrayList<>();
            liveListDetailGroup = liveStreamDBHandler.getAllliveCategories();
            ArrayList<LiveStreamCategoryIdDBModel> allCategories = liveStreamDBHandler.getAllliveCategories();
            LiveStreamCategoryIdDBModel allCategory = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel favouriteCategory = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel liveStreamCategory = new LiveStreamCategoryIdDBModel();

            allCategory.setLiveStreamCategoryID("0");
            allCategory.setLiveStreamCategoryName(getResources().getString(R.string.all));

            favouriteCategory.setLiveStreamCategoryID("-1");
            favouriteCategory.setLiveStreamCategoryName(getResources().getString(R.string.favourites));

            int parentalStatusCount = liveStreamDBHandler.getParentalStatusCount();


            // The helper appends unlocked categories to liveListDetailUnlckedGroup and returns
            // that same list, so inserting All and Favourites at 0 and 1 afterwards puts them
            // first in what is copied into the grid. Categories A (locked), B and C give All,
            // Favourites, B, C.
            if (parentalStatusCount > 0 && allCategories != null) {
                listPassword = getPasswordSetCategories();
                liveListDetailUnlckedDetailGroup = getUnlockedCategoriesGroupe(allCategories, listPassword);
                liveListDetailUnlckedGroup.add(0, allCategory);
                liveListDetailUnlckedGroup.add(1, favouriteCategory);

                liveListDetailAvailableGroup.addAll(liveListDetailUnlckedDetailGroup);


            } else {
                // Without parental control the two entries go straight into the fetched list: A
                // and B become All, Favourites, A, B.
                allCategories.add(0, allCategory);
                allCategories.add(1, favouriteCategory);

                liveListDetailAvailableGroup.addAll(allCategories);
            }

            // The grid adapter wraps liveListDetailAvailableGroup, which is cleared and refilled
            // above rather than reassigned.
            adapter = new LiveAdapterNewFlowShow(liveListDetailAvailableGroup, MainActivityLiveSingle.this.context);
            adapter.setOnItemClickListener(new LiveAdapterNewFlowShow.ClickListener() {


                @Override
                public void onItemClick(String finalCategoryId, String categoryName) {

                    // The chosen category becomes the active one, so later reloads, such as after
                    // a sort, load it.
                    getActiveLiveStreamCategoryId = finalCategoryId;
                    tv_movie_category_name.setText(categoryName);

                    // Favourites are read on the UI thread and mapped to full stream rows; entries
                    // whose stream no longer exists come back null and are skipped.
                    if (getActiveLiveStreamCategoryId.equals("-1")) {
                        liveListDetailAvailable.clear();
                        database = new DatabaseHandler(context);
                        ArrayList<FavouriteDBModel> favList;
                        if (getActiveLiveStreamCategoryId.equals("-1"))
                            favList = database.getAllFavourites("live");
                        else
                            favList = database.getAllRecent("live");

                        for (FavouriteDBModel favouriteDBModel : favList) {
                            LiveStreamsDBModel favItem = new LiveStreamDBHandler(context)
                                    .getLiveStreamFavouriteRow(favouriteDBModel.getCategoryID(), String.valueOf(favouriteDBModel.getStreamID()));
                            Log.d("findFav", "" + favItem);
                            if (favItem != null)
                                liveListDetailAvailable.add(favItem);
                        }
                        tv_sub_cat_count.setText(liveListDetailAvailable.size() + "");
                        liveStreamsAdapter.notifyDataSetChanged();
                        liveListglobal.clear();
                        liveListglobal.addAll(liveListDetailAvailable);
                    } else {
                        recyclerViewgroup.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);


                        // Any other category is loaded in the background with the same parental
                        // filter as setUpChannels. parentalStatusCount is the value captured when
                        // the grid was built, so lock changes made since then apply only after
                        // setUpGroups runs again.
                        new AsyncTask() {
                            @Override
                            protected Object doInBackground(Object[] params) {

                                ArrayList<LiveStreamsDBModel> liveListDetail = liveStreamDBHandler.getAllLiveStreasWithCategoryId(finalCategoryId, "live");
                                if (parentalStatusCount > 0 && liveListDetail != null) {
                                    listPassword = getPasswordSetCategories();
                                    if (listPassword != null) {
                                        liveListDetailUnlckedDetail = getUnlockedCategories(liveListDetail, listPassword);
                                    }
                                    return liveListDetailUnlckedDetail;
                                } else {
                                    return liveListDetail;
                                }
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);
                                // The shown list is refilled here, on the UI thread that the adapter reads it on.
                                liveListDetailAvailable.clear();
                                liveListDetailAvailable.addAll((ArrayList<LiveStreamsDBModel>) o);
                                liveListglobal.clear();
                                liveListglobal.addAll(liveListDetailAvailable);
                                tv_sub_cat_count.setText(liveListDetailAvailable.size() + "");
                                liveStreamsAdapter.notifyDataSetChanged();
                                recyclerViewgroup.setVisibility(View.INVISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Jumps and smooth-scrolls to the top, then focuses the first row
                                // after layout so the remote carries on in the new list.
                                recyclerView.scrollToPosition(0);
                                recyclerView.smoothScrollToPosition(0);
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (recyclerView.getChildAt(0) != null) {
                                            recyclerView.getChildAt(0).setFocusable(true);
                                            recyclerView.getChildAt(0).setFocusableInTouchMode(true);
                                            recyclerView.getChildAt(0).requestFocus();
                                        }

                                    }
                                });
                            }
                        }.execute();


                    }


                }

            });

            // Categories are shown in a two-column grid.
            recyclerViewgroup.setLayoutManager(gridLayoutManager = new GridLayoutManager(MainActivityLiveSingle.this, 2));
            recyclerViewgroup.setAdapter(adapter);
            recyclerViewgroup.post(new Runnable() {
                @Override
                public void run() {
                    // safe to use getFirstChild now
                    if (recyclerViewgroup.getChildAt(0) != null) {
                        recyclerViewgroup.getChildAt(0).setFocusable(true);
                        recyclerViewgroup.getChildAt(0).setFocusableInTouchMode(true);
                        recyclerViewgroup.getChildAt(0).requestFocus();
                    }

                }
            });


        }
    }


    /**
     * Appends each category whose id is not locked to the liveListDetailUnlckedGroup field and
     * returns that same list, not a copy. The caller must reset the field first, as setUpGroups
     * does, or entries from an earlier call stay in it.
     */
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategoriesGroupe(ArrayList<LiveStreamCategoryIdDBModel> liveListDetail, ArrayList<String> listPassword) {
        for (LiveStreamCategoryIdDBModel category : liveListDetail) {
            boolean isFound = false;
            for (String catid : listPassword) {
                if (category.getLiveStreamCategoryID().equals(catid)) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                liveListDetailUnlckedGroup.add(category);
            }
        }
        return liveListDetailUnlckedGroup;
    }

    /**
     * Backing list of the category grid, declared final and refilled in place by setUpGroups.
     */
    private final ArrayList<LiveStreamCategoryIdDBModel> liveListDetailAvailableGroup = new ArrayList<>();

    /**
     * Shows a full-screen focusable sort dialog preselected from the stored code: 1 last added, 2
     * A to Z, 3 Z to A, anything else normal. Save maps the checked button back to its code by
     * comparing its label with the string resources, commits it and reloads the channels through
     * initialize(); cancel only dismisses.
     */
    private void showSortPopup(final Activity context) {
        RelativeLayout viewGroup = context.findViewById(R.id.rl_password_prompt);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View layout = layoutInflater.inflate(R.layout.sort_layout, viewGroup);

        changeSortPopUp = new PopupWindow(context);
        changeSortPopUp.setContentView(layout);

        changeSortPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setFocusable(true);
        changeSortPopUp.setBackgroundDrawable(new BitmapDrawable());
        changeSortPopUp.showAtLocation(layout, Gravity.CENTER, 0, 0);
        Button save = layout.findViewById(R.id.bt_save_password);
        Button cancel = layout.findViewById(R.id.bt_close);
        final RadioGroup rgRadio = layout.findViewById(R.id.rg_radio);
        final RadioButton rbNormal = layout.findViewById(R.id.rb_normal);
        final RadioButton rbLastAdded = layout.findViewById(R.id.rb_lastadded);
        final RadioButton rbAtoZ = layout.findViewById(R.id.rb_atoz);
        final RadioButton rbZtoA = layout.findViewById(R.id.rb_ztoa);

        String sort = SharedPreferencesSort.getString("sort", "");
        if (sort.equals("1")) {
            rbLastAdded.setChecked(true);
        } else if (sort.equals("2")) {
            rbAtoZ.setChecked(true);
        } else if (sort.equals("3")) {
            rbZtoA.setChecked(true);
        } else {
            rbNormal.setChecked(true);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeSortPopUp.dismiss();
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button is always preselected above, so a checked id exists when save is
                // pressed.
                int selectedId = rgRadio.getCheckedRadioButtonId();
                final RadioButton checkedButton = layout.findViewById(selectedId);
                if (checkedButton.getText().toString().equals(getResources().getString(R.string.sort_last_added))) {
                    SharedPreferencesSortEditor.putString("sort", "1");
                    SharedPreferencesSortEditor.commit();
                } else if (checkedButton.getText().toString().equals(getResources().getString(R.string.sort_atoz))) {
                    SharedPreferencesSortEditor.putString("sort", "2");
                    SharedPreferencesSortEditor.commit();
                } else if (checkedButton.getText().toString().equals(getResources().getString(R.string.sort_ztoa))) {
                    SharedPreferencesSortEditor.putString("sort", "3");
                    SharedPreferencesSortEditor.commit();
                } else {
                    // Normal order, and any label that matches none of the three strings, stores
                    // "0".
                    SharedPreferencesSortEditor.putString("sort", "0");
                    SharedPreferencesSortEditor.commit();
                }

                SharedPreferences pref = getSharedPreferences("listgridview", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                AppConst.LIVE_FLAG = pref.getInt("livestream", 0);

                // Reloads the active category; the adapter already exists, so setUpChannels only
                // rebinds it and resets the selection to the first row.
                initialize();
                changeSortPopUp.dismiss();
            }
        });
    }

    /**
     * Remote key dispatch. Any key refreshes lastview while something has focus, keeping open
     * overlays alive. With the list hidden, down or channel-down and up or channel-up zap to the
     * next or previous channel; with it shown, left and right jump 13 rows. Red toggles favourite,
     * blue shows the category grid, yellow the brightness bar and green the size panel; back
     * closes the topmost overlay before leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getCurrentFocus() != null) {
            lastview = System.currentTimeMillis();
        }

        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {

            // Zapping stays within the loaded list and does not wrap: with 10 rows and position 9,
            // position + 1 ≤ 9 fails and nothing happens.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
                if (listchannelview.getVisibility() == View.GONE) {
                    // Starts from the adapter's selection, which may differ from position after
                    // browsing the list.
                    position = liveStreamsAdapter.getposition();
                    if (position + 1 <= liveListDetailAvailable.size() - 1) {

                        position = position + 1;


                        streamId = Integer.parseInt(liveListDetailAvailable.get(position).getStreamId());
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                channelname.setText(liveListDetailAvailable.get(position).getName());

                            }
                        });
                        recyclerView.scrollToPosition(position);
                        recyclerView.smoothScrollToPosition(position);
                        // playvideo rebuilds the player for the new channel; the adapter is then
                        // given the new selection so the list highlights it when reopened.
                        playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));


                        liveStreamsAdapter.setposition(position);
                        edittext.setVisibility(View.GONE);
                        channelinfo.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                channelinfo.setVisibility(View.GONE);
                                simpleExoPlayerView.requestFocus();
                            }
                        }, 3000);
                    }
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // While the brightness bar is open, left raises it by 10 and right lowers it by
                // 10; the seek bar clamps the value at its ends.
                if (progresslin.getVisibility() == View.VISIBLE)
                    seekBar.setProgress(seekBar.getProgress() + 10);

                if (listchannelview.getVisibility() == View.VISIBLE) {
                    if (edittext.getVisibility() == View.GONE) {
                        // Jumps 13 rows back, stopping at the first row: 20 goes to 7, and 13 or
                        // less goes to 0.
                        if (position - 13 > 0) {
                            position = position - 13;

                            recyclerView.scrollToPosition(position);
                        } else {
                            position = 0;
                            recyclerView.scrollToPosition(position);
                        }
                        liveStreamsAdapter.setposition(position);

                        // After a short delay the scroll is repeated and focus requested again,
                        // giving the list time to lay out the new rows.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                recyclerView.scrollToPosition(position);
                                recyclerView.smoothScrollToPosition(position);
                                recyclerView.requestFocus();
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (recyclerView.getChildAt(position) != null) {
                                            recyclerView.getChildAt(position).setFocusable(true);
                                            recyclerView.getChildAt(position).setFocusableInTouchMode(true);
                                            recyclerView.getChildAt(position).requestFocus();
                                        }
                                    }
                                });

                            }
                        }, 100);

                    }
                }

            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (progresslin.getVisibility() == View.VISIBLE)
                    seekBar.setProgress(seekBar.getProgress() - 10);


                if (listchannelview.getVisibility() == View.VISIBLE) {
                    if (edittext.getVisibility() == View.GONE) {
                        // Jumps 13 forward only when the target still leaves at least 13 rows
                        // after it; otherwise goes straight to the last row. With 40 rows, 10 goes
                        // to 23; with 30 rows, 10 goes to 29.
                        if (position + 13 <= liveListDetailAvailable.size() - 13) {

                            position = position + 13;

                            recyclerView.scrollToPosition(position);


                        } else {
                            position = liveListDetailAvailable.size() - 1;
                            recyclerView.scrollToPosition(position);
                        }
                        liveStreamsAdapter.setposition(position);

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                recyclerView.scrollToPosition(position);
                                recyclerView.smoothScrollToPosition(position);
                                recyclerView.requestFocus();
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (recyclerView.getChildAt(position) != null) {
                                            recyclerView.getChildAt(position).setFocusable(true);
                                            recyclerView.getChildAt(position).setFocusableInTouchMode(true);
                                            recyclerView.getChildAt(position).requestFocus();
                                        }
                                    }
                                });

                            }
                        }, 50);

                    }
                }

            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {

                if (listchannelview.getVisibility() == View.GONE) {

                    position = liveStreamsAdapter.getposition();
                    // Stops at the first row: from position 0 nothing happens.
                    if (position - 1 >= 0) {

                        position = position - 1;
                        streamId = Integer.parseInt(liveListDetailAvailable.get(position).getStreamId());
                        recyclerView.scrollToPosition(position);
                        channelinfo.setVisibility(View.VISIBLE);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                channelname.setText(liveListDetailAvailable.get(position).getName());

                            }
                        });
                        liveStreamsAdapter.setposition(position);
                        recyclerView.scrollToPosition(position);
                        playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
                        edittext.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                channelinfo.setVisibility(View.GONE);
                                simpleExoPlayerView.requestFocus();
                            }
                        }, 3000);
                    }
                }

            } else if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
                if (isliked)
                    removeFromFavourite();
                else
                    addToFavourite();
            } else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
                // Blue acts only while the list overlay is open, swapping the channel rows for the
                // category grid.
                if (listchannelview.getVisibility() == View.VISIBLE) {

                    recyclerViewgroup.setVisibility(View.VISIBLE);
                    recyclerViewgroup.requestFocus();
                    recyclerView.setVisibility(View.GONE);

                }
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                Toast.makeText(context, "KEYCODE_DPAD_CENTER == " + position, Toast.LENGTH_SHORT).show();


                // When the list is not marked open, centre shows it and focuses the selected row,
                // then returns through the default handling. isVisible is left as it was, so the
                // next togglelist call still treats the list as closed.
                if (!isVisible) {

                    edittext.setVisibility(View.GONE);
                    recyclerView.requestFocus();
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {

                            if (recyclerView.getChildAt(position) != null) {
                                recyclerView.getChildAt(position).setFocusable(true);
                                recyclerView.getChildAt(position).setFocusableInTouchMode(true);
                                recyclerView.getChildAt(position).requestFocus();
                            }
                        }
                    });
                    listchannelview.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);

                    recyclerView.requestFocus();


                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {

                            if (recyclerView.getChildAt(position) != null) {
                                recyclerView.getChildAt(position).setFocusable(true);
                                recyclerView.getChildAt(position).setFocusableInTouchMode(true);
                                recyclerView.getChildAt(position).requestFocus();
                            }
                        }
                    });


                    Toast.makeText(context, "pos == " + position, Toast.LENGTH_SHORT).show();

                    return super.onKeyDown(keyCode, event);
                }

            } else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {

                toggle(false);

                showprogress();
            } else if (keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
                toggle(false);

                showsize();

            }

            // Back closes overlays one at a time: the size panel first, then the channel list
            // (reset to channel rows), then the brightness bar. Each of these returns true so the
            // activity stays; only with none open does it go back.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                edittext.setVisibility(View.GONE);

                if (sizelin.getVisibility() == View.VISIBLE) {
                    sizelin.setVisibility(View.GONE);
                    return true;
                } else if (listchannelview.getVisibility() ==

                        View.VISIBLE) {
                    listchannelview.setVisibility(View.GONE);
                    recyclerViewgroup.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    simpleExoPlayerView.requestFocus();
                    return true;
                } else if (progresslin.getVisibility() == View.VISIBLE) {
                    progresslin.setVisibility(View.GONE);
                    return true;
                } else {

                    onBackPressed();
                }

            }

        } else {

            // Any action other than key-down only counts as activity.
            lastview = System.currentTimeMillis();


        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Replaces the channel list with the stored favourites (category -1) or recent streams (any
     * other id, used for -2). Each stored category and stream id pair is turned into a full stream
     * row, and pairs with no matching stream are dropped. It then plays the entry at the intent's
     * position, builds a new adapter for these rows and toggles the list, all on the UI thread,
     * database reads included.
     */
    public void findFav() {


        liveListDetailAvailable.clear();
        database = new DatabaseHandler(context);
        ArrayList<LiveStreamsDBModel> favItems = new ArrayList<>();
        ArrayList<FavouriteDBModel> favList;
        if (getActiveLiveStreamCategoryId.equals("-1"))
            favList = database.getAllFavourites("live");
        else
            favList = database.getAllRecent("live");

        for (FavouriteDBModel favouriteDBModel : favList) {
            LiveStreamsDBModel favItem = new LiveStreamDBHandler(context)
                    .getLiveStreamFavouriteRow(favouriteDBModel.getCategoryID(), String.valueOf(favouriteDBModel.getStreamID()));
            Log.d("findFav", "" + favItem);
            if (favItem != null)
                favItems.add(favItem);
        }
        liveListDetailAvailable.addAll(favItems);
        liveListglobal.clear();
        liveListglobal.addAll(liveListDetailAvailable);
        tv_sub_cat_count.setText(liveListDetailAvailable.size() + "");
        // The intent position is clamped: with 3 entries a position of 5 becomes 0.
        position = getIntent().getIntExtra("position", 0);

        if (liveListDetailAvailable.size() <= position)
            position = 0;
        if (liveListDetailAvailable.size() > 0) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));

                }
            });
        }

        if (liveListDetailAvailable != null && recyclerView != null) {
            if (liveListDetailAvailable.size() != 0) {

                // A new adapter is created on every call, replacing the one setUpChannels made;
                // its callbacks mirror that adapter's, except that showgroup acts only while the
                // list is open.
                liveStreamsAdapter = new LiveStreamsAdapterInplayer(liveListDetailAvailable, context, null, new LiveStreamsAdapterInplayer.ClickListener() {
                    @Override
                    public void search() {
                        edittext.setVisibility(View.VISIBLE);
                        edittext.setFocusableInTouchMode(true);
                        edittext.requestFocus();
                        edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }

                    @Override
                    public void showgroup() {
                        if (listchannelview.getVisibility() == View.VISIBLE) {
                            recyclerViewgroup.setVisibility(View.VISIBLE);
                            recyclerViewgroup.requestFocus();
                            recyclerView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onItemClick(String selectedPlayer, int streamId, String streamType, String name, String num, String epgChannelId, String streamIcon, LiveStreamsDBModel liveStreamsDBModel) {
                        liveStreamsAdapter.Setrequestfocus(true);

                        if (MainActivityLiveSingle.this.streamId != streamId) {
                            playvideo(streamId, streamType, liveStreamsDBModel);

                            channelname.setText(liveStreamsDBModel.getName());
                            MainActivityLiveSingle.this.streamId = streamId;
                            position = liveStreamsAdapter.getposition();
                            liveStreamsAdapter.Setrequestfocus(true);

                        } else {

                            listchannelview.setVisibility(View.GONE);

                            recyclerView.setVisibility(View.GONE);
                            isVisible = false;

                            channelinfo.setVisibility(View.VISIBLE);


                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    channelinfo.setVisibility(View.GONE);
                                    simpleExoPlayerView.requestFocus();
                                }
                            }, 3000);

                        }


                    }

                    @Override
                    public void onItemLongClick(String selectedPlayer, int streamId, String streamType, String name, String num, String epgChannelId, String streamIcon) {

                    }
                });
                recyclerView.setAdapter(liveStreamsAdapter);

            }
        }
        // togglelist flips the list: it opens if closed and closes if it was already open.
        togglelist();

    }


    /**
     * When up or down is released over a visible list, re-scrolls to the adapter's own selected
     * row (the grid adapter's for categories) and consumes the key; otherwise the default handling
     * runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.scrollToPosition(liveStreamsAdapter.getposition());
                recyclerView.smoothScrollToPosition(liveStreamsAdapter.getposition());
                return true;
            } else if (recyclerViewgroup.getVisibility() == View.VISIBLE) {
                recyclerViewgroup.scrollToPosition(adapter.getposition());
                recyclerViewgroup.smoothScrollToPosition(adapter.getposition());
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Flags for immersive sticky full-screen: status and navigation bars hidden, content laid out
     * as if they were absent so the video does not resize when they reappear, and a swipe shows
     * them only briefly.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }




}
