package net.cymevo.app.miscelleneious.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Utils {

    /** Client for the registration server. */
    public static Retrofit retrofitObjectWHMCS() {
        return new Retrofit.Builder().baseUrl(AppConst.WHMCS_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    /** An XMLTV time ("yyyyMMddHHmmss +0000") in epoch milliseconds; 0 when it is not one. */
    public static Long epgTimeConverter(String time) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
