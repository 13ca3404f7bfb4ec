/*
 * Subclasses build their dialog in onCreateDialog by calling choices with a preference file, a key
 * and parallel value and label arrays; a tap writes the value and dismisses.
 */
package net.cymevo.app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Arrays;

/** The common form of SettingFlat's choice dialogs: lists the choices, checks the stored one, stores the pick. */
abstract class SettingChoice extends DialogFragment {

    /** A dialog over the preference file/key; labels[i] shows values[i], an unset value shows values[0]. */
    Dialog choices(int title, String file, String key, String[] values, String[] labels) {
        SharedPreferences preferences = requireContext().getSharedPreferences(file, Context.MODE_PRIVATE);
        // An unset key reads as values[0] and so checks the first row; a stored value not among
        // values gives index -1, which leaves no row checked.
        int current = Arrays.asList(values).indexOf(preferences.getString(key, values[0]));
        return new AlertDialog.Builder(requireContext()).setTitle(title)
                .setSingleChoiceItems(labels, current, (dialog, which) -> {
                    preferences.edit().putString(key, values[which]).apply();
                    dismiss();
                }).create();
    }
}
