/*
 * Fetches categories, stream lists, series and a full panel summary from an Xtream-style panel API
 * and reports them through XtreamPanelAPIInterface. panelAPIcat loads a whole
 * XtreamPanelAPICallback and gives it to the view tagged "live". panelAPI takes such an object and
 * fills it one type at a time: category lists go into its PanelCategoriesPojo and stream lists
 * into its available-channels map. It then calls the view's panelAPI again with the same object
 * and the type just loaded. A request failure, or a response with no body, leads to panelApiFailed
 * (serieApiFailed for series), onFinish and onFailed, in that order.
 */
package net.cymevo.app.presenter;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cymevo.app.R;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.callback.XtreamPanelAPICallback;
import net.cymevo.app.model.pojo.PanelAvailableChannelsPojo;
import net.cymevo.app.model.pojo.PanelCategoriesPojo;
import net.cymevo.app.model.pojo.PanelLivePojo;
import net.cymevo.app.model.pojo.PanelMoviePojo;
import net.cymevo.app.model.pojo.PanelSeriePojo;
import net.cymevo.app.model.pojo.Serie;
import net.cymevo.app.model.webrequest.RetrofitPost;
import net.cymevo.app.view.interfaces.XtreamPanelAPIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class XtreamPanelAPIPresenter {
    /**
     * View that receives results, failure flags and loading-state notifications from every request
     * below.
     */
    private final XtreamPanelAPIInterface xtreamPanelAPIInterface;
    /**
     * Not final and left null by the one-argument constructor. In that case a null body still
     * triggers panelApiFailed and onFinish, but the invalid_request message is skipped. Only
     * onFailure then calls onFailed.
     */
    private Context context;

    /**
     * Without a Context, responses with no body report no onFailed message.
     */
    public XtreamPanelAPIPresenter(XtreamPanelAPIInterface xtreamPanelAPIInterface) {
        this.xtreamPanelAPIInterface = xtreamPanelAPIInterface;
    }

    public XtreamPanelAPIPresenter(XtreamPanelAPIInterface xtreamPanelAPIInterface, Context context) {
        this.xtreamPanelAPIInterface = xtreamPanelAPIInterface;
        this.context = context;
    }

    /* Loads categories or available streams from the Xtream panel API, by type */

    public void panelAPI(final XtreamPanelAPICallback xtreamPanelAPICallback, final String type, final String username, final String password) {
        // One client is shared by whichever branch matches. If it is null, or type is none of
        // live, movie, serie, channel and vod, the method returns with no request and no callback.
        // type must be non-null, since type.equals is called on it.
        Retrofit retrofit = Utils.retrofitObjectIPTV();

        // The five checks are separate ifs, but their strings differ, so at most one request is
        // sent per call.
        if (type.equals("live") && retrofit != null) {
            retrofit.create(RetrofitPost.class).CatLiveAPI("application/x-www-form-urlencoded",
                    username, password, "get_live_categories").enqueue(new Callback<List<PanelLivePojo>>() {
                @Override
                public void onResponse(Call<List<PanelLivePojo>> call,
                                       Response<List<PanelLivePojo>> response) {
                    if (response != null && response.body() != null &&
                            response.isSuccessful()) {
                        // The categories object belongs to the passed callback and is changed in
                        // place. Its live list is replaced by a new ArrayList holding the response
                        // items, so later changes to the response list do not reach it.
                        PanelCategoriesPojo panelCategoriesPojo = xtreamPanelAPICallback.getCategories();
                        ArrayList<PanelLivePojo> panelLivePojo = new ArrayList<>();
                        panelLivePojo.addAll(response.body());
                        panelCategoriesPojo.setLive(panelLivePojo);
                        // The view gets back the same callback instance it supplied, plus the type
                        // that was just filled.
                        xtreamPanelAPIInterface.panelAPI(xtreamPanelAPICallback, username, type);
                    } else {
                        // Failure is reported only when no body was parsed. An unsuccessful status
                        // with a body produces no callback at all, in every branch of this class.
                        if (response.body() == null) {
                            xtreamPanelAPIInterface.panelApiFailed("Failed");
                            xtreamPanelAPIInterface.onFinish();
                            if (context != null) {
                                xtreamPanelAPIInterface.onFailed(context.getResources().getString(R.string.invalid_request));
                            }
                        }
                    }
                }

                // Network or conversion error: marks the panel load failed, ends loading and
                // passes the throwable's message.
                @Override
                public void onFailure(Call<List<PanelLivePojo>> call, Throwable t) {
                    xtreamPanelAPIInterface.panelApiFailed("Failed");
                    xtreamPanelAPIInterface.onFinish();
                    xtreamPanelAPIInterface.onFailed(t.getMessage());
                }
            });
        }

        // Same steps as live, but with action get_vod_categories, and the result goes into the
        // movie list of the categories object.
        if (type.equals("movie") && retrofit != null) {
            retrofit.create(RetrofitPost.class).CatMovieAPI("application/x-www-form-urlencoded",
                    username, password, "get_vod_categories").enqueue(new Callback<List<PanelMoviePojo>>() {
                @Override
                public void onResponse(Call<List<PanelMoviePojo>> call,
                                       Response<List<PanelMoviePojo>> response) {
                    if (response != null && response.body() != null &&
                            response.isSuccessful()) {
                        PanelCategoriesPojo panelCategoriesPojo = xtreamPanelAPICallback.getCategories();
                        ArrayList<PanelMoviePojo> panelMoviePojo = new ArrayList<>();
                        panelMoviePojo.addAll(response.body());
                        panelCategoriesPojo.setMovie(panelMoviePojo);
                        xtreamPanelAPIInterface.panelAPI(xtreamPanelAPICallback, username, type);
                    } else {
                        if (response.body() == null) {
                            xtreamPanelAPIInterface.panelApiFailed("Failed");
                            xtreamPanelAPIInterface.onFinish();
                            if (context != null) {
                                xtreamPanelAPIInterface.onFailed(context.getResources().getString(R.string.invalid_request));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<PanelMoviePojo>> call, Throwable t) {
                    xtreamPanelAPIInterface.panelApiFailed("Failed");
                    xtreamPanelAPIInterface.onFinish();
                    xtreamPanelAPIInterface.onFailed(t.getMessage());
                }
            });
        }

        // Same steps with action get_series_categories; the copy is stored through setSerie.
        if (type.equals("serie") && retrofit != null) {
            retrofit.create(RetrofitPost.class).CatSerieAPI("application/x-www-form-urlencoded",
                    username, password, "get_series_categories").enqueue(new Callback<List<PanelSeriePojo>>() {
                @Override
                public void onResponse(Call<List<PanelSeriePojo>> call,
                                       Response<List<PanelSeriePojo>> response) {
                    if (response != null && response.body() != null &&
                            response.isSuccessful()) {
                        PanelCategoriesPojo panelCategoriesPojo = xtreamPanelAPICallback.getCategories();
                        ArrayList<PanelSeriePojo> panelSeriePojo = new ArrayList<>();
                        panelSeriePojo.addAll(response.body());
                        panelCategoriesPojo.setSerie(panelSeriePojo);
                        xtreamPanelAPIInterface.panelAPI(xtreamPanelAPICallback, username, type);
                    } else {
                        if (response.body() == null) {
                            xtreamPanelAPIInterface.panelApiFailed("Failed");
                            xtreamPanelAPIInterface.onFinish();
                            if (context != null) {
                                xtreamPanelAPIInterface.onFailed(context.getResources().getString(R.string.invalid_request));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<PanelSeriePojo>> call, Throwable t) {
                    xtreamPanelAPIInterface.panelApiFailed("Failed");
                    xtreamPanelAPIInterface.onFinish();
                    xtreamPanelAPIInterface.onFailed(t.getMessage());
                }
            });
        }

        // Loads streams rather than categories, with action get_live_streams.
        if (type.equals("channel") && retrofit != null) {
            retrofit.create(RetrofitPost.class).ChannelAPI("application/x-www-form-urlencoded",
                    username, password, "get_live_streams").enqueue(new Callback<List<PanelAvailableChannelsPojo>>() {
                @Override
                public void onResponse(Call<List<PanelAvailableChannelsPojo>> call,
                                       Response<List<PanelAvailableChannelsPojo>> response) {
                    if (response != null && response.body() != null &&
                            response.isSuccessful()) {
                        // Keyed by stream id, so a repeated id keeps the later item. For example,
                        // ids 5, 7, 5 give a map of two entries, and key 5 holds the third item.
                        Map<String, PanelAvailableChannelsPojo> streamsData = new HashMap<>();
                        List<PanelAvailableChannelsPojo> streams = response.body();
                        for (int i = 0; i < streams.size(); i++) {
                            // Each item is tagged live "1" before being stored, which lets items
                            // from this branch be told apart from the vod branch's "0".
                            streams.get(i).setLive("1");
                            streamsData.put(streams.get(i).getStreamId(), streams.get(i));
                        }
                        // Only the map built here is handed to the callback object; the response
                        // list itself is not stored.
                        xtreamPanelAPICallback.addAvailableChannels(streamsData);
                        xtreamPanelAPIInterface.panelAPI(xtreamPanelAPICallback, username, type);
                    } else {
                        if (response.body() == null) {
                            xtreamPanelAPIInterface.panelApiFailed("Failed");
                            xtreamPanelAPIInterface.onFinish();
                            if (context != null) {
                                xtreamPanelAPIInterface.onFailed(context.getResources().getString(R.string.invalid_request));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<PanelAvailableChannelsPojo>> call, Throwable t) {
                    xtreamPanelAPIInterface.panelApiFailed("Failed");
                    xtreamPanelAPIInterface.onFinish();
                    xtreamPanelAPIInterface.onFailed(t.getMessage());
                }
            });
        }

        // Uses the same ChannelAPI method and pojo as channel, but with action get_vod_streams.
        if (type.equals("vod") && retrofit != null) {
            retrofit.create(RetrofitPost.class).ChannelAPI("application/x-www-form-urlencoded",
                    username, password, "get_vod_streams").enqueue(new Callback<List<PanelAvailableChannelsPojo>>() {
                @Override
                public void onResponse(Call<List<PanelAvailableChannelsPojo>> call,
                                       Response<List<PanelAvailableChannelsPojo>> response) {
                    if (response != null && response.body() != null &&
                            response.isSuccessful()) {
                        Map<String, PanelAvailableChannelsPojo> streamsData = new HashMap<>();
                        List<PanelAvailableChannelsPojo> streams = response.body();
                        for (int i = 0; i < streams.size(); i++) {
                            // Marks VOD items with live "0", the counterpart of the "1" set in the
                            // channel branch.
                            streams.get(i).setLive("0");
                            streamsData.put(streams.get(i).getStreamId(), streams.get(i));
                        }
                        xtreamPanelAPICallback.addAvailableChannels(streamsData);
                        xtreamPanelAPIInterface.panelAPI(xtreamPanelAPICallback, username, type);
                    } else {
                        if (response.body() == null) {
                            xtreamPanelAPIInterface.panelApiFailed("Failed");
                            xtreamPanelAPIInterface.onFinish();
                            if (context != null) {
                                xtreamPanelAPIInterface.onFailed(context.getResources().getString(R.string.invalid_request));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<PanelAvailableChannelsPojo>> call, Throwable t) {
                    xtreamPanelAPIInterface.panelApiFailed("Failed");
                    xtreamPanelAPIInterface.onFinish();
                    xtreamPanelAPIInterface.onFailed(t.getMessage());
                }
            });
        }
    }

    /**
     * Sends only the credentials, with no action value, and expects a whole XtreamPanelAPICallback
     * in reply.
     */
    public void panelAPIcat(final String username, final String password) {
        // Uses Utils.retrofitObjectIPTVWithTimeRaise instead of the client used by panelAPI. If it
        // returns null, the method ends with no request and no callback.
        Retrofit retrofit = Utils.retrofitObjectIPTVWithTimeRaise();

        if (retrofit != null) {
            retrofit.create(RetrofitPost.class).panelAPI("application/x-www-form-urlencoded",
                    username, password).enqueue(new Callback<XtreamPanelAPICallback>() {
                @Override
                public void onResponse(Call<XtreamPanelAPICallback> call,
                                       Response<XtreamPanelAPICallback> response) {
                    if (response != null && response.body() != null &&
                            response.isSuccessful()) {
                        // The parsed object is passed with type "live". It is the same kind of
                        // object that panelAPI takes as its first argument, so the view can hand
                        // it back for further filling.
                        xtreamPanelAPIInterface.panelAPI(response.body(), username, "live");
                    } else {
                        // Same rule as in panelAPI: no callback when an unsuccessful response
                        // still has a body.
                        if (response.body() == null) {
                            xtreamPanelAPIInterface.panelApiFailed("Failed");
                            xtreamPanelAPIInterface.onFinish();
                            if (context != null) {
                                xtreamPanelAPIInterface.onFailed(context.getResources().getString(R.string.invalid_request));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<XtreamPanelAPICallback> call, Throwable t) {
                    xtreamPanelAPIInterface.panelApiFailed("Failed");
                    xtreamPanelAPIInterface.onFinish();
                    xtreamPanelAPIInterface.onFailed(t.getMessage());
                }
            });
        }
    }

    /* Series list from the Xtream panel API */

    public void serieAPI(final String username, final String password) {
        // Also uses the client from retrofitObjectIPTVWithTimeRaise, and does nothing when it is
        // null.
        Retrofit retrofit = Utils.retrofitObjectIPTVWithTimeRaise();

        if (retrofit != null) {
            // Requests the full series list with action get_series.
            retrofit.create(RetrofitPost.class).serieAPI("application/x-www-form-urlencoded",
                    username, password, "get_series").enqueue(new Callback<List<Serie>>() {
                @Override
                public void onResponse(Call<List<Serie>> call, Response<List<Serie>> response) {
                    if (response != null && response.body() != null &&
                            response.isSuccessful()) {
                        // The parsed list goes to the view as is, together with the username.
                        xtreamPanelAPIInterface.serieAPI(response.body(), username);
                    } else {
                        if (response.body() == null) {
                            // Series failures use serieApiFailed rather than panelApiFailed, so
                            // the view can tell the two loads apart.
                            xtreamPanelAPIInterface.serieApiFailed("Failed");
                            xtreamPanelAPIInterface.onFinish();
                            if (context != null) {
                                xtreamPanelAPIInterface.onFailed(context.getResources().getString(R.string.invalid_request));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<Serie>> call, Throwable t) {
                    // Same order as the other failure paths: failure flag, then onFinish, then the
                    // throwable's message.
                    xtreamPanelAPIInterface.serieApiFailed("Failed");
                    xtreamPanelAPIInterface.onFinish();
                    xtreamPanelAPIInterface.onFailed(t.getMessage());
                    // Concatenating with "" turns a null message into the text "null", so Log.e
                    // always receives a string.
                    Log.e("error", "" + t.getMessage());
                }
            });
        }
    }
}
