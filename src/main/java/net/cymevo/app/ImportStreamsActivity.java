/*
 * Runs the first import of a panel account's catalogue into the local database while this screen
 * is shown. onCreate reads the stored credentials and starts a chain of panel requests through the
 * presenter. Each panelAPI callback for live, movie, serie or channel asks for the next type, and
 * a callback of any other type stores the collected categories and channels through background
 * tasks, each of which starts the next one from onPostExecute. The last of those tasks requests
 * the full series list. Its callback stores the series and then requests the guide, which replaces
 * the stored programmes. Two status rows, Channels with id 1 and EPG with id 2, are created once
 * on first setup, and these callbacks later mark them Finished or Failed.
 */
package net.cymevo.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.cymevo.app.model.callback.XMLTVCallback;
import net.cymevo.app.model.callback.XtreamPanelAPICallback;
import net.cymevo.app.model.database.DatabaseUpdatedStatusDBModel;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.database.LiveStreamsDBModel;
import net.cymevo.app.model.pojo.PanelAvailableChannelsPojo;
import net.cymevo.app.model.pojo.PanelCategoriesPojo;
import net.cymevo.app.model.pojo.PanelLivePojo;
import net.cymevo.app.model.pojo.PanelMoviePojo;
import net.cymevo.app.model.pojo.PanelSeriePojo;
import net.cymevo.app.model.pojo.Serie;
import net.cymevo.app.presenter.XMLTVPresenter;
import net.cymevo.app.presenter.XtreamPanelAPIPresenter;
import net.cymevo.app.view.interfaces.XMLTVInterface;
import net.cymevo.app.view.interfaces.XtreamPanelAPIInterface;

/**
 * Receives the callbacks of both presenters, so the views, handler and preferences below are
 * shared by every step of the import. LiveAsyncTask also reads liveStreamDBHandler, context and
 * loginPreferencesAfterLogin directly.
 */
public class ImportStreamsActivity extends AppCompatActivity implements XtreamPanelAPIInterface, XMLTVInterface {

    /**
     * Set to this activity in onCreate. Most callbacks and tasks check that it is not null before
     * they do their work.
     */
    Context context;
    TextView tvImportingStreams, tvSettingStreams, tvPercentage, tvCountings;
    ProgressBar progressBar, ivGearLoader;
    RelativeLayout rlImportProcess, rlImportLayout;
    /**
     * One handler, opened in onCreate, that every background task uses to write categories,
     * channels, series, guide entries and the status rows.
     */
    LiveStreamDBHandler liveStreamDBHandler;
    private XtreamPanelAPIPresenter xtreamPanelAPIPresenter;
    /**
     * Holds the login under usernameIPTV and passwordIPTV. Several callbacks reassign it, but each
     * time it opens the same loginPrefIPTV file.
     */
    SharedPreferences loginPreferencesAfterLogin;
    /**
     * Created with an empty PanelCategoriesPojo, so the first panel request starts from empty
     * categories. Later requests are given the panelData returned by the step before.
     */
    XtreamPanelAPICallback xtreamPanelAPICallback;
    private XMLTVPresenter xmlTvPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_streams);

        xtreamPanelAPICallback = new XtreamPanelAPICallback();
        xtreamPanelAPICallback.setCategories(new PanelCategoriesPojo());

        tvImportingStreams = findViewById(R.id.tv_importing_streams);
        tvImportingStreams = findViewById(R.id.tv_setting_streams);
        progressBar = findViewById(R.id.progressBar);
        tvPercentage = findViewById(R.id.tv_percentage);
        tvCountings = findViewById(R.id.tv_countings);
        rlImportProcess = findViewById(R.id.rl_import_process);
        rlImportLayout = findViewById(R.id.rl_import_layout);
        ivGearLoader = findViewById(R.id.iv_gear_loader);


        changeStatusBarColor();

        context = ImportStreamsActivity.this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);

        // Both presenters report back to this activity through the XtreamPanelAPIInterface and
        // XMLTVInterface methods below.
        xtreamPanelAPIPresenter = new XtreamPanelAPIPresenter(this, context);
        xmlTvPresenter = new XMLTVPresenter(this, context);

        // Must run after the handler and both presenters are created, because initialize uses
        // them.
        initialize();

    }

    /**
     * Missing credentials default to empty strings. That stops the panel request but still seeds
     * the status rows.
     */
    private void initialize() {
        if (context != null) {

            loginPreferencesAfterLogin = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
            String savedXtremeUsername = loginPreferencesAfterLogin.getString("usernameIPTV", "");
            String savedXtremePassword = loginPreferencesAfterLogin.getString("passwordIPTV", "");

            getChannelsCategories(context, liveStreamDBHandler, savedXtremeUsername, savedXtremePassword);

            addDatabaseStatusOnSetup();

        }
    }

    /**
     * This method add database status while application run firstly
     */
    private void addDatabaseStatusOnSetup() {
        String cuurentDate = currentDateValue();
        if (liveStreamDBHandler != null) {
            // Rows are added only when the status table is empty, so a later launch keeps the
            // existing Channels and EPG states. A count of -1 also adds nothing.
            int statusCount = liveStreamDBHandler.getDBStatusCount();
            if (statusCount != -1 && statusCount == 0) {
                // When no date can be produced, no rows are added and a toast is shown instead.
                if (cuurentDate != null)
                    addDBStatus(liveStreamDBHandler, cuurentDate);
                else if (cuurentDate == null)
                    net.cymevo.app.miscelleneious.common.Utils.showToast(context,"Invalid current date");

            }
        }
    }


    /**
     * Adds two rows, both Finished and with the same date: Channels under id 1, then EPG under id
     * 2. One model object is reused, and only its category fields change between the two inserts.
     */
    private void addDBStatus(LiveStreamDBHandler liveStreamDBHandler, String currentDate) {
        DatabaseUpdatedStatusDBModel databaseUpdatedStatusDBModel = new DatabaseUpdatedStatusDBModel();
        databaseUpdatedStatusDBModel.setDbUpadatedStatusState("Finished");
        databaseUpdatedStatusDBModel.setDbLastUpdatedDate(currentDate);
        databaseUpdatedStatusDBModel.setDbCategory("Channels");
        databaseUpdatedStatusDBModel.setDbCategoryID("1");
        liveStreamDBHandler.addDBUpdatedStatus(databaseUpdatedStatusDBModel);
        // The guide's row "EPG"/"2", which the guide's status updates look for.
        databaseUpdatedStatusDBModel.setDbCategory("EPG");
        databaseUpdatedStatusDBModel.setDbCategoryID("2");
        liveStreamDBHandler.addDBUpdatedStatus(databaseUpdatedStatusDBModel);

    }

    /**
     * Passes Date.toString() through Utils.parseDateToddMMyyyy, and the result may be null. Both
     * callers check for null before they write a date. It is package-private so that LiveAsyncTask
     * can stamp the Channels row.
     */
    final String currentDateValue() {
        String strDate = null;

        Date today = Calendar.getInstance().getTime();

        strDate = net.cymevo.app.miscelleneious.common.Utils.parseDateToddMMyyyy(today.toString());

        return strDate;
    }


    /**
     * Call for get the categories data from the panel for live streams
     *
     * @param context
     * @param liveStreamDBHandler
     * @param username
     * @param password
     */
    private void getChannelsCategories(Context context, LiveStreamDBHandler liveStreamDBHandler, String username, String password) {
        // Both credentials must be non-null and non-empty. Otherwise no request is made and the
        // whole import chain never starts.
        if (username != null && password != null &&
                !username.isEmpty() && !password.isEmpty() &&
                !username.equals("") && !password.equals("")) {
            // Starts with type live. The panelAPI callback below then moves on to each following
            // type.
            xtreamPanelAPIPresenter.panelAPI(xtreamPanelAPICallback, "live", username, password);
        }
    }

    /**
     * Call for get the series data from the panel for series
     *
     * @param context
     * @param liveStreamDBHandler
     * @param username
     * @param password
     */
    final void getChannelsSerie(Context context, LiveStreamDBHandler liveStreamDBHandler, String username, String password) {
        // Called by LiveAsyncTask after all channels are stored. It applies the same credential
        // check, and with an empty credential the series and guide steps never run.
        if (username != null && password != null &&
                !username.isEmpty() && !password.isEmpty() &&
                !username.equals("") && !password.equals("")) {
            // The result arrives in serieAPI on success or in serieApiFailed on failure.
            xtreamPanelAPIPresenter.serieAPI(username, password);
        }
    }

    /**
     * This method change the Status bar Color.
     */
    private void changeStatusBarColor() {
        // Changing StatusBar color
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from Lollipop on, and the color shows only while
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }


    /**
     * Only shows a toast. Unlike panelApiFailed, it leaves the status rows unchanged and starts no
     * further step.
     */
    @Override
    public void onFailed(String msg) {
        net.cymevo.app.miscelleneious.common.Utils.showToast(context,"Network error occured! Please try again");
    }

    @Override
    public void atStart() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * This method set up the data received from the panel API
     *
     * @param panelData
     * @param type
     */
    @Override
    public void panelAPI(XtreamPanelAPICallback panelData, String username, String type) {

        // The password is read from preferences at every step, while the username is the one
        // passed in by the callback.
        loginPreferencesAfterLogin = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
        String savedXtremePassword = loginPreferencesAfterLogin.getString("passwordIPTV", "");

        // Types advance live, movie, serie, channel, vod. For example, a callback of type serie
        // requests channel. A callback with any type other than these four falls through to the
        // storing branch.
        if (type.equals("live")) {
            xtreamPanelAPIPresenter.panelAPI(panelData, "movie", username, savedXtremePassword);
        }  else if (type.equals("movie")) {
            xtreamPanelAPIPresenter.panelAPI(panelData, "serie", username, savedXtremePassword);
        }
        else if (type.equals("serie")) {
            xtreamPanelAPIPresenter.panelAPI(panelData, "channel", username, savedXtremePassword);
        } else if (type.equals("channel")) {
            xtreamPanelAPIPresenter.panelAPI(panelData, "vod", username, savedXtremePassword);
        } else if (panelData != null && context != null) {
            final ArrayList<PanelMoviePojo> movieList = panelData.getCategories().getMovie();
            final ArrayList<PanelLivePojo> liveList = panelData.getCategories().getLive();
            final ArrayList<PanelSeriePojo> serieList = panelData.getCategories().getSerie();
            final Map<String, PanelAvailableChannelsPojo> allAvailableChannelsAndVod = panelData.getAvailableChannels();
            // Each count falls back to 0 when its list or map is missing. For example, a panel
            // with no movie categories gives totalVod 0, which sends the flow straight to
            // LiveAsyncTask below.
            final int totalVod = (movieList != null) ? movieList.size() : 0;
            final int totalLive = (liveList != null) ? liveList.size() : 0;
            final int totalSerie = (serieList != null) ? serieList.size() : 0;
            final int totalLiveAndVod = (allAvailableChannelsAndVod != null) ? allAvailableChannelsAndVod.size() : 0;
            LiveStreamCategoryIdDBModel liveStreamCategories = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel vodStreamCategories = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel serieStreamCategories = new LiveStreamCategoryIdDBModel();
            LiveStreamsDBModel allAvailableChannels = new LiveStreamsDBModel();

            // Writes the movie categories off the main thread, then hands the live, series and
            // channel data on to LiveAsyncTask.
            class VodAsyncTask extends AsyncTask<String, Integer, Boolean> {

                final int ITERATIONS;
                Context mcontext;

                public VodAsyncTask(Context context, int totalVod, ArrayList<PanelMoviePojo> movieList, int totalSerie, ArrayList<PanelSeriePojo> serieList,
                                    Map<String, PanelAvailableChannelsPojo> allAvailableChannelsAndVod, int totalLiveAndVod,
                                    ArrayList<PanelLivePojo> liveList, int totalLive) {
                    this.totalVod = totalVod;
                    this.mcontext = context;
                    this.movieList = movieList;
                    this.totalSerie = totalSerie;
                    this.serieList = serieList;
                    this.availableChannels = allAvailableChannelsAndVod;
                    this.totalLiveAndVod = totalLiveAndVod;
                    this.liveList = liveList;
                    this.totalLive = totalLive;
                    ITERATIONS = totalVod;
                }

                final int totalVod;

                final ArrayList movieList;

                final int totalSerie;

                final ArrayList serieList;

                final Map availableChannels;

                final int totalLiveAndVod;

                final ArrayList liveList;

                final int totalLive;

                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Boolean doInBackground(String... data) {

                    publishProgress(0);

                    if (liveStreamDBHandler != null) {
                        liveStreamDBHandler.addMovieCategories(movieList);
                    }

                    return true;
                }

                @Override
                protected void onProgressUpdate(Integer... values) {

                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // The next task starts from onPostExecute on the main thread, after this write
                    // has finished. So the category writes never overlap, even on the thread pool.
                    if (context != null) {
                        // From Honeycomb on, tasks run on the thread pool through
                        // executeOnExecutor, and older versions fall back to execute(). Every task
                        // in both files starts this way.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            new LiveAsyncTask(ImportStreamsActivity.this,context,totalLive,liveList,totalLiveAndVod,availableChannels,serieList,totalSerie).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new LiveAsyncTask(ImportStreamsActivity.this,context,totalLive,liveList,totalLiveAndVod,availableChannels,serieList,totalSerie).execute();
                        }
                    }
                }
            }


            // In both branches the home screen opens at once while the import goes on in the
            // background. The movie step runs only when there is at least one movie category.
            if (totalVod != 0) {
                Intent homeIntent = new Intent(context, Mainhome.class);
                startActivity(homeIntent);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    new VodAsyncTask(context,totalVod,movieList,totalSerie,serieList,allAvailableChannelsAndVod,totalLiveAndVod,liveList,totalLive).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new VodAsyncTask(context,totalVod,movieList,totalSerie,serieList,allAvailableChannelsAndVod,totalLiveAndVod,liveList,totalLive).execute();
                }
            } else {
                Intent homeIntent = new Intent(context, Mainhome.class);
                startActivity(homeIntent);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    new LiveAsyncTask(this,context,totalLive,liveList,totalLiveAndVod,allAvailableChannelsAndVod,serieList,totalSerie).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new LiveAsyncTask(this,context,totalLive,liveList,totalLiveAndVod,allAvailableChannelsAndVod,serieList,totalSerie).execute();
                }
            }

        }
    }

    @Override
    public void panelApiFailed(String apiFailed) {

        // Only the exact message Failed marks the Channels row as Failed. Any other message leaves
        // the row as it was.
        if (apiFailed.equals("Failed")) {
            if (liveStreamDBHandler != null) {
                liveStreamDBHandler.updateDBStatus("Channels", "1", "Failed");
            }
        }
    }

    /**
     * This method set up the data received from the panel API for series
     *
     * @param serieList
     * @param username
     */
    @Override
    public void serieAPI(final List<Serie> serieList, String username) {

        // Stores the full series list in the background. After that it opens the home screen and
        // requests the guide with the stored credentials.
        final int totalSerie = serieList.size();

        class SerieAsyncTask extends AsyncTask<String, Integer, Boolean> {

            final int ITERATIONS = totalSerie;
            Context mcontext;

            public SerieAsyncTask(Context context) {
                mcontext = context;
            }

            @Override
            protected Boolean doInBackground(String... data) {

                publishProgress(0);
                if (liveStreamDBHandler != null) {
                    // Skipped when the handler is null, but the guide request in onPostExecute
                    // still runs.
                    liveStreamDBHandler.addAllAvailableSerie(serieList);
                }
                return true;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {

            }

            @Override
            protected void onPostExecute(Boolean result) {
                Intent homeIntent = new Intent(context, Mainhome.class);
                startActivity(homeIntent);
                // The guide is written only after the catalogue, as each writer closes the database.
                xmlTvPresenter.epgXMLTV(loginPreferencesAfterLogin.getString("usernameIPTV", ""),
                        loginPreferencesAfterLogin.getString("passwordIPTV", ""));
            }
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            new SerieAsyncTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new SerieAsyncTask(context).execute();
        }
    }

    @Override
    public void serieApiFailed(String serieApiFailed) {
        // Only opens the home screen. The guide is not requested on this path, so the EPG row
        // keeps its earlier state.
        Intent homeIntent = new Intent(context, Mainhome.class);
        startActivity(homeIntent);
    }

    /**
     * This method set up the data received from the panel API for epg's data
     *
     * @param xmltvCallback
     */
    @Override
    public void epgXMLTV(XMLTVCallback xmltvCallback) {

        // The guide table is rewritten only when a programme list arrived. With no list, the EPG
        // row is still marked Finished and the stored programmes are left untouched.
        if (xmltvCallback != null && context != null && xmltvCallback.programmePojos != null) {
            class NewAsyncTask extends AsyncTask<String, Integer, Boolean> {
                private volatile boolean running;
                final int ITERATIONS = xmltvCallback.programmePojos.size();
                Context mcontext;

                public NewAsyncTask(Context context) {
                    running = true;
                    mcontext = context;
                }

                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Boolean doInBackground(String... data) {

                    publishProgress(0);

                    if (liveStreamDBHandler != null) {
                        // The table is cleared before the new programmes are written, so the two
                        // calls must stay in this order.
                        liveStreamDBHandler.makeEmptyEPG();
                        liveStreamDBHandler.addEPG(xmltvCallback.programmePojos);
                    }

                    return true;
                }

                @Override
                protected void onProgressUpdate(Integer... values) {

                }

                @Override
                protected void onPostExecute(Boolean result) {

                    // The toast shows the epg_imported string followed by the programme count in
                    // parentheses, for example (250) for 250 received programmes.
                    int epgProgramDataSize = xmltvCallback.programmePojos.size();

                    loginPreferencesAfterLogin = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
                    String skipButtonSkip = loginPreferencesAfterLogin.getString("skip", "");

                    net.cymevo.app.miscelleneious.common.Utils.showToast(context,getResources().getString(R.string.epg_imported) + " (" + epgProgramDataSize + ")");

                    if (liveStreamDBHandler != null) {
                        // The EPG row is marked Finished only here, after the write task has
                        // returned.
                        liveStreamDBHandler.updateDBStatus("EPG", "2", "Finished");
                    }

                    if (!skipButtonSkip.equals("pressed")) {
                    }
                }

                @Override
                protected void onCancelled() {
                    running = false;
                }
            }


            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                new NewAsyncTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new NewAsyncTask(context).execute();
            }

        } else if (context != null) {
            if (liveStreamDBHandler != null) {
                liveStreamDBHandler.updateDBStatus("EPG", "2", "Finished");
            }
        }
    }

    @Override
    public void epgXMLTVUpdateFailed(String epgFailed) {
        // Only the exact message Failed marks the EPG row as Failed, which mirrors panelApiFailed
        // for the Channels row.
        if (epgFailed.equals("Failed")) {
            if (liveStreamDBHandler != null) {
                liveStreamDBHandler.updateDBStatus("EPG", "2", "Failed");
            }
        }
    }

}
