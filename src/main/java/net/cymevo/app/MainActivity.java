/*
 * Lists stored playlist profiles in a horizontal carousel that snaps to the centre, logs in with
 * the centred profile, and opens the next screen based on the login result. onCreate builds the
 * screen and calls getusers, which pads the profile list with a null at each end; setUpProfileList
 * then wires the RecyclerView so that scrolling feeds a running pixel total into
 * selectCentredProfile. A click resolves the host and credentials from the selected Playlist, sets
 * AppConst.BASE_URL and asks the presenter to validate, and the LoginIPTVInterface callbacks drive
 * the progress dialog, preference defaults and navigation. The refresh button calls getsevice,
 * which posts a device id from getMacAddr and, on a usable reply, replaces the stored profiles and
 * reloads the carousel.
 */
package net.cymevo.app;

import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cymevo.app.adaptorr.MyRecyclerViewAdapter2;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.callback.ValidationIPTVCallback;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.pojo.Playlist;
import net.cymevo.app.model.pojo.UserInfo;
import net.cymevo.app.model.pojo.UserSend;
import net.cymevo.app.model.webrequest.RetrofitPost;
import net.cymevo.app.presenter.LoginIPTVPresenter;
import net.cymevo.app.view.AppPref;
import net.cymevo.app.view.DatabaseManager;
import net.cymevo.app.view.interfaces.LoginIPTVInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MainActivity extends AppCompatActivity implements MyRecyclerViewAdapter2.ItemClickListener, LoginIPTVInterface {

    MyRecyclerViewAdapter2 profileAdapter;
    LinearLayoutManager profileLayoutManager;
    RecyclerView recyclerView;
    LinearSnapHelper snapHelper;
    TextView text;
    /**
     * Both are set in setUpProfileList: itemWidth from the item dimension, and paddingWidth as
     * half the screen width left after one item.
     */
    public float itemWidth, paddingWidth;
    /**
     * scrolledPixels is the summed horizontal scroll of the carousel, and selectCentredProfile
     * turns it into the selected index.
     */
    public int scrolledPixels, finalWidthDate;
    private Context context;
    private DatabaseManager databaseManager;
    /**
     * Index 0 and the last index hold null padding, and real profiles sit between them, so the
     * first real profile is at index 1.
     */
    ArrayList<Playlist> users = new ArrayList<>();
    private LiveStreamDBHandler liveStreamDBHandler;
    private ProgressDialog progressDialog;
    /**
     * These preference handles and their editors are assigned only inside validateLogin, on a
     * successful active login.
     */
    private SharedPreferences loginPreferencesSharedPref_allowed_format, loginPreferencesSharedPref_time_format, loginPreferencesSharedPref_epg_channel_update;
    private SharedPreferences.Editor loginPrefsEditor_fomat, loginPrefsEditor_timefomat, loginPrefsEditor_epgchannelupdate;
    private LoginIPTVPresenter loginPresenter;
    private View decorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides Status and Navigation Bars.
        decorView = getWindow().getDecorView();
        // The bars are re-hidden only from this listener, each time the system reports them fully
        // visible again.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Note that system bars will only be "visible" if none of the
                // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    decorView.setSystemUiVisibility(hideSystemBars());
                }
            }
        });

        setContentView(R.layout.activity_main);
        // Replaced below by a handler built on the application context whenever that context is
        // available.
        liveStreamDBHandler = new LiveStreamDBHandler(MainActivity.this);
        LinearLayout gotoregister = findViewById(R.id.gotodevice);
        gotoregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, RegistrationActivity.class);
                startActivity(intent);
            }
        });
        // isTV and getsevice read this context, so it must be set before isTV runs at the end of
        // onCreate.
        context = getApplicationContext();
        if (context != null) {
            liveStreamDBHandler = new LiveStreamDBHandler(context);
            // The dialog is created only here, which is why atStart, onFinish and validateLogin
            // check it for null.
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage(context.getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        // The presenter reports back through this activity's LoginIPTVInterface methods.
        loginPresenter = new LoginIPTVPresenter(this, MainActivity.this);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.BLUE);
        colors.add(Color.YELLOW);
        colors.add(Color.MAGENTA);
        colors.add(Color.RED);
        colors.add(Color.BLACK);

        recyclerView = findViewById(R.id.rvAnimals);

        text = findViewById(R.id.text);

        if (users.size() >= 1) {
            text.setText(users.get(1).getProfileName());
        }

        Button refresh = findViewById(R.id.refresh);

        // Refresh pulls the profile list from the server, and getsevice reloads the carousel if
        // the reply carries profiles.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getsevice();
            }
        });

        // Loads profiles from the local database and builds the carousel, so profileLayoutManager
        // and snapHelper exist before any key press.
        getusers();

        // Only a result of 1 takes this branch; 2 and 5 take the else. The margin is changed in
        // place on the existing params before the first layout pass.
        if (isTV() == 1) {
            LinearLayout linearLayout = findViewById(R.id.gotodeviceview);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            ViewGroup.LayoutParams linearLayoutParams = linearLayout.getLayoutParams();

            if (linearLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) linearLayoutParams;
                marginParams.bottomMargin = 20;
            }

        } else {
            // On the other branch the gotodevice row gets a 40 px top margin.
            ViewGroup.LayoutParams layoutParams = gotoregister.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginParams.topMargin = 40;
            }
        }

    }

    /**
     * Rebuilds users from DatabaseManager with null padding at both ends, so two stored profiles
     * give [null, A, B, null] and none give [null, null]. The first call builds the adapter, and
     * later calls, such as after a refresh, only notify the existing adapter.
     */
    private void getusers() {

        // Clearing first keeps repeated calls from stacking old entries and extra padding.
        users.clear();

        databaseManager = new DatabaseManager(this);

        users.add(null);
        users.addAll(databaseManager.readUsers());
        users.add(null);

        // The manager is opened per call and closed once readUsers has copied the rows into users.
        databaseManager.close();


        if (profileAdapter == null) {
            setUpProfileList();
        } else {
            profileAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // The login uses the adapter's centred selection, not the tapped position.
        int selecteditem = profileAdapter.getSelecteditem();

        // With no stored profile the selection is a padding null, so there is nothing to log in to.
        if (users.get(selecteditem) == null)
            return;

        // If no playlist is saved yet, the selected one is saved. If the saved one has a different
        // id, all LiveStreamDBHandler tables are emptied first, so channel data from the old
        // playlist is not kept under the new one.
        Playlist playlist = AppPref.getInstance(context).getplaylist();

        if (playlist == null) {

            playlist = users.get(selecteditem);

            AppPref.getInstance(context).setplaylist(playlist);

        } else {
            if (users.get(selecteditem).getId() != playlist.getId()) {

                liveStreamDBHandler.makeEmptyAllTablesRecords();

                AppPref.getInstance(context).setplaylist(users.get(selecteditem));

                playlist = users.get(selecteditem);
            }
        }

        String username = "", password = "";

        // For "0" the host is a full URL carrying the credentials in its query. A host with port
        // 8080 and query username=a&password=b gives a BASE_URL of scheme, host and :8080,
        // username a and password b. If the query lacks either key, that value is null.
        if (playlist.getIsXS().equals("0")) {

            AppConst.BASE_URL = getHostname(playlist.getHost());

            try {
                Map<String, String> map = getUrlValues(playlist.getHost());

                password = map.get("password");
                username = map.get("username");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            // Otherwise the host is used as the base as it stands, and the credentials come from
            // the playlist's own fields.
            AppConst.BASE_URL = playlist.getHost();
            username = playlist.getUsername();
            password = playlist.getPassword();
        }

        loginPresenter.validateLogin(username, password);

    }

    @Override
    public void atStart() {
        // Shows the spinner while the presenter's request is running.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFailed(String indicator) {
        // Every failure is logged, including a null or empty indicator.
        Log.d("failderetro", "" + indicator);
        if (context != null) {
            // An empty or missing indicator is logged but shows no toast.
            if (indicator != null && !indicator.isEmpty()) {
                Utils.showToast(context, indicator);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events for the D-pad left and right keys are consumed here. All other keys
        // and actions go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    // below code for returning view center
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View centerView = profileLayoutManager.findViewByPosition(profileAdapter.getSelecteditem() + 1);

                            if (centerView == null)
                                return;

                            int pos[] = snapHelper.calculateDistanceToFinalSnap(profileLayoutManager, centerView);
                            recyclerView.smoothScrollBy(pos[0], pos[1]);
                        }
                    }, 100);

                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    // Same as the right key, but it centres the item to the left of the current
                    // selection.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View centerView = profileLayoutManager.findViewByPosition(profileAdapter.getSelecteditem() - 1);

                            if (centerView == null)
                                return;

                            int[] pos = snapHelper.calculateDistanceToFinalSnap(profileLayoutManager, centerView);
                            recyclerView.smoothScrollBy(pos[0], pos[1]);
                        }
                    }, 100);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void scroll(int dx) {

    }

    @Override
    public void validateLogin(ValidationIPTVCallback callback, String indicator) {
        // The dialog is dismissed before the result is examined, so every outcome below runs
        // without the spinner.
        if (progressDialog != null)
            progressDialog.dismiss();

        if (callback != null && context != null) {
            // Login proceeds only when auth is 1 and status is exactly "Active". Any other status
            // shows a toast with the status text appended.
            if (callback.getUserLoginInfo().getAuth() == 1) {
                String status = callback.getUserLoginInfo().getStatus();
                if (status.equals("Active")) {

                    String username = callback.getUserLoginInfo().getUsername();
                    String password = callback.getUserLoginInfo().getPassword();
                    String port = callback.getServerInfo().getPort();
                    String url = callback.getServerInfo().getUrl();
                    String expDate = callback.getUserLoginInfo().getExpDate();
                    String isTrial = callback.getUserLoginInfo().getIsTrial();
                    String activeCons = callback.getUserLoginInfo().getActiveCons();
                    String createdAt = callback.getUserLoginInfo().getCreatedAt();
                    String maxConnections = callback.getUserLoginInfo().getMaxConnections();
                    List<String> allowedFormats = callback.getUserLoginInfo().getAllowedOutputFormats();
                    String allowedFormat = "";
                    if (allowedFormats.size() != 0) {
                        allowedFormat = allowedFormats.get(0);
                    }

                    // commit writes synchronously, so the activities started below can read these
                    // login details at once.
                    SharedPreferences loginPreferences = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
                    SharedPreferences.Editor loginPrefsEditor = loginPreferences.edit();
                    loginPrefsEditor.putString("usernameIPTV", username);
                    loginPrefsEditor.putString("passwordIPTV", password);
                    loginPrefsEditor.putString("serverPort", port);
                    loginPrefsEditor.putString("serverUrl", url);
                    loginPrefsEditor.putString("expDate", expDate);
                    loginPrefsEditor.putString("isTrial", isTrial);
                    loginPrefsEditor.putString("activeCons", activeCons);
                    loginPrefsEditor.putString("createdAt", createdAt);
                    loginPrefsEditor.putString("maxConnections", maxConnections);
                    loginPrefsEditor.commit();

                    // allowedFormat is kept in the same loginPrefIPTV file written above.
                    loginPreferencesSharedPref_allowed_format = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
                    loginPreferencesSharedPref_time_format = context.getSharedPreferences("timeFormat", Context.MODE_PRIVATE);
                    loginPreferencesSharedPref_epg_channel_update = context.getSharedPreferences("epgchannelupdate", Context.MODE_PRIVATE);
                    loginPrefsEditor_fomat = loginPreferencesSharedPref_allowed_format.edit();
                    loginPrefsEditor_timefomat = loginPreferencesSharedPref_time_format.edit();
                    loginPrefsEditor_epgchannelupdate = loginPreferencesSharedPref_epg_channel_update.edit();

                    // The next three blocks write a default only when the key is missing or empty,
                    // so an existing choice of format, time format or guide update mode survives
                    // each login.
                    String savedAllowedFormat = loginPreferencesSharedPref_allowed_format.getString("allowedFormat", "");
                    if (savedAllowedFormat != null && savedAllowedFormat.equals("")) {
                        loginPrefsEditor_fomat.putString("allowedFormat", "ts");
                        loginPrefsEditor_fomat.commit();
                    }

                    String savedTimeFormat = loginPreferencesSharedPref_time_format.getString("timeFormat", "");
                    if (savedTimeFormat != null && savedTimeFormat.equals("")) {
                        loginPrefsEditor_timefomat.putString("timeFormat", "HH:mm");
                        loginPrefsEditor_timefomat.commit();
                    }

                    String epgChannelUpdateStatus = loginPreferencesSharedPref_epg_channel_update.getString("epgchannelupdate", "");
                    if (epgChannelUpdateStatus != null && epgChannelUpdateStatus.equals("")) {
                        loginPrefsEditor_epgchannelupdate.putString("epgchannelupdate", "withepg");
                        loginPrefsEditor_epgchannelupdate.commit();
                    }

                    if (context != null) {
                        if (liveStreamDBHandler != null) {
                            // If channels are already stored, the activity starts
                            // LoadChannelServices and opens Mainhome. The return stops the import
                            // screen below from also starting.
                            if (liveStreamDBHandler.getAvailableChannelsCount() > 0) {

                                // Series and the guide are refreshed in the background.
                                startService(new Intent(context, LoadChannelServices.class));
                                Intent mainPage = new Intent(context, Mainhome.class);
                                startActivity(mainPage);
                                // finish removes this screen, so going back does not return to the
                                // profile picker.
                                finish();
                                return;

                            }
                        }
                    }
                    if (context != null) {
                        // With no stored channels, or no handler, the user goes to
                        // ImportStreamsActivity to load streams first.
                        Intent ipActivation = new Intent(context, ImportStreamsActivity.class);
                        startActivity(ipActivation);
                        finish();
                    }

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.invalid_status) + status, Toast.LENGTH_SHORT).show();
                }

            } else {
                if (context != null) {
                    if (indicator == "activatihttp://media.example:25461\tonCode") {
                        Toast.makeText(context, context.getResources().getString(R.string.invalid_activation_code), Toast.LENGTH_SHORT).show();
                    }
                    if (indicator == "getIPTVDetails") {
                        Toast.makeText(context, context.getResources().getString(R.string.invalid_details), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }


    public Map<String, String> getUrlValues(String url) throws UnsupportedEncodingException {
        // Parses the query after the first "?" into a map, URL-decoding values as UTF-8. Without a
        // "?" the map is empty. Each pair is split at its first "=", a pair with no value maps to
        // "", and a repeated key keeps its last value.
        int start = url.indexOf("?");

        // retrieve all parameters values
        Map<String, String> params = new HashMap<>();

        if (start > -1) {
            // Everything after the first "?" is taken, so a later "?" stays inside a value.
            String s = url.substring(url.indexOf("?") + 1);

            String[] pairs = s.split("&");
            for (String pair : pairs) {
                // The limit of 2 keeps further "=" signs in the value, so "a=b=c" maps key a to
                // "b=c".
                String[] param = pair.split("=", 2);
                String key = param[0];
                String value = param.length > 1 ? URLDecoder.decode(param[1], "UTF-8") : "";

                params.put(key, value);
            }
        }

        return params;
    }


    public String getHostname(String url) {
        String portPart = "";
        try {
            URL parsedUrl = new URL(url);
            if (parsedUrl.getPort() > -1) {
                portPart = ":" + parsedUrl.getPort();
            } else {
                portPart = "";
            }
            String hostname = parsedUrl.getProtocol() + "://" + parsedUrl.getHost() + portPart;


            return hostname;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return url;
        }
    }


    public void setUpProfileList() {

        // Posted before the adapter is created below. By the time it runs, profileAdapter is set, so
        // the first selection is computed from scrolledPixels 0, which is position 1.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (profileAdapter != null) {
                    selectCentredProfile();
                }
            }
        }, 300);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        itemWidth = getResources().getDimension(R.dimen.item_dob_width);
        // With a 1080 px wide screen and 300 px items, the padding is 390 px on each side, so the
        // first real item can sit centred at scroll 0.
        paddingWidth = (displayMetrics.widthPixels - itemWidth) / 2;
        scrolledPixels = 0;

        profileLayoutManager = new LinearLayoutManager(this);
        profileLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(profileLayoutManager);

        // snap on the center of recyclerview
        snapHelper = new LinearSnapHelper();
        // LinearSnapHelper settles each fling or drag with one item in the centre. onKeyDown also
        // reuses it to work out scroll distances.
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Running total of horizontal scroll since the adapter was built. It is reset to 0
                // only in setUpProfileList, which runs only while profileAdapter is null, so a
                // refresh keeps the old offset.
                scrolledPixels += dx;

                // The selection update runs after the scroll callback returns and reads the
                // scrolledPixels total as it stands then.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (profileAdapter != null) {
                            selectCentredProfile();
                        }
                    }
                });
            }
        });

        // The padding is cast to int, so any fraction of a pixel is dropped.
        profileAdapter = new MyRecyclerViewAdapter2(users, (int) paddingWidth, this);
        // Taps on items are routed to onItemClick, which logs in with the centred profile rather
        // than the tapped one.
        profileAdapter.setClickListener(this);
        recyclerView.setAdapter(profileAdapter);
    }


    private void selectCentredProfile() {

        // Scrolled pixels divided by item width gives how many items have passed; the +1 skips the
        // leading null. With 300 px items and 600 px scrolled, round(2.0) + 1 = 3. At rest the
        // result is 1, the first real profile, or the trailing null when no profile is stored.
        int centredPosition = Math.round(scrolledPixels / itemWidth) + 1;

        // for snap deselect items and change textview value
        profileAdapter.setSelecteditem(centredPosition);
        // At a padding null the label keeps its previous text.
        if (users.get(centredPosition) != null)
            text.setText(users.get(centredPosition).getProfileName());

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    public void getsevice() {

        // If Utils returns no Retrofit object, the refresh does nothing.
        Retrofit retrofitWHMCS = Utils.retrofitObjectWHMCS();

        if (retrofitWHMCS != null) {


            RetrofitPost service = retrofitWHMCS.create(RetrofitPost.class);

            // versionName stays "" if the package lookup fails, so it is still sent.
            String versionName = "";
            try {
                versionName = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Log.d("UserSend", versionName.toString());


            // The device id is sent twice: as text and as the decimal value of its first six hex
            // digits. For "0A:00:1F:…" these digits are "0A001F", which is 655391. The first
            // getMacAddr call caches the id, so the second call returns the same value.
            Call<UserInfo> call = service.getuserinfo("application/json", new UserSend(getMacAddr(), hexToDecimal(getMacAddr().replaceAll(":", "").substring(0, 6)) + "", isTV(), versionName));

            call.enqueue(new Callback<UserInfo>() {
                @Override
                public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                    Log.d("UserSend", response.body().toString());

                    // Only status 1 with at least one playlist replaces local data. The database
                    // is wiped, the whole reply and its playlists are stored, and getusers
                    // rebuilds the carousel. An empty playlist keeps the current profiles.
                    if (response.body().getStatus() == 1) {

                        if (response.body().getPlaylist().size() > 0) {

                            databaseManager = new DatabaseManager(context);
                            databaseManager.remove();

                            databaseManager.insertScore(response.body());
                            databaseManager.insertusers(response.body().getPlaylist());

                            databaseManager.close();

                            getusers();

                        }

                    }
                }

                @Override
                public void onFailure(Call<UserInfo> call, Throwable t) {
                    // A network failure is only logged, and the carousel keeps its current
                    // profiles.
                    Log.e("reto_error", t.getMessage());
                }
            });
        }
    }


    /**
     * getPreferences is this activity's own preference file, shared with getmac under the key
     * "mac". The first value found is cached there and returned on every later call.
     */
    public String getMacAddr() {

        // get sharedprefrences object
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);

        // get editor of sharedprefrences
        SharedPreferences.Editor editor = preferences.edit();

        // Retrieve the saved mac from sharedprefrences
        String mac = preferences.getString("mac", "");

        // If a mac is already saved, reuse it
        if (!mac.equals("")) {
            return mac;
        }

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is read. Without one, the loop ends and the id
                // falls back to getmac.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return getmac();
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a byte as two unsigned uppercase digits, so the bytes 0x0A and
                    // -85 give "0A:AB:" before the trailing colon is cut.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }

                editor.putString("mac", res1.toString());
                editor.apply();

                mac = res1.toString();

                return mac;
            }
        } catch (Exception ex) {
            // Any error while listing interfaces also falls back to getmac.
            return getmac();
        }

        return getmac();
    }

    /**
     * Folds the digits left to right as val * 16 + digit, after uppercasing, so "1f" gives 1 * 16
     * + 15 = 31.
     */
    public static Long hexToDecimal(String hex) {
        String digits = "0123456789ABCDEF";
        hex = hex.toUpperCase();
        Long val = 0l;
        for (int i = 0; i < hex.length(); i++) {
            int d = digits.indexOf(hex.charAt(i));
            val = 16 * val + d;
        }
        return val;
    }

    /**
     * Builds the id from ANDROID_ID two characters at a time with ":" between pairs, so "abcd12"
     * gives "ab:cd:12". It saves this under "mac", so later getMacAddr calls return it without
     * reading interfaces.
     */
    public String getmac() {

        // get editor of sharedprefrences
        SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();

        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // build a mac-like id from the android id, two characters per group
        String mac = "";
        for (int i = 0; i < androidId.length(); i += 2) {
            mac += androidId.substring(i, i + 2) + ":";
        }

        if (mac.length() > 0) {
            mac = mac.substring(0, mac.length() - 1);
        }

        editor.putString("mac", mac.toString());
        editor.apply();

        return mac;
    }


    /**
     * Returns 5 if the model string contains "AFT". Otherwise it returns 2 for a television UI
     * mode, a television or leanback feature, no touchscreen, or no telephony, so a tablet without
     * telephony also gets 2. Only a touch device with telephony gets 1. The result picks the
     * layout in onCreate and is sent in getsevice.
     */
    public int isTV()
    {
        //1- phone
        //2- tv
        //5- fire device
        if (Build.MODEL.contains("AFT")) {
            return 5;
        }
        else
        {
            UiModeManager uiModeManager = (UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION){
                return 2;
            }else if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)
                    || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK))
            {
                return 2;
            }
            else if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
                // Do TV stuff
                return 2;
            }else if(!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)){
                // Do Tablet stuff
                return 2;
            }else{
                // Do phone stuff
                return 1;
            }

        }
    }

    /**
     * Immersive sticky mode lets swiped-in bars hide again by themselves. The layout flags keep
     * content laid out as if the bars were gone, so it does not jump when they appear.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
    }


}
