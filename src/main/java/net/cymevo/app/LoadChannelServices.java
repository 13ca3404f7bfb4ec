/*
 * Refreshes the stored account's series and guide data in the background. onStartCommand reads the
 * saved credentials and asks the panel presenter for series. When the series arrive, a background
 * task replaces the series table and then requests the XMLTV guide. The guide's callback replaces
 * the EPG table on a second task and records the EPG status row as Finished or Failed. The handler
 * and presenters are built in onCreate, and the preferences field is set in onStartCommand; both
 * the series task and the guide task rely on them.
 */
package net.cymevo.app;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import java.util.List;

import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.callback.XMLTVCallback;
import net.cymevo.app.model.callback.XtreamPanelAPICallback;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.pojo.Serie;
import net.cymevo.app.presenter.XMLTVPresenter;
import net.cymevo.app.presenter.XtreamPanelAPIPresenter;
import net.cymevo.app.view.interfaces.XMLTVInterface;
import net.cymevo.app.view.interfaces.XtreamPanelAPIInterface;

/**
 * Both presenters are given this instance as their listener, so their results come back through
 * the interface methods below.
 */
public class LoadChannelServices extends Service implements XtreamPanelAPIInterface,XMLTVInterface {
    Context context;
    LiveStreamDBHandler liveStreamDBHandler;
    SharedPreferences loginPreferencesAfterLogin;
    XtreamPanelAPIPresenter xtreamPanelAPIPresenter;
    XMLTVPresenter xmlTvPresenter;
    @Override
    public void onCreate() {
        // The application context is shared by the database handler, both presenters and the
        // tasks' toast.
        context = getApplicationContext();
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        xtreamPanelAPIPresenter = new XtreamPanelAPIPresenter(this, context);
        xmlTvPresenter = new XMLTVPresenter(this, context);
    }

    /** Refreshes the series, then the guide, of the stored account. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This field is set here and read again when the series task finishes, so it must already
        // hold the preferences by the time the series callback runs. Missing keys give empty
        // strings, and those are still sent to the presenter.
        loginPreferencesAfterLogin = getSharedPreferences("loginPrefIPTV", MODE_PRIVATE);
        String username = loginPreferencesAfterLogin.getString("usernameIPTV", "");
        String password = loginPreferencesAfterLogin.getString("passwordIPTV", "");
        xtreamPanelAPIPresenter.serieAPI(username, password);
        // The service is not recreated on its own after the system kills it; only another start
        // runs the refresh again.
        return START_NOT_STICKY;
    }

    /**
     * Only the series request is issued here, so panel results and failures are ignored.
     */
    @Override
    public void panelAPI(XtreamPanelAPICallback xtreamPanelAPICallback, String username, String type) {}

    @Override
    public void panelApiFailed(String message) {}

    @Override
    public void serieAPI(List<Serie> serieList, final String username) {
        // The list must not be null here, because size() is called on it directly.
        final int finalTotalSerie = serieList.size();
        @SuppressLint("StaticFieldLeak")
        class SerieAsyncTask extends AsyncTask<String, Integer, Boolean> {
            Context context = null;
            final int ITERATIONS = finalTotalSerie;
            public SerieAsyncTask(Context context) {
                this.context = context;
            }
            @Override
            protected void onPreExecute() {}
            @Override
            protected Boolean doInBackground(String...params) {
                publishProgress(0);
                // If the handler were null, nothing is written but the task still returns true, so
                // the guide is still requested.
                if(liveStreamDBHandler != null){
                    // The table is cleared before inserting, so it ends up holding exactly the new
                    // list; an empty list leaves it empty.
                    liveStreamDBHandler.makeEmptySerie();
                    liveStreamDBHandler.addAllAvailableSerie(serieList);
                }
                return true;
            }
            @Override
            protected void onProgressUpdate(Integer...a) {}
            @Override
            protected void onPostExecute(Boolean result) {
                // The guide is written only after the series, as both writers close the database.
                xmlTvPresenter.epgXMLTV(loginPreferencesAfterLogin.getString("usernameIPTV", ""),
                        loginPreferencesAfterLogin.getString("passwordIPTV", ""));
            }
        }

        // Same executor choice as the EPG import, which starts once these inserts are done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, the task runs on the shared thread pool; older devices use plain
            // execute().
            @SuppressLint("NewApi") SerieAsyncTask serieAsyncTaskSerie = new SerieAsyncTask(context);
            serieAsyncTaskSerie.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            SerieAsyncTask serieAsyncTaskSerie = new SerieAsyncTask(context);
            serieAsyncTaskSerie.execute();
        }
    }

    /**
     * On a series failure the guide is never requested, so the EPG status row is left as it was.
     */
    @Override
    public void serieApiFailed(String message) {}

    @Override
    public void epgXMLTV(final XMLTVCallback xmltvEPGCallback) {

        // The import runs only when there is a callback, a context and a programme list. Otherwise
        // the status is still set to Finished, so a null callback ends as Finished with nothing
        // imported.
        if (xmltvEPGCallback != null && context != null && xmltvEPGCallback.programmePojos != null) {
            @SuppressLint("StaticFieldLeak")
            class NewAsyncTask extends AsyncTask<String, Integer, Boolean> {
                Context context = null;
                final int ITERATIONS = xmltvEPGCallback.programmePojos.size();

                public NewAsyncTask(Context context) {
                    this.context = context;
                }

                private volatile boolean running = true;

                @Override
                protected void onPreExecute() {
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    publishProgress(0);
                    if(liveStreamDBHandler != null){
                        // The same clear-then-insert order as the series, so old programmes never
                        // mix with new ones.
                        liveStreamDBHandler.makeEmptyEPG();
                        liveStreamDBHandler.addEPG(xmltvEPGCallback.programmePojos);
                    }
                    return true;
                }

                @Override
                protected void onProgressUpdate(Integer... a) {
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // The toast appends the programme count to the imported message; for example,
                    // 1200 programmes show "(1200)" after the text.
                    int epgSize = xmltvEPGCallback.programmePojos.size();
                    loginPreferencesAfterLogin = getSharedPreferences("loginPrefIPTV", MODE_PRIVATE);
                    String check = loginPreferencesAfterLogin.getString("skip", "");
                    Utils.showToast(LoadChannelServices.this.context, getResources().getString(net.cymevo.app.R.string.epg_imported) + " (" + epgSize + ")");
                    if(liveStreamDBHandler != null) {
                        liveStreamDBHandler.updateDBStatus("EPG","2","Finished");
                    }
                    if(!check.equals("pressed")) {

                    }
                }

                @Override
                protected void onCancelled() {
                    running = false;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                @SuppressLint("NewApi") NewAsyncTask newAsyncTask = new NewAsyncTask(context);
                newAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                NewAsyncTask newAsyncTask = new NewAsyncTask(context);
                newAsyncTask.execute();
            }
        }else{
            // Here no rows were written, yet the status row is still closed out as Finished.
            if(context != null && liveStreamDBHandler != null) {
                liveStreamDBHandler.updateDBStatus("EPG","2","Finished");
            }
        }
    }

    @Override
    public void epgXMLTVUpdateFailed(String failedText) {
        // Only the exact text "Failed" marks the status row; any other message leaves it
        // unchanged, and a null message would throw on equals.
        if(failedText.equals("Failed")){
            if(liveStreamDBHandler != null) {
                liveStreamDBHandler.updateDBStatus("EPG","2","Failed");
            }
        }
    }

    /**
     * The presenters' progress hooks need no handling in this service.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public void onFailed(String message) {

    }

    @Override
    public void atStart() {

    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
