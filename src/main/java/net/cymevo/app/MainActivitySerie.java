/*
 * Shows one category of TV series, picked by the category_id extra: subcategory tiles, favourite
 * series, the 20 newest series, recent series, or the category's own rows. The list modes put
 * every loaded row into channelAvailables, and loadList copies one 14-entry page of it into shown,
 * the list the series adapter draws. The footer that Btnfooter builds calls loadList again when a
 * page is picked. The search field filters all of channelAvailables into shown and restores the
 * footer's page when cleared. A sort popup stores a code in the "sort" preferences and reloads
 * through initialize, and a timer updates the clock each second until onDestroy cancels it.
 */
package net.cymevo.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.cymevo.app.adaptorr.PageAdaptor;
import net.cymevo.app.adaptorr.SerieAdapter;
import net.cymevo.app.adaptorr.VodAdapterNewFlow;
import net.cymevo.app.adaptorr.VodSubCatAdpaterNew;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.callback.VodInfoCallback;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.pojo.Serie;
import net.cymevo.app.view.interfaces.VodInterface;

public class MainActivitySerie extends AppCompatActivity implements VodInterface {

    DatabaseHandler database;
    private LiveStreamDBHandler liveStreamDBHandler;
    /**
     * Page size for both the list and the footer. Btnfooter and loadList both divide by it, so
     * changing it changes the page count and each page's slice together.
     */
    private static final int NUM_ITEMS_PAGE = 14;

    private ActionBarDrawerToggle actionBarDrawerToggle;
    private TextView clientNameTv, clientEmailTv, clientNanmeTv, clientremaingCreditsTv;
    private ImageView logoHomeIV;


    TextView tvNoStream;
    private VodAdapterNewFlow mAdapter;
    private SerieAdapter serieAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private final boolean condition_true = false;
    private View decorView;
    private final String selectedItem = "HOME";
    private SharedPreferences loginPreferencesAfterLogin;
    private SharedPreferences loginPreferencesSharedPref, pref;
    private SharedPreferences.Editor editor, SharedPreferencesSortEditor;
    private SharedPreferences SharedPreferencesSort;
    private LinearLayoutManager linearLayoutManager;
    RecyclerView myRecyclerView;
    ImageView search;
    EditText edittext;
    ArrayAdapter<String> sd;
    private RecyclerView.LayoutManager layoutManager;
    GridLayoutManager gridLayoutManager;
    private PopupWindow changeSortPopUp;
    PageAdaptor pageAdaptor;
    RecyclerView recy_page;
    /**
     * Static, so a loader handed to progressBar is shared by every instance of this screen and
     * stays referenced after the instance that set it is gone.
     */
    static ProgressBar pbPagingLoader1;
    private ProgressDialog progressDialog;
    private VodSubCatAdpaterNew vodSubCatAdpaterNew;
    private final boolean isSubcaetgroy = false;
    /**
     * Static lists, shared by every instance of the screen. onCreate reassigns
     * subCategoryListFinal from the database in its default case.
     */
    private static final ArrayList<LiveStreamCategoryIdDBModel> subCategoryList = new ArrayList<>();
    private static final ArrayList<LiveStreamCategoryIdDBModel> subCategoryListFinal_menu = new ArrayList<>();
    private static ArrayList<LiveStreamCategoryIdDBModel> subCategoryListFinal = new ArrayList<>();
    private final ArrayList<Serie> favouriteStreams = new ArrayList<>();
    boolean isSubcaetgroyAvail = false;
    private int actionBarHeight;
    private TypedValue tv;
    ProgressBar progressBar;
    /**
     * Category id from the intent. The values "-1" (favourites), "-2" (newest series) and "-3"
     * (recent series) choose their own load paths in setUpdatabaseResult, and "0" skips the
     * subcategory query in onCreate; any other value is looked up as a category that may have
     * subcategories.
     */
    private String getActiveLiveStreamCategoryId = "";
    private String getActiveLiveStreamCategoryName = "";
    private Button[] btns;
    private int noOfBtns;
    /**
     * Number of loaded entries, set from channelAvailables right before each Btnfooter call, so
     * the starting value of 14 is overwritten before it is used.
     */
    int TOTAL_LIST_ITEMS = 14;
    /**
     * Backing list of serieAdapter, holding the current page or the current search matches.
     */
    ArrayList<Serie> shown = new ArrayList<Serie>();
    ArrayList<LiveStreamCategoryIdDBModel> categoriesList;
    /**
     * Every entry loaded in the list modes; shown holds only a slice or a filtered subset of it.
     * Favourites go to favouriteStreams instead and never reach this list.
     */
    ArrayList<Serie> channelAvailables = new ArrayList<Serie>();
    private Context context;
    private Handler mHandler;
    /**
     * Clock timer, created in settime and cancelled in onDestroy.
     */
    private Timer timer;


    /**
     * Builds the page-number footer. The page count is a ceiling division: with 30 entries, 30 %
     * 14 = 2 adds one partial page to 30 / 14 = 2, giving 3 buttons, while 28 entries give exactly
     * 2. Each button press calls loadList with the chosen page index. A new PageAdaptor replaces
     * any earlier one, so a reload rebuilds the footer for the new count.
     */
    private void Btnfooter() {


        int partialPage = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
        partialPage = partialPage == 0 ? 0 : 1;
        noOfBtns = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + partialPage;
        recy_page = findViewById(R.id.recy_page);
        pageAdaptor = new PageAdaptor(context, new PageAdaptor.PageAdapterListener() {
            @Override
            public void onPageSelected(int position) {

                loadList(position);

            }


        }, noOfBtns);
        recy_page.setHasFixedSize(true);
        recy_page.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recy_page.setItemAnimator(new DefaultItemAnimator());
        recy_page.setAdapter(pageAdaptor);
    }


    /**
     * Fills the shared shown list with one page of up to NUM_ITEMS_PAGE entries, starting at number
     * * NUM_ITEMS_PAGE. For example, page 2 of a 30-entry list holds only indices 28 and 29, and a
     * page past the end leaves the list empty.
     */
    private void loadList(int number) {
        shown.clear();
        int start = number * NUM_ITEMS_PAGE;
        for (int i = start; i < (start + NUM_ITEMS_PAGE); i++) {
            if (i < channelAvailables.size()) {
                shown.add(channelAvailables.get(i));
            } else {
                break;
            }

        }
        // The adapter is built once over shown, and later pages refill that same list in place.
        // shown must therefore never be reassigned, or the adapter would keep showing the old list.
        if (serieAdapter == null) {

            serieAdapter = new SerieAdapter(shown, context);
            myRecyclerView.setHasFixedSize(true);
            myRecyclerView.requestFocus();
            myRecyclerView.setAdapter(serieAdapter);

            // Focus moves to the first tile only after the RecyclerView has laid out its children,
            // which is why this is posted; getChildAt(0) returns null while nothing is laid out or
            // the page is empty.
            myRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (myRecyclerView.getChildAt(0) != null) {
                        myRecyclerView.getChildAt(0).setFocusable(true);
                        myRecyclerView.getChildAt(0).setFocusableInTouchMode(true);
                        myRecyclerView.getChildAt(0).requestFocus();
                    }

                }
            });
        } else {
            serieAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decorView = getWindow().getDecorView();

        // Whenever the system bars become visible again, the immersive flags are set again, so the
        // screen goes back to full screen.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                decorView.setSystemUiVisibility(hideSystemBars());
        });


        // The sort code defaults to "0", normal order, on first run, so a stored code exists
        // before showSortPopup reads it.
        SharedPreferencesSort = getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        String sort = SharedPreferencesSort.getString("sort", "");
        if (sort.equals("")) {
            SharedPreferencesSortEditor.putString("sort", "0");
            SharedPreferencesSortEditor.commit();
        }


        // getStringExtra returns null for a missing extra, and a switch on a null String throws
        // NullPointerException, so callers must pass category_id.
        Intent intent = getIntent();
        if (intent != null) {
            getActiveLiveStreamCategoryId = intent.getStringExtra("category_id");
            getActiveLiveStreamCategoryName = intent.getStringExtra("category_name");
        }


        context = this;
        mAdapter = new VodAdapterNewFlow();


        liveStreamDBHandler = new LiveStreamDBHandler(context);

        // Each branch sets the content view before looking up views, because findViewById searches
        // the layout set here. "-3" has no case of its own, so it goes through the default
        // subcategory query and, when none are found, reaches the "-3" branch of
        // setUpdatabaseResult.
        switch (getActiveLiveStreamCategoryId) {
            case "0":
                setContentView(R.layout.activity_vo_dcategory);
                myRecyclerView = findViewById(R.id.my_recycler_view);
                tvNoStream = findViewById(R.id.tv_noStream);
                progressBar = findViewById(R.id.pb_loader);
                atStart();
                setLayout();
                break;
            case "-1":
                setContentView(R.layout.activity_vo_dcategory);
                myRecyclerView = findViewById(R.id.my_recycler_view);
                tvNoStream = findViewById(R.id.tv_noStream);
                progressBar = findViewById(R.id.pb_loader);
                Utils.settitle(getIntent().getStringExtra("category_name"), findViewById(R.id.title));
                atStart();
                setLayout();
                getFavourites();
                break;
            case "-2":
                setContentView(R.layout.activity_vo_dcategory);
                myRecyclerView = findViewById(R.id.my_recycler_view);
                tvNoStream = findViewById(R.id.tv_noStream);
                progressBar = findViewById(R.id.pb_loader);
                atStart();
                setLayout();

                    break;
                default:
                // A category with child categories shows them as tiles in their own layout;
                // otherwise the category's series load into the paged grid.
                subCategoryListFinal = liveStreamDBHandler.getAllMovieCategoriesHavingParentIdNotZero(getActiveLiveStreamCategoryId);
                if (subCategoryListFinal == null || subCategoryListFinal.size() != 0) {
                    setContentView(R.layout.activity_vod_new_flow_subcategroires);

                    myRecyclerView = findViewById(R.id.my_recycler_view);
                    tvNoStream = findViewById(R.id.tv_noStream);
                    Utils.settitle(getIntent().getStringExtra("category_name"), findViewById(R.id.title));
                    progressBar = findViewById(R.id.pb_loader);
                    isSubcaetgroyAvail = true;
                    atStart();
                    setSubCategoryLayout(subCategoryListFinal);


                } else {
                    setContentView(R.layout.activity_vo_dcategory);
                    myRecyclerView = findViewById(R.id.my_recycler_view);
                    tvNoStream = findViewById(R.id.tv_noStream);
                    Utils.settitle(getIntent().getStringExtra("category_name"), findViewById(R.id.title));
                    progressBar = findViewById(R.id.pb_loader);
                    atStart();
                    setLayout();
                }

                break;

        }

        search = findViewById(R.id.search);
        edittext = findViewById(R.id.edittext);

        // The search icon reveals the hidden text field, focuses it and asks the window to keep
        // the soft keyboard shown.
        search.setOnClickListener(v -> {
            edittext.setVisibility(View.VISIBLE);
            edittext.setFocusableInTouchMode(true);
            edittext.requestFocus();
            // open keyboard
            if (edittext.requestFocus()) {
                {
                    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }

        });


        // The keyboard's action key shows Done instead of a newline or next-field key.
        edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the search text hides the field and restores the page the footer has
                // selected. pageAdaptor is assigned only in Btnfooter, which runs only after a
                // non-empty list has loaded, so without it there is no page to restore.
                if (edittext.getText().toString().equals("")) {
                    findViewById(R.id.tv_noStream).setVisibility(View.GONE);
                    if (pageAdaptor != null) loadList(pageAdaptor.getpostion());
                    edittext.setVisibility(View.GONE);

                    myRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (myRecyclerView.getChildAt(0) != null) {
                                myRecyclerView.getChildAt(0).setFocusable(true);
                                myRecyclerView.getChildAt(0).setFocusableInTouchMode(true);
                                myRecyclerView.getChildAt(0).requestFocus();
                            }
                        }
                    });

                } else if (serieAdapter != null) {
                    // A non-empty query filters every loaded entry, not just the current page, by
                    // a case-insensitive substring match on the name. Without a series adapter
                    // (subcategories, no favourites, no series) nothing is listed to filter.
                    MainActivitySerie.this.shown.clear();
                    serieAdapter.notifyDataSetChanged();
                    for (Serie bean : channelAvailables) {

                        // For example, the query "BAD" lowercases to "bad" and matches a name such
                        // as "Bad Day" as well as "Badlands", but an empty query never gets here
                        // because it takes the branch above.
                        if (bean.getName().toLowerCase().contains(edittext.getText().toString().toLowerCase())) {
                            MainActivitySerie.this.shown.add(bean);
                            serieAdapter.notifyItemInserted(MainActivitySerie.this.shown.size());
                        }

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The sort button opens the popup that stores the sort code and reloads the list.
        findViewById(R.id.sort).setOnClickListener(v -> showSortPopup(this));


        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        settime();

        // dev_mode is compared as a string, so only the exact text "true" hides the bottom view.
        if (AppConst.dev_mode.equals("true")) {
            findViewById(R.id.bottom).setVisibility(View.GONE);
        }


    }

    /**
     * Writes today's date once, then updates the clock text every second. The first update comes
     * one second after this call, because scheduleAtFixedRate is given a one-second delay as well
     * as a one-second period.
     */
    public void settime() {
        timer = new Timer();


        TextView clock = findViewById(R.id.timer);
        TextView date = findViewById(R.id.date);
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
        String formattedDate = df.format(new Date());
        date.setText(formattedDate);

        timer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, so only the formatting happens here; the
                        // TextView is changed inside runOnUiThread because views may only be
                        // touched on the main thread.
                        SimpleDateFormat df = new SimpleDateFormat(AppConst.TIME_24);
                        String formattedDate = df.format(new Date());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                clock.setText(formattedDate);

                            }
                        });


                    }
                },
                1000,
                1000);

        Utils.setlistener(findViewById(android.R.id.content).getRootView(), this);
    }


    /**
     * Stores the given loader in the static pbPagingLoader1, which each load path hides once its
     * data has arrived.
     */
    public void progressBar(ProgressBar progress) {
        pbPagingLoader1 = progress;

    }


    private void setSubCategoryLayout(ArrayList<LiveStreamCategoryIdDBModel> subCategoryList) {
        initializeSubCat(subCategoryList);

    }

    /**
     * Builds the favourites list from the database's "serie" favourites, looking up each one by
     * category and stream id and skipping lookups that return null. A non-empty result gets its
     * own SerieAdapter and focus on the first tile, and an empty one shows the no-favourites
     * message. progressBar must already be found, as it is hidden without a null check.
     */
    public void getFavourites() {
        favouriteStreams.clear();
        if (myRecyclerView != null) {
            // Reattaches the current serieAdapter first; while serieAdapter is still null, this
            // detaches any adapter from the list.
            myRecyclerView.setAdapter(serieAdapter);
        }


        if (context != null) {
            database = new DatabaseHandler(context);

            List<FavouriteDBModel> favourites = database.getAllFavourites("serie");
            for (FavouriteDBModel databaseModel : favourites) {
                Serie serie
                        = new LiveStreamDBHandler(context).getSerieStreamFavouriteRow(databaseModel.getCategoryID(), String.valueOf(databaseModel.getStreamID
                        ()));

                if (serie != null) {

                    favouriteStreams.add(serie);
                }
            }

            if (pbPagingLoader1 != null) {
                pbPagingLoader1.setVisibility(View.GONE);
            }

            progressBar.setVisibility(View.GONE);
            onFinish();
            if (myRecyclerView != null) {
                // A non-empty result replaces serieAdapter with one over favouriteStreams rather
                // than the paged shown list.
                if (favouriteStreams != null && favouriteStreams.size() != 0) {
                    serieAdapter = new SerieAdapter(favouriteStreams, context);
                    myRecyclerView.setHasFixedSize(true);
                    myRecyclerView.requestFocus();
                    myRecyclerView.setAdapter(serieAdapter);
                    serieAdapter.notifyDataSetChanged();
                    tvNoStream.setVisibility(View.INVISIBLE);


                    myRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            myRecyclerView.getChildAt(0).setFocusable(true);
                            myRecyclerView.getChildAt(0).setFocusableInTouchMode(true);
                            myRecyclerView.getChildAt(0).requestFocus();
                        }
                    });


                }
            }
            if (tvNoStream != null) {
                if (favouriteStreams != null && favouriteStreams.size() == 0) {
                    if (myRecyclerView != null) {
                        myRecyclerView.setAdapter(serieAdapter);
                    }
                    tvNoStream.setText(getResources().
                            getString(R.string.no_fav_vod_found));
                    tvNoStream.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Shows subcategory tiles in a grid of two columns only when the screen size class is exactly
     * large; small, normal and xlarge screens all get one column, since the test is an equality
     * and not a range.
     */
    private void initializeSubCat(ArrayList<LiveStreamCategoryIdDBModel> subCategoryList) {
        if (myRecyclerView != null && context != null) {
            myRecyclerView.setHasFixedSize(true);
            myRecyclerView.setItemViewCacheSize(20);
            myRecyclerView.setDrawingCacheEnabled(true);
            myRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                gridLayoutManager = new GridLayoutManager(this, 2);
            } else {
                gridLayoutManager = new GridLayoutManager(this, 1);
            }
            myRecyclerView.setLayoutManager(gridLayoutManager);
            myRecyclerView.setHasFixedSize(true);
            onFinish();

            vodSubCatAdpaterNew = new VodSubCatAdpaterNew(subCategoryList, context, liveStreamDBHandler);
            myRecyclerView.setAdapter(vodSubCatAdpaterNew);
            // Posted so the first tile exists before it is given focus.
            myRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    myRecyclerView.getChildAt(0).setFocusable(true);
                    myRecyclerView.getChildAt(0).setFocusableInTouchMode(true);
                    myRecyclerView.getChildAt(0).requestFocus();
                }
            });
        }
    }

    /**
     * Reads the stored "vod" view flag into AppConst.LIVE_FLAG_VOD, then builds the grid and loads
     * the data.
     */
    private void setLayout() {
        pref = getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();
        AppConst.LIVE_FLAG_VOD = pref.getInt("vod", 0);
        initialize();

    }

    /**
     * Sets up the grid and loads the data for the active category. It runs on first layout and
     * again after each sort save, and each run replaces the database handler and layout manager.
     */
    private void initialize() {
        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);

        if (myRecyclerView != null && context != null) {
            myRecyclerView.setHasFixedSize(true);
            int mNoOfColumns = Utils.getNumberOfColumns(context);

            // The grid has two more columns than Utils.getNumberOfColumns reports; for example, 4
            // becomes 6.
            layoutManager = new GridLayoutManager(context, mNoOfColumns + 2);
            myRecyclerView.setHasFixedSize(true);
            // Keeps up to 400 item views cached off screen, far more than a 14-entry page.
            myRecyclerView.setItemViewCacheSize(400);
            myRecyclerView.setDrawingCacheEnabled(true);
            myRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            myRecyclerView.setLayoutManager(layoutManager);
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());
            loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
            loginPreferencesSharedPref.getString("usernameIPTV", "");
            loginPreferencesSharedPref.getString("passwordIPTV", "");
            setUpdatabaseResult();
        }
    }

    /**
     * Loads the entries for the active category by one of four paths: favourites ("-1"), the 20
     * newest series ("-2"), recent series ("-3"), or the category's own rows. The "-2" and "-3"
     * paths query the database on the calling thread, and only the last uses AsyncTask. The three
     * list paths fill channelAvailables, set TOTAL_LIST_ITEMS, build the footer and show page 0,
     * while an empty result shows tvNoStream instead.
     */
    private void setUpdatabaseResult() {
        if (context != null) {
            LiveStreamDBHandler finalLiveStreamDBHandler = new LiveStreamDBHandler(context);
            if (getActiveLiveStreamCategoryId.equals("-1")) {
                getFavourites();
            } else if (getActiveLiveStreamCategoryId.equals("-2")) {

                {
                    ArrayList<Serie> serieStreams = finalLiveStreamDBHandler.getAllSerieStreasWithCategoryId("0");
                    onFinish();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (pbPagingLoader1 != null) {
                        pbPagingLoader1.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);

                    // newest release first
                    Collections.sort(serieStreams, new Comparator<Serie>() {
                        @Override
                        public int compare(Serie lhs, Serie rhs) {
                            return rhs.getReleaseDate().compareTo(lhs.getReleaseDate());
                        }
                    });
                    channelAvailables.clear();
                    // Keeps at most the first 20 after sorting, that is, the newest 20. With 20
                    // entries the footer gets 20 / 14 = 1 full page plus one partial page, so 2
                    // buttons, and page 1 holds indices 14 to 19.
                    for (int i = 0; i < 20 && i < serieStreams.size(); i++) {
                        channelAvailables.add(serieStreams.get(i));
                    }
                    if (channelAvailables != null && myRecyclerView != null && channelAvailables.size() != 0) {
                        TOTAL_LIST_ITEMS = channelAvailables.size();
                        Btnfooter();
                        loadList(0);
                    } else {
                        if (tvNoStream != null) {
                            tvNoStream.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (getActiveLiveStreamCategoryId.equals("-3")) {

                {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (pbPagingLoader1 != null) {
                        pbPagingLoader1.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);

                    database = new DatabaseHandler(context);

                    // Each recent entry is looked up by its category and serie id. Lookups that
                    // return null are left out, so the list can be shorter than the recents table.
                    List<FavouriteDBModel> recents = database.getAllRecentSerie("serie");
                    channelAvailables.clear();
                    for (FavouriteDBModel databaseModel : recents) {
                        Serie serie
                                = new LiveStreamDBHandler(context).getSerieStreamFavouriteRow(databaseModel.getCategoryID(), String.valueOf(databaseModel.getSerieId()));
                        Log.d("equals-3", String.valueOf(serie));

                        if (serie != null) {
                            channelAvailables.add(serie);
                        }
                    }
                    if (channelAvailables != null && myRecyclerView != null && channelAvailables.size() != 0) {
                        TOTAL_LIST_ITEMS = channelAvailables.size();
                        Btnfooter();
                        loadList(0);

                    } else {
                        if (tvNoStream != null) {
                            tvNoStream.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {


                // The category query runs in doInBackground, off the main thread. Its result goes
                // to onPostExecute, which runs on the main thread and so may touch the views and
                // the shared lists.
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] objects) {


                        return finalLiveStreamDBHandler.getLimitedSerieStreasWithCategoryId(getActiveLiveStreamCategoryId);
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        {
                            // Replaces the loaded list with the rows for the active category, on
                            // the main thread, where the search reads it.
                            channelAvailables.clear();
                            // The result is cast to ArrayList<Serie>, and addAll throws
                            // NullPointerException if the query returned null.
                            channelAvailables.addAll((ArrayList<Serie>) o);
                            onFinish();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (pbPagingLoader1 != null) {
                                pbPagingLoader1.setVisibility(View.GONE);
                            }
                            progressBar.setVisibility(View.GONE);
                            if (channelAvailables != null && myRecyclerView != null && channelAvailables.size() != 0) {
                                TOTAL_LIST_ITEMS = channelAvailables.size();
                                Btnfooter();
                                loadList(0);
                            } else {
                                if (tvNoStream != null) {
                                    tvNoStream.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                    }
                }.execute();
            }
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Opens a full-screen popup of four sort choices and checks the one for the stored code: "1"
     * last added, "2" A to Z, "3" Z to A, anything else normal. Save maps the checked button back
     * to a code, commits it and reloads through initialize, while Close only dismisses the popup.
     */
    private void showSortPopup(Activity context) {

        RelativeLayout viewGroup = context.findViewById(R.id.rl_password_prompt);
        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.sort_layout, viewGroup);
        changeSortPopUp = new PopupWindow(context);
        changeSortPopUp.setContentView(popUpView);
        changeSortPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setFocusable(true);
        changeSortPopUp.setBackgroundDrawable(new BitmapDrawable());
        changeSortPopUp.showAtLocation(popUpView, Gravity.CENTER, 0, 0);
        Button bt_save_password = popUpView.findViewById(R.id.bt_save_password);
        Button bt_close = popUpView.findViewById(R.id.bt_close);
        RadioGroup rg_radio = popUpView.findViewById(R.id.rg_radio);
        RadioButton rb_normal = popUpView.findViewById(R.id.rb_normal);
        RadioButton rb_lastadded = popUpView.findViewById(R.id.rb_lastadded);
        RadioButton rb_atoz = popUpView.findViewById(R.id.rb_atoz);
        RadioButton rb_ztoa = popUpView.findViewById(R.id.rb_ztoa);


        String sort = SharedPreferencesSort.getString("sort", "");
        if (sort.equals("1")) rb_lastadded.setChecked(true);
        else if (sort.equals("2")) rb_atoz.setChecked(true);
        else if (sort.equals("3")) rb_ztoa.setChecked(true);
        else rb_normal.setChecked(true);


        bt_close.setOnClickListener(v -> changeSortPopUp.dismiss());
        bt_save_password.setOnClickListener(v -> {
            // Opening the popup checks one button, and tapping cannot uncheck a RadioGroup button,
            // so this id names a button inside popUpView.
            int id = rg_radio.getCheckedRadioButtonId();

            RadioButton radioButton = popUpView.findViewById(id);
            // Matching is done by the button's visible label, so the stored codes depend on those
            // labels equalling the sort_last_added, sort_atoz and sort_ztoa strings; any other
            // label stores "0".
            if (radioButton.getText().toString().equals(context.getResources().getString(R.string.sort_last_added))) {
                SharedPreferencesSortEditor.putString("sort", "1");
                SharedPreferencesSortEditor.commit();
            } else if (radioButton.getText().toString().equals(context.getResources().getString(R.string.sort_atoz))) {
                SharedPreferencesSortEditor.putString("sort", "2");
                SharedPreferencesSortEditor.commit();
            } else if (radioButton.getText().toString().equals(context.getResources().getString(R.string.sort_ztoa))) {
                SharedPreferencesSortEditor.putString("sort", "3");
                SharedPreferencesSortEditor.commit();
            } else {
                SharedPreferencesSortEditor.putString("sort", "0");
                SharedPreferencesSortEditor.commit();
            }

            pref = getSharedPreferences("listgridview", Context.MODE_PRIVATE);
            editor = pref.edit();
            AppConst.LIVE_FLAG = pref.getInt("livestream", 0);

            // Reloads the active category from the start, rebuilding the grid and, for a non-empty
            // result, the footer and page 0.
            initialize();

            changeSortPopUp.dismiss();
        });
    }

    /**
     * Each time the window gets focus back, for example after the focusable sort popup closes, the
     * immersive flags are set again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }

    /**
     * Flags for sticky immersive full screen: the status and navigation bars are hidden and the
     * layout extends under them and stays stable. A swipe shows the bars only for a moment before
     * they hide again.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clock's timer thread would otherwise keep running and hold this screen.
        timer.cancel();
    }

    /**
     * VodInterface callbacks with empty bodies; the load paths call atStart and onFinish, and
     * these calls do nothing here, as onFailed and vodInfo do nothing either.
     */
    @Override
    public void atStart() {

    }

    @Override
    public void onFailed(String s) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void vodInfo(VodInfoCallback vodInfoCallback) {

    }
}
