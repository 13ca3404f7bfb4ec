/*
 * Fetches IPTV data over Retrofit (VOD categories, the VOD streams of one category, and the
 * details of one series) and reports progress to the SerieInterface view. Each request calls
 * atStart before enqueuing, then onFinish when the asynchronous callback returns, with onFailed
 * carrying a message on error. Only the series-info request passes a parsed body on to the view,
 * through serieInfo. The Context supplies the invalid_request string and builds the Retrofit
 * client used for series info.
 */
package net.cymevo.app.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.cymevo.app.R;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.callback.VodCategoriesCallback;
import net.cymevo.app.model.callback.VodStreamsCallback;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.pojo.serie.SerieInfo;
import net.cymevo.app.model.webrequest.RetrofitPost;
import net.cymevo.app.view.interfaces.SerieInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SeriePresenter {
    /**
     * May be null. Every lookup of the error string checks it first, so a null context only
     * suppresses that message.
     */
    private final Context context;
    private final SerieInterface serieInterface;

    public SeriePresenter(SerieInterface serieDetailView, Context context) {
        this.serieInterface = serieDetailView;
        this.context = context;
    }

    public void vodCategories(String userName, String pass) {
        this.serieInterface.atStart();
        // Form-encoded POST with action get_vod_categories, sent through the client from
        // retrofitObjectIPTV, which takes no Context.
        Utils.retrofitObjectIPTV().create(RetrofitPost.class).vodCategories("application/x-www-form-urlencoded", userName, pass, "get_vod_categories").enqueue(new Callback<List<VodCategoriesCallback>>() {
            public void onResponse(Call<List<VodCategoriesCallback>> call, Response<List<VodCategoriesCallback>> response) {
                // A success only ends the loading state. A non-success with a null body also
                // reports invalid_request, while a non-success that carries a body triggers no
                // view call.
                if (response != null && response.isSuccessful()) {
                    SeriePresenter.this.serieInterface.onFinish();
                } else if (response.body() == null) {
                    SeriePresenter.this.serieInterface.onFinish();
                    if (SeriePresenter.this.context != null) {
                        SeriePresenter.this.serieInterface.onFailed(SeriePresenter.this.context.getResources().getString(R.string.invalid_request));
                    }
                }
            }

            // Reached on network or conversion errors, where the throwable's message is shown as
            // is.
            public void onFailure(Call<List<VodCategoriesCallback>> call, Throwable t) {
                SeriePresenter.this.serieInterface.onFinish();
                SeriePresenter.this.serieInterface.onFailed(t.getMessage());
            }
        });
    }

    public void vodStreams(String userName, String pass, String categoryId, ArrayList<FavouriteDBModel> dbVod) {
        this.serieInterface.atStart();
        Utils.retrofitObjectIPTV().create(RetrofitPost.class).vodStreams("application/x-www-form-urlencoded", userName, pass, "get_vod_streams", categoryId).enqueue(new Callback<List<VodStreamsCallback>>() {
            public void onResponse(Call<List<VodStreamsCallback>> call, Response<List<VodStreamsCallback>> response) {
                // Loading ends before any checks, whatever the outcome.
                SeriePresenter.this.serieInterface.onFinish();
                // The error string is shown only when the response is unsuccessful, its body is
                // null and a context exists.
                if ((response == null || !response.isSuccessful()) && response.body() == null && SeriePresenter.this.context != null) {
                    SeriePresenter.this.serieInterface.onFailed(SeriePresenter.this.context.getResources().getString(R.string.invalid_request));
                }
            }

            public void onFailure(Call<List<VodStreamsCallback>> call, Throwable t) {
                SeriePresenter.this.serieInterface.onFinish();
                SeriePresenter.this.serieInterface.onFailed(t.getMessage());
            }
        });
    }

    public void serieinfo(String userName, String pass, int streamId) {
        this.serieInterface.atStart();
        Retrofit retrofit = Utils.retrofitObject(this.context);
        // When no client is returned, nothing is enqueued, so no onFinish follows the atStart
        // above.
        if (retrofit != null) {
            // The stream id goes as a string, so 42 is sent as "42".
            retrofit.create(RetrofitPost.class).serieDetail("application/x-www-form-urlencoded", userName, pass, streamId + "", "get_series_info").enqueue(new Callback<SerieInfo>() {
                public void onResponse(Call<SerieInfo> call, Response<SerieInfo> response) {
                    SeriePresenter.this.serieInterface.onFinish();
                    // Non-success returns early, with a message only when the body is null and a
                    // context exists.
                    if (response == null || !response.isSuccessful()) {
                        if (response.body() == null && SeriePresenter.this.context != null) {
                            SeriePresenter.this.serieInterface.onFailed(SeriePresenter.this.context.getResources().getString(R.string.invalid_request));
                            return;
                        }
                        return;
                    }
                    // Reached only for a successful response, whose body is forwarded as received.
                    SeriePresenter.this.serieInterface.serieInfo(response.body());
                }

                public void onFailure(Call<SerieInfo> call, Throwable t) {
                    SeriePresenter.this.serieInterface.onFinish();
                    SeriePresenter.this.serieInterface.onFailed(t.getMessage());
                }
            });
        }
    }
}
