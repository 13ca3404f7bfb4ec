/*
 * Keeps the playing movie's id as text and marks the tile whose stream id equals it. The
 * constructor scrolls the given RecyclerView to that movie. A tap moves the mark, redraws the
 * strip and passes the player an Intent used only for its extras: stream id, "movieName",
 * container extension and category id.
 */
package net.cymevo.app.adaptorr;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.model.database.LiveStreamsDBModel;

/** The movie player's strip of the category's movies; the one playing is marked, a pick goes to the player. */
public class VodAdapterInplayer extends TileAdapter {

    private final ArrayList<LiveStreamsDBModel> list;
    private final AdapterInterface adapterInterface;
    private String currentStreamId;

    public VodAdapterInplayer(ArrayList<LiveStreamsDBModel> list, RecyclerView recyclerView, Context context,
                              int currentStreamId, AdapterInterface adapterInterface) {
        this.list = list;
        // Turned into text to compare with getStreamId(); 123 becomes "123" and matches a movie
        // whose stream id is "123".
        this.currentStreamId = String.valueOf(currentStreamId);
        this.adapterInterface = adapterInterface;
        // The loop does not stop at a match, so if an id occurs twice the strip scrolls to the
        // later one.
        for (int i = 0; i < list.size(); i++) {
            if (this.currentStreamId.equals(list.get(i).getStreamId())) {
                recyclerView.scrollToPosition(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Tile holder, int position) {
        LiveStreamsDBModel movie = list.get(position);
        // Set on every bind so that a recycled tile drops a mark it had for another movie.
        holder.itemView.setSelected(currentStreamId.equals(movie.getStreamId()));
        holder.bind(movie.getName(), movie.getStreamIcon(), v -> {
            // The mark follows the stream id rather than the position, so it stays on the same
            // movie if the list shifts.
            currentStreamId = movie.getStreamId();
            notifyDataSetChanged();
            adapterInterface.buttonPressed(new Intent()
                    .putExtra(AppConst.STREAM_ID, movie.getStreamId())
                    .putExtra("movieName", movie.getName())
                    .putExtra("containerExtension", movie.getContaiinerExtension())
                    .putExtra("categoryID", movie.getCategoryId()));
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface AdapterInterface {
        void buttonPressed(Intent extras);
    }
}
