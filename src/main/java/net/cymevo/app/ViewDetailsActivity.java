/*
 * Shows the details screen for one movie. It reads the saved login and the movie's identifiers
 * from the launching intent, asks VodPresenter for the movie's info, and fills the poster,
 * backdrop, text fields and trailer button when vodInfo is called back. The favourite button and
 * heart icon follow the DatabaseHandler favourites for the "vod" type. Playing records the movie
 * as recent and starts a player activity with a URL built from the stored credentials, stream id
 * and container extension. When a saved playback position exists, a bottom sheet offers to resume,
 * and its callback starts VideoPlayer with autoplay on.
 */
package net.cymevo.app;

import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.cymevo.app.fragments.BottomSheetFragment;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.callback.VodInfoCallback;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.presenter.VodPresenter;
import net.cymevo.app.view.interfaces.VodInterface;

/**
 * Serves as both the VodInterface target that VodPresenter reports to and the
 * RecentInterfaceRecent listener handed to BottomSheetFragment.
 */
public class ViewDetailsActivity extends AppCompatActivity implements VodInterface, BottomSheetFragment.RecentInterfaceRecent {
    private static final String JSON = "";
    /**
     * Set to this in onCreate and passed to each BottomSheetFragment, so the sheet's resume action
     * reaches callbackMethodRecent.
     */
    BottomSheetFragment.RecentInterfaceRecent recentInterface;
    /**
     * Built only inside vodInfo, so it stays null until movie info arrives; addToRecent writes
     * nothing while it is null.
     */
    FavouriteDBModel LiveStreamsFavourite;
    FavouriteDBModel recent;
    private final String userName = "";
    private final String userPassword = "";
    int actionBarHeight;
    String password;
    String username;
    private Context context;
    private String movieName = "";
    /**
     * -1 means no id has been read; startViewingDetails requests info only when the id is neither
     * -1 nor 0.
     */
    private int streamId = -1;
    private String categoryId = "";
    private String selectedPlayer = "";
    private String streamType = "";
    private String containerExtension = "";
    private TypedValue tv;
    ImageView tvHeaderTitle;
    private SharedPreferences loginPreferencesAfterLogin;
    TextView tvReleaseDate;
    LinearLayout tvPlay;
    LinearLayout youtube;
    LinearLayout tvAddToFav;
    ImageView tv_back;
    ImageView like;
    TextView favtext;
    TextView tvReleaseDateInfo;
    TextView tvDirector;
    TextView tvDirectorInfo;
    TextView tvRating;
    TextView tvRatingLabel;
    ImageView ivMovieImage;
    TextView tvMovieName;
    TextView tvMovieGenere;
    TextView tvMovieInfo;

    ProgressBar tvdetailprogressbar;
    ImageView ivFavourite;

    private VodPresenter vodPresenter;

    private String num = "";
    private String name = "";
    private DatabaseHandler database;
    private LiveStreamDBHandler liveStreamDBHandler;
    private View decorView;
    /**
     * Created in settime during onCreate and cancelled in onDestroy.
     */
    private Timer timer;


    /**
     * isTV returns 1 only for a touchscreen device with telephony, so only those devices go to an
     * external YouTube handler; every other device plays the trailer in FullYoutubeActivity.
     */
    public void watchYoutubeVideo(Context context, String id){
        if(isTV()==1){
            // The vnd.youtube scheme is tried first; if no activity handles it,
            // ActivityNotFoundException switches to the plain web watch URL.
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=" + id));
            try {
                context.startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {
                context.startActivity(webIntent);
            }
        }else {
            // The trailer id travels under the extra key "youtupetrailer".
            Intent in = new Intent(context, FullYoutubeActivity.class);
            in.putExtra("youtupetrailer", id);
            context.startActivity(in);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this fires when every hide flag has been cleared, as
        // when the user swipes the bars in, and it applies them again.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    decorView.setSystemUiVisibility(hideSystemBars());
                }
            }
        });

        setContentView(R.layout.activity_view_details);



        // Views are bound before initialize, because initialize focuses tvPlay and
        // startViewingDetails sets like, favtext and ivFavourite.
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
        tvRatingLabel = findViewById(R.id.tv_rating_label);
        tvRating = findViewById(R.id.tv_rating);
        tvMovieInfo = findViewById(R.id.tv_movie_info);

        tv_back = findViewById(R.id.tv_back);
        like=findViewById(R.id.like);
        favtext=findViewById(R.id.favtext);
        youtube=findViewById(R.id.youtube);


        context = ViewDetailsActivity.this;
        recentInterface=this;

        // Must follow the findViewById calls above; running it earlier would dereference unbound
        // views.
        initialize();

        settime();

        Utils.settitle(getIntent().getStringExtra("name"),
                findViewById(R.id.title));

        // Compares against the literal string "true"; any other value leaves the bottom view
        // visible.
        if (AppConst.dev_mode.equals("true")) {
            findViewById(R.id.bottom).setVisibility(View.GONE);
        }
    }


    private void initialize() {
        context = ViewDetailsActivity.this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        database = new DatabaseHandler(context);
        // Gives the play button initial focus on the screen.
        tvPlay.requestFocus();
        tvPlay.setFocusable(true);


        loginPreferencesAfterLogin = getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
        username = (loginPreferencesAfterLogin.getString("usernameIPTV", ""));
        password = (loginPreferencesAfterLogin.getString("passwordIPTV", ""));

        // Both values must be non-empty. Otherwise Mainhome is started and no details are loaded,
        // so streamId stays -1 and no info request is sent.
        if (username != null && password != null && !username.isEmpty() && !password.isEmpty()) {
            startViewingDetails(context, username, password);
        } else {
            startActivity(new Intent(ViewDetailsActivity.this, Mainhome.class));

        }

    }

    private void startViewingDetails(Context context, String userName, String userPassword) {
        vodPresenter = new VodPresenter(this, context);

        Intent intent = getIntent();
        if (intent != null) {
            // The STREAM_ID extra must be a decimal string; a missing or non-numeric value makes
            // parseInt throw NumberFormatException.
            streamId = Integer.parseInt(intent.getStringExtra(AppConst.STREAM_ID));
            movieName = intent.getStringExtra("movie");
            selectedPlayer = intent.getStringExtra("selectedPlayer");
            streamType = intent.getStringExtra("streamType");
            containerExtension = intent.getStringExtra("containerExtension");
            categoryId = intent.getStringExtra("categoryID");
            num = intent.getStringExtra("num");
            name = intent.getStringExtra("name");

            // Any matching favourite row counts, so the screen opens in the "remove" state for a
            // movie that is already a favourite.
            if (database.checkFavourite(streamId, categoryId,"vod").size() > 0) {
                like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
                favtext.setText(getResources().getString(R.string.remove_from_favourite));
                ivFavourite.setVisibility(View.VISIBLE);

            } else {
                like.setImageDrawable(getResources().getDrawable(R.drawable.like));
                ivFavourite.setVisibility(View.INVISIBLE);
                favtext.setText(getResources().getString(R.string.add_to_favourite));
            }


            if (streamId != -1 && streamId != 0) {
                vodPresenter.vodInfo(userName, userPassword, streamId);
            }
        }
    }

    @Override
    public void vodInfo(final VodInfoCallback data) {

        // On null data the method returns before hiding the progress bar, so the spinner stays
        // visible.
        if (data == null) {
            return;
        }

        String movieImage = data.getInfo().getMovieImage();
        String director = data.getInfo().getDirector();
        data.getInfo().getCast();
        String releasedate = data.getInfo().getReleasedate();
        String rating = data.getInfo().getRating();
        String plot = data.getInfo().getPlot();
        String genre = data.getInfo().getGenre();
        final String youtupetrailer = data.getInfo().getYoutube_trailer();
        ArrayList<String>  backdrop_path = data.getInfo().getBackdrop_path();
        tvdetailprogressbar.setVisibility(View.GONE);

        if(youtupetrailer!=null && !youtupetrailer.isEmpty())
        {
            youtube.setVisibility(View.VISIBLE);
        }else {
            youtube.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden, and it captures this call's
        // trailer id.
        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                watchYoutubeVideo(context,youtupetrailer);
            }
        });

        if (context != null) {
            if (movieImage != null) {
                if (!movieImage.equals("")) {
                    // Glide loads the poster asynchronously and delivers the decoded bitmap to
                    // onResourceReady on the main thread. An empty or null image name skips the
                    // load entirely.
                    Glide.with(this).asBitmap().load(Utils.Generateurl(movieImage)).dontAnimate().into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            ivMovieImage.setImageBitmap(bitmap);

                            // Without a backdrop, the poster doubles as background
                            if(backdrop_path==null||backdrop_path.size()==0) {
                                tv_back.setImageBitmap(bitmap);
                            }
                        }
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                }
            }
        }

        // Only the first backdrop entry is used; for example, a list of three paths loads just
        // index 0.
        if(backdrop_path!=null && backdrop_path.size()>0)
        {
            Glide.with(this).asBitmap().load(Utils.Generateurl(backdrop_path.get(0))).dontAnimate().into(new CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    tv_back.setImageBitmap(bitmap);
                }
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
        if (movieName != null) {
            tvMovieName.setText(movieName);
        }

        // The match against "n/A" is case-sensitive, so only that exact spelling is treated as
        // missing. When the value is missing, the info text is blanked and the label keeps the
        // visibility set in the layout.
        if (tvReleaseDateInfo != null && releasedate != null && !releasedate.isEmpty() && !releasedate.equals("n/A")) {
            tvReleaseDate.setVisibility(View.VISIBLE);
            tvReleaseDateInfo.setText(releasedate);
        } else {
            tvReleaseDateInfo.setText("");
        }

        if (tvDirectorInfo != null && director != null && !director.isEmpty() && !director.equals("n/A")) {
            tvDirector.setVisibility(View.VISIBLE);
            tvDirectorInfo.setText(director);
        } else {
            tvDirectorInfo.setText("");
        }

        // The rating value is written to tvRatingLabel, while tvRating is the view made visible
        // beside it.
        if (tvRatingLabel != null && rating != null && !rating.isEmpty() && !rating.equals("n/A")) {
            tvRating.setVisibility(View.VISIBLE);
            tvRatingLabel.setText(rating);
        } else {
            tvRatingLabel.setText("");
        }

        if (tvMovieInfo != null) {
            // Without a usable plot, the view keeps whatever text it already had.
            if (plot != null && !plot.isEmpty() && !plot.equals("n/A")) {
                tvMovieInfo.setText(plot);
            }
        }

        if (tvMovieGenere != null) {
            if (genre != null && !genre.isEmpty()) {
                tvMovieGenere.setVisibility(View.VISIBLE);
                tvMovieGenere.setText(genre);
            }
        }

        // Holds only the category and stream ids, which are enough for the recent and favourite
        // lookups.
        LiveStreamsFavourite =new  FavouriteDBModel();
        LiveStreamsFavourite.setCategoryID(categoryId);
        LiveStreamsFavourite.setStreamID(streamId);

        // Also published in a static field on Utils, where other code can read the current movie.
        Utils.movieInfoFav = LiveStreamsFavourite;

        // Offer to resume when a saved playback position exists
        recent = database.checkRecent(LiveStreamsFavourite,"vod");
        if (recent != null) {
            // A stored position of null or 0 means there is nothing to resume; any positive value,
            // for example 1, shows the resume sheet.
            if (recent.getCurrenttime() != null && recent.getCurrenttime() > 0) {
                showBottomSheetDialogFragment(recent);
            }
        }




    }


    @Override
    public void onFailed(String error) {
        // Concatenating with "" turns a null error into the text "null" instead of passing null to
        // the toast.
        Toast.makeText(context, ""+error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        // No need to implement
    }

    @Override
    public void atStart() {
        // No need to implement
    }

    public void settime() {

        timer = new Timer();
        final TextView clock = findViewById(R.id.timer);
        final TextView date = findViewById(R.id.date);
        // The date is formatted once, here; only the clock text is refreshed on each tick.
        date.setText(new SimpleDateFormat("dd MMM yyyy").format(new Date()));

        // The first tick comes after 1000 ms, so for the first second the clock shows its layout
        // text, and it then updates every 1000 ms.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // A new formatter on each tick means no SimpleDateFormat instance is shared
                // between threads.
                SimpleDateFormat timeFormatter = new SimpleDateFormat(AppConst.TIME_24);
                String time = timeFormatter.format(new Date());
                // TimerTask runs on the Timer's own thread, so the text change is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clock.setText(time);
                    }
                });
            }
        }, 1000, 1000);

        Utils.setlistener(findViewById(android.R.id.content).getRootView(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock started in settime().
        timer.cancel();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_detail_back_btn:
                finish();
                break;
            case R.id.tv_add_to_fav:


                // The choice comes from the database, not from the icon, so the toggle stays
                // correct even if the icon and the stored state ever differ.
                if (database.checkFavourite(streamId, categoryId,"vod").size() > 0) {
                    removeFromFavourite();
                } else {
                    addToFavourite();
                }

            default:
                break;
        }
    }

    private void addToFavourite() {


        // This local shadows the field of the same name and is a fresh model used only for the
        // insert.
        FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
        LiveStreamsFavourite.setCategoryID(categoryId);
        LiveStreamsFavourite.setStreamID(streamId);
        database.addToFavourite(LiveStreamsFavourite,"vod");

        like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
        ivFavourite.setVisibility(View.VISIBLE);
        favtext.setText(getResources().getString(R.string.remove_from_favourite));
    }

    private void removeFromFavourite() {
        database.deleteFavourite(streamId, categoryId,"vod");
        like.setImageDrawable(getResources().getDrawable(R.drawable.like));
        ivFavourite.setVisibility(View.INVISIBLE);
        favtext.setText(getResources().getString(R.string.add_to_favourite));
    }

    private void addToRecent() {
        // Skipped when vodInfo has not yet built the model, for example if play is pressed before
        // the info response arrives.
        if(LiveStreamsFavourite!=null) {
            database.addRecent(LiveStreamsFavourite, "vod");
        }
    }

    public void playvid(View v)
    {

        addToRecent();
        Intent in;
        SharedPreferences sharedPreferences = getSharedPreferences("settingsPrefs", Context.MODE_PRIVATE);
        // When no choice is saved, the default is the exo_player string, which leads to
        // VideoPlayer.
        String player = sharedPreferences.getString("selectedPlayer", getResources().getString(R.string.exo_player));
        // Only an exact match with the vlc_player string selects ijkVideoPlayer; any other stored
        // value selects VideoPlayer.
        if (player.equals(getResources().getString(R.string.vlc_player))) {
            in = new Intent(ViewDetailsActivity.this, ijkVideoPlayer.class);
        } else {
            in = new Intent(ViewDetailsActivity.this, VideoPlayer.class);
        }

        // For example, streamId 42 with extension "mkv" gives
        // BASE_URL/movie/<username>/<password>/42.mkv.
        in.putExtra("fileVideoPath", AppConst.BASE_URL + "/movie/" + username + "/" + password + "/" + streamId + "." + containerExtension);
        in.putExtra("movieName", movieName);
        in.putExtra("streamId", "" + streamId);
        in.putExtra("categoryId", categoryId);
        // A normal play starts with autoplay false; the resume path in callbackMethodRecent passes
        // true.
        in.putExtra("autoplay",false);
        startActivity(in);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for instance after a dialog or sheet closes, applies the hide flags
        // again, since focus changes can bring the bars back.
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }

    private int hideSystemBars() {
        // With IMMERSIVE_STICKY, bars swiped in show only briefly and hide again without clearing
        // the hide flags.
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide navigation bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // Hide status bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    public void showBottomSheetDialogFragment(FavouriteDBModel recent) {
        // Passes this activity as the listener, together with the saved recent entry and the movie
        // name.
        BottomSheetFragment bottomSheetFragment = new BottomSheetFragment( recentInterface,recent,context,movieName);

        bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    /**
     * Returns 5 when the device model name contains "AFT". It returns 2 for television UI mode,
     * for the television or leanback features, and for devices without a touchscreen or without
     * telephony. It returns 1 only for a touchscreen device with telephony.
     */
    public int isTV() {

         if(Build.MODEL.contains("AFT")){
            return   5;

        }else{
            UiModeManager uiModeManager = (UiModeManager) this.context.getSystemService(UI_MODE_SERVICE);
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                return   2;
            else
                if
            ((this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION))||
                    (this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK))) {
                return   2;
            }else
               if
              (this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)){
                 // Touchscreen devices without telephony fall through to 2 below, the same as
                 // televisions.
                 if(this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                     return 1;
                 }
                else
                  return 2;

            }
            else
                return 2;


        }
    }

    @Override
    public void callbackMethodRecent(Boolean buttonpressed) {
        addToRecent();
        Intent in;
        in = new Intent(ViewDetailsActivity.this, VideoPlayer.class);
        in.putExtra("fileVideoPath", AppConst.BASE_URL + "/movie/" + username + "/" + password + "/" + streamId + "." + containerExtension);
        in.putExtra("movieName", movieName);
        in.putExtra("streamId", "" + streamId);
        in.putExtra("categoryId", categoryId);
        in.putExtra("autoplay",true);
        startActivity(in);
    }
}
