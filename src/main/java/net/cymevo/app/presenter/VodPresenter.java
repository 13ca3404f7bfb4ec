/*
 * Sends Xtream-style player API requests for VOD categories, VOD streams and the info of one VOD,
 * and reports progress to a VodInterface view. Each public method calls atStart, then enqueues an
 * asynchronous Retrofit call. That call's callbacks call onFinish and, when it fails, onFailed
 * with either the throwable's message or the invalid_request string resource. Only vodInfo passes
 * a parsed result to the view; the categories and streams callbacks report only completion or
 * failure.
 */
package net.cymevo.app.presenter;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.cymevo.app.R;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.callback.VodCategoriesCallback;
import net.cymevo.app.model.callback.VodInfoCallback;
import net.cymevo.app.model.callback.VodStreamsCallback;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.webrequest.RetrofitPost;
import net.cymevo.app.view.interfaces.VodInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@SuppressWarnings({"rawtypes", "unchecked"})
public class VodPresenter {
    // Receives every atStart, onFinish, onFailed and vodInfo notification from this presenter.
    private final VodInterface vodInteface;
    // May be null: each resource lookup checks it first, and vodInfo passes it to
    // Utils.retrofitObjectCustom to build its client.
    private final Context context;

    public VodPresenter(VodInterface itemCallback, Context ctx) {
        vodInteface = itemCallback;
        context = ctx;
    }

    /* Vod Categories */

    public void vodCategories(String username, String password) {
        // Called before the request is enqueued, so it precedes the onFinish from either callback.
        vodInteface.atStart();

        // Form-encoded request with action get_vod_categories through the shared IPTV client;
        // enqueue returns at once and the outcome arrives in exactly one of the two callbacks
        // below.
        Utils.retrofitObjectIPTV().create(RetrofitPost.class).vodCategories("application/x-www-form-urlencoded",
                username, password, "get_vod_categories").enqueue(new Callback<List<VodCategoriesCallback>>() {
            @Override
            public void onResponse(Call<List<VodCategoriesCallback>> call,
                                   Response<List<VodCategoriesCallback>> response) {
                // A successful status only ends the loading state; the body is not passed on. An
                // unsuccessful status that still carries a body calls neither onFinish nor
                // onFailed.
                if (response != null &&
                        response.isSuccessful()) {
                    vodInteface.onFinish();
                } else {
                    if (response.body() == null) {
                        vodInteface.onFinish();
                        if (context != null) {
                            vodInteface.onFailed(context.getResources().getString(R.string.invalid_request));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<VodCategoriesCallback>> call, Throwable t) {
                // onFinish is called before onFailed, so the loading state ends before the message
                // is delivered.
                vodInteface.onFinish();
                vodInteface.onFailed(t.getMessage());
            }
        });
    }

    /* Vod Streams */

    public void vodStreams(final String username, String password, String catId, final ArrayList<FavouriteDBModel> favouriteDBModels) {
        vodInteface.atStart();

        Utils.retrofitObjectIPTV().create(RetrofitPost.class).vodStreams("application/x-www-form-urlencoded",
                username, password, "get_vod_streams", catId).enqueue(new Callback<List<VodStreamsCallback>>() {
            @Override
            public void onResponse(Call<List<VodStreamsCallback>> call,
                                   Response<List<VodStreamsCallback>> response) {

                // Unlike vodCategories, onFinish is called first for every response, successful or
                // not.
                vodInteface.onFinish();

                // onFailed is reported only when the status is not successful and no body was
                // parsed.
                if ((response == null ||
                        !response.isSuccessful()) && response.body() == null) {
                    if (context != null) {
                        vodInteface.onFailed(context.getResources().getString(R.string.invalid_request));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<VodStreamsCallback>> call, Throwable t) {
                vodInteface.onFinish();
                vodInteface.onFailed(t.getMessage());
            }
        });
    }

    /* Vod Info */

    public void vodInfo(final String username, final String password, int vodId) {
        vodInteface.atStart();

        RetrofitPost retrofitPost;
        // Unlike the other requests, this one uses the client built from the context. If that
        // client is null, the method ends the loading state and returns without sending a request.
        Retrofit retrofit = Utils.retrofitObjectCustom(context);
        if (retrofit != null) {
            retrofitPost = retrofit.create(RetrofitPost.class);
        } else {
            vodInteface.onFinish();
            return;
        }

        // Logs the username and the id under the tag vodInfo before sending.
        Log.d("vodInfo", username);
        Log.d("vodInfo", vodId + "");
        retrofitPost.vodInfo("application/x-www-form-urlencoded",
                username, password,
                "get_vod_info", vodId).enqueue(new Callback<VodInfoCallback>() {
            @Override
            public void onResponse(Call<VodInfoCallback> call, Response<VodInfoCallback> response) {
                vodInteface.onFinish();
                if (response != null &&
                        response.isSuccessful()) {
                    // The parsed VodInfoCallback is handed to the view only on a successful
                    // status, after onFinish has already run.
                    vodInteface.vodInfo(response.body());
                } else {
                    if (response.body() == null) {
                        if (context != null) {
                            vodInteface.onFailed(context.getResources().getString(R.string.invalid_request));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VodInfoCallback> call, Throwable t) {
                vodInteface.onFinish();
                vodInteface.onFailed(t.getMessage());
            }
        });
    }
}
