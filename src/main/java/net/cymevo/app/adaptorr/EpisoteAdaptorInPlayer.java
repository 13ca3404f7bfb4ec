/*
 * Binds each episode to a tile labelled with its episode number and no poster. currentposition
 * marks one tile as selected and is -1 (none) until set; a tap moves the mark to that tile,
 * redraws the strip and then reports the episode to EpisodeListener. The host can also move the
 * mark itself through setCurrentposition.
 */
package net.cymevo.app.adaptorr;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import net.cymevo.app.R;
import net.cymevo.app.model.pojo.serie.SerieEpi;

/** The series players' strip of the season's episodes; the current one is marked, a pick goes to the listener. */
public class EpisoteAdaptorInPlayer extends TileAdapter {

    private final Context context;
    private final List<SerieEpi> episodes;
    private final EpisodeListener listener;
    private int currentposition = -1;

    public EpisoteAdaptorInPlayer(Context context, List<SerieEpi> episodes, EpisodeListener listener) {
        this.context = context;
        this.episodes = episodes;
        this.listener = listener;
    }

    public void setCurrentposition(int currentposition) {
        this.currentposition = currentposition;
        // Every tile is redrawn, because both the old and the new marked tile change.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull Tile holder, int position) {
        SerieEpi episode = episodes.get(position);
        holder.itemView.setSelected(position == currentposition);
        // The null icon hides the poster view entirely, leaving just the label.
        holder.bind(context.getString(R.string.serie_episode, episode.getEpisodeNum()), null, v -> {
            // getAdapterPosition gives the tile's position at the moment of the tap, which can
            // differ from the position it was bound at.
            setCurrentposition(holder.getAdapterPosition());
            listener.onEpisodeSelected(episode);
        });
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    public interface EpisodeListener {
        void onEpisodeSelected(SerieEpi epi);
    }
}
