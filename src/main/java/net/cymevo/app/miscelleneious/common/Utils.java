package net.cymevo.app.miscelleneious.common;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Utils {

    /** Client for the registration server. */
    public static Retrofit retrofitObjectWHMCS() {
        return new Retrofit.Builder().baseUrl(AppConst.WHMCS_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }
}
