/*
 * Launch screen that applies the saved locale, keeps the system bars hidden, clears the local
 * database through DatabaseManager and checks connectivity. When the device is online, it posts a
 * device identity (an address string, its first six hex digits as a decimal number, a device-type
 * code and the app version) to a web service. A status of 1 with a non-empty playlist stores the
 * response and opens MainActivity; any other response opens RegistrationActivity. When offline, a
 * retry panel appears, and tryagain repeats the check.
 */
package net.cymevo.app;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.pojo.UserInfo;
import net.cymevo.app.model.pojo.UserSend;
import net.cymevo.app.model.webrequest.RetrofitPost;
import net.cymevo.app.view.DatabaseManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SplashScreen extends AppCompatActivity {

    Context context;
    ProgressBar progressBar;
    LinearLayout nointernet;
    Button tryagain;
    private View decorView;

    private DatabaseManager databaseManager;

    /**
     * Each character multiplies the running value by 16 and adds its position in the digit string;
     * input is upper-cased first, so "1a" equals "1A". For example, "001A2B" gives 1*4096 + 10*256
     * + 2*16 + 11 = 6699.
     */
    public static Long hexToDecimal(String hex) {
        hex = hex.toUpperCase();
        Long val = 0L;
        for (int i = 0; i < hex.length(); i++) {
            char hexChar = hex.charAt(i);
            val = 16 * val + "0123456789ABCDEF".indexOf(hexChar);
        }
        return val;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Applied before setContentView, so the layout inflates with the saved locale's
         // resources.
         Locale locale = Pref.getLocale(SplashScreen.this);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
        setContentView(net.cymevo.app.R.layout.activity_splash_screen);
        decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {

                        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                            decorView.setSystemUiVisibility(hideSystemBars());
                    }
                });
        // On API 17 and later, the layout direction is taken from an Arabic locale, which is
        // right-to-left, whatever locale was saved above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration conf = getResources().getConfiguration();
            conf.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        }

        progressBar = findViewById(R.id.progress);
        nointernet = findViewById(R.id.nointernet);
        tryagain = findViewById(R.id.tryagain);

        context = SplashScreen.this;
        databaseManager = new DatabaseManager(context);
        databaseManager.remove();
        checkinternet();

        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressBar.setVisibility(View.VISIBLE);
                nointernet.setVisibility(View.GONE);
                checkinternet();
            }
        });
    }

    /**
     * Only the offline branch reveals the retry panel. tryagain hides it again and shows the
     * progress bar before calling back in here.
     */
    public void checkinternet() {
        if (!NetWorkUtils.getNetState(context)) {
            progressBar.setVisibility(View.GONE);
            nointernet.setVisibility(View.VISIBLE);
        } else {
            getsevice();
        }
    }

    public void getsevice() {

        // If no Retrofit object is returned, no request is sent and the progress bar keeps
        // spinning.
        Retrofit retrofitobj = Utils.retrofitObjectWHMCS();
        if (retrofitobj != null) {
            RetrofitPost retofit_post_token = retrofitobj.create(RetrofitPost.class);
            // Stays "" when the package lookup fails.
            String VERSION = "";
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                VERSION = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The second getMacAddr call returns the value the first call cached in preferences.
            // Colons are stripped and the first six hex characters become a decimal string, so
            // "00:1A:2B:..." sends "6699". This needs at least six characters once colons are
            // removed.
            UserSend userSend = new UserSend(getMacAddr(), "" + hexToDecimal(getMacAddr().replaceAll(":", "").substring(0, 6)), isTV(), VERSION);
            Log.d("UserSend", userSend.toString());
            Call<UserInfo> call = retofit_post_token.getuserinfo("application/json", userSend);
            call.enqueue(new Callback<UserInfo>() {
                @Override
                public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {

                    if (response.body() != null) {
                        // Only status 1 with at least one playlist entry stores the data and opens
                        // MainActivity. The database is closed after the launch is requested.
                        if (response.body().getStatus() == 1 && response.body().getPlaylist().size() > 0) {

                            databaseManager.insertScore(response.body());
                            databaseManager.insertusers(response.body().getPlaylist());

                            Intent mainintent = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(mainintent);
                            finish();
                            databaseManager.close();
                        } else {
                            Intent Parentintent = new Intent(SplashScreen.this, RegistrationActivity.class);
                            // "expired" carries the raw status code, and "hasplay" tells whether
                            // any playlist entry arrived.
                            Parentintent.putExtra("expired", response.body().getStatus());
                            Parentintent.putExtra("hasplay", (response.body().getPlaylist() != null && response.body().getPlaylist().size() > 0));
                            startActivity(Parentintent);
                            finish();
                        }
                    } else {
                        // No body to read status or playlist from
                        Intent Parentintent = new Intent(SplashScreen.this, RegistrationActivity.class);
                        Parentintent.putExtra("hasplay", false);
                        startActivity(Parentintent);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<UserInfo> call, Throwable t) {

                    // A failed request is only logged: the progress bar keeps spinning and the
                    // retry panel is not shown.
                    Log.e("reto_error", t.getMessage());
                }
            });
        }
    }

    /**
     * The result is cached in this activity's preferences under "mac", so later calls return it
     * directly. Otherwise it formats the wlan0 hardware address as upper-case hex pairs joined by
     * colons, for example bytes 0x00 and 0xAB give "00:AB". It falls back to getmac when wlan0 is
     * missing, has no address, or the lookup throws.
     */
    public String getMacAddr() {
        SharedPreferences settings = this.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String value = settings.getString("mac", "");
        if (!value.equals("")) {
            return value;
        }
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return getmac();
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    editor.putString("mac", res1.toString());
                    editor.apply();
                    return res1.toString();
                }
            }

        } catch (Exception ex) {
            return getmac();
        }
        return getmac();
    }

    /**
     * Splits ANDROID_ID into two-character groups joined by colons and caches the result under the
     * same "mac" key; for example, "1a2b3c" becomes "1a:2b:3c".
     */
    public String getmac() {
        SharedPreferences settings = this.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String res1 = "";
        for (int i = 0; i < android_id.length(); i += 2) {
            String op = android_id.substring(i, i + 2);
            res1 += op + ":";
        }
        if (res1.length() > 0) {
            res1 = res1.substring(0, res1.length() - 1);
        }
        editor.putString("mac", res1.toString());
        editor.apply();
        return res1;
    }

    /**
     * Checks run in order and the first hit wins: a model containing "AFT" gives 5, and a
     * television UI mode, a TV or leanback feature, no touchscreen, or no telephony gives 2. Only
     * a device with both a touchscreen and telephony, such as a phone, gives 1.
     */
    public int isTV() {
        if (android.os.Build.MODEL.contains("AFT")) {
            return 5;
        } else {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(UI_MODE_SERVICE);
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                return 2;
            } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)
                    || context.getPackageManager().hasSystemFeature("android.software.leanback")) {
                return 2;
            } else if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
                // No touchscreen: treated as TV
                return 2;
            } else if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                // Touchscreen but no telephony: treated as TV
                return 2;
            } else {
                return 1;
            }
        }
    }

    /**
     * Hides the bars again whenever the window regains focus, for example after a dialog closes.
     * This covers cases the visibility listener does not report.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            decorView.setSystemUiVisibility(hideSystemBars());
    }

    /**
     * The same flags as the settings screen uses.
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
