/*
 * Shows the movies of one VOD category, chosen by the category_id intent extra, as a paged grid of
 * 14 items, or shows a grid of subcategories when the category has children. Each load path fills
 * channelAvailables with the whole list, sets TOTAL_LIST_ITEMS, builds the page buttons in
 * Btnfooter and then calls loadList, which copies one 14-item slice into shown, the list that
 * backs the VodAdapter. Special ids select favourites (-1), the 20 newest movies (-2) and recently
 * watched movies (-3); other ids load a limited list first and then the full category on
 * background tasks. A search field filters channelAvailables into shown while the user types, a
 * popup stores a sort code in the "sort" preferences, and a Timer updates a clock every second
 * until onDestroy. The window stays in immersive full screen because the system bars are hidden
 * again whenever they appear or focus returns.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Timer;
import java.util.TimerTask;

import net.cymevo.app.adaptorr.PageAdaptor;
import net.cymevo.app.adaptorr.VodAdapter;
import net.cymevo.app.adaptorr.VodAdapterNewFlow;
import net.cymevo.app.adaptorr.VodSubCatAdpaterNew;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.callback.VodInfoCallback;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.database.LiveStreamsDBModel;
import net.cymevo.app.presenter.VodPresenter;
import net.cymevo.app.view.interfaces.VodInterface;

public class MainActivityVod extends AppCompatActivity implements VodInterface {

    ArrayAdapter<String> sd;
    private ProgressDialog progressDialog;
    /**
     * Static, so it is shared by every instance of the activity; it is set only through
     * progressBar() and is hidden at the end of initialize() when it has been set.
     */
    static ProgressBar pbPagingLoader1;
    private Context context;
    private Handler mHandler;
    private TypedValue tv;
    private int actionBarHeight;
    private LinearLayoutManager linearLayoutManager;
    private int noOfBtns;
    private Button[] btns;
    /**
     * Page size: loadList shows at most this many movies, and Btnfooter divides the total by it to
     * count the buttons.
     */
    private static final int NUM_ITEMS_PAGE = 14;
    /**
     * Count of movies to page over. Every load path sets it to the size of its list just before
     * calling Btnfooter, so the initial 14 never reaches the page buttons.
     */
    int TOTAL_LIST_ITEMS = 14;
    int position = 0;
    private static final ArrayList<LiveStreamCategoryIdDBModel> subCategoryList = new ArrayList<LiveStreamCategoryIdDBModel>();
    private static final ArrayList<LiveStreamCategoryIdDBModel> subCategoryListFinal_menu = new ArrayList<LiveStreamCategoryIdDBModel>();
    /**
     * Static, and reassigned in onCreate for a category with children; the subcategory grid is
     * built from this list.
     */
    private static ArrayList<LiveStreamCategoryIdDBModel> subCategoryListFinal = new ArrayList<LiveStreamCategoryIdDBModel>();
    ArrayList<LiveStreamCategoryIdDBModel> categoriesList;
    /**
     * The page currently on screen. VodAdapter is built over this same list, so loadList and the
     * search watcher clear and refill it in place and then notify the adapter.
     */
    ArrayList<LiveStreamsDBModel> shown = new ArrayList<LiveStreamsDBModel>();

    /**
     * Every movie loaded for the current view, in load order; pages and search results are both
     * taken from it.
     */
    ArrayList<LiveStreamsDBModel> channelAvailables = new ArrayList<LiveStreamsDBModel>();
    ImageView search;
    private SharedPreferences loginPreferencesSharedPref;
    private final String selectedItem = "HOME";
    private final boolean condition_true = false;


    private final boolean isSubcaetgroy = false;
    private final ArrayList<LiveStreamsDBModel> favouriteStreams = new ArrayList<LiveStreamsDBModel>();
    DatabaseHandler database;
    /**
     * Set when onCreate chooses the subcategory layout.
     */
    boolean isSubcaetgroyAvail = false;

    private ImageView logoHomeIV;
    private View decorView;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private LiveStreamDBHandler liveStreamDBHandler;
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    /**
     * Category id from the intent. "-1" means favourites, "-2" the 20 newest movies and "-3"
     * recently watched; any other value, "0" included, is queried as a category id.
     */
    private String getActiveLiveStreamCategoryId = "";
    private String getActiveLiveStreamCategoryName = "";
    TextView tvNoStream;
    ProgressBar pb_loader;
    /**
     * Created on the first loadList call and reused for every later page and search.
     */
    private VodAdapter vodAdapter;
    private VodPresenter vodCategoriesPresenter;
    private VodSubCatAdpaterNew vodSubCatAdpaterNew;

    private RecyclerView.LayoutManager mLayoutManager;
    private VodAdapterNewFlow mAdapter;
    RecyclerView myRecyclerView;
    EditText edittext;
    private SharedPreferences.Editor SharedPreferencesSortEditor;
    /**
     * Holds the sort code under the key "sort": "0" normal, "1" last added, "2" A to Z, "3" Z to
     * A.
     */
    private SharedPreferences SharedPreferencesSort;
    private RecyclerView.LayoutManager layoutManager;
    GridLayoutManager gridLayoutManager;
    private PopupWindow changeSortPopUp;
    private SharedPreferences loginPreferencesAfterLogin;
    private TextView clientNameTv;
    private TextView clientNanmeTv;
    private TextView clientremaingCreditsTv;

    private TextView clientEmailTv;
    /**
     * Started by settime() and cancelled in onDestroy().
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this fires when every flag is clear, which happens once
        // the bars come back. The immersive flags are then applied again so the bars hide.
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {

                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                            decorView.setSystemUiVisibility(hideSystemBars());
                        }

                    }
                });
        SharedPreferencesSort = getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        // An empty value means no sort code has been saved yet. "0" is stored so that later reads
        // find a code.
        String sort = SharedPreferencesSort.getString("sort", "");
        if (sort.equals("")) {
            SharedPreferencesSortEditor.putString("sort", "0");
            SharedPreferencesSortEditor.commit();
        }

        Intent intent = getIntent();
        if (intent != null) {
            getActiveLiveStreamCategoryId = intent.getStringExtra("category_id");
            getActiveLiveStreamCategoryName = intent.getStringExtra("category_name");

        }

        context = this;
        mAdapter = new VodAdapterNewFlow();
        liveStreamDBHandler = new LiveStreamDBHandler(context);

        // category_id must be present in the intent: the switch is on this String, and switching
        // on a null String throws a NullPointerException.
        switch (getActiveLiveStreamCategoryId) {
            // Favourites use the plain movie layout and are loaded synchronously by
            // getFavourites(). onResume() calls it again, and initialize() later loads nothing for
            // this id.
            case "-1":
                setContentView(R.layout.activity_vo_dcategory);

                myRecyclerView = findViewById(R.id.my_recycler_view);
                myRecyclerView.setNestedScrollingEnabled(false);
                tvNoStream = findViewById(R.id.tv_noStream);
                pb_loader = findViewById(R.id.pb_loader);
                Utils.settitle(getIntent().getStringExtra("category_name"), findViewById(R.id.title));

                atStart();
                setLayout();
                getFavourites();
                break;
            // Id "0" gets no title here. Its movies are loaded after onCreate by initialize(),
            // through the general category query.
            case "0":
                setContentView(R.layout.activity_vo_dcategory);

                myRecyclerView = findViewById(R.id.my_recycler_view);
                myRecyclerView.setNestedScrollingEnabled(false);
                tvNoStream = findViewById(R.id.tv_noStream);
                pb_loader = findViewById(R.id.pb_loader);
                atStart();
                setLayout();
                break;
            default:
                // Any other id first asks the database for movie categories whose parent is this
                // id. An empty result shows the movie grid for the id itself. A non-empty result
                // shows the subcategory grid instead, and no movie list or page buttons are built.
                subCategoryListFinal = liveStreamDBHandler.getAllMovieCategoriesHavingParentIdNotZero(getActiveLiveStreamCategoryId);
                if (subCategoryListFinal != null && subCategoryListFinal.size() == 0) {
                    setContentView(R.layout.activity_vo_dcategory);

                    myRecyclerView = findViewById(R.id.my_recycler_view);
                    myRecyclerView.setNestedScrollingEnabled(false);
                    tvNoStream = findViewById(R.id.tv_noStream);
                    pb_loader = findViewById(R.id.pb_loader);
                    Utils.settitle(getIntent().getStringExtra("category_name"), findViewById(R.id.title));
                    atStart();
                    setLayout();
                } else {
                    setContentView(R.layout.activity_vod_new_flow_subcategroires);

                    myRecyclerView = findViewById(R.id.my_recycler_view);
                    myRecyclerView.setNestedScrollingEnabled(false);
                    tvNoStream = findViewById(R.id.tv_noStream);
                    pb_loader = findViewById(R.id.pb_loader);
                    Utils.settitle(getIntent().getStringExtra("category_name"), findViewById(R.id.title));

                    isSubcaetgroyAvail = true;
                    atStart();
                    setSubCategoryLayout(subCategoryListFinal);
                }
                break;
        }
        // Three seconds after creation, the options menu (more_tab_menu) is opened without any
        // user action.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        openOptionsMenu();
                    }
                }, 3 * 1000);

        context = this;

        settime();


        if (AppConst.dev_mode.equals("true")) {
            findViewById(R.id.bottom).setVisibility(View.GONE);

        }
        search = findViewById(R.id.search);
        edittext = findViewById(R.id.edittext);
        edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The search field stays hidden until this button is pressed; the button reveals it and
        // gives it focus.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edittext.setVisibility(View.VISIBLE);
                edittext.setFocusableInTouchMode(true);
                edittext.requestFocus();


                // requestFocus() is called again so that the keyboard is forced open only when the
                // field actually took focus.
                if (edittext.requestFocus()) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done, the field hides, the adapter's own filter receives the query and the
                // empty-state view, and the keyboard is hidden.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    edittext.setVisibility(View.GONE);
                    if (vodAdapter != null)
                        vodAdapter.filter(edittext.getText().toString(), findViewById(R.id.tv_noStream));
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    // Posted so that it runs after the RecyclerView has laid out its children. The
                    // first visible card then takes focus, which moves focus from the search field
                    // back to the grid.
                    myRecyclerView.post
                            (new Runnable() {
                                @Override
                                public void run() {
                                    if (myRecyclerView.getChildAt(0) != null) {
                                        myRecyclerView.getChildAt(0).setFocusable(true);
                                        myRecyclerView.getChildAt(0).setFocusableInTouchMode(true);
                                        myRecyclerView.getChildAt(0).requestFocus();
                                    }
                                }
                            });
                    // hide keyboard open when enter press
                }
                // Returning false leaves the action unconsumed, so TextView's own handling for
                // IME_ACTION_DONE still runs.
                return false;
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field restores paging: the page that the selector reports is reloaded
                // from channelAvailables and the field is hidden again. When no page buttons exist
                // (pageAdaptor is null), nothing is restored and the field stays visible.
                if (edittext.getText().toString().equals("")) {
                    findViewById(R.id.tv_noStream).setVisibility(View.GONE);
                    if (pageAdaptor != null) {
                        loadList(pageAdaptor.getpostion());
                        edittext.setVisibility(View.GONE);
                        myRecyclerView.post
                                (new Runnable() {
                                    @Override
                                    public void run() {
                                        if (myRecyclerView.getChildAt(0) != null) {
                                            myRecyclerView.getChildAt(0).setFocusable(true);
                                            myRecyclerView.getChildAt(0).setFocusableInTouchMode(true);
                                            myRecyclerView.getChildAt(0).requestFocus();
                                        }
                                    }
                                });
                    }
                } else if (vodAdapter != null) {
                    // A non-empty query bypasses paging. Every name in channelAvailables that
                    // contains the text, ignoring case, goes into shown, so results can exceed 14
                    // items. Before a movie page is shown (subcategories, or still loading) there
                    // is no adapter, and nothing is filtered.
                    MainActivityVod.this.shown.clear();
                    vodAdapter.notifyDataSetChanged();

                    for (LiveStreamsDBModel item : channelAvailables) {
                        if (item.getName().toLowerCase().contains(edittext.getText().toString().toLowerCase())) {
                            MainActivityVod.this.shown.add(item);
                            vodAdapter.notifyItemInserted(MainActivityVod.this.shown.size() - 1);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // The sort button opens the popup that writes the sort code and reloads the grid.
        findViewById(R.id.sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortPopup(MainActivityVod.this);

            }
        });
        liveStreamDBHandler = new LiveStreamDBHandler(context);
    }

    /**
     * Setting Time
     **/
    public void settime() {
        // The date is formatted once, as for example "05 Mar 2021". The clock text is first set
        // one second after this call and then every second after that.
        timer = new Timer();
        final TextView clock = findViewById(R.id.timer);
        TextView date = findViewById(R.id.date);
        date.setText(new SimpleDateFormat("dd MMM yyyy").format(new Date()));

        // A TimerTask runs on the Timer's own background thread, so the formatted time is handed
        // to the UI thread with runOnUiThread before the TextView is touched.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                String currentDateTimeString = new SimpleDateFormat(AppConst.TIME_24).format(new Date());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clock.setText(currentDateTimeString);
                    }
                });
            }
        }, 1000, 1000);

        Utils.setlistener(findViewById(android.R.id.content).getRootView(), this);

    }

    /**
     * Stores the bar in the static field so that initialize() can hide it; until this is called,
     * that step is skipped.
     */
    public void progressBar(ProgressBar progressBar1) {
        MainActivityVod.pbPagingLoader1 = progressBar1;
    }

    private void setSubCategoryLayout(ArrayList<LiveStreamCategoryIdDBModel> liveStreamCategoryIdDBModels) {
        initializeSubCat(liveStreamCategoryIdDBModels);
    }

    /**
     * Rebuilds the favourites view. Each favourite stored under "vod" is looked up as a stream by
     * its category id and stream id. A non-empty result becomes channelAvailables and is paged
     * from page 0; an empty one shows the no-favourites message.
     */
    public void getFavourites() {

        // The lists, and the page on screen, are cleared first because onResume calls this again
        // for "-1". Each call rebuilds them from the database, which picks up favourites changed
        // elsewhere.
        favouriteStreams.clear();
        channelAvailables.clear();
        shown.clear();
        // Reattaches the current adapter so the cleared shown list is drawn empty. On the first
        // call vodAdapter is still null, and loadList creates it later.
        if (myRecyclerView != null) {
            myRecyclerView.setItemViewCacheSize(500);
            myRecyclerView.setHasFixedSize(false);
            myRecyclerView.setAdapter(vodAdapter);
        }
        if (context != null) {
            database = new DatabaseHandler(context);
            ArrayList<FavouriteDBModel> favouriteDBModels = database.getAllFavourites("vod");

            for (int i = 0; i < favouriteDBModels.size(); i++) {
                FavouriteDBModel currentObjFav = favouriteDBModels.get(i);
                LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
                LiveStreamsDBModel liveStreamsDBModel = liveStreamDBHandler.getLiveStreamFavouriteRow(currentObjFav.getCategoryID(), String.valueOf(currentObjFav.getStreamID()));
                // Lookups that return null are skipped, so favourites without a matching stream
                // row are left out of the list and the count.
                if (liveStreamsDBModel != null) {
                    favouriteStreams.add(liveStreamsDBModel);
                }
            }
            onFinish();
            pb_loader.setVisibility(View.GONE);
            if (myRecyclerView != null) {

                if (favouriteStreams != null && favouriteStreams.size() != 0) {
                    channelAvailables.addAll(favouriteStreams);
                    // With 20 favourites, TOTAL_LIST_ITEMS becomes 20, Btnfooter builds 2 buttons
                    // and page 0 shows the first 14.
                    TOTAL_LIST_ITEMS = favouriteStreams.size();
                    Btnfooter();
                    loadList(0);

                }

            }
            if (tvNoStream != null) {
                // With no favourites, only the message is shown over the cleared page;
                // TOTAL_LIST_ITEMS and the page buttons are not rebuilt.
                if (favouriteStreams != null && favouriteStreams.size() == 0) {
                    if (myRecyclerView != null)
                        myRecyclerView.setAdapter(vodAdapter);
                    tvNoStream.setText(getResources().getString(R.string.no_fav_vod_found));
                    tvNoStream.setVisibility(View.VISIBLE);
                    myRecyclerView.post
                            (new Runnable() {
                                @Override
                                public void run() {
                                    if (myRecyclerView.getChildAt(0) != null) {
                                        myRecyclerView.getChildAt(0).setFocusable(true);
                                        myRecyclerView.getChildAt(0).setFocusableInTouchMode(true);
                                        myRecyclerView.getChildAt(0).requestFocus();
                                    }
                                }
                            });

                }
            }
        }
    }

    /**
     * Initialize the Subcategory
     **/
    private void initializeSubCat(ArrayList<LiveStreamCategoryIdDBModel> liveStreamCategoryIdDBModels) {
        // Does nothing without a RecyclerView. The mask comparison is an equality, so only a
        // screen size of exactly LARGE gets two columns; XLARGE, NORMAL and SMALL all get one.
        if (myRecyclerView != null && context != null) {

            myRecyclerView.setHasFixedSize(true);
            /**Two columns on large screens, one otherwise**/
            if ((getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_LARGE) {

                gridLayoutManager = new GridLayoutManager(this, 2);

            } else {
                gridLayoutManager = new GridLayoutManager(this, 1);
            }
            myRecyclerView.setLayoutManager(gridLayoutManager);
            myRecyclerView.setHasFixedSize(true);

            onFinish();
            /**Set adapter**/
            vodSubCatAdpaterNew = new VodSubCatAdpaterNew(liveStreamCategoryIdDBModels, context, liveStreamDBHandler);
            myRecyclerView.setAdapter(vodSubCatAdpaterNew);

        }
    }

    /**
     * Set Layout of the app
     **/
    private void setLayout() {
        // The saved list/grid choice for VOD is published in the static AppConst.LIVE_FLAG_VOD; it
        // is 0 when nothing has been saved.
        pref = getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();
        AppConst.LIVE_FLAG_VOD = pref.getInt("vod", 0);

        // A zero delay still defers initialize() to a later message on the main looper, so it runs
        // after onCreate() returns and all views and listeners are set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initialize();
            }
        }, 0);


    }

    /**
     * Initialize the Layout
     **/
    private void initialize() {
        // Runs once after setLayout's post, and again each time the sort popup is saved. Each run
        // replaces the layout manager with a grid of Utils.getNumberOfColumns(context) + 2 columns
        // (5 columns when the helper returns 3) and then reloads the data.
        context = this;

        liveStreamDBHandler = new LiveStreamDBHandler(context);
        if (myRecyclerView != null && context != null) {

            myRecyclerView.setHasFixedSize(true);
            int numberOfColumns = Utils.getNumberOfColumns(context);
            layoutManager = new GridLayoutManager(context, numberOfColumns + 2);
            myRecyclerView.setLayoutManager(layoutManager);
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());

            loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", MODE_PRIVATE);
            loginPreferencesSharedPref.getString("usernameIPTV", "");
            loginPreferencesSharedPref.getString("passwordIPTV", "");
            setUpdatabaseResult();

            if (MainActivityVod.pbPagingLoader1 != null) {
                pbPagingLoader1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills channelAvailables for the current id and shows page 0. The -2 and -3 branches run on
     * the calling UI thread; other ids use two background tasks. Every branch that has results
     * sets TOTAL_LIST_ITEMS and calls Btnfooter before loadList, so the buttons match the list
     * being paged. An empty result shows tvNoStream instead.
     */
    private void setUpdatabaseResult() {
        if (context != null) {
            final LiveStreamDBHandler finalLiveStreamDBHandler = new LiveStreamDBHandler(context);
            if (getActiveLiveStreamCategoryId.equals("-1")) {
                // Favourites are loaded by getFavourites()
            } else if (getActiveLiveStreamCategoryId.equals("-2")) {
                // The -2 branch passes "0" as the category id to the full movie query and then
                // keeps the newest entries.
                ArrayList<LiveStreamsDBModel> liveStreamsDBModels = finalLiveStreamDBHandler.getAllLiveStreasWithCategoryId("0", "movie");
                onFinish();
                pb_loader.setVisibility(View.GONE);

                if (progressDialog != null)
                    progressDialog.dismiss();

                // Newest first
                Collections.sort(liveStreamsDBModels, new Comparator<LiveStreamsDBModel>() {
                    @Override
                    public int compare(LiveStreamsDBModel liveStreamsDBModel1, LiveStreamsDBModel liveStreamsDBModel2) {
                        // The comparison runs from the second argument to the first, which
                        // reverses the natural order of getAdded(), so the largest added value
                        // comes first.
                        return liveStreamsDBModel2.getAdded().compareTo(liveStreamsDBModel1.getAdded());
                    }
                });
                ArrayList<LiveStreamsDBModel> finalList = new ArrayList<>();

                // Keeps at most the first 20 entries after sorting: 35 movies give 20, and 12 give
                // all 12. With 20 entries the footer shows 2 page buttons, holding 14 and 6.
                if (liveStreamsDBModels.size() > 20) {

                    for (int i = 0; i < 20; i++) {

                        finalList.add(liveStreamsDBModels.get(i));

                    }
                } else {
                    finalList = liveStreamsDBModels;
                }


                if (myRecyclerView != null && finalList.size() != 0) {
                    channelAvailables.clear();
                    channelAvailables.addAll(finalList);
                    TOTAL_LIST_ITEMS = channelAvailables.size();
                    Btnfooter();
                    loadList(0);
                } else {
                    if (tvNoStream != null)
                        tvNoStream.setVisibility(View.VISIBLE);
                }
            } else if (getActiveLiveStreamCategoryId.equals("-3")) {

                if (progressDialog != null)
                    progressDialog.dismiss();


                // The -3 branch reads the recent list kept under "vod" and resolves each entry the
                // same way as favourites. It keeps the database order and skips entries that have
                // no stream row.
                database = new DatabaseHandler(context);
                ArrayList<FavouriteDBModel> favouriteDBModels = database.getAllRecent("vod");

                ArrayList<LiveStreamsDBModel> liveStreasWithCategoryId = new ArrayList<LiveStreamsDBModel>();
                for (int i = 0; i < favouriteDBModels.size(); i++) {
                    FavouriteDBModel currentObjFav = favouriteDBModels.get(i);
                    LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
                    LiveStreamsDBModel liveStreamsDBModel = liveStreamDBHandler.getLiveStreamFavouriteRow(currentObjFav.getCategoryID(), String.valueOf(currentObjFav.getStreamID()));
                    if (liveStreamsDBModel != null) {
                        liveStreasWithCategoryId.add(liveStreamsDBModel);
                    }
                }
                onFinish();
                pb_loader.setVisibility(View.GONE);
                if (myRecyclerView != null && liveStreasWithCategoryId.size() != 0) {
                    channelAvailables.clear();
                    channelAvailables.addAll(liveStreasWithCategoryId);
                    TOTAL_LIST_ITEMS = channelAvailables.size();
                    Btnfooter();
                    loadList(0);
                } else {
                    if (tvNoStream != null)
                        tvNoStream.setVisibility(View.VISIBLE);
                }
            } else {
                // Show a limited first page quickly, then load the full category
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... objects) {
                        // The limited query fills the first page quickly; the second task then
                        // replaces the list with the full category. Only the query runs here; the
                        // list is replaced on the UI thread, which reads it.
                        return finalLiveStreamDBHandler.getLimitedLiveStreasWithCategoryId(getActiveLiveStreamCategoryId, "movie");
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        channelAvailables.clear();
                        channelAvailables.addAll((ArrayList<LiveStreamsDBModel>) o);

                        onFinish();
                        pb_loader.setVisibility(View.GONE);
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        // When the limited result is empty, tvNoStream is shown. The second task
                        // can still fill the list afterwards, and loadList hides the message when
                        // it first creates the adapter.
                        if (channelAvailables != null && myRecyclerView != null && channelAvailables.size() != 0) {
                            TOTAL_LIST_ITEMS = channelAvailables.size();
                            Btnfooter();
                            loadList(0);
                        } else {
                            if (tvNoStream != null)
                                tvNoStream.setVisibility(View.VISIBLE);
                        }
                    }
                }.execute();
                // execute() runs both tasks one after the other on the AsyncTask serial executor,
                // so the limited query finishes its background work before this full query starts;
                // this query can still run while the first task's onPostExecute reads the list.
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... objects) {
                        return finalLiveStreamDBHandler.getAllLiveStreasWithCategoryId(getActiveLiveStreamCategoryId, "movie");
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        channelAvailables.clear();
                        channelAvailables.addAll((ArrayList<LiveStreamsDBModel>) o);

                        onFinish();
                        pb_loader.setVisibility(View.GONE);
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        // The full load refreshes the adapter data, rebuilds the page buttons
                        // for the larger total and shows their first page again, since the
                        // limited query does not order the movies as the full one does.
                        if (channelAvailables != null && myRecyclerView != null && channelAvailables.size() != 0) {
                            TOTAL_LIST_ITEMS = channelAvailables.size();
                            if (vodAdapter != null)
                                vodAdapter.SetData(channelAvailables);
                            Btnfooter();
                            loadList(0);
                        } else {
                            if (tvNoStream != null)
                                tvNoStream.setVisibility(View.VISIBLE);
                        }
                    }
                }.execute();
            }
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * Inflates more_tab_menu; this is also the menu that the delayed openOptionsMenu() call in
     * onCreate() opens.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.more_tab_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return true;
    }


    public void bactask() {

    }


    /**
     * Only favourites are reloaded on resume, so favourites changed on another screen show up
     * here; other ids keep their loaded list. At startup this follows the call in onCreate(), so
     * favourites load twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        switch (getActiveLiveStreamCategoryId) {
            case "-1":
                getFavourites();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock started in settime().
        timer.cancel();
    }

    /**
     * Shows the sort options popup
     **/
    private void showSortPopup(final Activity context) {
        // Builds and shows a full-screen sort dialog. Its radio buttons reflect the stored code,
        // and Save writes the chosen code before reloading the grid.
        RelativeLayout viewGroup = context.findViewById(R.id.rl_password_prompt);
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.sort_layout, viewGroup);


        changeSortPopUp = new PopupWindow(context);
        changeSortPopUp.setContentView(layout);
        changeSortPopUp.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Being focusable, the popup receives key events such as back while it is shown, instead
        // of the activity behind it.
        changeSortPopUp.setFocusable(true);
        changeSortPopUp.setBackgroundDrawable(new BitmapDrawable());
        changeSortPopUp.showAtLocation(layout, Gravity.CENTER, 0, 0);


        Button save,close;
        final RadioGroup rgRadio;


        save = layout.findViewById(R.id.bt_save_password);
        close = layout.findViewById(R.id.bt_close);
        rgRadio = layout.findViewById(R.id.rg_radio);
        final RadioButton normal = layout.findViewById(R.id.rb_normal);
        final RadioButton lastAdded = layout.findViewById(R.id.rb_lastadded);
        final RadioButton atoz = layout.findViewById(R.id.rb_atoz);
        final RadioButton ztoa = layout.findViewById(R.id.rb_ztoa);

        // Pre-checks the button for the stored code. An empty or unknown value checks Normal, so a
        // button is already checked before the user acts.
        String sort = SharedPreferencesSort.getString("sort", "");

        if (sort.equals("1")) {
            lastAdded.setChecked(true);
        } else if (sort.equals("2")) {
            atoz.setChecked(true);
        } else if (sort.equals("3")) {
            ztoa.setChecked(true);
        } else {
            normal.setChecked(true);
        }

        //close button
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSortPopUp.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is chosen by matching the checked button's label against string
                // resources, not by its id. A label that matches none of the three labels saves
                // "0".
                int selectedId = rgRadio.getCheckedRadioButtonId();
                RadioButton radioButton = layout.findViewById(selectedId);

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
                // Also reads the live-stream list/grid choice into AppConst.LIVE_FLAG.
                // initialize() then rebuilds the grid and reloads data for the current id; for
                // favourites (-1) that reload step does nothing.
                pref = getSharedPreferences("listgridview", Context.MODE_PRIVATE);
                editor = pref.edit();
                AppConst.LIVE_FLAG = pref.getInt("livestream", 0);

                initialize();

                changeSortPopUp.dismiss();


            }
        });

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplies the immersive flags whenever the window regains focus, for example after the
        // popup or the keyboard closes.
        if (hasFocus) decorView.setSystemUiVisibility(hideSystemBars());
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode, where a swipe shows them only
     * briefly. The LAYOUT flags keep the content laid out full screen, so it does not jump when
     * the bars appear.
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
     * The VodInterface callbacks are empty here, so the many onFinish() and atStart() calls in the
     * load paths have no effect in this class.
     */
    @Override
    public void atStart() {

    }

    @Override
    public void onFailed(String error) {

    }

    @Override
    public void vodInfo(VodInfoCallback vodInfoCallback) {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Replaced on each Btnfooter call; the search watcher reads its current page to restore paging
     * once the query is cleared.
     */
    PageAdaptor pageAdaptor;
    RecyclerView recy_page;

    /**
     * Rebuilds the horizontal page selector for the current TOTAL_LIST_ITEMS and needs a recy_page
     * view in the current layout. The page number that the listener receives is passed straight to
     * loadList as its zero-based index.
     */
    private void Btnfooter() {

        // The page count is a ceiling division. With 30 items, 30 % 14 = 2 makes partialPage 1, so
        // 30 / 14 + 1 = 3 buttons. 28 items give exactly 2 buttons, and 0 items give 0.
        int partialPage = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
        partialPage = partialPage == 0 ? 0 : 1;
        noOfBtns = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + partialPage;
        recy_page = findViewById(R.id.recy_page);

        // horizontal page selector; choosing a page loads that slice of the list
        pageAdaptor = new PageAdaptor(context, new PageAdaptor.PageAdapterListener() {

            @Override
            public void onPageSelected(int page) {
                loadList(page);
            }
        }, noOfBtns);
        recy_page.setHasFixedSize(true);
        recy_page.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recy_page.setItemAnimator(new DefaultItemAnimator());
        recy_page.setAdapter(pageAdaptor);
    }

    /**
     * Shows one zero-based page of channelAvailables. With 30 movies, page 0 holds indices 0 to
     * 13, page 1 holds 14 to 27, and page 2 holds only 28 and 29.
     */
    private void loadList(int page) {

        // shown is cleared and refilled in place rather than replaced. After the first call the
        // adapter is never recreated here; it is only notified.
        shown.clear();

        // A page covers indices page*14 through page*14+13, so page 2 starts at 28. The last page stops
        // early at the end of channelAvailables, and a page past the end leaves shown empty.
        int first = page * NUM_ITEMS_PAGE;


        for (int a = first; a < first + NUM_ITEMS_PAGE; a++) {
            if (a < channelAvailables.size()) {
                shown.add(channelAvailables.get(a));
            } else {
                break;
            }
        }

        // The first call creates the adapter over shown and attaches it. It then hides the
        // empty-state text (INVISIBLE keeps its space) and, once layout is done, focuses the first
        // card.
        if (vodAdapter == null) {
            vodAdapter = new VodAdapter(shown, context);
            myRecyclerView.setAdapter(vodAdapter);
            vodAdapter.notifyDataSetChanged();
            tvNoStream.setVisibility(View.INVISIBLE);
            myRecyclerView.post
                    (new Runnable() {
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
            vodAdapter.notifyDataSetChanged();
        }

    }


}
