/*
 * Retrofit turns each method into an HTTP POST against the base URL of the Retrofit instance that
 * creates it. getuserinfo sends a UserSend as the body to the registration server's device path.
 * Every other method posts form-encoded fields to the panel, mostly player_api.php, where the
 * action field chooses what comes back and the instance's converter shapes the answer into the
 * declared type. Each caller passes its own Content-Type header value. Calls are lazy: nothing is
 * sent until execute or enqueue runs.
 */
package net.cymevo.app.model.webrequest;

import java.util.List;

import net.cymevo.app.model.callback.ValidationIPTVCallback;
import net.cymevo.app.model.callback.VodCategoriesCallback;
import net.cymevo.app.model.callback.VodInfoCallback;
import net.cymevo.app.model.callback.VodStreamsCallback;
import net.cymevo.app.model.callback.XMLTVCallback;
import net.cymevo.app.model.callback.XtreamPanelAPICallback;
import net.cymevo.app.model.pojo.PanelAvailableChannelsPojo;
import net.cymevo.app.model.pojo.PanelLivePojo;
import net.cymevo.app.model.pojo.PanelMoviePojo;
import net.cymevo.app.model.pojo.PanelSeriePojo;
import net.cymevo.app.model.pojo.Serie;
import net.cymevo.app.model.pojo.UserInfo;
import net.cymevo.app.model.pojo.UserSend;
import net.cymevo.app.model.pojo.serie.SerieInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** The app's server calls: the registration server and the IPTV panel's player API. */
public interface RetrofitPost {

    /**
     * The body is written by the converter of the Retrofit instance in use, and contentType sets
     * the header the server reads.
     */
    @POST("device")
    Call<UserInfo> getuserinfo(@Header("Content-Type") String contentType, @Body UserSend userSend);

    /** The account answer: no action. */
    @FormUrlEncoded
    @POST("player_api.php")
    Call<ValidationIPTVCallback> validateLogin(@Header("Content-Type") String contentType, @Field("username") String username,
                                               @Field("password") String password);

    /**
     * Live, movie and series categories all come from this one endpoint. The action, such as
     * get_live_categories, picks which list comes back, and each element becomes a PanelLivePojo
     * or a subclass with the same fields.
     */
    @FormUrlEncoded
    @POST("player_api.php")
    Call<List<PanelLivePojo>> CatLiveAPI(@Header("Content-Type") String contentType, @Field("username") String username,
                                         @Field("password") String password, @Field("action") String action);

    @FormUrlEncoded
    @POST("player_api.php")
    Call<List<PanelMoviePojo>> CatMovieAPI(@Header("Content-Type") String contentType, @Field("username") String username,
                                           @Field("password") String password, @Field("action") String action);

    @FormUrlEncoded
    @POST("player_api.php")
    Call<List<PanelSeriePojo>> CatSerieAPI(@Header("Content-Type") String contentType, @Field("username") String username,
                                           @Field("password") String password, @Field("action") String action);

    /**
     * Serves both live and movie streams: the action, get_live_streams or get_vod_streams, decides
     * the list, and the same element type holds either kind.
     */
    @FormUrlEncoded
    @POST("player_api.php")
    Call<List<PanelAvailableChannelsPojo>> ChannelAPI(@Header("Content-Type") String contentType, @Field("username") String username,
                                                      @Field("password") String password, @Field("action") String action);

    /**
     * The only call to panel_api.php, and it sends no action field.
     */
    @FormUrlEncoded
    @POST("panel_api.php")
    Call<XtreamPanelAPICallback> panelAPI(@Header("Content-Type") String contentType, @Field("username") String username,
                                          @Field("password") String password);

    /**
     * Returns the series list, with each element parsed into a Serie; the action names the series
     * listing, such as get_series.
     */
    @FormUrlEncoded
    @POST("player_api.php")
    Call<List<Serie>> serieAPI(@Header("Content-Type") String contentType, @Field("username") String username,
                               @Field("password") String password, @Field("action") String action);

    @FormUrlEncoded
    @POST("player_api.php")
    Call<List<VodCategoriesCallback>> vodCategories(@Header("Content-Type") String contentType, @Field("username") String username,
                                                    @Field("password") String password, @Field("action") String action);

    /**
     * Adds category_id to narrow the VOD stream list to one category.
     */
    @FormUrlEncoded
    @POST("player_api.php")
    Call<List<VodStreamsCallback>> vodStreams(@Header("Content-Type") String contentType, @Field("username") String username,
                                              @Field("password") String password, @Field("action") String action,
                                              @Field("category_id") String categoryId);

    /**
     * vod_id is sent as an int, so a text stream id must be parsed before the call.
     */
    @FormUrlEncoded
    @POST("player_api.php")
    Call<VodInfoCallback> vodInfo(@Header("Content-Type") String contentType, @Field("username") String username,
                                  @Field("password") String password, @Field("action") String action, @Field("vod_id") int vodId);

    /**
     * Unlike vodInfo, the id here is text and comes before action in the argument list, so callers
     * must pass the arguments in this order.
     */
    @FormUrlEncoded
    @POST("player_api.php")
    Call<SerieInfo> serieDetail(@Header("Content-Type") String contentType, @Field("username") String username,
                                @Field("password") String password, @Field("series_id") String seriesId, @Field("action") String action);

    /** The guide (XMLTV), read with Utils.retrofitObjectXMLTV(). */
    @FormUrlEncoded
    @POST("xmltv.php")
    Call<XMLTVCallback> epgXMLTV(@Header("Content-Type") String contentType, @Field("username") String username,
                                 @Field("password") String password);
}
