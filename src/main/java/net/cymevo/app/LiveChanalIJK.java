/*
 * Runs a full-screen live TV player: it reads login values and a starting category from
 * SharedPreferences and the launching Intent, loads that category's channels from the local stream
 * database, drops channels in password-locked categories when parental entries exist, and starts
 * the first channel in NSTPlayer. The channel list (recyclerView) and the category grid
 * (recyclerViewgroup) share the listchannelview overlay. liveListDetailAvailable is the list the
 * channel adapter shows, and liveListglobal is the copy the search box filters from. Remote keys
 * in onKeyDown and onKeyUp zap channels, page the list, change brightness and scaling, toggle
 * favourites and open overlays. lastview records the last interaction, so self-reposting handler
 * runnables can hide the overlays, and initialize must run after onCreate binds the views because
 * it builds the adapters that later handlers use.
 */
package net.cymevo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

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
import net.cymevo.app.nstplayer.NSTPlayer;

/**
 * Only onSurfaceSizeChanged is marked as an AnalyticsListener override here, and it only logs.
 * onVideoSizeChanged and onTracksChanged are public entry points that update the resolution label
 * and the channel banner when they are called.
 */
public class LiveChanalIJK extends AppCompatActivity implements AnalyticsListener, LiveChanal {
    private static final String TAG = "FullscreenFragment";
    /**
     * Index into liveListDetailAvailable of the channel being played or highlighted. Zapping,
     * paging and click handling write it and then pass it to liveStreamsAdapter.setposition, which
     * keeps the adapter highlight and this index in step. It is reset to 0 whenever the list is
     * rebound after a sort.
     */
    public int position = 0;
    ImageView search;
    EditText edittext;
    int id_channel = -1;
    TextView channelnamehome;
    int height = 0;
    /**
     * Stream id of the channel last chosen by a click or by zapping, starting at 0. Click handlers
     * compare the clicked id with it, so choosing the channel that is already playing closes the
     * list instead of restarting the stream.
     */
    int streamId = 0;
    Context context;
    RecyclerView recyclerView;
    LinearLayout listchannel;
    private LinearLayoutManager layoutManager;
    RelativeLayout parent;
    Boolean isfullscreen = true;
    DefaultDataSourceFactory defdataSourceFactory;
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    TextView resolutionTextView;
    NSTPlayer player;
    RecyclerView recyclerViewgroup;
    private GridLayoutManager gridLayoutManager;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailGroup;
    int cat_pos = 0;
    private SharedPreferences loginPreferencesSharedPref;
    private SharedPreferences pref;
    private String getActiveLiveStreamCategoryId = "";
    private String getActiveLiveStreamCategoryName = "";
    private ArrayList<LiveStreamsDBModel> liveListDetail;
    private LiveStreamDBHandler liveStreamDBHandler;
    private ArrayList<PasswordStatusDBModel> categoryWithPasword;
    private ArrayList<PasswordStatusDBModel> categoryWithPaswordGroup;
    private ArrayList<LiveStreamsDBModel> liveListDetailUnlcked;
    private final ArrayList<LiveStreamsDBModel> favouriteStreams = new ArrayList<>();
    /**
     * Category ids whose password status is "1", filled by getPasswordSetCategories. Each call
     * appends to it and this class never clears it, so ids can repeat; repeats do not change the
     * lock checks, which only test membership.
     */
    private ArrayList<String> listPassword = new ArrayList<>();
    /**
     * The channel list currently shown by liveStreamsAdapter. It is final and is always changed in
     * place with clear/addAll before a notify call, so the instance handed to the adapter
     * constructor stays the one that holds the current rows.
     */
    private final ArrayList<LiveStreamsDBModel> liveListDetailAvailable = new ArrayList<>();
    private ArrayList<LiveStreamsDBModel> liveListDetailAvailableNew;
    LinearLayout listchannelview;
    LiveStreamsAdapterInplayer liveStreamsAdapter;
    LiveAdapterNewFlowShow adapter;
    TextView tv_movie_category_name;
    TextView tv_sub_cat_count;
    LinearLayout group;
    /**
     * Copy of the last loaded channel list, refreshed whenever a category, favourites or recents
     * list is loaded. The search TextWatcher filters from this copy back into
     * liveListDetailAvailable, so clearing the search text restores the full list.
     */
    private final ArrayList<LiveStreamsDBModel> liveListglobal = new ArrayList<>();
    /**
     * True while togglelist has opened the list overlay. toggle() and the BACK key change the
     * overlay without touching this flag, and onKeyUp reads it to decide whether up/down keys are
     * zapping or scrolling.
     */
    private boolean isVisible;
    String username;
    String password;
    String allowedFormat;
    String serverUrl;
    String serverPort;
    private final boolean isBig = false;
    /**
     * Scale mode chosen by setsize: "fitXY", "16:9" or "wrapContent". It stays null until a size
     * button is pressed, and until then playvideo falls back to "fitParent".
     */
    public String scaleType;
    public boolean fullScreenOnly = true;
    /**
     * Retry time in milliseconds passed to every new NSTPlayer in playvideo.
     */
    public long defaultRetryTime = 5000;
    private View decorView;
    private PopupWindow changeSortPopUp;
    private SharedPreferences SharedPreferencesSort;
    private SharedPreferences.Editor SharedPreferencesSortEditor;
    LinearLayout viewclicked;
    DatabaseHandler database;
    Boolean isliked = false;
    LiveStreamsDBModel liveStreamsDBModel;
    private SharedPreferences.Editor editor;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedGroup;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedDetailGroup;
    private ArrayList<LiveStreamsDBModel> liveListDetailUnlckedDetail;
    ImageView channelimg;
    TextView channelname;
    TextView time;
    private SharedPreferences settingsPrefs;
    LinearLayout channelinfo;
    LinearLayout mCLayout;
    LinearLayout showprogress;
    private final ArrayList<LiveStreamCategoryIdDBModel> liveListDetailAvailableGroup = new ArrayList<>();
    private PlayerView simpleExoPlayerView;
    /**
     * Period in milliseconds of the clock TimerTask, which also waits this long before its first
     * tick.
     */
    final int delay1 = 1000;
    /**
     * Time in milliseconds of the last user interaction: a key, a scroll, typing, the seek bar or
     * an overlay being opened. The auto-hide runnables measure inactivity against it. It is null
     * until the first such event; only the list runnable checks for null, while the brightness and
     * size runnables set it before they are posted.
     */
    Long lastview;
    /**
     * Polling interval in milliseconds of the auto-hide runnables. Because of it, an overlay
     * closes on the first check after the inactivity limit has passed, not exactly at the limit.
     */
    int delay = 2000;
    /**
     * Height of the channel RecyclerView in pixels, read after the first layout pass in onCreate.
     */
    int height_1;
    LinearLayout linlike;
    ImageView like;
    /**
     * Shared slot for the self-reposting auto-hide runnable. toggle, showBrightnessBar and
     * showsize each assign a new runnable here before posting it. The runnables repost and remove
     * themselves through this field, so it always refers to the loop started last.
     */
    Runnable runnable;
    LinearLayout sizelin;
    LinearLayout progresslin;
    LinearLayout zoom;
    SeekBar seekBar;
    Timer timer;
    /**
     * Handler created when the activity is constructed, on the main thread. It drives the
     * brightness and size auto-hide loops; toggle uses its own local Handler instead.
     */
    android.os.Handler handler = new android.os.Handler();
    TextView resolution;
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Maps seek bar progress to window brightness by dividing by 100: progress 50 gives 0.5,
        // and progress 100 gives 1.0, the top of the screenBrightness range. This changes only
        // this window's attributes, not the system setting. Each change also refreshes lastview,
        // so the brightness bar stays open while it is being adjusted.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            android.view.WindowManager.LayoutParams layoutpara = getWindow().getAttributes();
            layoutpara.screenBrightness = ((float) progress) / (float) 100;
            getWindow().setAttributes(layoutpara);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            Log.d("progresss", progress + "");
            lastview = System.currentTimeMillis();


        }

        // Touching the bar counts as interaction for the 5 second auto-hide in showBrightnessBar.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            lastview = System.currentTimeMillis();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Sets or clears the given window flag bits and writes the attributes back, leaving other bits
     * alone. For example, flags 0b0110 with bits 0b0010 stay 0b0110 when on and become 0b0100 when
     * off.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Binds views, reads the login values and the starting category, and wires every click, text,
     * seek and scroll listener before calling initialize(), which loads channels and starts
     * playback. The order matters: the listeners and initialize() both use fields that the
     * findViewById calls above them assign.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_live_single_ijk);
        // The login values, format, host and port are read once here, and playvideo joins them
        // into every stream URL. A change to these preferences takes effect only after the
        // activity is recreated.
        loginPreferencesSharedPref = getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
        username = loginPreferencesSharedPref.getString("usernameIPTV", "");
        password = loginPreferencesSharedPref.getString("passwordIPTV", "");
        allowedFormat = loginPreferencesSharedPref.getString("allowedFormat", "");
        serverUrl = loginPreferencesSharedPref.getString("serverUrl", "");
        serverPort = loginPreferencesSharedPref.getString("serverPort", "");
        decorView = getWindow().getDecorView();
        // Whenever the system bars become visible, the flags from hideSystemBars are applied again
        // at once, so playback stays full screen.
        decorView.setOnSystemUiVisibilityChangeListener((visibility) -> {
            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                decorView.setSystemUiVisibility(hideSystemBars());
        });
        mCLayout = findViewById(R.id.linear);
        channelnamehome = findViewById(R.id.channelnamehome);
        // AppConst.dev_mode is compared as a string, and only the exact value "true" hides
        // menu_view.
        if (AppConst.dev_mode.equals("true")) {
            findViewById(R.id.menu_view).setVisibility(View.GONE);
        }
        timer = new Timer();
        time = findViewById(R.id.time);
        resolution = findViewById(R.id.resolution);
        // The pattern gives the full weekday name, the full month name, a two-digit day, a comma,
        // the year, and a 12-hour time with an AM/PM marker. The first value is written at once,
        // so the label is not blank during the timer's initial one-second delay.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE MMMM dd,yyyy hh:mm a");
        String currentDateandTime = sdf.format(new Date());
        time.setText(currentDateandTime);
        // Timer runs its task on a background thread. The string is therefore formatted there, and
        // the TextView update is posted to the UI thread with runOnUiThread. The timer keeps
        // running until onDestroy cancels it.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                final String strDate = sdf.format(new Date());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        time.setText(strDate);
                    }
                });
            }
        }, delay1, delay1);
        context = LiveChanalIJK.this;
        settingsPrefs = getSharedPreferences("settingsPrefs", Context.MODE_PRIVATE);
        settingsPrefs.getString("selectedPlayer", getResources().getString(R.string.exo_player));
        TextView timer_tv = findViewById(R.id.timer);
        SharedPreferencesSort = getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        // Seeds the sort preference with "0" the first time, so showSortPopup always finds a
        // stored value. commit writes it synchronously.
        if (SharedPreferencesSort.getString("sort", "").equals("")) {
            SharedPreferencesSortEditor.putString("sort", "0");
            SharedPreferencesSortEditor.commit();
        }
        Intent intent = getIntent();
        // category_id decides what setUpChannels loads: "-1" (favourites) and "-2" (recents) go to
        // findFav, and any other value loads that category's channels. findFav also reads the
        // position extra again as its starting index.
        if (intent != null) {
            getActiveLiveStreamCategoryId = intent.getStringExtra("category_id");
            getActiveLiveStreamCategoryName = intent.getStringExtra("category_name");
            cat_pos = intent.getIntExtra("position", 0);
        }
        context = LiveChanalIJK.this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        pref = getSharedPreferences("listgridview", MODE_PRIVATE);
        editor = pref.edit();
        AppConst.LIVE_FLAG = pref.getInt("livestream", 0);
        context = LiveChanalIJK.this;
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
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Settings.System.canWrite(this);
        }
        // Tapping the group header swaps the channel list for the category grid built in
        // setUpGroups.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                recyclerViewgroup.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        search = findViewById(R.id.search);
        edittext = findViewById(R.id.edittext);
        edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
        findViewById(R.id.sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortPopup(LiveChanalIJK.this);
            }
        });
        // The search icon starts hidden; the adapter's search() callback opens the same text box
        // instead.
        search.setVisibility(View.GONE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                edittext.setVisibility(View.VISIBLE);
                edittext.setFocusableInTouchMode(true);
                edittext.requestFocus();
                edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        // Live filter over the loaded channels. It calls into liveStreamsAdapter, which
        // initialize() always creates during onCreate, before any text can be entered.
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastview = System.currentTimeMillis();

            }

            // Each change counts as interaction, so an open list does not auto-hide while the user
            // is typing.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastview = System.currentTimeMillis();

                // Empty text restores the full copy from liveListglobal.
                if (edittext.getText().toString().equals("")) {
                    liveListDetailAvailable.clear();
                    liveListDetailAvailable.addAll(liveListglobal);
                    liveStreamsAdapter.notifyDataSetChanged();
                } else {
                    // Otherwise the list is emptied and rebuilt with a case-insensitive substring
                    // match on the channel name, notifying the adapter for each match and moving
                    // its position to row 0. For example, typing "sports" over Sports One, Movies
                    // and Sports Two leaves Sports One and Sports Two.
                    liveListDetailAvailable.clear();
                    liveStreamsAdapter.notifyDataSetChanged();
                    liveStreamsAdapter.Setrequestfocus(false);
                    for (LiveStreamsDBModel channel : liveListglobal) {
                        if (channel.getName().toLowerCase().contains(edittext.getText().toString().toLowerCase())) {
                            liveListDetailAvailable.add(channel);
                            liveStreamsAdapter.setposition(0);
                            liveStreamsAdapter.notifyItemInserted(liveListDetailAvailable.size());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The keyboard's Done action hides the soft keyboard and calls Setrequestfocus(true) on
        // the adapter, the opposite of the false passed while filtering. Returning false leaves
        // the event unconsumed, so the default Done handling still runs.
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    liveStreamsAdapter.Setrequestfocus(true);

                    return false;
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
        database = new DatabaseHandler(this);

        // The heart button toggles the favourite state of the playing channel. It chooses add or
        // remove from isliked, which playvideo sets from the database for each channel.
        linlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isliked) {
                    removeFromFavourite();
                } else {
                    addToFavourite();
                }
            }
        });
        // Scrolling the channel list counts as interaction and postpones the 20 second auto-hide.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastview = System.currentTimeMillis();
            }
        });
        // Keeps the display awake for as long as this window is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        listchannelview.setVisibility(View.GONE);
        // Tapping the video area opens the list when either the overlay container or the channel
        // RecyclerView is hidden, the same test the D-pad centre key uses.
        viewclicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listchannelview.getVisibility() == View.GONE || recyclerView.getVisibility() == View.GONE) {
                    toggle(true);
                }
            }
        });
        resolutionTextView = new TextView(this);
        resolutionTextView = findViewById(R.id.resolution_textView);
        channelinfo.setVisibility(View.GONE);
        // listchannel opens and closes the overlay through togglelist, which also tracks
        // isVisible.
        listchannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                togglelist();
            }
        });
        showprogress = findViewById(R.id.showprogress);
        // The overlay buttons close the channel list first, so only one overlay is on screen. This
        // one opens the brightness bar, and the next one opens the size panel.
        showprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(false);
                showprogress();
            }
        });
        findViewById(R.id.showsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(false);
                showsize();
            }
        });
        // full, origin and zoom share setsize, which picks the scale mode from the id of the
        // clicked view.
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
        tv_movie_category_name.setText(getActiveLiveStreamCategoryName);
        // Must run after all views are bound. setUpChannels and setUpGroups use the RecyclerViews
        // and labels looked up above, and playvideo, which uses the like icon and channel image,
        // runs during this call.
        initialize();
        // Shows the internet_status banner while the connection is down and hides it when the
        // connection returns. Monitoring is stopped in onStop.
        Tovuti.from(this).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                if (!isConnected) {
                    findViewById(R.id.internet_status).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.internet_status).setVisibility(View.GONE);
                }
            }
        });
        // getHeight returns 0 before layout, so the height is read in a runnable posted to the
        // view, which runs after the pending layout pass.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                height_1 = recyclerView.getHeight();
            }
        });

    }

    /**
     * Builds a bounds-change transition with a 50 ms start delay and linear timing. Before KitKat,
     * where ChangeBounds does not exist, it returns null.
     */
    private Transition enterTransition() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            ChangeBounds bounds = new ChangeBounds();
            bounds.setStartDelay(50);
            bounds.setInterpolator(new LinearInterpolator());
            return bounds;
        } else {
            return null;
        }
    }

    /**
     * Opening sets lastview, shows the overlay, and forces the channel list visible and the
     * category grid invisible, so the list always opens on channels. Closing only hides the
     * container and leaves the inner views as they were.
     */
    private void togglelist() {
        if (isVisible) {
            listchannelview.setVisibility(View.GONE);
            isVisible = false;
        } else {
            lastview = System.currentTimeMillis();
            listchannelview.setVisibility(View.VISIBLE);
            recyclerViewgroup.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            isVisible = true;
        }

    }

    /**
     * Does nothing until a channel has been played. Stores the playing channel's category and
     * numeric stream id as a live favourite and shows the red heart. Integer.parseInt throws
     * NumberFormatException if the trimmed stream id is not a number.
     */
    private void addToFavourite() {
        if (liveStreamsDBModel == null) {
            return;
        }
        FavouriteDBModel favouriteDBModel = new FavouriteDBModel();
        favouriteDBModel.setCategoryID(liveStreamsDBModel.getCategoryId());
        favouriteDBModel.setStreamID(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()));
        database.addToFavourite(favouriteDBModel, "live");
        like.setVisibility(View.VISIBLE);
        like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
        isliked = true;
    }

    /**
     * Records the playing channel in the live recents table. It runs at the end of every
     * playvideo, so each start or restart is recorded, including the restart in onResume. It
     * relies on playvideo having just assigned liveStreamsDBModel.
     */
    private void addToRecent() {
        FavouriteDBModel favouriteDBModel = new FavouriteDBModel();
        favouriteDBModel.setCategoryID(liveStreamsDBModel.getCategoryId());
        favouriteDBModel.setStreamID(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()));
        database.addRecent(favouriteDBModel, "live");
    }

    /**
     * Reached only when isliked is true, and isliked is set only after liveStreamsDBModel has been
     * assigned, so the field is non-null here. The heart icon is hidden rather than switched to
     * the outline drawable.
     */
    private void removeFromFavourite() {
        database.deleteFavourite(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()), liveStreamsDBModel.getCategoryId(), "live");
        like.setVisibility(View.GONE);
        isliked = false;
    }

    /**
     * Starts playback of one channel. It remembers the channel for favourites and recents, sets
     * the heart from a favourites lookup, loads the logo, builds the stream URL from the stored
     * login values and plays it in a new NSTPlayer. The streamId field is not changed here; the
     * callers that zap or click update it themselves.
     */
    public void playvideo(int streamId, String streamType, LiveStreamsDBModel liveStreamsDBModel) {
        this.liveStreamsDBModel = liveStreamsDBModel;
        ArrayList<FavouriteDBModel> userFavouriteData = database.checkFavourite(streamId, liveStreamsDBModel.getCategoryId(), "live");
        // A non-empty favourites result for this stream and category marks the channel as liked
        // and shows the red heart. Otherwise the outline drawable is set and the icon hidden, so
        // the heart appears only for favourites.
        if (userFavouriteData != null && userFavouriteData.size() > 0) {
            like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
            like.setVisibility(View.VISIBLE);
            isliked = true;
        } else {
            like.setImageDrawable(getResources().getDrawable(R.drawable.like));
            like.setVisibility(View.GONE);
            isliked = false;

        }
        String imgUrl = liveStreamsDBModel.getStreamIcon();
        // Clearing the image first stops the previous channel's logo from staying on screen while
        // Glide loads the new one.
        channelimg.setImageDrawable(null);
        // A missing or empty icon URL shows the launcher icon instead. Below Lollipop that
        // fallback is skipped and the image stays cleared.
        if (imgUrl != null && !imgUrl.equals("")) {
            Glide.with(this)
                    .load(imgUrl)
                    .error(R.mipmap.ic_launcher)
                    .into(channelimg);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Glide.with(this)
                        .load(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(channelimg);
            }
        }


        String url = "http://" + serverUrl + ":" + serverPort + "/live/" + username + "/" + password + "/" + streamId + "." + allowedFormat;


        // A new player is created and configured on every call, including zapping and onResume.
        // scaleType keeps the last choice made in setsize across channel changes, with "fitParent"
        // used until a choice is made.
        player = new NSTPlayer(this);
        player.setCurrentWindowIndex(0);
        player.setDefaultRetryTime(defaultRetryTime);
        player.setFullScreenOnly(fullScreenOnly);
        player.showAll();
        player.setScaleType(TextUtils.isEmpty(scaleType) ? "fitParent" : scaleType);
        player.play(url);
        addToRecent();
    }


    /**
     * Shows the video size as width x height, for example 1920x1080.
     */
    public void onVideoSizeChanged(int width, int height) {
        resolution.setText(width + "x" + height);
    }


    /**
     * Shows the channel banner for 6 seconds when tracks change, but only while the list overlay
     * is hidden. Calling setposition with the adapter's own position applies the current highlight
     * again.
     */
    public void onTracksChanged() {
        Log.v(TAG, "adapter Listener-onTracksChanged... " + liveStreamsAdapter.getposition());

        if (listchannelview.getVisibility() == View.GONE) {
            channelinfo.setVisibility(View.VISIBLE);
            liveStreamsAdapter.setposition(liveStreamsAdapter.getposition());
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    channelinfo.setVisibility(View.GONE);
                }
            }, 6000);
        }

    }

    /**
     * Only logs; the resolution label is updated by onVideoSizeChanged instead.
     */
    @Override
    public void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
        Log.v(TAG, "onVideoSizeChanged [ width: " + width + " height: " + height + "]");
    }

    /**
     * Stops the connectivity monitor started in onCreate.
     */
    @Override
    public void onStop() {
        super.onStop();
        Tovuti.from(this).stop();
        Log.v(TAG, "onStop()...");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v(TAG, "onStart()...");
    }

    /**
     * Restarts playback of the remembered channel with a fresh player. setUpChannels already
     * starts playback during onCreate, so player is set on the first resume too, and this branch
     * also runs right after launch. If no channel was ever played, player stays null and nothing
     * happens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
            player.stop();
            player = null;
            playvideo(Integer.parseInt(liveStreamsDBModel.getStreamId()), liveStreamsDBModel.getStreamType(), liveStreamsDBModel);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Passes the pause on to the player, which is kept so onResume can replace it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
        Log.v(TAG, "onPause()...");
    }

    /**
     * Cancels the clock timer so its task stops posting label updates, then passes onDestroy on to
     * the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy()...");
        timer.cancel();
        if (player != null) {
            player.onDestroy();
        }
    }

    /**
     * Opens (true) or closes (false) the channel list overlay. Opening applies the adapter
     * position as the highlight and starts a loop that checks every delay (2 s) and hides the list
     * and grid once lastview is at least 20 s old, which is about 20 to 22 s after the last
     * interaction. Closing also hides the grid, the search box and the soft keyboard. isVisible is
     * not updated here.
     */
    public void toggle(Boolean show) {
        lastview = System.currentTimeMillis();

        if (show) {
            listchannelview.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            position = (liveStreamsAdapter.getposition());
            Log.d("adapter 0000000 --- ", position + "");
            liveStreamsAdapter.setposition(position);
            // Each call makes a new local Handler, and the loop removes itself through the shared
            // runnable field.
            final Handler handler = new Handler();
            handler.postDelayed(runnable = new Runnable() {
                public void run() {
                    Long now = System.currentTimeMillis();
                    // Hide the channel list after 20 seconds without interaction
                    if (lastview != null && now - lastview >= 20 * 1000) {
                        handler.removeCallbacks(runnable);
                        listchannelview.setVisibility(View.GONE);
                        recyclerViewgroup.setVisibility(View.INVISIBLE);
                    } else {
                        handler.postDelayed(runnable, delay);
                    }
                }
            }, delay);
        } else {
            recyclerViewgroup.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            listchannelview.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            edittext.setVisibility(View.GONE);

        }
    }

    /**
     * On Android 6.0 and later, without the WRITE_SETTINGS grant, it opens the system screen where
     * the user can grant it and does not show the bar; a toast appears only if that screen cannot
     * be started. With the grant, or on older versions, the brightness bar opens.
     */
    public void showprogress() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    startActivity(intent);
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
     * Shows the brightness bar, moves focus to the seek bar and polls every 2 s, hiding the bar
     * once 5 s pass without interaction. With no input, the checks at 2 s and 4 s repost, and the
     * check at about 6 s hides the bar. Each seek bar change resets lastview and extends this
     * time.
     */
    public void showBrightnessBar() {
        progresslin.setVisibility(View.VISIBLE);
        seekBar.requestFocus();

        lastview = System.currentTimeMillis();

        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                Long now = System.currentTimeMillis();
                if (now - lastview < 5 * 1000) {
                    handler.postDelayed(runnable, delay);
                } else {
                    handler.removeCallbacks(runnable);
                    progresslin.setVisibility(View.GONE);
                }
            }
        }, delay);
    }

    /**
     * Same auto-hide pattern as showBrightnessBar, for the scale buttons panel. bringToFront draws
     * the panel above its siblings, and the zoom button takes focus. The panel hides after 5 s
     * without interaction, and pressing a size button refreshes lastview through setsize.
     */
    public void showsize() {
        lastview = System.currentTimeMillis();
        sizelin.setVisibility(View.VISIBLE);
        zoom.requestFocus();
        sizelin.bringToFront();


        handler.postDelayed(runnable = new Runnable() {
            public void run() {

                Long now = System.currentTimeMillis();
                if (now - lastview < 5 * 1000) {
                    handler.postDelayed(runnable, delay);
                } else {
                    handler.removeCallbacks(runnable);
                    sizelin.setVisibility(View.GONE);

                }
            }
        }, delay);
    }

    /**
     * Chooses the scale mode from the id of the pressed button and applies it to the current
     * player, if there is one. The value is also kept for the players that playvideo creates
     * later. Any other id leaves scaleType as it was.
     */
    public void setsize(View v) {
        lastview = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.full:
                scaleType = "fitXY";
                break;
            case R.id.zoom:
                scaleType = "16:9";
                break;
            case R.id.origin:
                scaleType = "wrapContent";
                break;
        }
        if (player != null) {
            player.setScaleType(scaleType);
        }
    }

    /**
     * Sets a linear layout on the channel RecyclerView and loads channels through setUpChannels.
     * It is called from onCreate and again after a sort choice is saved, which reruns the whole
     * load, including restarting playback of the first channel.
     */
    private void initialize() {
        context = LiveChanalIJK.this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        if (recyclerView != null && context != null) {
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
            loginPreferencesSharedPref.getString("usernameIPTV", "");
            loginPreferencesSharedPref.getString("passwordIPTV", "");
            setUpChannels();
        }
    }

    /**
     * Loads the channels of getActiveLiveStreamCategoryId, hides those in password-locked
     * categories when parental entries exist, copies them to liveListglobal for search, rebuilds
     * the category grid and starts the first channel. It then builds the channel adapter on the
     * first call or rebinds it on later calls. Favourites "-1" and recents "-2" are passed to
     * findFav after this general load.
     */
    private void setUpChannels() {
        if (context != null) {
            LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
            // Working lists are created on the first call only, with categoryWithPasword as the
            // first-call marker; getPasswordSetCategories and setUpGroups also assign it.
            if (categoryWithPasword == null) {
                categoryWithPasword = new ArrayList<>();
                liveListDetailUnlcked = new ArrayList<>();
                liveListDetailUnlckedDetail = new ArrayList<>();
                liveListDetailAvailableNew = new ArrayList<>();
                liveListDetail = new ArrayList<>();
            }
            recyclerViewgroup.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // The shown list is emptied and the adapter notified before the reload, so stale rows
            // are not drawn during the database query.
            liveListDetailAvailable.clear();
            if (liveStreamsAdapter != null) {
                liveStreamsAdapter.notifyDataSetChanged();
            }
            // This local list shadows the field of the same name, and only the local query result
            // is used below.
            ArrayList<LiveStreamsDBModel> liveListDetail = liveStreamDBHandler.getAllLiveStreasWithCategoryId(getActiveLiveStreamCategoryId, "live");
            int parentalCount = liveStreamDBHandler.getParentalStatusCount();
            // Parental filter: a getParentalStatusCount above zero means password entries exist,
            // so channels whose category is listed as locked are dropped. For example, channels in
            // categories 5, 7 and 5 with 7 locked leave the two channels in category 5.
            if (parentalCount > 0 && liveListDetail != null) {
                listPassword = getPasswordSetCategories();
                if (listPassword != null) {
                    liveListDetailUnlckedDetail = getUnlockedCategories(liveListDetail, listPassword);
                }
                liveListDetailAvailable.clear();
                liveListDetailAvailable.addAll(liveListDetailUnlckedDetail);
            } else {
                liveListDetailAvailable.clear();
                liveListDetailAvailable.addAll(liveListDetail);
            }
            // The snapshot for the search filter is taken after parental filtering, so search
            // matches only the channels that are shown.
            liveListglobal.clear();
            liveListglobal.addAll(liveListDetailAvailable);
            // The category grid and its adapter are rebuilt on every load.
            setUpGroups();
            tv_sub_cat_count.setText("" + liveListDetailAvailable.size());


            // Starts the first channel. runOnUiThread runs the block at once because this method
            // is called on the main thread, so playvideo has already set liveStreamsDBModel before
            // the adapter code below reads it.
            if (liveListDetailAvailable.size() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playvideo(Integer.parseInt(liveListDetailAvailable.get(0).getStreamId()), liveListDetailAvailable.get(0).getStreamType(), liveListDetailAvailable.get(0));
                    }
                });
            }

            // Favourites and recents build their own list and adapter in findFav, so the channel
            // adapter setup below is skipped for them.
            if (getActiveLiveStreamCategoryId.equals("-1")) {
                findFav();

                return;
            } else if (getActiveLiveStreamCategoryId.equals("-2")) {
                findFav();


                return;
            }
            if (liveListDetailAvailable != null) {
                if (recyclerView != null) {
                    // Entered when there are rows to show or no adapter exists yet. An empty
                    // reload with an existing adapter leaves that adapter on the list that was
                    // already cleared.
                    if (liveListDetailAvailable.size() != 0 || liveStreamsAdapter == null) {
                        if (liveStreamsAdapter == null) {
                            // Built only once. Its callbacks handle row clicks, where a new
                            // channel is played and the same channel closes the list and shows the
                            // banner for 3 s, and they also handle the requests to show the
                            // category grid and to open the search box.
                            liveStreamsAdapter = new LiveStreamsAdapterInplayer(liveListDetailAvailable, context, null, new LiveStreamsAdapterInplayer.ClickListener() {
                                @Override
                                public void onItemClick(String selectedPlayer, int liveStreamID, String streamType, String name, String num, String epgChannelId, String streamIcon, LiveStreamsDBModel liveStreamsDBModel1) {
                                    position = liveStreamsAdapter.getposition();
                                    if (streamId != liveStreamID) {
                                        playvideo(liveStreamID, streamType, liveStreamsDBModel1);
                                        channelname.setText(liveStreamsDBModel1.getName());
                                        streamId = liveStreamID;
                                        channelname.setText(liveStreamsDBModel1.getName());
                                    } else {
                                        listchannelview.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);
                                        isVisible = false;
                                        channelinfo.setVisibility(View.VISIBLE);
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                channelinfo.setVisibility(View.GONE);
                                            }
                                        }, 3000);
                                    }
                                }

                                @Override
                                public void onItemLongClick(String selectedPlayer, int streamId, String streamType, String name, String num, String epgChannelId, String streamIcon) {

                                }

                                // Switches to the category grid and, after the next layout, gives
                                // focus to its first visible cell so D-pad navigation starts
                                // there.
                                @Override
                                public void showgroup() {
                                    recyclerView.setVisibility(View.GONE);
                                    recyclerViewgroup.setVisibility(View.VISIBLE);
                                    recyclerViewgroup.requestFocus();
                                    adapter.notifyDataSetChanged();
                                    recyclerViewgroup.scrollToPosition(0);
                                    recyclerViewgroup.smoothScrollToPosition(0);
                                    recyclerViewgroup.post(new Runnable() {
                                        @Override
                                        public void run() {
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
                                    // This block also runs immediately on the main thread, before
                                    // the setAdapter call after it. It keeps 20 offscreen rows
                                    // cached, attaches the adapter, marks the channel started
                                    // above as played and scrolls to position.
                                    recyclerView.setItemViewCacheSize(20);
                                    recyclerView.setDrawingCacheEnabled(true);
                                    recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                                    recyclerView.setAdapter(liveStreamsAdapter);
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
                                    liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);
                                    liveStreamsAdapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(position);
                                }
                            });
                            recyclerView.setAdapter(liveStreamsAdapter);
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
                            // On the first build isVisible is still false, so togglelist opens the
                            // list overlay.
                            togglelist();
                        } else {
                            // Later loads detach and reattach the same adapter so every row is
                            // bound again, pass it the new list through NotifierChange and reset
                            // the index to the top.
                            recyclerView.setAdapter(null);
                            recyclerView.setAdapter(liveStreamsAdapter);
                            liveStreamsAdapter.NotifierChange(liveListDetailAvailable);
                            position = 0;
                        }
                        // After the next layout, focus goes to the first visible row, so the D-pad
                        // starts at the top of the list.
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
                }
            }

        }
        // Posted through the main looper with a 60 ms delay, so it runs after the layout and focus
        // runnables queued above. The adapter can still be null when no load took place.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-draw the list contents.
                if (liveStreamsAdapter != null) {
                    liveStreamsAdapter.notifyDataSetChanged();
                }

            }
        }, 60);
    }


    /**
     * Returns the channels whose category id matches none of the locked ids, in their original
     * order. It clears and refills the liveListDetailUnlcked field and returns that same list, so
     * callers copy it with addAll before the next call overwrites it. The field must already have
     * been created by setUpChannels.
     */
    private ArrayList<LiveStreamsDBModel> getUnlockedCategories(ArrayList<LiveStreamsDBModel> liveListDetail, ArrayList<String> listPassword) {
        boolean isPwdProtected;
        liveListDetailUnlcked.clear();
        for (LiveStreamsDBModel channel : liveListDetail) {
            isPwdProtected = false;
            for (String lockedCategoryId : listPassword) {
                if (channel.getCategoryId().equals(lockedCategoryId)) {
                    isPwdProtected = true;
                    break;
                }
            }
            if (!isPwdProtected) {
                liveListDetailUnlcked.add(channel);
            }
        }
        return liveListDetailUnlcked;
    }

    /**
     * Collects the ids of categories whose password status is "1" into listPassword and returns
     * that field. A null result from the database leaves listPassword as it was.
     */
    private ArrayList<String> getPasswordSetCategories() {
        categoryWithPasword = liveStreamDBHandler.getAllPasswordStatus();
        if (categoryWithPasword != null) {
            for (PasswordStatusDBModel passwordDBModel : categoryWithPasword) {
                if (passwordDBModel.getPasswordStatus().equals("1")) {
                    listPassword.add(passwordDBModel.getPasswordStatusCategoryId());
                }
            }
        }
        return listPassword;
    }

    /**
     * Builds the category grid: the database categories with two entries in front, "0" for all
     * channels and "-1" for favourites, leaving out password-locked categories when parental
     * entries exist. Clicking a cell reloads the channel list for that category in place without
     * restarting playback.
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
            ArrayList<LiveStreamCategoryIdDBModel> allliveCategories = liveStreamDBHandler.getAllliveCategories();
            LiveStreamCategoryIdDBModel allCategory = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel favouriteCategory = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModelupdatedFav = new LiveStreamCategoryIdDBModel();
            allCategory.setLiveStreamCategoryID("0");
            allCategory.setLiveStreamCategoryName(getResources().getString(R.string.all));
            favouriteCategory.setLiveStreamCategoryID("-1");
            favouriteCategory.setLiveStreamCategoryName(getResources().getString(R.string.favourites));
            int parentalCount = liveStreamDBHandler.getParentalStatusCount();
            // getUnlockedCategoriesGroupe appends the unlocked categories to
            // liveListDetailUnlckedGroup and returns that same list. Inserting All and Favourites
            // at indices 0 and 1 therefore puts them at the front of the returned list too:
            // unlocked News and Sport become All, Favourites, News, Sport.
            if (parentalCount > 0 && allliveCategories != null) {
                listPassword = getPasswordSetCategories();
                liveListDetailUnlckedDetailGroup = getUnlockedCategoriesGroupe(allliveCategories, listPassword);
                liveListDetailUnlckedGroup.add(0, allCategory);
                liveListDetailUnlckedGroup.add(1, favouriteCategory);
                liveListDetailAvailableGroup.addAll(liveListDetailUnlckedDetailGroup);
            } else {
                // Without parental entries, the two extra entries are inserted into the query
                // result itself.
                allliveCategories.add(0, allCategory);
                allliveCategories.add(1, favouriteCategory);
                liveListDetailAvailableGroup.addAll(allliveCategories);
            }
            // Each call makes a new grid adapter, so the click listener below captures the
            // parentalCount of this call.
            adapter = new LiveAdapterNewFlowShow(liveListDetailAvailableGroup, context);
            adapter.setOnItemClickListener(new LiveAdapterNewFlowShow.ClickListener() {
                @Override
                public void onItemClick(String category_id, String category_name) {
                    getActiveLiveStreamCategoryId = category_id;
                    tv_movie_category_name.setText(category_name);
                    // Favourites are rebuilt from the favourites table by looking up each stored
                    // category and stream id; entries with no matching stream row (null) are
                    // skipped.
                    if (getActiveLiveStreamCategoryId.equals("-1")) {
                        liveListDetailAvailable.clear();
                        LiveStreamsDBModel liveStreamsDBModel;
                        database = new DatabaseHandler(context);
                        ArrayList<FavouriteDBModel> userFavouriteData = new ArrayList<>();
                        if (getActiveLiveStreamCategoryId.equals("-1")) {
                            userFavouriteData = database.getAllFavourites("live");
                        } else {
                            userFavouriteData = database.getAllRecent("live");
                        }
                        for (FavouriteDBModel data : userFavouriteData) {
                            liveStreamsDBModel = new LiveStreamDBHandler(context).getLiveStreamFavouriteRow(data.getCategoryID(), String.valueOf(data.getStreamID()));
                            if (liveStreamsDBModel != null) {
                                Log.d("findFav", liveStreamsDBModel.toString());
                                liveListDetailAvailable.add(liveStreamsDBModel);
                            }
                        }
                        tv_sub_cat_count.setText("" + liveListDetailAvailable.size());
                        liveStreamsAdapter.notifyDataSetChanged();
                        recyclerViewgroup.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerViewgroup.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Any other id reloads that category with the same parental filter as
                        // setUpChannels, then scrolls to the top and focuses the first row after
                        // layout.
                        ArrayList<LiveStreamsDBModel> liveListDetail = liveStreamDBHandler.getAllLiveStreasWithCategoryId(category_id, "live");
                        if (parentalCount > 0 && liveListDetail != null) {
                            listPassword = getPasswordSetCategories();
                            if (listPassword != null) {
                                liveListDetailUnlckedDetail = getUnlockedCategories(liveListDetail, listPassword);
                            }
                            liveListDetailAvailable.clear();
                            liveListDetailAvailable.addAll(liveListDetailUnlckedDetail);
                        } else {
                            liveListDetailAvailable.clear();
                            liveListDetailAvailable.addAll(liveListDetail);
                        }
                        tv_sub_cat_count.setText("" + liveListDetailAvailable.size());
                        liveStreamsAdapter.notifyDataSetChanged();
                        recyclerViewgroup.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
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
                    // Search now filters within the chosen category.
                    liveListglobal.clear();
                    liveListglobal.addAll(liveListDetailAvailable);
                }
            });
            // Categories are laid out in two columns.
            gridLayoutManager = new GridLayoutManager(this, 2);
            recyclerViewgroup.setLayoutManager(gridLayoutManager);
            recyclerViewgroup.setAdapter(adapter);
            recyclerViewgroup.post(new Runnable() {
                @Override
                public void run() {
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
     * Appends the categories not listed in listPassword to liveListDetailUnlckedGroup and returns
     * that list, without clearing it first. setUpGroups creates a fresh list just before calling
     * it, which keeps entries from earlier loads out.
     */
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategoriesGroupe(ArrayList<LiveStreamCategoryIdDBModel> liveListDetail, ArrayList<String> listPassword) {
        boolean isPwdProtected;
        for (LiveStreamCategoryIdDBModel categoryIdDBModel : liveListDetail) {
            isPwdProtected = false;
            for (String lockedCategoryId : listPassword) {
                if (categoryIdDBModel.getLiveStreamCategoryID().equals(lockedCategoryId)) {
                    isPwdProtected = true;
                    break;
                }
            }
            if (!isPwdProtected) {
                liveListDetailUnlckedGroup.add(categoryIdDBModel);
            }
        }
        return liveListDetailUnlckedGroup;
    }

    /**
     * Shows a full-screen sort dialog with four choices, stored in the "sort" preferences as "0"
     * normal, "1" last added, "2" A to Z and "3" Z to A. Saving writes the choice and reruns
     * initialize(); Close only dismisses the dialog.
     */
    private void showSortPopup(final Activity activity) {
        RelativeLayout viewGroup = activity.findViewById(R.id.rl_password_prompt);

        LayoutInflater layoutInflater
                = (LayoutInflater) activity
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the sort layout to that root and returns the
        // root; with a null root it returns the layout itself. Either way, the returned view
        // becomes the popup content and is searched for the buttons.
        final View inflatedLayout = layoutInflater.inflate(R.layout.sort_layout, viewGroup);
        changeSortPopUp = new PopupWindow(activity);
        changeSortPopUp.setContentView(inflatedLayout);

        changeSortPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the radio buttons and buttons inside the popup can take D-pad focus.
        changeSortPopUp.setFocusable(true);
        changeSortPopUp.setBackgroundDrawable(new BitmapDrawable());
        changeSortPopUp.showAtLocation(inflatedLayout, Gravity.CENTER, 0, 0);

        final Button btnSave = inflatedLayout.findViewById(R.id.bt_save_password);
        final Button btnClose = inflatedLayout.findViewById(R.id.bt_close);
        final RadioGroup rg_radio = inflatedLayout.findViewById(R.id.rg_radio);
        final RadioButton rb_normal = inflatedLayout.findViewById(R.id.rb_normal);
        final RadioButton rb_lastadded = inflatedLayout.findViewById(R.id.rb_lastadded);
        final RadioButton rb_atoz = inflatedLayout.findViewById(R.id.rb_atoz);
        final RadioButton rb_ztoa = inflatedLayout.findViewById(R.id.rb_ztoa);
        // Preselects the stored choice; any value other than "1", "2" or "3" shows normal.
        String srot = SharedPreferencesSort.getString("sort", "");
        if (srot.equals("1")) {
            rb_lastadded.setChecked(true);
        } else if (srot.equals("2")) {
            rb_atoz.setChecked(true);
        } else if (srot.equals("3")) {
            rb_ztoa.setChecked(true);
        } else {
            rb_normal.setChecked(true);
        }
        // Dismiss the popup window when close is clicked
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeSortPopUp.dismiss();
            }

        });
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // check the selected item in the radio group
                int checkedId = rg_radio.getCheckedRadioButtonId();

                // Store the sort order of the selected item
                RadioButton checkedRadioButton = inflatedLayout.findViewById(checkedId);
                // The choice is identified by comparing the visible text of the button with the
                // string resources, so a button whose text matches none of them is stored as "0".
                if (checkedRadioButton.getText().toString().equals(getResources().getString(R.string.sort_last_added))) {
                    SharedPreferencesSortEditor.putString("sort", "1");
                    SharedPreferencesSortEditor.commit();
                } else if (checkedRadioButton.getText().toString().equals(getResources().getString(R.string.sort_atoz))) {
                    SharedPreferencesSortEditor.putString("sort", "2");
                    SharedPreferencesSortEditor.commit();
                } else if (checkedRadioButton.getText().toString().equals(getResources().getString(R.string.sort_ztoa))) {
                    SharedPreferencesSortEditor.putString("sort", "3");
                    SharedPreferencesSortEditor.commit();
                } else {
                    SharedPreferencesSortEditor.putString("sort", "0");
                    SharedPreferencesSortEditor.commit();
                }
                // LIVE_FLAG is read again from listgridview before the reload.
                SharedPreferences pref = getSharedPreferences("listgridview", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                AppConst.LIVE_FLAG = pref.getInt("livestream", 0);
                // Reloads the channels, the category grid and the adapter using the committed sort
                // value, which also restarts playback of the first channel.
                initialize();

                // Dismiss the popup window when apply button is clicked
                changeSortPopUp.dismiss();
            }

        });

    }

    /**
     * Remote-control handling. While the list is hidden, down/channel-down and up/channel-up zap
     * to the next and previous channel; while it is open, left and right page it by 14 rows. The
     * coloured keys open the grid (blue), toggle the favourite (red), open brightness (yellow) or
     * open sizes (green). Centre opens the list, and back closes the topmost overlay before
     * leaving.
     */
    @SuppressWarnings("all")
    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {

        // Any key pressed while a view has focus counts as interaction for the auto-hide timers.
        if (getCurrentFocus() != null) {
            lastview = System.currentTimeMillis();
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
                if (listchannelview.getVisibility() == View.GONE) {
                    position = liveStreamsAdapter.getposition();

                    // Moves only if a next row exists: with 10 channels, position 8 goes to 9, and
                    // position 9 stays where it is. streamId is updated, so clicking this row
                    // later only closes the list.
                    if ((liveListDetailAvailable.size() - 1) >= position + 1) {
                        position++;
                        streamId = Integer.parseInt(liveListDetailAvailable.get(position).getStreamId());
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                channelname.setText(liveListDetailAvailable.get(position).getName());
                            }
                        });
                        // The highlight follows the zapped channel, so opening the list shows it.
                        liveStreamsAdapter.setposition(position);

                        playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));

                        edittext.setVisibility(View.GONE);
                    }

                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // With the category grid open, left and right are left to the default key
                // handling.
                if (recyclerViewgroup.getVisibility() == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event);
                }
                // With the brightness bar open, left raises progress by 10 and right lowers it by
                // 10, and the seek bar listener applies the new brightness.
                if (progresslin.getVisibility() == View.VISIBLE) {
                    seekBar.setProgress(seekBar.getProgress() + 10);
                }
                if (listchannelview.getVisibility() == View.VISIBLE && edittext.getVisibility() == View.GONE) {
                    // Pages up by 14 rows and stops at the top: position 20 becomes 6, and any
                    // position of 14 or less becomes 0.
                    if ((position - 14) > 0) {
                        position -= 14;
                        recyclerView.scrollToPosition(position);
                    } else {
                        position = 0;
                        recyclerView.scrollToPosition(position);
                    }
                    // After 100 ms the list is scrolled again, this time smoothly, and the adapter
                    // highlight is set once the first jump has laid out the rows.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            recyclerView.scrollToPosition(position);
                            recyclerView.smoothScrollToPosition(position);
                            liveStreamsAdapter.setposition(position);
                        }
                    }, 100);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (recyclerViewgroup.getVisibility() == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event);
                }
                if (progresslin.getVisibility() == View.VISIBLE) {
                    seekBar.setProgress(seekBar.getProgress() - 10);
                }
                if (listchannelview.getVisibility() == View.VISIBLE && edittext.getVisibility() == View.GONE) {

                    // Pages down by 14 only while the result stays at least 14 rows from the end;
                    // otherwise it jumps to the last row. With 50 channels, position 10 becomes 24
                    // because 24 is at most 36, and position 30 becomes 49.
                    if ((position + 14) <= (liveListDetailAvailable.size() - 14)) {
                        position += 14;
                        recyclerView.scrollToPosition(position);
                    } else {
                        position = liveListDetailAvailable.size() - 1;
                        recyclerView.scrollToPosition(position);
                    }

                    // Same follow-up scroll as for the left key, after 50 ms.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            recyclerView.scrollToPosition(position);
                            recyclerView.smoothScrollToPosition(position);
                            liveStreamsAdapter.setposition(position);
                        }
                    }, 50);
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
                if (listchannelview.getVisibility() == View.GONE) {
                    position = liveStreamsAdapter.getposition();
                    // Previous channel, stopping at row 0; the same steps as the down key in the
                    // other direction.
                    if (position - 1 >= 0) {
                        position = position - 1;
                        streamId = Integer.parseInt(liveListDetailAvailable.get(position).getStreamId());
                        liveStreamsAdapter.setposition(position);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                channelname.setText(liveListDetailAvailable.get(position).getName());
                            }
                        });
                        playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
                        edittext.setVisibility(View.GONE);
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
                // Blue swaps the open list for the category grid and focuses the grid.
                if (listchannelview.getVisibility() == View.VISIBLE) {
                    recyclerViewgroup.setVisibility(View.VISIBLE);
                    recyclerViewgroup.requestFocus();
                    recyclerView.setVisibility(View.GONE);
                    return super.onKeyDown(keyCode, event);
                }
            } else if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
                // Red toggles the favourite of the playing channel, like the heart button.
                if (isliked) {
                    removeFromFavourite();
                } else {
                    addToFavourite();
                }
            } else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
                // Yellow and green close the list before opening the brightness bar or the size
                // panel.
                toggle(false);
                showprogress();
            } else if (keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
                toggle(false);
                showsize();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Centre opens the list when the container or the channel RecyclerView is hidden.
                if (listchannelview.getVisibility() == View.GONE || recyclerView.getVisibility() == View.GONE) {
                    toggle(true);
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                edittext.setVisibility(View.GONE);
                // Back closes overlays in a fixed order: the size panel, then the list (set to
                // show channels next time), then the brightness bar. Only when none of them is
                // open does it leave the screen. The list and brightness branches return true to
                // consume the key, while the size branch falls through to super.onKeyDown.
                if (sizelin.getVisibility() == View.VISIBLE) {
                    sizelin.setVisibility(View.GONE);
                } else {
                    if (listchannelview.getVisibility() == View.VISIBLE) {
                        listchannelview.setVisibility(View.GONE);
                        recyclerViewgroup.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        return true;
                    } else {
                        if (progresslin.getVisibility() == View.VISIBLE) {
                            progresslin.setVisibility(View.GONE);
                            return true;
                        } else {
                            onBackPressed();
                        }
                    }
                }
            }
        } else {
            // Events with any other action still count as interaction.
            lastview = System.currentTimeMillis();

        }
        // Every key that was not consumed above also gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads favourites ("-1") or, for any other active id, recents from the live tables. Each
     * stored category and stream id is resolved to a channel row, and ids with no row are skipped.
     * It then takes a snapshot for search, starts the channel at the Intent's position, builds a
     * new channel adapter and toggles the list overlay.
     */
    public void findFav() {
        liveListDetailAvailable.clear();
        database = new DatabaseHandler(context);
        ArrayList<FavouriteDBModel> userFavouriteData = new ArrayList<>();
        if (getActiveLiveStreamCategoryId.equals("-1")) {
            userFavouriteData = database.getAllFavourites("live");
        } else {
            userFavouriteData = database.getAllRecent("live");
        }
        for (FavouriteDBModel data : userFavouriteData) {
            LiveStreamsDBModel liveStreamsDBModel = new LiveStreamDBHandler(context).getLiveStreamFavouriteRow(data.getCategoryID(), String.valueOf(data.getStreamID()));

            if (liveStreamsDBModel != null) {
                Log.d("findFav", liveStreamsDBModel.toString());
                liveListDetailAvailable.add(liveStreamsDBModel);
            }
        }
        liveListglobal.clear();
        liveListglobal.addAll(liveListDetailAvailable);

        tv_sub_cat_count.setText("" + liveListDetailAvailable.size());
        // The starting index comes from the Intent's position extra and falls back to 0 when it is
        // out of range: with 3 entries, position 5 becomes 0.
        position = getIntent().getIntExtra("position", 0);
        if (liveListDetailAvailable.size() <= position) {
            position = 0;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing plays when the list is empty. As in setUpChannels, runOnUiThread runs
                // this immediately on the main thread, so liveStreamsDBModel already refers to the
                // started channel when the adapter is set up below.
                if (liveListDetailAvailable.size() > 0) {
                    playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
                }
            }
        });
        if (liveListDetailAvailable != null) {
            if (recyclerView != null) {
                if (liveListDetailAvailable.size() != 0 || liveStreamsAdapter == null) {
                    // Unlike setUpChannels, this builds a new adapter on every call. Here the
                    // index is updated only when a different channel is clicked, and showgroup
                    // acts only while the list is open.
                    liveStreamsAdapter = new LiveStreamsAdapterInplayer(liveListDetailAvailable, context, null, new LiveStreamsAdapterInplayer.ClickListener() {
                        @Override
                        public void onItemClick(String selectedPlayer, int liveStreamID, String streamType, String name, String num, String epgChannelId, String streamIcon, LiveStreamsDBModel liveStreamsDBModel1) {
                            if (streamId != liveStreamID) {
                                playvideo(liveStreamID, streamType, liveStreamsDBModel1);
                                channelname.setText(liveStreamsDBModel1.getName());
                                streamId = liveStreamID;

                                position = liveStreamsAdapter.getposition();

                            } else {
                                listchannelview.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                isVisible = false;
                                channelinfo.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        channelinfo.setVisibility(View.GONE);
                                    }
                                }, 3000);
                            }
                        }

                        @Override
                        public void onItemLongClick(String selectedPlayer, int streamId, String streamType, String name, String num, String epgChannelId, String streamIcon) {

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
                        public void search() {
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
                            // Keeps up to 200,000 offscreen rows cached, far more than the 20 used
                            // in setUpChannels, then attaches the adapter and marks the playing
                            // channel.
                            recyclerView.setItemViewCacheSize(200_000);
                            recyclerView.setDrawingCacheEnabled(true);
                            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                            recyclerView.setAdapter(liveStreamsAdapter);
                            liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);
                        }
                    });
                }

            }

        }
        // Toggles rather than opens. On the first load the list is still closed, because
        // setUpChannels returns before its own togglelist call, so this call opens it.
        togglelist();

    }


    /**
     * On release of up or down in zapping mode, meaning the list and grid are hidden and isVisible
     * is false, it keeps the list scrolled to the index set by onKeyDown, keeps the adapter
     * highlight there and consumes the key. Otherwise it scrolls whichever RecyclerView is visible
     * to its focused item, checking the channel list first and then the grid.
     */
    @Override
    public boolean onKeyUp(int keyCode, final KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && listchannelview.getVisibility() != View.GONE) {
            recyclerView.getVisibility();
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if ((listchannelview.getVisibility() == View.GONE || recyclerView.getVisibility() == View.GONE) && (!isVisible && recyclerViewgroup.getVisibility() == View.INVISIBLE)) {
                recyclerView.scrollToPosition(position);
                liveStreamsAdapter.setposition(position);

                return true;
            } else {

                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.scrollToPosition(liveStreamsAdapter.getFocusedPosition());
                    recyclerView.smoothScrollToPosition(liveStreamsAdapter.getFocusedPosition());
                    return true;
                }
                if (recyclerViewgroup.getVisibility() == View.VISIBLE) {
                    recyclerViewgroup.scrollToPosition(adapter.getposition());
                    recyclerViewgroup.smoothScrollToPosition(adapter.getposition());
                    return true;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Flags for immersive full screen: the status and navigation bars are hidden, content is laid
     * out as if they were absent so the video does not shift, and sticky immersive mode shows them
     * only briefly after a swipe.
     */
    private int hideSystemBars() {
        // This snippet hides the system bars.
        return (View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
