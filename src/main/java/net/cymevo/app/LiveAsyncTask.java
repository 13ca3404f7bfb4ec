/*
 * Continues the import that ImportStreamsActivity.panelAPI starts. It writes the live categories,
 * then an inner task writes the series categories, then a local task writes the map of all
 * available channels. Each step starts the next from its onPostExecute on the main thread, so the
 * writes run one at a time. Each step reads the activity's handler, context and preferences
 * directly. The last step stamps the Channels status row with the current date and asks the
 * activity to fetch the full series list.
 */
package net.cymevo.app;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

import net.cymevo.app.model.pojo.PanelAvailableChannelsPojo;
import net.cymevo.app.model.pojo.PanelLivePojo;
import net.cymevo.app.model.pojo.PanelSeriePojo;

class LiveAsyncTask extends AsyncTask<String, Integer, Boolean> {

    final int ITERATIONS;

    final int totalLive;

    Context mcontext;
    final ArrayList liveList;
    final int totalLiveAndVod;
    final Map availableChannels;
    final ArrayList serieList;
    final int totalSerie;

    /**
     * Kept because the database handler, context and credentials that every step needs live in the
     * activity's package-private fields.
     */
    final ImportStreamsActivity activity;

    public LiveAsyncTask(ImportStreamsActivity activity, Context context, int totalLive, ArrayList<PanelLivePojo> liveList, int totalLiveAndVod,
                         Map<String, PanelAvailableChannelsPojo> allAvailableChannelsAndVod,
                         ArrayList<PanelSeriePojo> serieList, int totalSerie) {
        this.activity = activity;
        this.totalLive = totalLive;
        this.mcontext = context;
        this.liveList = liveList;
        this.totalLiveAndVod = totalLiveAndVod;
        this.availableChannels = allAvailableChannelsAndVod;
        this.serieList = serieList;
        this.totalSerie = totalSerie;
        ITERATIONS = totalLive;
    }

    @Override
    protected void onPreExecute() {

    }


    @Override
    protected Boolean doInBackground(String... data) {

        publishProgress(0);
        // A null handler skips the write, but onPostExecute still moves on to the series step.
        if (activity.liveStreamDBHandler != null) {
            activity.liveStreamDBHandler.addLiveCategories(liveList);
        }

        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The chain stops here if the activity has no context. In that case the series categories,
        // the channels and the series request are all skipped.
        if (activity.context != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                new SerieAsyncTask(activity.context,totalSerie,serieList,availableChannels,totalLiveAndVod).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new SerieAsyncTask(activity.context,totalSerie,serieList,availableChannels,totalLiveAndVod).execute();
            }
        }
    }

    /**
     * An inner class, so it reaches activity through the enclosing LiveAsyncTask.
     */
    class SerieAsyncTask extends AsyncTask<String, Integer, Boolean> {

        final int ITERATIONS;

        final int totalSerie;

        Context mcontext;
        final ArrayList serieList;
        final Map availableChannels;
        final int totalLiveAndVod;

        public SerieAsyncTask(Context context, int totalSerie, ArrayList<PanelSeriePojo> serieList,
                              Map<String, PanelAvailableChannelsPojo> allAvailableChannelsAndVod, int totalLiveAndVod) {
            this.totalSerie = totalSerie;
            this.mcontext = context;
            this.serieList = serieList;
            this.availableChannels = allAvailableChannelsAndVod;
            this.totalLiveAndVod = totalLiveAndVod;
            ITERATIONS = totalSerie;
        }

        @Override
        protected void onPreExecute() {

        }


        @Override
        protected Boolean doInBackground(String... data) {

            publishProgress(0);
            if (activity.liveStreamDBHandler != null) {
                activity.liveStreamDBHandler.addSerieCategories(serieList);
            }

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (activity.context != null) {

                // Declared inside onPostExecute so that it can use activity from the enclosing
                // tasks. It is the last write of the chain.
                class AllChannelsAndVodAsyncTask extends AsyncTask<String, Integer, Boolean> {

                    final int ITERATIONS;

                    final int totalLiveAndVod;

                    Context mcontext;
                    final Map availableChannels;

                    public AllChannelsAndVodAsyncTask(Context context, int totalLiveAndVod, Map<String, PanelAvailableChannelsPojo> allAvailableChannelsAndVod) {
                        this.totalLiveAndVod = totalLiveAndVod;
                        this.mcontext = context;
                        this.availableChannels = allAvailableChannelsAndVod;
                        ITERATIONS = totalLiveAndVod;
                    }

                    @Override
                    protected void onPreExecute() {

                    }

                    @Override
                    protected Boolean doInBackground(String... data) {

                        publishProgress(0);

                        if (activity.liveStreamDBHandler != null) {
                            activity.liveStreamDBHandler.addAllAvailableChannel(availableChannels);
                        }

                        return true;
                    }

                    @Override
                    protected void onProgressUpdate(Integer... values) {

                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        String currentDate = activity.currentDateValue();
                        // When currentDateValue gives null, the Channels row is left unchanged,
                        // but the series request below still runs.
                        if (currentDate != null) {
                            if (activity.liveStreamDBHandler != null)
                                activity.liveStreamDBHandler.updateDBStatusAndDate("Channels", "1", "Finished", currentDate);
                        }
                        if (activity.context != null) {
                            // The credentials are read again from preferences rather than carried
                            // through the tasks.
                            activity.loginPreferencesAfterLogin = activity.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
                            String savedXtremeUsername = activity.loginPreferencesAfterLogin.getString("usernameIPTV", "");
                            String savedXtremePassword = activity.loginPreferencesAfterLogin.getString("passwordIPTV", "");

                            Log.d("seep 1", "");
                            // Hands control back to the activity. The series callback then stores
                            // the series and requests the guide.
                            activity.getChannelsSerie(activity.context, activity.liveStreamDBHandler, savedXtremeUsername, savedXtremePassword);
                        }
                    }
                }


                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    new AllChannelsAndVodAsyncTask(activity.context,totalLiveAndVod,availableChannels).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new AllChannelsAndVodAsyncTask(activity.context,totalLiveAndVod,availableChannels).execute();
                }
            }
        }
    }
}
