/*
 * Shows the series section as a three-column grid of categories, with four fixed entries (all,
 * favourites, recently added, watching) placed ahead of the top-level series categories read from
 * the local database. onCreate builds the grid through setUpDatabaseResults, starts a
 * once-a-second header clock on a Timer, and keeps the screen in immersive full-screen mode. The
 * decor view listener and onWindowFocusChanged both reapply the flags from hideSystemBars whenever
 * the bars come back. onResume asks the adapter to rebind the favourites and recently-added cells,
 * and onDestroy cancels the clock timer.
 */
package net.cymevo.app;

import android.app.ProgressDialog;
import android.content.Context;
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

import net.cymevo.app.adaptorr.SerieAdapterNewFlow;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.model.database.ExpandedMenuModel;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.presenter.VodPresenter;

public class MainSerieCategory extends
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
    private SerieAdapterNewFlow mAdapter;
    private Handler mHandler;
    private Timer timer;

    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_with_category);

        // decorView is kept in a field because the listener and onWindowFocusChanged both need it
        // later to re-hide the system bars.
        this.decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // SYSTEM_UI_FLAG_VISIBLE is 0, so this matches only when none of the hide flags
                // remain, meaning the bars are showing; the full flag set is then applied again.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                    decorView.setSystemUiVisibility(hideSystemBars());
            }
        });
        myRecyclerView = findViewById(R.id.rvNumbers);

        context = MainSerieCategory.this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);

        // This must come after myRecyclerView and context are assigned, because
        // setUpDatabaseResults reads both.
        setUpDatabaseResults();
        // A string comparison: only the exact text "true" hides the bottom view.
        if (AppConst.dev_mode.equals("true")) {
            findViewById(R.id.bottom).setVisibility(View.GONE);
        }

        timer = new Timer();
        final TextView clock = findViewById (R.id.timer);
        TextView date = findViewById (R.id.date);
        // The date label is formatted once here, and only the clock label below is updated on each
        // tick.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("dd MMM yyyy");
        date.setText (simpleDateFormat.format (new Date ()));
        // The first tick runs one second after scheduling and then every second; the Timer owns a
        // background thread, which is why onDestroy cancels it.
        timer.scheduleAtFixedRate (new TimerTask () {
            @Override
            public void run() {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat (AppConst.TIME_24);
                final String time = simpleDateFormat.format (new Date ());
                // TimerTask.run executes on the Timer's thread, and Android views may only be
                // changed on the main thread, so the text update is posted there.
                runOnUiThread (new Runnable () {
                    public void run() {
                        clock.setText (time);
                    }
                });
            }
        }, 1000, 1000);
        net.cymevo.app.miscelleneious.common.Utils.
                setlistener (findViewById (android.R.id.content).getRootView (), MainSerieCategory.this);

        net.cymevo.app.miscelleneious.common.Utils.settitle (getResources ().getString (R.string.series), findViewById (R.id.title));


    }

    /**
     * Combines layout flags that let content extend under the bars with flags that hide the status
     * and navigation bars; with IMMERSIVE_STICKY, a swipe shows the bars only briefly instead of
     * clearing the hide flags.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }


    /**
     * Builds the grid's data and layout. It fetches the top-level series categories, puts four
     * fixed entries in front of them, and attaches a SerieAdapterNewFlow to the RecyclerView.
     */
    private void setUpDatabaseResults() {
        categoriesList = new ArrayList<>();
        subCategoryList = new ArrayList<>();
        liveStreamDBHandler = new LiveStreamDBHandler (context);
        myRecyclerView.setHasFixedSize (true);

        mLayoutManager = new LinearLayoutManager (context);

        // The grid lays out three cells per row.
        mLayoutManager = new GridLayoutManager (this, 3);

        myRecyclerView.setLayoutManager (mLayoutManager);
        myRecyclerView.setVisibility(View.VISIBLE);
        if (context != null) {
            liveStreamDBHandler = new LiveStreamDBHandler (context);
           // The returned list is modified in place below and then handed to the adapter, so the
           // adapter and this method work on the same list.
           final ArrayList<LiveStreamCategoryIdDBModel> serieCategories = liveStreamDBHandler.getAllSerieCategoriesHavingParentIdZero ();
            LiveStreamCategoryIdDBModel all = new LiveStreamCategoryIdDBModel ();
            int i = serieCategories.size ();
            LiveStreamCategoryIdDBModel favourites = new LiveStreamCategoryIdDBModel ();
            favourites.setLiveStreamCategoryID ("-1");
            favourites.setLiveStreamCategoryName (getResources ().
                    getString (R.string.favourites));
            all.setLiveStreamCategoryID ("0");
            all.setLiveStreamCategoryName (getResources ().
                    getString (R.string.all));
            LiveStreamCategoryIdDBModel recentlyAdded = new LiveStreamCategoryIdDBModel ();
            recentlyAdded.setLiveStreamCategoryID ("-2");
            recentlyAdded.setLiveStreamCategoryName (getResources ().
                    getString (R.string.recentadded));

            LiveStreamCategoryIdDBModel watching = new LiveStreamCategoryIdDBModel ();
            watching.setLiveStreamCategoryID ("-3");
            watching.setLiveStreamCategoryName (getResources ().
                    getString (R.string.wattching));
            // Adding at indexes 0 to 3 pushes the database categories back by four. With 10
            // categories from the database the adapter gets 14 items: IDs "0", "-1", "-2" and "-3"
            // first, and the first database category at position 4.
            serieCategories.add (0, all);
            serieCategories.add (1, favourites);
            serieCategories.add (2, recentlyAdded);
            serieCategories.add (3, watching);
            mAdapter = new SerieAdapterNewFlow (serieCategories,
                    context);
            myRecyclerView.setItemAnimator (new DefaultItemAnimator ());
            myRecyclerView.setAdapter (mAdapter);
            // Posting defers the focus request until after the RecyclerView has laid out its
            // children, so that initial focus lands on the first grid cell.
            myRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if(serieCategories.size () > 0){
                        myRecyclerView.getChildAt (0).setFocusable(true);
                        myRecyclerView.getChildAt (0).setFocusableInTouchMode(true);
                        myRecyclerView.getChildAt (0).requestFocus();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume ();
        // mAdapter stays null only when setUpDatabaseResults skipped its body because context was
        // null.
        if(mAdapter != null){
            // Positions 1 and 2 hold the favourites and recently-added entries inserted in
            // setUpDatabaseResults, so those two cells are rebound each time the screen resumes.
            mAdapter.notifyItemChanged (1);
            mAdapter.notifyItemChanged (2);
            Log.d("onResume","notifyItemChanged");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clock's timer thread would otherwise keep running and hold this screen.
        timer.cancel();
    }

    private View decorView;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied each time the window regains focus, for example after another
        // window has been in front and the bars are showing again.
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }

}
