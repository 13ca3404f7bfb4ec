/*
 * Stores the chosen language in the "pref" preferences as a language tag and reads it back as a
 * Locale.
 */
package net.cymevo.app;

import android.content.Context;

import java.util.Locale;

/** The app language chosen in settings, applied by SplashScreen at start. */
public class Pref {

    private static final String PREFS = "pref";
    private static final String LOCALE = "locale";

    public static Locale getLocale(Context context) {
        String language = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(LOCALE, "");
        // With nothing stored, the device default is returned; a stored "fr-CA" becomes the French
        // (Canada) locale.
        return language.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(language);
    }

    public static void setLocale(Context context, Locale locale) {
        // toLanguageTag is the inverse of forLanguageTag above, so a stored locale reads back as
        // the same locale.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(LOCALE, locale.toLanguageTag()).apply();
    }
}
