/*
 * Takes one season from the list at construction and, when the dialog is built, turns its episodes
 * into labels by episode number for a plain AlertDialog list. The title names the season. A tap on
 * item i passes episode i to CustomInterface.callbackMethodEpi, and the AlertDialog's item list
 * then closes the dialog.
 */
package net.cymevo.app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import net.cymevo.app.R;
import net.cymevo.app.model.pojo.serie.SerieEpi;
import net.cymevo.app.model.pojo.serie.SerieSeason;

/** Lists one season's episodes; picking one hands it to CustomInterface.callbackMethodEpi. */
public class BottomSheetEpisoteFragment extends DialogFragment {

    private final CustomInterface customInterface;
    private final SerieSeason season;

    public BottomSheetEpisoteFragment(CustomInterface customInterface, List<SerieSeason> seasons, int position, Context context) {
        this.customInterface = customInterface;
        // The season is chosen here, so position must be a valid index into seasons.
        this.season = seasons.get(position);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<SerieEpi> episodes = season.getEpis();
        String[] names = new String[episodes.size()];
        for (int i = 0; i < names.length; i++) {
            // names[i] and episodes.get(i) stay in step, so the tapped index which maps straight
            // back to its episode.
            names[i] = getString(R.string.serie_episode, episodes.get(i).getEpisodeNum());
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.serie_season, season.getNameSeason()))
                .setItems(names, (dialog, which) -> customInterface.callbackMethodEpi(episodes.get(which)))
                .create();
    }

    public interface CustomInterface {
        void callbackMethodEpi(SerieEpi episode);
    }
}
