/*
 * Shows the movie (VOD) section as a three-column grid of categories, with all, favourites,
 * recently added and watching entries placed ahead of the top-level movie categories read from the
 * local database. onCreate keeps the window in immersive full-screen mode, wires a reload button,
 * builds the grid through setUpDatabaseResults and starts a once-a-second header clock. The reload
 * button calls loadChannelsAndVod, which checks getChannelVODUpdateStatus before opening
 * ImportStreamsActivity. onResume rebinds the favourites and recently-added cells, and onDestroy
 * cancels the clock timer.
 */
package net.cymevo.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.cymevo.app.adaptorr.VodAdapterNewFlow;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.model.database.ExpandedMenuModel;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.presenter.VodPresenter;

public class MainVodCategory extends
        AppCompatActivity {
    RecyclerView myRecyclerView;
    private final String selectedItem = "HOME";
    private final boolean condition_true = false;
    ArrayList<LiveStreamCategoryIdDBModel> categoriesList;
    ArrayList<LiveStreamCategoryIdDBModel> subCategoryList;
    private HashMap<ExpandedMenuModel, List<String>> listDataChild;
    private TextView clientNanmeTv, clientNameTv, clientEmailTv, clientremaingCreditsTv;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private LiveStreamDBHandler liveStreamDBHandler;
    private RecyclerView.LayoutManager mLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private List<ExpandedMenuModel> listDataHeader;
    private SharedPreferences loginPreferencesSharedPref, loginPreferencesAfterLogin;
    private VodPresenter vodCategoriesPresenter;
    private ProgressDialog progressDialog;
    private int actionBarHeight;
    static ProgressBar pbPagingLoader1;
    private ImageView logoHomeIV;
    private TypedValue tv;
    private VodAdapterNewFlow mAdapter;
    private Handler mHandler;
    private Timer timer;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDecorView can be called before setContentView, so the immersive listener is installed
        // before the layout is inflated.
        this.decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A value of 0 (SYSTEM_UI_FLAG_VISIBLE) means the bars have come back, so the full
                // hide flag set is applied again.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                    decorView.setSystemUiVisibility(hideSystemBars());
            }
        });
        setContentView(R.layout.activity_vod_with_category);
        // Only the exact string "true" hides the bottom view.
        if (AppConst.dev_mode.equals("true")) {
            findViewById(R.id.bottom).setVisibility(View.GONE);
        }
        myRecyclerView = findViewById(R.id.rvNumbers);
        // The reload view is made visible and wired here, and clicking it goes through
        // loadChannelsAndVod.
        findViewById(R.id.reload).setVisibility(View.VISIBLE);
        findViewById(R.id.reload).setOnClickListener(v -> loadChannelsAndVod());
        context = MainVodCategory.this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);

        // This runs after myRecyclerView and context are set, because setUpDatabaseResults uses
        // both.
        setUpDatabaseResults();

        timer = new Timer();
        final TextView clock = findViewById (R.id.timer);
        TextView date = findViewById (R.id.date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("dd MMM yyyy");
        date.setText (simpleDateFormat.format (new Date ()));
        // The first tick comes after one second and then one follows every second on the Timer's
        // own thread.
        timer.scheduleAtFixedRate (new TimerTask () {
            @Override
            public void run() {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat (AppConst.TIME_24);
                final String time = simpleDateFormat.format (new Date ());
                // Views may only be changed on the main thread, so the formatted time is handed
                // over to it.
                runOnUiThread (new Runnable () {
                    public void run() {
                        clock.setText (time);
                    }
                });
            }
        }, 1000, 1000);

        net.cymevo.app.miscelleneious.common.Utils.settitle (getResources ().getString (R.string.vod), findViewById (R.id.title));
        net.cymevo.app.miscelleneious.common.Utils.
                setlistener (findViewById (android.R.id.content).getRootView (), MainVodCategory.this);

    }


    /**
     * Builds the VOD grid. It loads the movie categories with parent ID zero, prepends the four
     * fixed entries, and attaches a VodAdapterNewFlow with three cells per row.
     */
    private void setUpDatabaseResults() {


        categoriesList = new ArrayList<>();
        subCategoryList = new ArrayList<>();
        liveStreamDBHandler = new LiveStreamDBHandler(context);

        myRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(context);

        mLayoutManager = new GridLayoutManager(this, 3);

        myRecyclerView.setLayoutManager(mLayoutManager);
        myRecyclerView.setVisibility(View.VISIBLE);

        if (context != null) {
            liveStreamDBHandler = new LiveStreamDBHandler(context);

           // This list is extended in place below and then passed to the adapter, so both share
           // one list.
           ArrayList<LiveStreamCategoryIdDBModel> moviesCategory = liveStreamDBHandler.getAllMovieCategoriesHavingParentIdZero();
            LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel = new LiveStreamCategoryIdDBModel();
            int i = moviesCategory.size();
            LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel1 = new LiveStreamCategoryIdDBModel();
            liveStreamCategoryIdDBModel1.setLiveStreamCategoryID("-1");
            liveStreamCategoryIdDBModel1.setLiveStreamCategoryName(getResources().
                    getString(R.string.favourites));

            LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel2 = new LiveStreamCategoryIdDBModel();
            liveStreamCategoryIdDBModel2.setLiveStreamCategoryID("-2");
            liveStreamCategoryIdDBModel2.setLiveStreamCategoryName(getResources().
                    getString(R.string.recentadded));

            LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel3 = new LiveStreamCategoryIdDBModel();
            liveStreamCategoryIdDBModel3.setLiveStreamCategoryID("-3");
            liveStreamCategoryIdDBModel3.setLiveStreamCategoryName(getResources().
                    getString(R.string.wattching));

            liveStreamCategoryIdDBModel.setLiveStreamCategoryID("0");
            liveStreamCategoryIdDBModel.setLiveStreamCategoryName(getResources().
                    getString(R.string.all));


            // The fixed entries take positions 0 to 3 in the order all ("0"), favourites ("-1"),
            // recently added ("-2") and watching ("-3"). With 7 movie categories from the database
            // the adapter receives 11 items, and the first movie category sits at position 4.
            moviesCategory.add(0, liveStreamCategoryIdDBModel);
            moviesCategory.add(1, liveStreamCategoryIdDBModel1);
            moviesCategory.add(2, liveStreamCategoryIdDBModel2);
            moviesCategory.add(3, liveStreamCategoryIdDBModel3);

            mAdapter = new VodAdapterNewFlow(moviesCategory,
                    context);
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());
            myRecyclerView.setAdapter(mAdapter);
            // The request waits until after layout, and the null check covers the case where no
            // child view has been created yet, so focus goes to the first cell only when it
            // exists.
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

        }
    }

    /**
     * Runs only from the reload button. When getChannelVODUpdateStatus returns true, it calls
     * makeEmptyAllChannelsVODTablesRecords on a new handler and then starts ImportStreamsActivity;
     * otherwise it shows the updating toast.
     */
    private void loadChannelsAndVod() {
        if (context != null) {
            // getChannelVODUpdateStatus as written always returns true, so this branch is the one
            // taken on each click.
            if (getChannelVODUpdateStatus()) {
                new LiveStreamDBHandler(context).makeEmptyAllChannelsVODTablesRecords();
                startActivity(new Intent(context, ImportStreamsActivity.class));
            } else {
                if(context != null){
                    net.cymevo.app.miscelleneious.common.Utils.showToast(context, getResources().
                            getString(R.string.upadating_channels_vod));
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // mAdapter is null only if setUpDatabaseResults found context null and built nothing.
        if (mAdapter != null) {
            // Positions 1 and 2 are the favourites and recently-added entries from
            // setUpDatabaseResults, and they are rebound whenever the screen resumes.
            mAdapter.notifyItemChanged(1);
            mAdapter.notifyItemChanged(2);
            Log.d("onResume", "notifyItemChanged");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the header clock started in onCreate.
        timer.cancel();
    }

    /**
     * Returns the local flag, which is initialised to true and never changed before it is
     * returned.
     */
    private boolean getChannelVODUpdateStatus(){
        boolean channelVodDataBaseStatus = true;

        return channelVodDataBaseStatus;
    }

    private View decorView;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Immersive mode is restored each time the window gets focus back, for example after
            // another window has been in front.
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }
    /**
     * Hides both the status and navigation bars and lets the layout fill the space behind them;
     * IMMERSIVE_STICKY makes a swipe show the bars only briefly.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
}
