/*
 * Shows one series' details, asks SeriePresenter for its info, and lets the user play an episode
 * or resume the last one watched. onCreate reads the login preferences and intent extras, checks
 * the favourite and recent-episode records, and starts the fetch; the result comes back through
 * serieInfo, which fills the views and parses the episodes JSON into serieList, the list the grid
 * adapter displays. Picking an episode opens BottomSheetEpisoteFragment, which calls back
 * callbackMethodEpi to store a recent entry and start a player. When a recent record exists,
 * BottomSheetFragment is offered instead and callbackMethodRecent resumes it. The series info,
 * episode and recent record reach the player through static fields on Utils, not through intent
 * extras.
 */
package net.cymevo.app;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.cymevo.app.adaptorr.SeriesEpisoteSeasonAdapter;
import net.cymevo.app.fragments.BottomSheetEpisoteFragment;
import net.cymevo.app.fragments.BottomSheetFragment;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.pojo.serie.SerieEpi;
import net.cymevo.app.model.pojo.serie.SerieInfo;
import net.cymevo.app.model.pojo.serie.SerieSeason;
import net.cymevo.app.presenter.SeriePresenter;
import net.cymevo.app.view.interfaces.SerieInterface;

public class SerieDetailsActivity extends AppCompatActivity implements SerieInterface, BottomSheetEpisoteFragment.CustomInterface, BottomSheetFragment.RecentInterfaceRecent {
    /**
     * Built in onCreate over serieList, while that list is still empty; serieInfo calls
     * notifyDataSetChanged on it after adding each season.
     */
    SeriesEpisoteSeasonAdapter SeriesEpiAdapter = null;
    TextView favtext;
    ImageView ivFavourite;
    ImageView ivMovieImage;
    TextView tvCastInfo;
    TextView tvDirector;
    TextView tvDirectorInfo;
    TextView tvMovieGenere;
    TextView tvMovieInfo;
    TextView tvMovieName;
    ImageView tvHeaderTitle;
    TextView tvRating;
    TextView tvReleaseDate;
    TextView tvReleaseDateInfo;
    ProgressBar tvdetailprogressbar;
    LinearLayout tvPlay, youtube;
    LinearLayout tvAddToFav;
    /**
     * Set in onCreate and initialize, and set to null again in onDestroy, so the context != null
     * checks in serieInfo skip image loading once the activity is destroyed.
     */
    private Context context;
    private DatabaseHandler database;
    private View decorView;
    FavouriteDBModel recent;
    BottomSheetEpisoteFragment.CustomInterface customInterface;
    BottomSheetFragment.RecentInterfaceRecent recentInterface;
    int actionBarHeight;
    private LiveStreamDBHandler liveStreamDBHandler;
    private SharedPreferences loginPreferencesAfterLogin;
    private String movieName = "";
    private String streamType = "";
    /**
     * Stays -1 until the STREAM_ID extra is parsed; -1 and 0 both stop the series fetch.
     */
    private int streamId = -1;
    private String categoryId = "";
    private String name = "";
    private RecyclerView recyclerView;
    private SeriePresenter seriePresenter;
    private String userName = "";
    private String userPassword = "";
    private static final String JSON = "";
    private String selectedPlayer = "";
    private TypedValue tv;
    private String containerExtension = "";
    private String num = "";
    ImageView tv_back;
    RatingBar ratingbar;
    ImageView like;
    /**
     * Holds the latest presenter result, handed to the player through Utils when an episode
     * starts.
     */
    SerieInfo serieInfo;
    /**
     * Created in settime; both clock tasks run on this one timer.
     */
    private Timer timer;

    /**
     * isTV returns 1 only for a touchscreen device that also has telephony. In that case this
     * tries the YouTube app's vnd.youtube scheme first and falls back to the watch URL in a
     * browser. Every other result opens FullYoutubeActivity with the id in the "youtupetrailer"
     * extra.
     */
    public void watchYoutubeVideo(Context context, String id) {
        Intent appIntent;


        if (isTV() == 1) {
            appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
            try {
                // Throws ActivityNotFoundException when no installed app handles the vnd.youtube
                // scheme, which sends control to the web intent.
                context.startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {
                context.startActivity(webIntent);
            }
        } else {

            appIntent = new Intent(context, FullYoutubeActivity.class);
            appIntent.putExtra("youtupetrailer", id);
            context.startActivity(appIntent);

        }
    }


    /**
     * Left empty: the only loading indicator is the progress bar, which serieInfo hides when data
     * arrives.
     */
    @Override
    public void atStart() {

    }

    /**
     * Left empty; the end of a fetch is handled in serieInfo and onFailed.
     */
    @Override
    public void onFinish() {

    }

    /**
     * Sets up immersive mode, binds views, starts the clock, loads the data and then builds the
     * episode grid, in that order.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decorView = getWindow().getDecorView();
        // Puts the immersive flags back whenever the system bars become visible again, for example
        // after a swipe from the screen edge.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                    decorView.setSystemUiVisibility(hideSystemBars());
            }
        });

        setContentView(R.layout.activity_serie_details);
        tvPlay = findViewById(R.id.tv_play);
        tvAddToFav = findViewById(R.id.tv_add_to_fav);
        ivFavourite = findViewById(R.id.iv_favourite);
        tvdetailprogressbar = findViewById(R.id.tv_detail_ProgressBar);
        ivMovieImage = findViewById(R.id.iv_movie_image);
        tvMovieName = findViewById(R.id.tv_movie_name);
        tvMovieGenere = findViewById(R.id.tv_movie_genere);
        tvReleaseDateInfo = findViewById(R.id.tv_release_date_info);
        tvReleaseDate = findViewById(R.id.tv_release_date);
        tvDirectorInfo = findViewById(R.id.tv_director_info);
        tvDirector = findViewById(R.id.tv_director);
        tvCastInfo = findViewById(R.id.tv_cast_info);
        tvRating = findViewById(R.id.tv_rating);
        tvMovieInfo = findViewById(R.id.tv_movie_info);
        tv_back = findViewById(R.id.tv_back);
        like = findViewById(R.id.like);
        ratingbar = findViewById(R.id.ratingbar);
        youtube = findViewById(R.id.youtube);
        favtext = findViewById(R.id.favtext);
        // Passed to BottomSheetFragment so that accepting a resume calls back
        // callbackMethodRecent.
        recentInterface = this;
        // Has to run before the scheduleAtFixedRate call below, because settime is where timer is
        // created; without it that call would throw NullPointerException.
        settime();
        context = this;

        // dev_mode is compared as the text "true"; when it matches, the bottom view is hidden.
        if (AppConst.dev_mode.equals("true")) {
            findViewById(R.id.bottom).setVisibility(View.GONE);
        }

        // Must come before the adapter is built: startViewingDetails fills recent, which the adapter
        // receives here.
        initialize();
        recyclerView = findViewById(R.id.recycler_view);

        customInterface = this;
        // The adapter holds the same serieList reference, so the seasons serieInfo adds later show
        // up without a new adapter. It also receives recent, which may be null when no episode has
        // been watched.
        SeriesEpiAdapter = new SeriesEpisoteSeasonAdapter(this, serieList, recent);
        SeriesEpiAdapter.setOnItemClickListener(new SeriesEpisoteSeasonAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The sheet receives the whole season list, the clicked season position and
                // customInterface, so its episode choice comes back to callbackMethodEpi.
                BottomSheetEpisoteFragment bottomSheetDialogFragment = new BottomSheetEpisoteFragment(customInterface, serieList, position, SerieDetailsActivity.this);
                bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());

            }
        });
        // Three columns per row of seasons.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(SeriesEpiAdapter);
        // This clock runs on settime's timer, so cancelling it in onDestroy stops both.
        TextView tv_time = findViewById(R.id.timer);
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // Formats the time on the timer's background thread. setText has to run on the UI
                // thread, which is why the update goes through runOnUiThread.
                String time = new SimpleDateFormat(AppConst.TIME_24).format(new Date());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_time.setText(time);
                    }
                });
            }
        };
        // The first tick comes one second after scheduling, then one every second.
        timer.scheduleAtFixedRate(tt, 1000, 1000);
        // The screen title comes from the "name" intent extra.
        net.cymevo.app.miscelleneious.common.Utils.settitle(getIntent().getStringExtra("name"), findViewById(R.id.title));
    }

    /**
     * Writes today's date once, as day, short month name and four-digit year. It then schedules a
     * once-per-second update of the time view and attaches the shared Utils listener to the root
     * view.
     */
    public void settime() {
        timer = new Timer();
        TextView tv_time = findViewById(R.id.timer);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");

        String currentdate = simpleDateFormat.format(new Date());
        TextView tv_date = findViewById(R.id.date);
        tv_date.setText(currentdate);
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                String time = new SimpleDateFormat(AppConst.TIME_24).format(new Date());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_time.setText(time);
                    }
                });
            }
        };

        timer.scheduleAtFixedRate(tt, 1000, 1000);
        net.cymevo.app.miscelleneious.common.Utils.setlistener(findViewById(android.R.id.content).getRootView(), this);
    }

    /**
     * initializing
     */
    private void initialize() {
        // Both stored credentials have to be non-empty before anything is fetched. Otherwise
        // Mainhome is started, and recent and the series data stay unset.
        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        database = new DatabaseHandler(this);
        // The same "loginPrefIPTV" file supplies the user name and password that are later built
        // into the stream URLs.
        loginPreferencesAfterLogin = getSharedPreferences("loginPrefIPTV", MODE_PRIVATE);
        userName = loginPreferencesAfterLogin.getString("usernameIPTV", "");
        userPassword = loginPreferencesAfterLogin.getString("passwordIPTV", "");
        if (userName != null && userPassword != null && !userName.isEmpty() && !userPassword.isEmpty()) {
            startViewingDetails(context, userName, userPassword);
        } else {
            startActivity(new Intent(this, Mainhome.class));
        }
    }

    /**
     * starts viewing the series details
     */
    private void startViewingDetails(Context context, String userName, String userPassword) {
        // Reads the intent extras. The STREAM_ID extra must be a numeric string: a missing or
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        seriePresenter = new SeriePresenter(this, context);
        Intent intent = getIntent();
        if (intent != null) {
            streamId = Integer.parseInt(intent.getStringExtra(AppConst.STREAM_ID));
            movieName = intent.getStringExtra("movie");
            selectedPlayer = intent.getStringExtra("selectedPlayer");
            streamType = intent.getStringExtra("streamType");
            containerExtension = intent.getStringExtra("containerExtension");
            categoryId = intent.getStringExtra("categoryID");
            num = intent.getStringExtra("num");
            name = intent.getStringExtra("name");

            // A non-empty result means the series is stored as a favourite under this stream id,
            // category and type "serie", so the heart is shown red and the button reads "remove".
            List<FavouriteDBModel> favData = database.checkFavourite(streamId, categoryId, "serie");

            if (favData.size() > 0) {
                like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
                ivFavourite.setVisibility(View.VISIBLE);
                favtext.setText(getResources().getString(R.string.remove_from_favourite));
            } else {
                like.setImageDrawable(getResources().getDrawable(R.drawable.like));
                ivFavourite.setVisibility(View.INVISIBLE);

            }

            // The recent record is keyed by the stream id as text and is null when none exists.
            // serieInfo checks it to decide whether to offer resuming.
            recent = database.checkRecentSerieList(streamId + "");
                // The presenter answers asynchronously through serieInfo or onFailed.
                if (streamId != -1 && streamId != 0)
                    seriePresenter.serieinfo(userName, userPassword, streamId);

        }
    }

    /**
     * Fills the detail views from data.getInfo(), then parses the episodes into seasons and, if
     * there is something to resume, offers it.
     */
    @Override
    public void serieInfo(SerieInfo data) {
        if (data != null) {
            serieInfo = data;
            String genre = data.getInfo().getGenre();
            String director = data.getInfo().getDirector();
            String cast = data.getInfo().getCast();
            String rating = data.getInfo().getRating();
            String releaseDate = data.getInfo().getReleaseDate();
            String plot = data.getInfo().getPlot();
            String cover = data.getInfo().getCover();
            Float ratingnum = data.getInfo().getRating5based();
            String youtupetrailer = data.getInfo().getYoutubeTrailer();
            // With no trailer, both the trailer button and the play button are hidden.
            if (youtupetrailer != null && !youtupetrailer.isEmpty()) {
                youtube.setVisibility(View.VISIBLE);
            } else {
                youtube.setVisibility(View.GONE);
                tvPlay.setVisibility(View.INVISIBLE);
            }
            // The listener keeps the trailer id from this response, so a later click plays that
            // trailer.
            youtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    watchYoutubeVideo(context, youtupetrailer);
                }
            });
            // Data has arrived, so the loading indicator is removed.
            tvdetailprogressbar.setVisibility(View.GONE);
            if (context != null) {
                if (cover != null && !cover.isEmpty()) {
                    // Glide is only used when the Utils check accepts the context.
                    if (net.cymevo.app.miscelleneious.common.Utils.isValidContextForGlide(context)) {
                        Glide.with(context).load(cover).placeholder(R.drawable.noposter).into(ivMovieImage);
                    }
                }
            }

            if (context != null) {
                Glide.with(context).load(cover).placeholder(R.drawable.noposter).into(ivMovieImage);
            }

            if (context != null) {
                // The same cover image, center-cropped, fills the background view.
                Glide.with(context).load(cover).centerCrop().into(tv_back);
            }


            if (movieName != null) {
                tvMovieName.setText(movieName);
            }

            // A release date of "n/A" counts as missing, the same as empty or null. The release
            // label is only made visible when there is a real value.
            if (tvReleaseDateInfo != null && releaseDate != null && !releaseDate.isEmpty() && !releaseDate.equals("n/A") && releaseDate != "n/A") {
                tvReleaseDate.setVisibility(View.VISIBLE);
                tvReleaseDateInfo.setText(releaseDate);
            } else {
                tvReleaseDateInfo.setText("");
            }

            if (tvDirectorInfo != null && director != null && !director.isEmpty() && !director.equals("n/A")) {
                tvDirector.setVisibility(View.VISIBLE);
                tvDirectorInfo.setText(director);
            } else {
                tvDirectorInfo.setText("");
            }


            // Missing cast shows the literal text "NA" rather than an empty field.
            if (tvCastInfo != null && cast != null && !cast.isEmpty()) {
                tvCastInfo.setText(cast);
            } else {
                tvCastInfo.setText("NA");
            }

            // The rating is shown out of ten, so a rating of "7.5" is displayed as "7.5/10".
            if (rating != null && !rating.isEmpty() && !rating.equals("n/A")) {
                tvRating.setText(rating + "/10");
            } else {
                tvRating.setText("");
            }


            if (tvMovieInfo != null && plot != null && !plot.isEmpty() && !plot.equals("n/A")) {
                tvMovieInfo.setText(plot);
            }


            if (tvMovieGenere != null && genre != null && !genre.isEmpty()) {
                tvMovieGenere.setVisibility(View.VISIBLE);
                tvMovieGenere.setText(genre);
            }
            // The five-based rating goes straight into the RatingBar; when it is null the bar
            // keeps its layout visibility.
            if (ratingbar != null && ratingnum != null) {
                ratingbar.setVisibility(View.VISIBLE);
                ratingbar.setRating(ratingnum);
            }

        }
        // Each key of the episodes object names a season and its value is an array of episodes.
        // Seasons are numbered from 0 in iteration order, so keys "1" and "2" become seasons 0 and
        // 1 named "1" and "2". The TypeToken gives Gson the generic List<SerieEpi> type, which a
        // plain class literal cannot carry.
        try {
            int season = 0;
            JsonObject episodes = data.getEpisodes();
            for (Map.Entry<String, JsonElement> entry : episodes.entrySet()) {
                String seasonKey = entry.getKey();
                SerieSeason serieSeason;
                serieSeason = new SerieSeason();
                serieSeason.setSeason(season);
                serieSeason.setNameSeason(seasonKey);
                Gson gson = new Gson();
                Type type = new TypeToken<List<SerieEpi>>() {
                }.getType();
                List<SerieEpi> epis = gson.fromJson(episodes.get(seasonKey).toString(), type);
                serieSeason.setEpis(epis);
                serieList.add(serieSeason);
                season = season + 1;
                SeriesEpiAdapter.notifyDataSetChanged();
            }


        } catch (Exception e) {
            Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
        }

        // Shown only after serieList is filled, because accepting it calls findseason and findepi
        // on that list; with no season read there is nothing to resume.
        if (recent != null && !serieList.isEmpty()) {
            showBottomSheetDialogFragment(recent);
        }
    }

    /**
     * Shows the presenter's failure message.
     */
    @Override
    public void onFailed(String message) {
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared by the adapter, both bottom sheets and findseason. Items are only added to it, in
     * serieInfo.
     */
    List<SerieSeason> serieList = new ArrayList<>();

    /**
     * handling clicks
     */
    public void onViewClicked(View view) {
        // Favourite state is read from the database at click time, so the toggle follows what is
        // stored rather than the icon on screen.
        switch (view.getId()) {
            case R.id.tv_detail_back_btn:
                finish();
                break;
            case R.id.tv_add_to_fav:
                List<FavouriteDBModel> favData = database.checkFavourite(streamId, categoryId, "serie");
                if (favData.size() > 0) {
                    removeFromFavourite();
                } else {
                    addToFavourite();
                }
                break;

        }
    }

    /**
     * add the item to favorite
     */
    private void addToFavourite() {
        // Stores the series' stream and category ids under type "serie", then switches the heart,
        // icon and text to the favourite state.
        FavouriteDBModel favouriteDBModel = new FavouriteDBModel();
        favouriteDBModel.setCategoryID(categoryId);
        favouriteDBModel.setStreamID(streamId);
        database.addToFavourite(favouriteDBModel, "serie");
        like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
        ivFavourite.setVisibility(View.VISIBLE);
        favtext.setText(getResources().getString(R.string.remove_from_favourite));

    }

    /**
     * Remove the item from favorite
     */
    private void removeFromFavourite() {
        // Deletes the favourite row with the same key used by checkFavourite, then restores the
        // heart, icon and text.
        database.deleteFavourite(streamId, categoryId, "serie");
        like.setImageDrawable(getResources().getDrawable(R.drawable.like));
        ivFavourite.setVisibility(View.INVISIBLE);
        favtext.setText(getResources().getString(R.string.add_to_favourite));

    }


    /**
     * Called by the episode sheet. It stores the chosen episode as the recent entry for this
     * series, using the episode id as its stream id plus the episode number, series id and season.
     * The player class comes from the "selectedPlayer" setting: the VLC label picks
     * ijkSeriePlayer, and any other value, including the exo default, picks SeriePlayer.
     */
    @Override

    public void callbackMethodEpi(SerieEpi episode) {
        Log.e("serieactvity", episode.getId());

        FavouriteDBModel serieInfoFav = new FavouriteDBModel();
        serieInfoFav.setCategoryID(categoryId);
        // The episode id must be numeric, or parseInt throws NumberFormatException.
        serieInfoFav.setStreamID(Integer.parseInt(episode.getId()));
        serieInfoFav.setEpinum(episode.getEpisodeNum());
        database.addRecentSerie(serieInfoFav, "serie", streamId, episode.getSeason());
        Intent intent;
        SharedPreferences sharedPreferences = getSharedPreferences("settingsPrefs", Context.MODE_PRIVATE);
        if (sharedPreferences.getString("selectedPlayer", getResources().getString(R.string.exo_player))
                .equals(getResources().getString(R.string.vlc_player))) {
            intent = new Intent(this, ijkSeriePlayer.class);
        } else {
            intent = new Intent(this, SeriePlayer.class);
        }
        // The stream URL has the form BASE_URL/series/user/password/episodeId.extension.
        intent.putExtra("fileVideoPath", AppConst.BASE_URL + "/series/" + userName + "/" + userPassword + "/" + episode.getId() + "." + episode.getContainerExtension());
        // The player gets a zero-based index, so episode 3 is passed as 2.
        intent.putExtra("EpisodeNum", episode.getEpisodeNum() - 1);
        net.cymevo.app.miscelleneious.common.Utils.serieInfo = serieInfo;
        net.cymevo.app.miscelleneious.common.Utils.epi = episode;
        net.cymevo.app.miscelleneious.common.Utils.serieInfoFav = serieInfoFav;
        startActivity(intent);


    }

    /**
     * hides the bottom navigation bar
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // When focus returns, for example after a dialog closes, the immersive flags are applied
        // again.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }

    /**
     * Offers to resume the given recent record; the sheet answers through recentInterface.
     */
    public void showBottomSheetDialogFragment(FavouriteDBModel recent) {
        BottomSheetFragment bottomSheetDialogFragment = new BottomSheetFragment(recentInterface, recent, context, "");
        bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());

    }


    /**
     * Looks up the stored season and episode in serieList and starts SeriePlayer directly, without
     * the player setting used in callbackMethodEpi. It also passes the series stream id and
     * category as extras. The buttonpressed value is not read. finish() closes this screen, so the
     * player takes its place.
     */
    @Override
    public void callbackMethodRecent(Boolean buttonpressed) {

        // findseason falls back to the last season, but findepi returns null if that season has
        // no matching number; the episode is then left to be picked from the seasons.
        SerieSeason s = findseason(recent.getSeason());
        Log.d("serieactvity ==", s.getNameSeason());
        SerieEpi epi = findepi(recent.getEpinum(), s);
        if (epi == null) {
            return;
        }
        Log.e("serieactvity", epi.getId());
        FavouriteDBModel serieInfoFav = new FavouriteDBModel();
        serieInfoFav.setCategoryID(categoryId);
        serieInfoFav.setStreamID(Integer.parseInt(epi.getId()));
        serieInfoFav.setEpinum(epi.getEpisodeNum());
        database.addRecentSerie(serieInfoFav, "serie", streamId, epi.getSeason());
        Intent intent;
        intent = new Intent(this, SeriePlayer.class);
        intent.putExtra("fileVideoPath", AppConst.BASE_URL + "/series/" + userName + "/" + userPassword + "/" + epi.getId() + "." + epi.getContainerExtension());
        intent.putExtra("streamId", streamId);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("EpisodeNum", epi.getEpisodeNum() - 1);
        net.cymevo.app.miscelleneious.common.Utils.serieInfoFav = serieInfoFav;
        net.cymevo.app.miscelleneious.common.Utils.serieInfo = serieInfo;
        net.cymevo.app.miscelleneious.common.Utils.epi = epi;
        finish();
        startActivity(intent);
    }

    /**
     * Compares each season's name with the number written as text, so 2 matches "2" but not "02".
     * With no match it returns the last season. serieList must not be empty, or get(-1) throws
     * IndexOutOfBoundsException.
     */
    public SerieSeason findseason(int Season_number) {
        int i = 0;
        while (i < serieList.size()) {

            if (serieList.get(i).getNameSeason().equals("" + Season_number)) {
                Log.d("serieactvity =", serieList.get(i).getNameSeason() + " " + Season_number);
                return serieList.get(i);
            }
            i++;
        }

        return serieList.get(serieList.size() - 1);

    }

    /**
     * Returns the first episode in the season whose number equals the one given, or null when none
     * does.
     */
    public SerieEpi findepi(int Episode_Number, SerieSeason s) {

        for (SerieEpi epi : s.getEpis()) {
            if (epi.getEpisodeNum() == Episode_Number) {
                Log.d("serieactvity +", epi.getSeason() + " " + Episode_Number + " " + epi.getEpisodeNum() + " ");
                return epi;
            }
        }
        return null;
    }


    /**
     * Returns 5 when the device model contains "AFT". It returns 1 only for a touchscreen with
     * telephony; TV mode, the television or leanback feature, a touchscreen without telephony and
     * no touchscreen all return 2. watchYoutubeVideo only tests for 1.
     */
    public int isTV() {
        if (Build.MODEL.contains("AFT")) {
            return 5;
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return 2;
        } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION) || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            return 2;
        } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                return 1;
            }
            return 2;
        } else {
            return 2;
        }
    }

    /**
     * Clearing context makes the image-loading guards in serieInfo skip if a response arrives
     * after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
        timer.cancel();
    }

    /**
     * @return hide system bar
     */
    private int hideSystemBars() {
        // Immersive sticky mode hides the navigation and status bars. The layout flags keep the
        // content sized as if the bars were hidden, so it does not resize when they briefly
        // reappear.
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }


}
