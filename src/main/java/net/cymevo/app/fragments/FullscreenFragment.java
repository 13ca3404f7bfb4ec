/*
 * Hosts a full-screen live TV player. onCreateView binds the overlay views and reads the
 * category_id argument. From it, initialize and setUpChannels load that category's channels,
 * leaving out parentally locked categories, or load favourites or recents for ids -1 and -2.
 * playvideo then builds a new ExoPlayer for each channel from the account stored in the
 * loginPrefIPTV preferences. onMyKeyDown takes key events passed in from outside the fragment to
 * change channel, open the list, group, brightness and resize panels, and toggle the favourite.
 * position, liveStreamsDBModel and liveListDetailAvailable are shared by every path, while
 * lastview and handler-posted loops hide each panel after a stretch without input.
 */
package net.cymevo.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import android.view.ViewGroup;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;

import net.cymevo.app.MainActivityLive2;
import net.cymevo.app.MainLiveFav;
import net.cymevo.app.R;
import net.cymevo.app.adaptorr.LiveAdapterNewFlowShow;
import net.cymevo.app.adaptorr.LiveStreamsAdapterInplayer;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.database.LiveStreamsDBModel;
import net.cymevo.app.model.database.PasswordStatusDBModel;

public class FullscreenFragment extends Fragment implements AnalyticsListener {
    private static final String TAG = "FullscreenFragment";
 private SimpleExoPlayer player;
    LinearLayout progresslin;
    LinearLayout zoom;
    LinearLayout sizelin;
    LinearLayout listchannel;
    LinearLayout viewclicked;
    LinearLayout listchannelview;
    LinearLayout channelinfo;
    DefaultDataSourceFactory defdataSourceFactory;
    RecyclerView recyclerView;
    LinearLayout showprogress;
    LiveStreamsDBModel liveStreamsDBModel;
    RecyclerView recyclerViewgroup;
    EditText edittext;
    ImageView search;
    ImageView channelimg;
    LinearLayout group;
    LinearLayout linlike;
    ImageView like;
    RelativeLayout parent;
    private TextView channelname, tv_movie_category_name, tv_sub_cat_count;
    /**
     * Gates the tap-to-show overlay in the viewclicked handler; setfullscreenmode clears it and
     * closes any open overlay.
     */
    Boolean isfullscreen=true;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<LiveStreamsDBModel> liveListDetail;
    Context context;
    /**
     * Runs the auto-hide loops of showBrightnessBar and showsize; toggle posts its loop on a
     * Handler of its own.
     */
    Handler handler=new Handler();
    /**
     * Holds the most recently started auto-hide loop; the loops in toggle, showBrightnessBar and
     * showsize all assign this field and re-post through it.
     */
    Runnable runnable;
    /**
     * Time in milliseconds of the last user activity, reset by key presses, list scrolls, seek bar
     * moves and panel openings; every auto-hide loop measures idle time against it.
     */
    Long lastview;
    /**
     * Interval in milliseconds between auto-hide checks, so a panel closes at the first check
     * after its idle limit is reached.
     */
    int delay=2000;
    /**
     * Mirrors whether the playing channel is stored as a favourite, so the like button and the red
     * key choose between add and remove.
     */
    Boolean isliked = false;
    private ArrayList<LiveStreamsDBModel> liveListDetailUnlcked;
    private ArrayList<LiveStreamsDBModel> liveListDetailUnlckedDetail;
    /**
     * The channel list that zapping, searchpos and the channel adapter all index into;
     * setUpChannels and findFav replace or refill it.
     */
    private ArrayList<LiveStreamsDBModel> liveListDetailAvailable;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailAvailableGroup;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedGroup;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedDetailGroup;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailGroup;
    private ArrayList<PasswordStatusDBModel> categoryWithPasword;
    private ArrayList<PasswordStatusDBModel> categoryWithPaswordGroup;
    private ArrayList<LiveStreamsDBModel> liveListDetailAvailableNew;
    private PlayerView simpleExoPlayerView;
    LiveAdapterNewFlowShow adapter;
    /**
     * True only while the channel list was opened through togglelist, which flips it; toggle shows
     * the same list without touching this flag.
     */
    private boolean isVisible = false;
    /**
     * Category ids locked by parental control; getPasswordSetCategories appends to it and nothing
     * clears it, so repeated loads add duplicate ids, which leaves the membership checks
     * unchanged.
     */
    private ArrayList<String> listPassword = new ArrayList<>();
    private TextView resolutionTextView;
    private LiveStreamsAdapterInplayer liveStreamsAdapter;
    /**
     * Category whose channels are loaded; -1 selects favourites and -2 recents in setUpChannels,
     * and picking a group overwrites it.
     */
    private String getActiveLiveStreamCategoryId = "";
    private LiveStreamDBHandler liveStreamDBHandler;
    private SharedPreferences loginPreferencesSharedPref, SharedPreferencesSort;
    private GridLayoutManager gridLayoutManager;
    private PopupWindow changeSortPopUp;
    private SharedPreferences.Editor SharedPreferencesSortEditor;
    private DatabaseHandler database;

    /**
     * Both parameters are ignored; onCreateView reads the category from getArguments, so without a
     * Bundle holding category_id and category_name no channels are loaded.
     */
    public static FullscreenFragment newInstance(String param1, String param2) {

        return new FullscreenFragment();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Handles a remote key for the player and returns true only when Back closes the channel list
     * or the brightness bar. DOWN, LEFT and RIGHT are standalone checks, and UP opens an else-if
     * chain, so a DOWN press also reaches the final else. Zapping works only while the channel
     * list is hidden.
     */
    public boolean onMyKeyDown(int keyCode,KeyEvent event) {
        // Any key counts as activity, postponing every running auto-hide loop.
        lastview=System.currentTimeMillis();
        getView().findFocus();

        if(event.getAction()==KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && listchannelview.getVisibility()==View.GONE) {
                // Stops at the last channel instead of wrapping: with 5 channels, position 4 stays
                // at 4.
                if (position + 1 <= liveListDetailAvailable.size()-1) {
                    position = position + 1;
                    playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
                }
            }if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT&& progresslin.getVisibility()==View.VISIBLE) {
                // While the brightness bar is shown, the horizontal keys move it by 10 steps, and
                // its listener applies the new brightness at once.
                seekBar.setProgress(seekBar.getProgress()+ 10);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT&& progresslin.getVisibility()==View.VISIBLE) {
                seekBar.setProgress(seekBar.getProgress()- 10);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP&& listchannelview.getVisibility()==View.GONE) {
                // Stops at the first channel; position 0 does not wrap to the end.
                if ((position - 1)>=0) {
                    position = position - 1;
                    playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));

                }
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ){
                    // Opens the channel overlay and moves focus to the like button so a select
                    // press can toggle the favourite.
                    toggle(true);
                    linlike.requestFocus();
            }else if (keyCode == KeyEvent.KEYCODE_PROG_RED){
                if (isliked){
                    removeFromFavourite();
                } else{
                    addToFavourite();
                }
            }else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW){
                toggle(false);
                showprogress();
            }else if (keyCode == KeyEvent.KEYCODE_PROG_GREEN){
                toggle(false);
                showsize();
            }else if (keyCode==KeyEvent.KEYCODE_PROG_BLUE && listchannelview.getVisibility()==View.VISIBLE){
                recyclerViewgroup.setVisibility(View.VISIBLE);
                recyclerViewgroup.requestFocus();
                recyclerView.setVisibility(View.GONE);
                setUpGroups();
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // Back closes one layer at a time: the size panel, then the list, then the
                    // brightness bar, and only with none of them open does it leave through the
                    // activity.
                    if (sizelin.getVisibility() == View.VISIBLE)  {
                        sizelin.setVisibility(View.GONE);
                    }else if (listchannelview.getVisibility()==View.VISIBLE){
                        listchannelview.setVisibility(View.GONE);
                        recyclerViewgroup.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        return true;
                    } else  if (progresslin.getVisibility()== View.VISIBLE){
                        progresslin.setVisibility(View.GONE);
                        return true;
                    }else {
                        // Back is passed to the activity only when it is one of these two hosts;
                        // with any other host this press does nothing.
                        if (getActivity() instanceof MainActivityLive2) {
                            getActivity().onBackPressed();
                        }
                        if (getActivity() instanceof MainLiveFav) {
                            getActivity().onBackPressed();
                        }
                    }
                }
            }else {
                // Runs for every key that the UP chain does not match, including DOWN, LEFT and
                // RIGHT.
                lastview=System.currentTimeMillis();
            }
        }


       return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fullscreen, container, false);
        context = getActivity();
        // Preferences holding the account and server fields that playvideo puts into the stream
        // URL.
        loginPreferencesSharedPref = getActivity().getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
        listchannelview= view.findViewById(R.id.list);
        tv_movie_category_name = view.findViewById(R.id.tv_movie_category_name);
        tv_sub_cat_count = view.findViewById(R.id.tv_sub_cat_count);
        viewclicked= view.findViewById(R.id.viewclicked);
        channelinfo= view.findViewById(R.id.channelinfo);
        channelimg= view.findViewById(R.id.channelimg);
        channelname= view.findViewById(R.id.channelname);
        sizelin= view.findViewById(R.id.sizelin);
        progresslin= view.findViewById(R.id.progresslin);
        linlike= view.findViewById(R.id.likelin);
        zoom= view.findViewById(R.id.zoom);
        like=view.findViewById(R.id.like);
        recyclerView=view.findViewById(R.id.rvNumbers);
        recyclerViewgroup =view.findViewById(R.id.rvNumbersgroupe);
        group =view.findViewById(R.id.group);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(getActivity());
        }
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewgroup.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                setUpGroups();
            }
        });

        search= view.findViewById(R.id.search);
        edittext= view.findViewById(R.id.edittext);
        view.findViewById(R.id.sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopup(getActivity());
            }
        });
        search.setVisibility(View.GONE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext.setVisibility(View.VISIBLE);
                edittext.setFocusableInTouchMode(true);
                edittext.requestFocus();
                if (edittext.requestFocus()) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }

            }
        });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // An empty query hides the no-data view before the adapter filters again over the
                // full text.
                if (edittext.getText().toString().equals("")){
                    view.findViewById(R.id.nodata).setVisibility(View.GONE);

                }
                liveStreamsAdapter.filter(edittext.getText().toString(), view.findViewById(R.id.nodata));
                edittext.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                edittext.requestFocus();

            }
        });

        SharedPreferencesSort = getActivity().getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        // Stores sort code "0" on first run so showSortPopup always finds a stored value.
        if (SharedPreferencesSort.getString("sort", "").equals("")) {
            SharedPreferencesSortEditor.putString("sort", "0");
            SharedPreferencesSortEditor.commit();

        }

            listchannel= view.findViewById(R.id.listchannel);
            parent= view.findViewById(R.id.parent);
            seekBar=view.findViewById(R.id.seekBar);
            seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
            database = new DatabaseHandler(getActivity());

        linlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isliked){
                    removeFromFavourite();
                } else{
                    addToFavourite();
                }

            }
        });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    lastview=System.currentTimeMillis();
                }
            });


            // Keeps the display on while this view is shown, since video plays without touch
            // input.
            getActivity().getWindow().
                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            listchannelview.setVisibility(View.GONE);
        viewclicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the video closes a list opened through togglelist; otherwise, in
                // full-screen mode, it opens the overlay.
                if (isVisible){
                    togglelist();
                } else if (isfullscreen){
                    toggle(true);

                }
            }
        });

        resolutionTextView = new TextView(getActivity());
        resolutionTextView  =view.findViewById(R.id.resolution_textView);
            channelinfo.setVisibility(View.GONE);
            listchannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglelist();
                }
            });
            simpleExoPlayerView=new PlayerView(getActivity());
        simpleExoPlayerView=view.findViewById(R.id.player_view);
            showprogress= view.findViewById(R.id.showprogress);
            showprogress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(false);
                    showprogress();
                }
            });
            view.findViewById(R.id.showsize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(false);
                    showsize();
                }
            });
            view.findViewById(R.id.full).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setsize(view);
                }
            });

            view.findViewById(R.id.origin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                setsize(v);
                }
            });
            view.findViewById(R.id.zoom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setsize(v);
                }
            });
            // Channels load only when a Bundle is attached; without one the player stays empty.
            Bundle bundle= getArguments();
            if (bundle != null) {
                getActiveLiveStreamCategoryId = bundle.getString("category_id");
                tv_movie_category_name.setText(bundle.getString("category_name"));
                initialize();
            }



        return view;
    }
    /**
     * Flips the channel list panel. On opening it resets the idle clock, shows the channel list
     * instead of groups and scrolls to the playing channel's position.
     */
    private void togglelist(){

        if (isVisible) {
            listchannelview.setVisibility(View.GONE);
            isVisible = false;
        } else {
lastview=System.currentTimeMillis();
            listchannelview.setVisibility(View.VISIBLE);
            recyclerViewgroup.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.requestFocus();
            isVisible = true;
            recyclerView.scrollToPosition(position);
        }

    }
    /**
     * Stores the current channel as a live favourite using its category id and trimmed numeric
     * stream id; Integer.parseInt throws NumberFormatException if the id is not an integer. It
     * then shows the red like icon.
     */
    private void addToFavourite() {
        FavouriteDBModel item = new FavouriteDBModel();
        item.setCategoryID(liveStreamsDBModel.getCategoryId());
        item.setStreamID(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()));
        database.addToFavourite(item, "live");

        like.setVisibility(View.VISIBLE);
        like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
        isliked = true;
    }
    /**
     * Records the channel in the live recents list with the same key as a favourite; playvideo
     * calls this after every channel start.
     */
    private void addToRecent(){
        FavouriteDBModel item = new FavouriteDBModel();
        item.setCategoryID(liveStreamsDBModel.getCategoryId());
        item.setStreamID(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()));
        database.addRecent(item, "live");

    }
    /**
     * Removes the favourite by the same stream id and category key that addToFavourite stores, and
     * hides the like icon.
     */
    private void removeFromFavourite() {
        database.deleteFavourite(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()), liveStreamsDBModel.getCategoryId(), "live");

        like.setVisibility(View.GONE);
        isliked = false;
    }

/**
 * Index of the playing channel within liveListDetailAvailable, kept current by playvideo, toggle
 * and setUpChannels through searchpos.
 */
int position;
    /**
     * Starts a channel: it updates the shared current channel and position, refreshes the like
     * state and logo, then swaps in a new ExoPlayer for the stream. The same channel again,
     * matched by getIdAuto, does not restart playback. A second select on the playing row closes
     * the list or opens the overlay.
     */
    public void playvideo(final int streamId, final String streamType, final LiveStreamsDBModel liveStreamsDBModell) {
        if (this.liveStreamsDBModel!=null && liveStreamsDBModell.getIdAuto()==this.liveStreamsDBModel.getIdAuto()){
            if (listchannelview.getVisibility()==View.VISIBLE){
                listchannelview.setVisibility(View.GONE);
                View view =getActivity().getCurrentFocus();
                if (view!=null){
                    view.clearFocus();
                }
                recyclerView.clearFocus();
            }else {
                toggle(true);
            }
            return;
        }
        // The current channel must be set before searchpos and the favourite and recent writes,
        // which all read it.
        this.liveStreamsDBModel=liveStreamsDBModell;
        position = searchpos(liveStreamsDBModell);
        ArrayList<FavouriteDBModel> favouritesList = database.checkFavourite(streamId, liveStreamsDBModell.getCategoryId(), "live");
        // The like icon is shown only for favourites, so a plain channel shows no heart.
        if (favouritesList != null && favouritesList.size() > 0) {
            like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
            like.setVisibility(View.VISIBLE);
            isliked = true;
        } else {
            like.setImageDrawable(getResources().getDrawable(R.drawable.like));
            like.setVisibility(View.GONE);
            isliked = false;
        }
        channelname.setText(liveStreamsDBModell.getName());
        String imageUrl = liveStreamsDBModell.getStreamIcon();
        // Clears the old logo first so the previous channel's image never stays while Glide loads
        // the new one.
        channelimg.setImageDrawable(null);
        if (imageUrl!=null&&!imageUrl.equals("")){
            Glide.with(getActivity())
                    .load(imageUrl)
                    .error(R.mipmap.ic_launcher)
                    .into(channelimg);
        }else {

            // With no icon URL the launcher icon is loaded, but only on Lollipop and later;
            // earlier versions keep the cleared image.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Glide.with(getActivity())
                        .load(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(channelimg);
            }
        }


       String USER_NAME_IPTV = loginPreferencesSharedPref.getString("usernameIPTV","");
       String PASSWORD_IPTV = loginPreferencesSharedPref.getString("passwordIPTV","");
      String  ALLOWED_FORMATS_IPTV = loginPreferencesSharedPref.getString("allowedFormat","");
      String SERVER_URL_IPTV = loginPreferencesSharedPref.getString("serverUrl","");
      String SERVER_PORT_IPTV = loginPreferencesSharedPref.getString("serverPort","");



         // The path is server, port, /live, user name, password, then stream id and extension;
         // stream 42 with allowedFormat "ts" ends in /42.ts.
         String url = "http://"
                 + SERVER_URL_IPTV + ":"
                 + SERVER_PORT_IPTV + "/live"
                 + "/" + USER_NAME_IPTV + "/" + PASSWORD_IPTV + "/"+streamId+"."+ ALLOWED_FORMATS_IPTV;
        // Only one player lives at a time: the previous one is released before its replacement is
        // built.
        if (player!=null){
            player.release();
        }
       Uri uri = Uri.parse(url);
            // The stream URL carries the account credentials, so only the stream id is logged
            Log.d("urlvid",""+streamId);
        DefaultBandwidthMeter.Builder bandwidthMeter = new DefaultBandwidthMeter.Builder(getActivity());
        AdaptiveTrackSelection.Factory factoryTrackSelect = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(factoryTrackSelect);
        DefaultLoadControl loadController = new DefaultLoadControl();

        // Each channel gets a new player with an adaptive track selector and default buffering;
        // the old instance was released above.
        player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).setLoadControl(loadController).build();

        Log.v(TAG, "height : " + simpleExoPlayerView.getResources().getConfiguration().screenHeightDp + " weight: " +
                simpleExoPlayerView.getResources().getConfiguration().screenWidthDp);

        // The view shows no transport controls; all control comes from keys and the overlay
        // buttons, and FILL matches the full button of setsize.
        simpleExoPlayerView.setUseController(false);
        simpleExoPlayerView.setPlayer(player);
        simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
     defdataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "exoplayer2example"), bandwidthMeter.build());
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
        // Plays the URL as a single progressive stream, with container extraction handled by the
        // default extractors.
        MediaSource videoSource =  new ProgressiveMediaSource.Factory(
                defdataSourceFactory   ,
                defaultExtractorsFactory).createMediaSource(MediaItem.fromUri(uri));

        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(videoSource);
        // Prepares the plain source; playback then starts through setPlayWhenReady below.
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
                Log.v(TAG, "Listener-onPlayerStateChanged..." + playbackState + "|||isDrawingCacheEnabled():" + simpleExoPlayerView.isDrawingCacheEnabled());

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Any playback error stops the player and prepares and starts the same source
                // again, so a failing stream keeps retrying without limit.
                Log.v(TAG, "Listener-onPlayerError...");
                player.stop();
                player.prepare(videoSource);
                player.setPlayWhenReady(true);


            }

            @Override
            public void finalize() {
              Log.d(TAG,"finalize");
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
            public void onIsPlayingChanged(boolean isPlaying) {

            }
        });
        player.setPlayWhenReady(true);
        // The fragment itself receives analytics callbacks, used in onSurfaceSizeChanged to log
        // the video surface size.
        player.addAnalyticsListener(this);
        addToRecent();

    }

    @Override
    public void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
        // Only logs the new surface size; resize behaviour comes from the mode set in playvideo
        // and setsize.
        Log.v(TAG, "onVideoSizeChanged [ width: " + width + " height: " + height + "]");
    }

    @Override
    public void onStop() {
        super.onStop();
        // By onStop, onPause has normally already released and cleared the player, so this check
        // usually finds null.
        if (player!=null){
            player.release();
        }

        Log.v(TAG, "onStop()...");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v(TAG, "onStart()...");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player!=null){
            player.setPlayWhenReady(true);
        } else if (liveStreamsDBModel!=null){
            // onPause released the player: the channel that played starts again on a new one
            LiveStreamsDBModel playing = liveStreamsDBModel;
            liveStreamsDBModel = null;
            playvideo(Integer.parseInt(playing.getStreamId()), playing.getStreamType(), playing);
        }
        Log.v(TAG, "onResume()...");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the field after release lets onResume tell that a new player must be built.
        if (player!=null){
            player.release();
            player = null;
        }
        Log.v(TAG, "onPause()...");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy()...");
        // Releases any player still held when the fragment is destroyed.
        if (player!=null){
            player.release();
        }
    }
    /**
     * Shows or hides the channel overlay. Showing it marks the playing row in the adapter, scrolls
     * to it and starts a check every 2000 ms that hides the overlay after 10 s without activity.
     * With lastview at 0 the checks run at 2, 4, 6, 8 and 10 s and close it at about 10 s. Hiding
     * it returns focus to the video.
     */
    public void toggle(Boolean show) {
    lastview=System.currentTimeMillis();
        if (show) {
            channelinfo.setVisibility(View.VISIBLE);
            listchannelview.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // Requires the channel adapter to exist, which setUpChannels and findFav create only
            // when the list is not empty.
            liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);
            liveStreamsAdapter.notifyDataSetChanged();
            position = searchpos(liveStreamsDBModel);
            liveStreamsAdapter.setposition(position);
            recyclerView.scrollToPosition(position);
        // A new Handler per call, so repeated opens can leave several checks running; each one
        // closes the overlay once the idle limit passes.
        final Handler handler = new Handler();
            handler.postDelayed(runnable=  new Runnable() {
                @Override
                public void run() {
                    Long now=System.currentTimeMillis();
                    // Key presses and scrolls move lastview forward, so the overlay stays open
                    // while the user keeps interacting.
                    if (lastview!=null && (now-lastview>=10000)){
                        handler.removeCallbacks(runnable);
                        channelinfo.setVisibility(View.GONE);
                        listchannelview.setVisibility(View.GONE);
                    }else {
                        handler.postDelayed(runnable, delay);
                    }
                }
            }, delay);
        }else {

            recyclerView.setVisibility(View.GONE);
            channelinfo.setVisibility(View.GONE);
            listchannelview.setVisibility(View.GONE);
            simpleExoPlayerView.requestFocus();
        }

    }

    /**
     * Shows the brightness bar. On Marshmallow and later, if the app may not write system
     * settings, it opens the system permission screen instead, and shows a toast when no activity
     * can handle that intent.
     */
    public void showprogress(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getActivity())) {
                try {
                    startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS));
                }catch (Exception e){
                    Toast.makeText(getActivity(),"you don't hape Permission to Handle Screen Brightness",Toast.LENGTH_LONG).show();
                }

            } else {
                showBrightnessBar();
            }
        }else {
            showBrightnessBar();
        }

    }
    /**
     * Shows and focuses the brightness bar and hides it after 5 s without activity, checked every
     * 2 s. With lastview at 0, checks at 2 and 4 s keep it open and the 6 s check hides it.
     */
    public void showBrightnessBar(){
        progresslin.setVisibility(View.VISIBLE);
        seekBar.requestFocus();
        lastview=System.currentTimeMillis();
        handler.postDelayed(runnable=  new Runnable() {
            @Override
            public void run() {
                if ((System.currentTimeMillis()-lastview)>=5000){

                    handler.removeCallbacks(runnable);
                    progresslin.setVisibility(View.GONE);
                }else {
                    handler.postDelayed(runnable, delay);
                }
            }
        }, delay);

    }
    /**
     * Shows the resize panel above the player with focus on zoom, then hides it after 5 s of
     * inactivity using the same 2 s check as the brightness bar.
     */
    public void showsize(){lastview=System.currentTimeMillis();
        sizelin.setVisibility(View.VISIBLE);
        zoom.requestFocus();
        sizelin.bringToFront();
        handler.postDelayed(runnable=  new Runnable() {
            @Override
            public void run() {
                if ((System.currentTimeMillis()-lastview)>=5000){
                    handler.removeCallbacks(runnable);
                    sizelin.setVisibility(View.GONE);
                }else {
                    handler.postDelayed(runnable, delay);
                }
            }
        }, delay);

    }

    /**
     * Maps the three resize buttons to player view modes: full fills and stretches, zoom crops
     * while keeping the aspect ratio, and origin fits the whole frame. The switch only handles
     * these ids, so any other view changes nothing.
     */
    public void setsize(View view) {
      lastview=System.currentTimeMillis();
        switch (view.getId()){
            case (R.id.full):{
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                break;
            }
            case(R.id.zoom):{
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                break;
            }
            case(R.id.origin):{
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                break;
            }
        }
    }

    /**
     * Sets up the channel list's layout and loads channels for the current category; group
     * selection and saving a sort order call it again to reload.
     */
    private void initialize(){
        context = getActivity();

        liveStreamDBHandler = new LiveStreamDBHandler(context);

        if(recyclerView != null && context != null) {
            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
            loginPreferencesSharedPref.getString("usernameIPTV", "");
            loginPreferencesSharedPref.getString("passwordIPTV", "");
                setUpChannels();

        }
    }

    /**
     * Loads the active category's channels, removes those in locked categories when parental
     * control is on, shows the count and starts the first channel. For -1 and -2 it hands over to
     * findFav; otherwise it builds the channel adapter. All working lists are recreated on each
     * call.
     */
    private void setUpChannels(){
        if(context != null ) {
            LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
            categoryWithPasword = new ArrayList<>();
            liveListDetailUnlcked = new ArrayList<>();
            liveListDetailUnlckedDetail = new ArrayList<>();
            liveListDetailAvailable = new ArrayList<>();
            liveListDetailAvailableNew = new ArrayList<>();
            liveListDetail = new ArrayList<>();
            ArrayList<LiveStreamsDBModel>  channelAvailable = liveStreamDBHandler.getAllLiveStreasWithCategoryId(getActiveLiveStreamCategoryId, "live");
            // When locks exist but no list comes back, the available list stays as the empty list
            // created above, so nothing plays.
            if (liveStreamDBHandler.getParentalStatusCount() > 0 && channelAvailable!=null) {
                listPassword = getPasswordSetCategories();
                if (listPassword!=null) {
                    liveListDetailUnlckedDetail = getUnlockedCategories(channelAvailable, listPassword);
                }
                liveListDetailAvailable = liveListDetailUnlckedDetail;
            } else {

                liveListDetailAvailable = channelAvailable;
            }
            tv_sub_cat_count.setText(""+liveListDetailAvailable.size());
            if (liveListDetailAvailable.size()>0) {
                // Activity.runOnUiThread runs at once on the main thread, so the first channel
                // starts before the adapter below exists.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playvideo(Integer.parseInt((liveListDetailAvailable.get(0)).getStreamId()), liveListDetailAvailable.get(0).getStreamType(),(liveListDetailAvailable.get(0)));
                    }
                });
            }
            // Favourites (-1) and recents (-2) are rebuilt by findFav, which clears the list
            // loaded above and plays its own first entry.
            if (getActiveLiveStreamCategoryId.equals("-1")) {
                findFav();
            }else if (getActiveLiveStreamCategoryId.equals("-2")) {
                findFav();
            }else {
                if (liveListDetailAvailable != null && recyclerView != null) {
                    if (liveListDetailAvailable.size() != 0) {
                        liveStreamsAdapter = new LiveStreamsAdapterInplayer(liveListDetailAvailable, context,null,new LiveStreamsAdapterInplayer.ClickListener() {
                            @Override
                            public void onItemClick(String selectedPlayer,int streamId,String streamType,String name,String num,String epgChannelId,String streamIcon,LiveStreamsDBModel liveStreamsDBModel) {
                                playvideo(streamId,streamType,liveStreamsDBModel);
                                channelname.setText(liveStreamsDBModel.getName());
                            }

                            @Override
                            public void onItemLongClick(String selectedPlayer, int streamId, String streamType, String name, String num, String epgChannelId, String streamIcon) {

                            }

                            @Override
                            public void showgroup() {
                                if (listchannelview.getVisibility()==View.VISIBLE){

                                    recyclerViewgroup.setVisibility(View.VISIBLE);
                                    recyclerViewgroup.requestFocus();
                                    recyclerView.setVisibility(View.GONE);
                                    setUpGroups();
                                }
                            }

                            @Override
                            public void search() {
                                edittext.setVisibility(View.VISIBLE);
                                edittext.setFocusableInTouchMode(true);
                                edittext.requestFocus();
                                edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
                                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


                            }


                        });
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //Set adapter
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setItemViewCacheSize(150);
                                recyclerView.setAdapter(liveStreamsAdapter);
                                // Focus is requested after layout, because the first row exists as
                                // a child only once the adapter has bound it.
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
                                // Highlights the playing channel and scrolls it into view;
                                // searchpos returns 0 if it is missing from the new list.
                                liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);
                                liveStreamsAdapter.notifyDataSetChanged();

                                position= searchpos(liveStreamsDBModel);
                                recyclerView.scrollToPosition(position);
                            }
                        });


                    }
                }
            }



        }
    }





    /**
     * Keeps the channels whose category is not in listPassword, appending to liveListDetailUnlcked
     * and returning that same list. With "5" locked, channels in categories 3, 5 and 3 leave the
     * two in category 3.
     */
    private ArrayList<LiveStreamsDBModel> getUnlockedCategories(ArrayList<LiveStreamsDBModel> channelAvailable, ArrayList<String> listPassword){

        for (LiveStreamsDBModel item:channelAvailable){
            boolean isLocked =false;
            for (int i=0;i<listPassword.size();i=i+1){
                if (item.getCategoryId().equals(listPassword.get(i))){
                    isLocked=true;
                    break;

                }
            }
            if (isLocked){


            }else {
                liveListDetailUnlcked.add(item);
            }
        }

        return liveListDetailUnlcked;
    }

    /**
     * Collects the ids of categories whose password status equals "1" into listPassword and
     * returns that field; a null status list adds nothing.
     */
    private  ArrayList<String> getPasswordSetCategories (){
        categoryWithPasword = liveStreamDBHandler.getAllPasswordStatus();
        if (categoryWithPasword!=null) {
            for (PasswordStatusDBModel item : categoryWithPasword) {
                if (item.getPasswordStatus().equals("1")) {
                    listPassword.add(item.getPasswordStatusCategoryId());
                }
            }
        }
        return listPassword;
    }

    /**
     * Fills the group list with two built-in entries, "All" (id 0) and "Favourites" (id -1), and
     * the categories, leaving out locked ones when parental control is on. A pick reloads that
     * category's channels and switches back to the channel list.
     */
    private void setUpGroups(){
        if(context != null) {
            liveStreamDBHandler = new LiveStreamDBHandler(context);
            categoryWithPasword = new ArrayList<>();
            liveListDetailUnlckedGroup = new ArrayList<>();
            liveListDetailUnlckedDetailGroup = new ArrayList<>();
            liveListDetailAvailableGroup = new ArrayList<>();
            liveListDetailGroup = new ArrayList<>();
            liveListDetailGroup = liveStreamDBHandler.getAllliveCategories();
            ArrayList<LiveStreamCategoryIdDBModel> allCategories = liveStreamDBHandler.getAllliveCategories();
            LiveStreamCategoryIdDBModel allItem = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel favouritesItem = new LiveStreamCategoryIdDBModel();
            allItem.setLiveStreamCategoryID("0");
            allItem.setLiveStreamCategoryName(getResources().getString(R.string.all));
            favouritesItem.setLiveStreamCategoryID("-1");
            favouritesItem.setLiveStreamCategoryName(getResources().getString(R.string.favourites));
            if (liveStreamDBHandler.getParentalStatusCount() > 0 && allCategories!=null) {
                listPassword = getPasswordSetCategories();
                // The filter returns liveListDetailUnlckedGroup itself, so inserting All and
                // Favourites at 0 and 1 below puts them ahead of the unlocked categories: unlocked
                // A and B become All, Favourites, A, B.
                liveListDetailUnlckedDetailGroup = getUnlockedCategoriesGroupe(allCategories, listPassword);
                liveListDetailUnlckedGroup.add(0, allItem);
                liveListDetailUnlckedGroup.add(1, favouritesItem);
                liveListDetailAvailableGroup = liveListDetailUnlckedDetailGroup;
            } else {
                allCategories.add(0, allItem);
                allCategories.add(1, favouritesItem);
                liveListDetailAvailableGroup = allCategories;
            }
            adapter = new LiveAdapterNewFlowShow(liveListDetailAvailableGroup, context);
            adapter.setOnItemClickListener(new LiveAdapterNewFlowShow.ClickListener() {
                @Override
                public void onItemClick(String categoryId, String categoryName) {
                    // Picking a group sets the category that initialize loads, so the first
                    // channel of that group starts playing at once.
                    getActiveLiveStreamCategoryId = categoryId;
                    initialize();
                    recyclerViewgroup.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    liveStreamsAdapter.setposition(position);
                }
            });
            // A one-column grid, so groups appear as a single vertical list.
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerViewgroup.setLayoutManager(gridLayoutManager);
            recyclerViewgroup.setItemAnimator(new DefaultItemAnimator());
            recyclerViewgroup.setAdapter(adapter);
            // As with the channel list, focus goes to the first group after layout so the remote
            // can move through it at once.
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
     * Same lock filter as getUnlockedCategories, applied to categories by id, appending unlocked
     * ones to liveListDetailUnlckedGroup and returning that list.
     */
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategoriesGroupe(ArrayList<LiveStreamCategoryIdDBModel> categories, ArrayList<String> listPassword){

        for (LiveStreamCategoryIdDBModel item:categories){
            boolean isLocked =false;
            for (int i=0;i<listPassword.size();i=i+1){
                if (item.getLiveStreamCategoryID().equals(listPassword.get(i))){
                    isLocked=true;
                    break;

                }
            }
            if (!isLocked){
                liveListDetailUnlckedGroup.add(item);
            }
        }

        return liveListDetailUnlckedGroup;
    }

    /**
     * Leaving full screen hides the overlay and any list opened through togglelist; entering full
     * screen only sets the flag, and the next tap can show the overlay.
     */
    public void setfullscreenmode(Boolean isfullscreen) {
        this.isfullscreen = isfullscreen;
        if (!isfullscreen){
            toggle(false);
            if (isVisible){
                togglelist();
            }
        }
    }
    /**
     * Linear search by getIdAuto in the current channel list. A null item or no match returns 0,
     * so a missing channel is treated as the first; for example, in a list with ids 7, 9 and 12,
     * id 9 gives 1.
     */
    public int searchpos(LiveStreamsDBModel item) {
        if (item != null) {
            for (int i = 0; i < liveListDetailAvailable.size(); i++) {
                if (liveListDetailAvailable.get(i).getIdAuto() == item.getIdAuto()) {
                    Log.d("posittionnnn", "" + i);
                    return i;
                }
            }
        }
        return 0;
    }








    /**
     * Opens a full-screen, focusable sort dialog preselected from the stored code: "1" last added,
     * "2" A to Z, "3" Z to A, anything else normal. Save writes the code and reloads through
     * initialize, and close only dismisses the dialog.
     */
    private void showSortPopup(final Activity context) {
        int popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int popupHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        RelativeLayout viewGroup = (RelativeLayout) (context).findViewById(R.id.rl_password_prompt);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.sort_layout, viewGroup);
        changeSortPopUp = new PopupWindow(context);

        changeSortPopUp.setContentView(layout);
        changeSortPopUp.setWidth(popupWidth);
        changeSortPopUp.setHeight(popupHeight);
        changeSortPopUp.setFocusable(true);
        // A background drawable is set so the popup can be dismissed by touching outside it.
        changeSortPopUp.setBackgroundDrawable(new BitmapDrawable());
        changeSortPopUp.showAtLocation(layout, Gravity.CENTER, 0, 0);
        final Button bt_save_password = layout.findViewById(R.id.bt_save_password);
        final Button bt_close = layout.findViewById(R.id.bt_close);

        final RadioGroup rg_radio = layout.findViewById(R.id.rg_radio);

        final RadioButton rb_normal = layout.findViewById(R.id.rb_normal);
        final RadioButton rb_lastadded = layout.findViewById(R.id.rb_lastadded);
        final RadioButton rb_atoz = layout.findViewById(R.id.rb_atoz);
        final RadioButton rb_ztoa = layout.findViewById(R.id.rb_ztoa);

        String sort = SharedPreferencesSort.getString("sort", "");
        if (sort.equals("1")) {
            rb_lastadded.setChecked(true);
        } else if (sort.equals("2")) {
            rb_atoz.setChecked(true);
        } else if (sort.equals("3")) {
            rb_ztoa.setChecked(true);
        } else {
            rb_normal.setChecked(true);
        }
        bt_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                changeSortPopUp.dismiss();
            }
        });
        bt_save_password.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int selectedId = rg_radio.getCheckedRadioButtonId();
                RadioButton radioButton = layout.findViewById(selectedId);
                // The checked button is identified by its label against the string resources, so
                // the labels in sort_layout must match these strings exactly.
                if (radioButton.getText().toString().equals(getResources().getString(R.string.sort_last_added))) {
                    SharedPreferencesSortEditor.putString("sort", "1");
                    SharedPreferencesSortEditor.commit();

                } else if (radioButton.getText().toString().equals(getResources().getString(R.string.sort_atoz))) {
                    SharedPreferencesSortEditor.putString("sort", "2");
                    SharedPreferencesSortEditor.commit();

                } else if (radioButton.getText().toString().equals(getResources().getString(R.string.sort_ztoa))) {
                    SharedPreferencesSortEditor.putString("sort", "3");
                    SharedPreferencesSortEditor.commit();

                } else {
                    SharedPreferencesSortEditor.putString("sort", "0");
                    SharedPreferencesSortEditor.commit();

                }
                SharedPreferences sharedPref = getActivity().getSharedPreferences("listgridview", Context.MODE_PRIVATE);
                sharedPref.edit();
                // Copies the stored livestream view mode into AppConst.LIVE_FLAG, defaulting to 0,
                // before the reload.
                AppConst.LIVE_FLAG = sharedPref.getInt("livestream", 0);

                initialize();
                changeSortPopUp.dismiss();


            }
        });

    }

    /**
     * Rebuilds the channel list from stored favourites when the category is -1, and from recents
     * otherwise. Entries whose stream row is no longer found are skipped. It then starts the first
     * entry and binds a channel adapter over the result.
     */
    public void findFav() {
        // Clearing changes the list object in place, the same one setUpChannels just loaded,
        // before it is refilled.
        liveListDetailAvailable.clear();
        database = new DatabaseHandler(context);
        ArrayList<FavouriteDBModel> favourites = getActiveLiveStreamCategoryId.equals("-1")
                ? database.getAllFavourites("live")
                : database.getAllRecent("live");
        for (FavouriteDBModel item : favourites) {
            LiveStreamsDBModel liveStreamFavouriteRow = new LiveStreamDBHandler(context)
                    .getLiveStreamFavouriteRow(item.getCategoryID(), String.valueOf(item.getStreamID()));
            if (liveStreamFavouriteRow != null) {
                Log.d("findFav", liveStreamFavouriteRow.toString());
                liveListDetailAvailable.add(liveStreamFavouriteRow);
            }
        }
        // Plays before the adapter exists, so position comes from the list alone.
        if (liveListDetailAvailable.size() > 0) {
            playvideo(Integer.parseInt(liveListDetailAvailable.get(0).getStreamId()), liveListDetailAvailable.get(0).getStreamType(), liveListDetailAvailable.get(0));
        }
        // With no favourites or recents the adapter is not rebuilt, and the old channel adapter
        // stays attached.
        if (liveListDetailAvailable != null && recyclerView != null && liveListDetailAvailable.size() != 0) {
            liveStreamsAdapter = new LiveStreamsAdapterInplayer(liveListDetailAvailable, context,null,new LiveStreamsAdapterInplayer.ClickListener() {
                @Override
                public void onItemClick(String selectedPlayer,int streamId,String streamType,String name,String num,String epgChannelId,String streamIcon,LiveStreamsDBModel liveStreamsDBModel) {
                    playvideo(streamId,streamType,liveStreamsDBModel);
                    channelname.setText(liveStreamsDBModel.getName());
                }

                @Override
                public void onItemLongClick(String selectedPlayer, int streamId, String streamType, String name, String num, String epgChannelId, String streamIcon) {

                }

                @Override
                public void showgroup() {
                    if (listchannelview.getVisibility()==View.VISIBLE){

                        recyclerViewgroup.setVisibility(View.VISIBLE);
                        recyclerViewgroup.requestFocus();
                        recyclerView.setVisibility(View.GONE);
                        setUpGroups();
                    }
                }

                @Override
                public void search() {
                    edittext.setVisibility(View.VISIBLE);
                    edittext.setFocusableInTouchMode(true);
                    edittext.requestFocus();
                    edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemViewCacheSize(150);
                    recyclerView.setAdapter(liveStreamsAdapter);
                    liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);
                    liveStreamsAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(position);
                }
            });
        }
    }


    /**
     * Brightness seek bar; its listener changes only this window's brightness and leaves the
     * system setting unchanged.
     */
    private SeekBar seekBar;
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Seek bar value drives the window brightness
            WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
            // Window brightness is a 0 to 1 fraction, so on a 0 to 100 bar a progress of 40 gives
            // 0.4.
            layout.screenBrightness = progress / (float)100;

            getActivity().getWindow().setAttributes(layout);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
Log.d("progresss",""+progress);
            // Each change resets the idle clock, so the bar stays open while being adjusted and
            // closes 5 s after the last move.
            lastview=System.currentTimeMillis();

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Touching the bar also resets the idle clock, before any value changes.
            lastview=System.currentTimeMillis();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
}
