/*
 * Gathers the app's static helpers: Retrofit clients for the registration server and the panel,
 * navigation for the shared bars, parsing of panel dates and XMLTV times, grid sizing, image
 * addresses, and the current movie or series handed between screens through static fields. Panel
 * clients are built anew on each call from AppConst.BASE_URL, so they follow whichever profile was
 * picked last.
 */
package net.cymevo.app.miscelleneious.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.cymevo.app.MainActivityCategory;
import net.cymevo.app.MainSerieCategory;
import net.cymevo.app.MainVodCategory;
import net.cymevo.app.Mainhome;
import net.cymevo.app.R;
import net.cymevo.app.SettingFlat;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.pojo.serie.SerieEpi;
import net.cymevo.app.model.pojo.serie.SerieInfo;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class Utils {

    /** Client for the registration server. */
    public static Retrofit retrofitObjectWHMCS() {
        // A new client on each call, with Retrofit's default OkHttp client and Gson parsing.
        return new Retrofit.Builder().baseUrl(AppConst.WHMCS_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    /** Client for the IPTV panel at AppConst.BASE_URL (set when a profile is picked); null while it is no URL. */
    public static Retrofit retrofitObjectIPTV() {
        return panel(GsonConverterFactory.create(), 15);
    }

    /** The panel client with longer timeouts, for the large lists. */
    public static Retrofit retrofitObjectIPTVWithTimeRaise() {
        return panel(GsonConverterFactory.create(), 60);
    }

    /**
     * Both context overloads ignore the context and return the same 15-second panel client, or
     * null when no panel is set.
     */
    public static Retrofit retrofitObject(Context context) {
        return retrofitObjectIPTV();
    }

    public static Retrofit retrofitObjectCustom(Context context) {
        return retrofitObjectIPTV();
    }

    /** The panel client that reads XML: the guide. */
    public static Retrofit retrofitObjectXMLTV() {
        return panel(SimpleXmlConverterFactory.createNonStrict(), 60);
    }

    /**
     * Returns null while BASE_URL is null or something HttpUrl.parse rejects, so every panel
     * factory can return null and callers must check.
     */
    private static Retrofit panel(Converter.Factory converter, int timeoutSeconds) {
        HttpUrl url = AppConst.BASE_URL == null ? null : HttpUrl.parse(AppConst.BASE_URL);
        if (url == null) {
            return null;
        }
        // Connect and read share one limit: 15 s for normal calls, 60 s for the long lists and the
        // guide.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
        // Replies come on the main thread, as Retrofit gives them on a device.
        return new Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(converter)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Date.toString()'s form ("EEE MMM dd HH:mm:ss zzz yyyy") as dd/MM/yyyy; null when it is not in that form. */
    public static String parseDateToddMMyyyy(String time) {
        // A fresh SimpleDateFormat per call, since instances are not thread-safe; Locale.US keeps
        // English day and month names parseable whatever the device language, and only day, month
        // and year survive, the time and zone being dropped.
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    .format(new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(time));
        } catch (ParseException e) {
            return null;
        }
    }

    public static void settitle(String title, TextView view) {
        view.setText(title);
    }

    /**
     * Joins the entries under root (Mainhome's, and the shared bar layout/shared_bar that each
     * section's layout includes) to their screens. An entry whose screen is not in the app is hidden.
     */
    public static void setlistener(View root, final Activity activity) {
        // Each id is looked up under root; ids missing from that layout give null and are skipped,
        // so one list serves every bar.
        for (int id : new int[]{R.id.home, R.id.live_tv, R.id.movies, R.id.series, R.id.settings}) {
            View entry = root.findViewById(id);
            final Class<? extends Activity> screen = screenOf(id);
            if (entry != null && screen == null) {
                entry.setVisibility(View.GONE);
            } else if (entry != null) {
                entry.setOnClickListener(v -> activity.startActivity(new Intent(activity, screen)));
            }
        }
    }

    /** The screen each entry opens: a section joins here with its case. */
    private static Class<? extends Activity> screenOf(int id) {
        switch (id) {
            case R.id.home:
                return Mainhome.class;
            case R.id.movies:
                return MainVodCategory.class;
            case R.id.series:
                return MainSerieCategory.class;
            case R.id.live_tv:
                return MainActivityCategory.class;
            case R.id.settings:
                return SettingFlat.class;
            default:
                return null;
        }
    }

    /** An XMLTV time ("yyyyMMddHHmmss +0000") in epoch milliseconds; 0 when it is not one. */
    public static Long epgTimeConverter(String time) {
        try {
            // Z reads a numeric offset, which is applied, so the same digits with +0100 give an
            // instant one hour earlier than with +0000; text without the space and offset fails to
            // parse and returns 0.
            return new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** The movie last shown or played (category and stream id): its favourite and recent key. */
    public static FavouriteDBModel movieInfoFav;
    /** The series, the episode and its recent key that the series players start with. */
    public static SerieInfo serieInfo;
    public static SerieEpi epi;
    public static FavouriteDBModel serieInfoFav;

    /** How many 180 dp columns the screen's width holds, at least 1. */
    public static int getNumberOfColumns(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width in dp divided by 180, truncated: a 1080 px screen at density 3 is 360 dp and gives
        // 2 columns; anything under 180 dp still gives 1.
        return Math.max(1, (int) (metrics.widthPixels / metrics.density / 180));
    }

    /** A panel image's address: a path on the panel is taken from AppConst.BASE_URL. */
    public static String Generateurl(String url) {
        // Anything starting with "http" (so https too) is used as is; otherwise one leading "/" is
        // stripped and the path joined to BASE_URL with a single "/", so "/images/a.png" and
        // "images/a.png" both become BASE_URL + "/images/a.png".
        return url.startsWith("http") ? url : AppConst.BASE_URL + "/" + url.replaceFirst("^/", "");
    }

    /** Whether Glide may load into this context: not a destroyed or finishing activity. */
    public static boolean isValidContextForGlide(Context context) {
        // Non-activity contexts, such as the application, pass whenever they are non-null.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return context != null;
    }
}
