/*
 * Fetches the XMLTV guide for an account and routes the result to an XMLTVInterface. epgXMLTV
 * posts the credentials form-encoded and asynchronously, and a decoded body goes straight to the
 * interface's epgXMLTV. Both failure paths share failed, which reports the status, then onFinish,
 * then the message.
 */
package net.cymevo.app.presenter;

import android.content.Context;

import net.cymevo.app.R;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.callback.XMLTVCallback;
import net.cymevo.app.model.webrequest.RetrofitPost;
import net.cymevo.app.view.interfaces.XMLTVInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/** Fetches the panel's XMLTV guide for an account and hands its programmes on. */
public class XMLTVPresenter {
    private final XMLTVInterface xmltvInterface;
    private final Context context;

    public XMLTVPresenter(XMLTVInterface xmltvInterface, Context context) {
        this.xmltvInterface = xmltvInterface;
        this.context = context;
    }

    public void epgXMLTV(String username, String password) {
        Retrofit retrofit = Utils.retrofitObjectXMLTV();
        // Without a Retrofit instance the request is skipped and the view receives no callback at
        // all.
        if (retrofit == null) {
            return;
        }
        retrofit.create(RetrofitPost.class).epgXMLTV("application/x-www-form-urlencoded", username, password)
                .enqueue(new Callback<XMLTVCallback>() {
                    @Override
                    public void onResponse(Call<XMLTVCallback> call, Response<XMLTVCallback> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            xmltvInterface.epgXMLTV(response.body());
                        } else {
                            // An error status or an empty body reports the generic invalid-request
                            // string instead of any server text.
                            failed(context.getString(R.string.invalid_request));
                        }
                    }

                    @Override
                    public void onFailure(Call<XMLTVCallback> call, Throwable t) {
                        failed(t.getMessage());
                    }
                });
    }

    private void failed(String message) {
        // The order is fixed: the "Failed" status first, then onFinish, then the message.
        xmltvInterface.epgXMLTVUpdateFailed("Failed");
        xmltvInterface.onFinish();
        xmltvInterface.onFailed(message);
    }
}
