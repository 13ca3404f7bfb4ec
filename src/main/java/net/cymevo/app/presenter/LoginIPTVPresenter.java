/*
 * Runs the login check against the IPTV panel and drives the login view through its callbacks.
 * validateLogin signals atStart, then posts the form-encoded username and password asynchronously
 * through Retrofit. Every outcome calls onFinish first, then either validateLogin with the decoded
 * body and the tag "getIPTVDetails", or onFailed with a message.
 */
package net.cymevo.app.presenter;

import android.content.Context;

import net.cymevo.app.R;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.callback.ValidationIPTVCallback;
import net.cymevo.app.model.webrequest.RetrofitPost;
import net.cymevo.app.view.interfaces.LoginIPTVInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/** Asks the panel at AppConst.BASE_URL for an account and hands its answer to the login screen. */
public class LoginIPTVPresenter {
    private final LoginIPTVInterface loginInterface;
    private final Context context;

    public LoginIPTVPresenter(LoginIPTVInterface loginInterface, Context context) {
        this.loginInterface = loginInterface;
        this.context = context;
    }

    public void validateLogin(String username, String password) {
        loginInterface.atStart();
        Retrofit retrofit = Utils.retrofitObjectIPTV();
        // A null Retrofit ends the attempt at once with the generic invalid-request message; the
        // view still receives onFinish, so its progress state closes.
        if (retrofit == null) {
            loginInterface.onFinish();
            loginInterface.onFailed(context.getString(R.string.invalid_request));
            return;
        }
        retrofit.create(RetrofitPost.class).validateLogin("application/x-www-form-urlencoded", username, password)
                .enqueue(new Callback<ValidationIPTVCallback>() {
                    @Override
                    public void onResponse(Call<ValidationIPTVCallback> call, Response<ValidationIPTVCallback> response) {
                        loginInterface.onFinish();
                        // A non-2xx status or an empty body counts as failure and gets the same
                        // generic message as a missing client.
                        if (response.isSuccessful() && response.body() != null) {
                            loginInterface.validateLogin(response.body(), "getIPTVDetails");
                        } else {
                            loginInterface.onFailed(context.getString(R.string.invalid_request));
                        }
                    }

                    @Override
                    public void onFailure(Call<ValidationIPTVCallback> call, Throwable t) {
                        loginInterface.onFinish();
                        // Network and parse failures pass the throwable's own message, which may
                        // be null.
                        loginInterface.onFailed(t.getMessage());
                    }
                });
    }
}
