/*
 * Shows live TV categories in a three-column grid, with All, Favourites and Recent entries placed
 * before the categories read from the database. onCreate sets up full-screen mode, the date label
 * and a clock that updates every second, then calls setUpDatabaseResults. When parental status
 * rows exist, setUpDatabaseResults uses getPasswordSetCategories to collect locked category IDs
 * and getUnlockedCategories to keep only the other categories. The results build up in fields
 * across these calls, so the order in setUpDatabaseResults matters, and onResume relies on
 * Favourites and Recent sitting at positions 1 and 2.
 */
package net.cymevo.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.cymevo.app.adaptorr.LiveAdapterNewFlow;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.database.DatabaseUpdatedStatusDBModel;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.database.PasswordStatusDBModel;

public class MainActivityCategory extends AppCompatActivity {
    RecyclerView recyclerView;
    LiveAdapterNewFlow adapter;
    Context context;
    private GridLayoutManager gridLayoutManager;
    private LiveStreamDBHandler liveStreamDBHandler;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlcked;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetail;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailAvailable;
    private ArrayList<PasswordStatusDBModel> categoryWithPasword;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedDetail;
    private View decorView;
    private final String userName = "";
    private final String userPassword = "";
    private final DatabaseUpdatedStatusDBModel databaseUpdatedStatusDBModelEPG = new DatabaseUpdatedStatusDBModel();
    private ArrayList<String> listPassword =new ArrayList<>();
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE means no hiding flags are set, so the bars are hidden again
        // whenever they reappear, for example after a swipe.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                    decorView.setSystemUiVisibility(hideSystemBars());
            }
        });
        setContentView(R.layout.activity_main_category);
        timer = new Timer();
        final TextView text_time = findViewById(R.id.timer);
        final TextView date_time = findViewById(R.id.date);
        // The date is formatted once with the default locale and is not updated by the timer, so
        // it stays as it was when the activity was created.
        String date = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        date_time.setText(date);
        // The first tick comes after 1 s, then one every 1 s, until onDestroy cancels the timer.
        // TimerTask runs off the main thread, so the text is set through runOnUiThread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Each tick builds a new formatter from the AppConst.TIME_24 pattern on the timer
                // thread, and only the finished string is passed to the UI thread.
                final String time = new SimpleDateFormat(AppConst.TIME_24).format(new Date());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        text_time.setText(time);
                    }
                });
            }
        }, 1000, 1000);
        Utils.settitle(getResources().getString(R.string.live_tv), findViewById(R.id.title));
        Utils.setlistener(findViewById(android.R.id.content).getRootView(), MainActivityCategory.this);
        context = this;
        recyclerView = findViewById(R.id.rvNumbers);
        setUpDatabaseResults();
        // dev_mode is a string, so the bottom view is hidden only when it is exactly "true".
        if(AppConst.dev_mode.equals("true"))
        {
            findViewById(R.id.bottom).setVisibility(View.GONE);
        }
    }

    private void setUpDatabaseResults()
    {
        // context is set in onCreate just before this call, so this branch always runs on that
        // path.
        if (context != null)
        {
            liveStreamDBHandler = new LiveStreamDBHandler(context);
            categoryWithPasword=new ArrayList<>();
            liveListDetailUnlcked=new ArrayList<>();
            liveListDetailUnlckedDetail=new ArrayList<>();
            liveListDetailAvailable=new ArrayList<>();


            liveListDetail = new ArrayList<>();
            // The empty list made above is replaced by the handler's result, which is then copied
            // into livesTreamCategoryAll so that inserting the three extra entries leaves
            // liveListDetail unchanged.
            liveListDetail = liveStreamDBHandler.getAllliveCategories();

            ArrayList<LiveStreamCategoryIdDBModel> livesTreamCategoryAll = new ArrayList<LiveStreamCategoryIdDBModel>();
            livesTreamCategoryAll.addAll(liveListDetail);
            LiveStreamCategoryIdDBModel all = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel favourite = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel recent_watch = new LiveStreamCategoryIdDBModel();
            // "0", "-1" and "-2" are the IDs given to the three entries built here rather than
            // read from the database.
            all.setLiveStreamCategoryID("0");
            all.setLiveStreamCategoryName(getResources().getString(R.string.all));

            favourite.setLiveStreamCategoryID("-1");
            favourite.setLiveStreamCategoryName(context.getResources().getString(R.string.favourites));
            recent_watch.setLiveStreamCategoryID("-2");
            recent_watch.setLiveStreamCategoryName(getResources().getString(R.string.wattching));

            // When any parental status row exists, categories whose ID is in the locked list are
            // dropped. All, Favourites and Recent are then put first, so the grid reads All,
            // Favourites, Recent, then unlocked categories.
            if(liveStreamDBHandler.getParentalStatusCount()>0)
            {
                listPassword=getPasswordSetCategories();
                // getUnlockedCategories appends to liveListDetailUnlcked and returns that same
                // list, so the three inserts below also change liveListDetailUnlckedDetail and
                // shift the unlocked categories to index 3 onward.
                liveListDetailUnlckedDetail=getUnlockedCategories(livesTreamCategoryAll,listPassword);
                liveListDetailUnlcked.add(0, all);
                liveListDetailUnlcked.add(1, favourite);
                liveListDetailUnlcked.add(2, recent_watch);
                liveListDetailAvailable=liveListDetailUnlckedDetail;
            }
            else
            {
                // Without parental rows, every category is shown, with All at 0, Favourites at 1
                // and Recent at 2.
                livesTreamCategoryAll.add(0, all);
                livesTreamCategoryAll.add(1, favourite);
                livesTreamCategoryAll.add(2, recent_watch);
                liveListDetailAvailable=livesTreamCategoryAll;
            }

            // The adapter keeps whichever list was chosen above, so positions in that list are
            // positions in the grid.
            adapter = new LiveAdapterNewFlow(liveListDetailAvailable, context);
            adapter.setHasStableIds(true);

            // Three columns means, for example, five categories with no locks give eight items,
            // laid out in rows of 3, 3 and 2.
            gridLayoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            // Posting waits until after layout so the first visible child exists, then gives it
            // focus so key navigation starts on All.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (liveListDetailAvailable.size() > 0) {
                        recyclerView.getChildAt(0).setFocusable(true);
                        recyclerView.getChildAt(0).setFocusableInTouchMode(true);
                        recyclerView.getChildAt(0).requestFocus();
                    }
                }
            });

        }
    }

    /**
     * Adds the category ID of every status row whose status is "1" to the listPassword field and
     * returns that field. If the handler returns null, the list is returned unchanged.
     */
    private ArrayList<String> getPasswordSetCategories()
    {
        categoryWithPasword=liveStreamDBHandler.getAllPasswordStatus();
        if(categoryWithPasword!=null)
        {
            for(PasswordStatusDBModel passwordStatusDBModel:categoryWithPasword)
            {
                if(passwordStatusDBModel.getPasswordStatus().equals("1"))
                {
                    listPassword.add(passwordStatusDBModel.getPasswordStatusCategoryId());
                }
            }
        }
       return listPassword;
    }

    /**
     * Checks each category against every locked ID and appends the categories with no match to
     * liveListDetailUnlcked. For example, categories 10, 11 and 12 with locked list ["11"] give
     * [10, 12], which the caller then turns into [All, Favourites, Recent, 10, 12].
     */
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategories(ArrayList<LiveStreamCategoryIdDBModel> liveStreamCategoryIdDBModels, ArrayList<String> listStatusCat)
    {
        for(LiveStreamCategoryIdDBModel category:liveStreamCategoryIdDBModels)
        {
            boolean isThere=false;
            for(String catId:listStatusCat)
            {
                if(category.getLiveStreamCategoryID().equals(catId))
                {
                 isThere=true;
                 break;
                }
            }
            if(!isThere)
            {
                liveListDetailUnlcked.add(category);
            }

        }
        return liveListDetailUnlcked;
    }



    /**
     * Hides the system bars again each time the window gets focus back, for example after a dialog
     * closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            decorView.setSystemUiVisibility(hideSystemBars());

    }

    /**
     * Index 1 is Favourites and index 2 is Recent in both branches of setUpDatabaseResults, so
     * only those two cells are rebound when the user returns. Their contents can change while
     * another screen is open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyItemChanged(1);
            adapter.notifyItemChanged(2);
            Log.d("onResume", "notifyItemChanged");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without cancel, the timer thread would keep posting clock updates for a destroyed
        // activity.
        timer.cancel();
    }
  /**
   * Combines the flags that hide the status and navigation bars and keep the layout from resizing.
   * IMMERSIVE_STICKY lets a swipe show the bars for a short time without clearing these flags.
   */
  private int hideSystemBars(){
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
  }
}
