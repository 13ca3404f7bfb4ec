/*
 * Uses the movie category tile layout and its ViewHolder to show each season, labelled with the
 * season string and its episode count. recent may be null; otherwise a season is marked when its
 * name equals recent's season number as text. Taps report the tile's current position and view to
 * the listener set through setOnItemClickListener.
 */
package net.cymevo.app.adaptorr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.cymevo.app.R;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.pojo.serie.SerieSeason;

/** A series' season tiles with their episode counts; the season last watched (recent) is marked. */
public class SeriesEpisoteSeasonAdapter extends RecyclerView.Adapter<VodAdapterNewFlow.ViewHolder> {

    private final Context context;
    private final List<SerieSeason> seasons;
    private final FavouriteDBModel recent;
    private ClickListener clickListener;

    public SeriesEpisoteSeasonAdapter(Context context, List<SerieSeason> seasons, FavouriteDBModel recent) {
        this.context = context;
        this.seasons = seasons;
        this.recent = recent;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public VodAdapterNewFlow.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VodAdapterNewFlow.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VodAdapterNewFlow.ViewHolder holder, int position) {
        SerieSeason season = seasons.get(position);
        holder.name.setText(context.getString(R.string.serie_season, season.getNameSeason()));
        // The count is the size of the season's episode list, so a season without episodes shows
        // 0.
        holder.count.setText(String.valueOf(season.getEpis().size()));
        // For example a season named "2" is marked when recent.getSeason() gives 2; the comparison
        // is on exact text.
        holder.itemView.setSelected(recent != null && season.getNameSeason().equals(String.valueOf(recent.getSeason())));
        // clickListener is read at tap time rather than bind time, so a listener set after binding
        // still works, but one must be set before any tile is tapped.
        holder.itemView.setOnClickListener(v -> clickListener.onItemClick(holder.getAdapterPosition(), v));
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
