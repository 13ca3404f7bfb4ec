/*
 * Turns each tag of R.array.languages into a Locale and shows its self-named display name in a
 * RecyclerView inside an AlertDialog. LanguageAdaptor reports the tapped row's position back here.
 */
package net.cymevo.app.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.cymevo.app.Pref;
import net.cymevo.app.R;
import net.cymevo.app.adaptorr.LanguageAdaptor;

/**
 * The app language: the locales of R.array.languages, each in its own language, titled with the
 * current one. The pick goes to Pref, which SplashScreen applies at the next start.
 */
public class LanguageSelect extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] tags = getResources().getStringArray(R.array.languages);
        List<String> names = new ArrayList<>();
        // names keeps the order of tags, so the position LanguageAdaptor reports indexes tags
        // directly; a tag such as fr shows as français.
        for (String tag : tags) {
            Locale locale = Locale.forLanguageTag(tag);
            names.add(locale.getDisplayName(locale));
        }
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new LanguageAdaptor(names, requireContext(), position -> {
            // The locale is rebuilt from the tag at the tapped position, not from the shown name.
            Pref.setLocale(requireContext(), Locale.forLanguageTag(tags[position]));
            dismiss();
        }));
        Locale current = Pref.getLocale(requireContext());
        return new AlertDialog.Builder(requireContext()).setTitle(current.getDisplayName(current)).setView(list).create();
    }
}
