/*
 * Shows an alert dialog titled with the given title whose message gives the saved playback
 * position of one recent entry. Resume reports true through RecentInterfaceRecent, while Close
 * only dismisses, so the caller hears nothing then. The three fields are fixed at construction and
 * read once, when the dialog is built.
 */
package net.cymevo.app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import net.cymevo.app.R;
import net.cymevo.app.model.database.FavouriteDBModel;

/** Asks whether to resume the movie or episode where it stopped; only Resume calls back. */
public class BottomSheetFragment extends DialogFragment {

    private final RecentInterfaceRecent recentInterface;
    private final FavouriteDBModel recent;
    private final String title;

    public BottomSheetFragment(RecentInterfaceRecent recentInterface, FavouriteDBModel recent, Context context, String title) {
        this.recentInterface = recentInterface;
        this.recent = recent;
        this.title = title;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The position is in milliseconds and is null until one is saved; null shows as 0, and
        // dividing by 1000 gives the seconds formatElapsedTime expects, so 95000 ms reads 01:35.
        Long stoppedAt = recent.getCurrenttime();
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(getString(R.string.vod_resume_at, DateUtils.formatElapsedTime(stoppedAt == null ? 0 : stoppedAt / 1000)))
                .setPositiveButton(R.string.vod_resume, (dialog, which) -> recentInterface.callbackMethodRecent(true))
                .setNegativeButton(R.string.close, null)
                .create();
    }

    public interface RecentInterfaceRecent {
        void callbackMethodRecent(Boolean buttonpressed);
    }
}
