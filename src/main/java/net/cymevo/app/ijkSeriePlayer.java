/*
 * Plays one series episode in full screen, with an overlay of player controls, an episode picker,
 * and panels for picture size and brightness. onCreate reads the show and episode from static
 * Utils fields, fills the season's episode list, wires the buttons and starts playback through
 * playserie, which builds a fresh NSTPlayerVod for videoPath. Picking another episode rebuilds
 * videoPath from the stored login and calls playserie again. A handler timer shares the lastview
 * stamp with the key and click handlers and uses it to hide the size and progress panels after
 * idle time, while back presses close open panels before leaving the screen.
 */
package net.cymevo.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.cymevo.app.adaptorr.EpisoteAdaptorInPlayer;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.model.pojo.serie.SerieEpi;
import net.cymevo.app.model.pojo.serie.SerieInfo;
import net.cymevo.app.nstplayer.NSTPlayerVod;

public class ijkSeriePlayer extends AppCompatActivity implements EpisoteAdaptorInPlayer.EpisodeListener, View.OnClickListener {

    private static final String TAG = "SpeedActivity";
    NSTPlayerVod player;
    Context context;
    private View decorView;
    /**
     * Time of the last key press or size-panel open, in epoch milliseconds; null means no hide is
     * pending, and the timer clears it after hiding the panels.
     */
    Long lastview;

    RecyclerView myRecyclerView;
    LottieAnimationView animation1, animation2;
    private LinearLayoutManager linearLayoutManager;
    EpisoteAdaptorInPlayer mAdapter;

    /**
     * Replaced in setUpdatabaseResult before the adapter is built, so the adapter and this field
     * share one list that later addAll calls fill.
     */
    List<SerieEpi> epilist = new ArrayList<>();
    SerieInfo serieInfo;
    SerieEpi epi;
    LinearLayout menumovie, returnbtn, sizelin, progresslin, full;
    Runnable runnable;
    Handler handler = new Handler();
    /**
     * Period of the panel-hiding timer in milliseconds, used both for the first post and for every
     * repost.
     */
    int delay = 2000;
    String videoPath;
    private SharedPreferences loginPreferencesAfterLogin;
    private String userName = "", userPassword = "";
    AppCompatTextView headerTv;

    public View
            playButton,pauseButton,forwardButton,rewindButton;
    public View
            prevButton,nextButton;

    /**
     * Null unless assigned from outside, in which case playserie falls back to fitParent.
     */
    public String scaleType;
    public int currentWindowIndex = 0;
    public boolean fullScreenOnly = true;
    public long defaultRetryTime = 5000;
    private TextView resolutionTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player_ijk);

        decorView = getWindow().getDecorView();
        myRecyclerView = findViewById(R.id.my_recycler_view);
        context = this;
        // The stored login is needed later to build episode URLs in onEpisodeSelected; a missing
        // key yields an empty string.
        loginPreferencesAfterLogin = getSharedPreferences("loginPrefIPTV", MODE_PRIVATE);
        userName = loginPreferencesAfterLogin.getString("usernameIPTV", "");
        userPassword = loginPreferencesAfterLogin.getString("passwordIPTV", "");
        // Whenever the system bars come back, for example after a swipe, they are hidden again at
        // once, which keeps playback full screen.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    decorView.setSystemUiVisibility(hideSystemBars());
                }
            }
        });
        resolutionTextView = new TextView(this);
        resolutionTextView = findViewById(R.id.resolution_textView);
        animation1 = findViewById(R.id.animationView1);
        animation2 = findViewById(R.id.animationView2);
        returnbtn = findViewById(R.id.returnbtn);
        sizelin = findViewById(R.id.sizelin);
        full = findViewById(R.id.full);
        progresslin = findViewById(R.id.progresslin);
        menumovie = findViewById(R.id.menumovie);
        // Hides the size and progress panels once no key has been pressed for five seconds
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                Long nowTime = System.currentTimeMillis();
                // The timer checks every two seconds until onDestroy. With a key at t=0 it checks
                // at 2000 and 4000 and hides at 6000, then clears lastview until the next stamp.
                if (lastview != null) {
                    if (nowTime - lastview >= 5000) {
                        if (progresslin.getVisibility() == View.VISIBLE) {
                            progresslin.setVisibility(View.GONE);
                        }
                        if (sizelin.getVisibility() == View.VISIBLE) {
                            sizelin.setVisibility(View.GONE);
                        }
                        lastview = null;
                    }
                }
                // Reposting on every run keeps the timer alive whether or not it hid anything;
                // onDestroy removes it.
                handler.postDelayed(runnable, delay);
            }
        }, delay);
        returnbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.app_video_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.showAll();
            }
        });
        findViewById(R.id.showsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stamping here starts the five-second idle countdown, so an opened size panel
                // closes by itself even if no key follows.
                lastview = System.currentTimeMillis();
                sizelin.setVisibility(View.VISIBLE);
                full.requestFocus();
            }
        });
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
        findViewById(R.id.showprogress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progresslin.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.returnbtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizelin.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.returnbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.returnbtn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progresslin.setVisibility(View.GONE);
            }
        });
        SeekBar simpleSeekBar = findViewById(R.id.seekBar);
        // The listener changes screen brightness, not the playback position.
        simpleSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            videoPath = (String) extras.get("fileVideoPath");

            // The show and episode come from static Utils fields rather than from the intent, so
            // they must be set before this activity starts; only the video path travels in the
            // extras.
            serieInfo = net.cymevo.app.miscelleneious.common.Utils.serieInfo;
            epi = net.cymevo.app.miscelleneious.common.Utils.epi;
            setUpdatabaseResult();
        }
        headerTv = findViewById(R.id.header_tv);
        // The header reads the show name plus season and episode, e.g. season 2, episode 5 gives
        // "Name S2 EP5".
        headerTv.setText(serieInfo.getInfo().getName() + " S" + epi.getSeason() + " EP" + epi.getEpisodeNum());
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menumovie.setVisibility(View.VISIBLE);
                myRecyclerView.scrollToPosition(0);
                myRecyclerView.requestFocus();
                // findposition returns 0 for a non-empty list and -1 for an empty one; the adapter
                // and the scroll use that value.
                int position = findposition(epilist);
                mAdapter.setCurrentposition(position);
                myRecyclerView.scrollToPosition(position);
            }
        });

        playButton = findViewById(R.id.exo_play);
        if (playButton != null)
        {
            focustime( playButton);
            playButton.setOnClickListener(this);
        }

        pauseButton = findViewById(R.id.exo_pause);
        if (pauseButton != null)
        {
            focustime( pauseButton);
            pauseButton.setOnClickListener(this);
        }

        forwardButton = findViewById(R.id.exo_ffwd);
        if (forwardButton != null)
        {
            focustime( forwardButton);
            forwardButton.setOnClickListener(this);
        }

        rewindButton = findViewById(R.id.exo_rew);
        if (rewindButton != null)
        {
            focustime( rewindButton);
            rewindButton.setOnClickListener(this);
        }

        prevButton = findViewById(R.id.exo_prev);
        if (prevButton != null)
            prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.exo_next);
        if (nextButton != null)
        {
            focustime( nextButton);
            nextButton.setOnClickListener(this);
        }
        // Playback starts only after the buttons are found, because playserie gives focus to
        // playButton.
        playserie();

        // In dev mode the menu view is hidden, so the episode picker cannot be opened from it.
        if (AppConst.dev_mode.equals("true")) {
            findViewById(R.id.menu_view).setVisibility(View.GONE);
        }

    }

    public void playserie() {
        // The path carries the account credentials, so it is not logged
        Log.d("setupplayer", "playing episode");
        // Each call builds a new player and applies the same window index, retry time, full-screen
        // flag and scale type before showing the controls and starting videoPath.
        currentWindowIndex = 0;
        player = new NSTPlayerVod(this);
        player.setCurrentWindowIndex(currentWindowIndex);
        player.setDefaultRetryTime(defaultRetryTime);
        player.setFullScreenOnly(fullScreenOnly);
        player.setScaleType(TextUtils.isEmpty(scaleType) ? "fitParent" : scaleType);
        player.showAll();
        // Needs playButton to be non-null; the focus listener set by focustime then keeps the
        // controls showing.
        playButton.requestFocus();
        player.play(videoPath);

    }

    public void onVideoSizeChanged(int width, int height) {
        // For a 1920 by 1080 frame this shows "RES:(WxH):1920X1080", then a new line with "1080p".
        resolutionTextView.setText("RES:(WxH):"+width+"X"+height+"\n           "+height+"p");
    }

    public void focustime(View v)
    {
        // The listener reads the player field when focus arrives rather than when it is
        // registered, so it uses whichever player playserie built last.
        v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                {
                    player.showAlltime();
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key first brings back the controls if they are hidden, so a remote press reveals the
        // overlay before it acts.
        if (!player.Isshowing())
        {
            player.showAll();
        }
        // Back closes the size panel, or else the progress panel, and consumes the key; only when
        // both are hidden does default handling run, which leads to onBackPressed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (sizelin.getVisibility() == View.VISIBLE) {
                sizelin.setVisibility(View.GONE);
                return true;
            } else if (progresslin.getVisibility() == View.VISIBLE) {
                progresslin.setVisibility(View.GONE);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            // Every other key restarts the idle countdown that the timer uses to hide the panels.
            lastview = System.currentTimeMillis();
            return super.onKeyDown(keyCode, event);
        }


    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, "onStop()...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG, "onStart()...");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The lifecycle events are passed on to the player, and the null check covers any calls
        // before playserie has built one.
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the self-reposting runnable would keep running and touching views after
        // the activity is gone.
        handler.removeCallbacks(runnable);
        if (player != null) {
            player.onDestroy();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a dialog closes, hides the system bars again.
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }

    public void setsize(View v) {
        // Each of the three size buttons maps to one scale type string; any other view id leaves
        // the scale unchanged.
        switch (v.getId()) {
            case R.id.full:
                 player.setScaleType("fitXY");
                break;
            case R.id.zoom:
                 player.setScaleType("16:9");
                break;
            case R.id.origin:
                 player.setScaleType("wrapContent");
                break;
        }
    }

    private void setUpdatabaseResult() {
        if (myRecyclerView != null) {
            if (context != null) {
                myRecyclerView.setHasFixedSize(true);
                linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                myRecyclerView.setLayoutManager(linearLayoutManager);
                myRecyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        }
        if (context != null) {
            // A fresh list is made before the adapter, so the adapter holds the same reference
            // that addAll fills below.
            epilist = new ArrayList<>();
            mAdapter = new EpisoteAdaptorInPlayer(context, epilist, ijkSeriePlayer.this);
            myRecyclerView.setAdapter(mAdapter);


            Type listType = new TypeToken<List<SerieEpi>>() {
            }.getType();
            Gson gson = new Gson();
            // Episodes are grouped by season number as a string key, e.g. season 3 reads the JSON
            // array under "3", and Gson turns it into SerieEpi objects.
            List<SerieEpi> episodes = gson.fromJson(serieInfo.getEpisodes().getAsJsonArray(epi.getSeason() + "").toString(), listType);

            epilist.addAll(episodes);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEpisodeSelected(SerieEpi epi) {
        // The URL is BASE_URL, then "/series/", user name, password, episode id and its container
        // extension, e.g. id 123 with extension mkv ends in "/123.mkv".
        videoPath = AppConst.BASE_URL + "/series/" + userName + "/" + userPassword + "/" + epi.getId() + "." + epi.getContainerExtension();
        // Updating the shared Utils episode lets the header below read the newly chosen season and
        // episode.
        net.cymevo.app.miscelleneious.common.Utils.epi = epi;
        // The current stream is stopped only if it is playing, then playserie replaces the player
        // with a new one for the new path.
        if (player.isPlaying()) {
            player.stop();
        }
        menumovie.setVisibility(View.GONE);
        player.showAll();
        headerTv.setText(serieInfo.getInfo().getName() + " S" + net.cymevo.app.miscelleneious.common.Utils.epi.getSeason() + " EP" + net.cymevo.app.miscelleneious.common.Utils.epi.getEpisodeNum());
        playserie();

    }

    @Override
    public void onBackPressed() {
        // Back first closes the size panel, then the episode menu, and leaves the screen only when
        // neither is open; the controls are shown again after a panel closes.
        if (sizelin.getVisibility() == View.VISIBLE) {
            sizelin.setVisibility(View.GONE);
            player.showAll();
        } else {
            if (menumovie.getVisibility() == View.VISIBLE) {
                menumovie.setVisibility(View.GONE);
                player.showAll();
            } else {
                super.onBackPressed();
            }
        }
    }

    public int findposition(List<SerieEpi> episodes) {
        int listsize = episodes.size();
        if (listsize > 0) {
            episodes.get(0).getEpisodeNum();
            epi.getEpisodeNum();

            return 0;
        } else return -1;
    }
    // Sets the window brightness from the seek bar
    SeekBar.OnSeekBarChangeListener seekBarChangeListener
            = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            // The slider value is scaled to the window's 0 to 1 brightness range, e.g. progress 40
            // gives 0.4.
            layout.screenBrightness = progress / (float) 100;
            getWindow().setAttributes(layout);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            Log.d("progresss", "" + progress);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private int hideSystemBars() {
        // These flags hide the status and navigation bars while the layout stays full size, and
        // immersive sticky lets a swipe show the bars only briefly.
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The play and pause buttons swap visibility after each call, so only the action that
            // applies next is shown.
            case R.id.exo_pause:
                if (player!= null && pauseButton!=null) {
                    player.pause();
                    playerPauseIconsUpdate();
                }
                break;
            case R.id.exo_play:
                if (player!= null && playButton!=null) {
                    player.start();
                    playerStartIconsUpdate();
                }
                break;
            case R.id.exo_ffwd:
                // Fast forward and rewind pass 0.20f and -0.20f; the next and previous buttons
                // below pass the same values, so they also seek within the episode.
                if (player!=null) player.forward(0.20f);
                break;
            case R.id.exo_rew:
                if (player!=null) player.forward(-0.20f);
                break;
            case R.id.exo_prev:
                if (player!=null) {
                    player.forward(-0.20f);
                }
                break;
            case R.id.exo_next:
                if (player!=null) player.forward(0.20f);
                break;
        }
    }

    private void playerStartIconsUpdate() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
  }

    private void playerPauseIconsUpdate() {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

}
