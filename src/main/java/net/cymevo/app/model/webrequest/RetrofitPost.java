package net.cymevo.app.model.webrequest;

import net.cymevo.app.model.pojo.UserInfo;
import net.cymevo.app.model.pojo.UserSend;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** The app's server calls: the registration server and the IPTV panel's player API. */
public interface RetrofitPost {

    @POST("device")
    Call<UserInfo> getuserinfo(@Header("Content-Type") String contentType, @Body UserSend userSend);
}
