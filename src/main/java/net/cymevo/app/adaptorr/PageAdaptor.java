/*
 * Holds the page count and the selected page index, which starts at 0. Binding labels each button
 * one above its position and marks the button at the selected index. A tap stores the new index,
 * redraws every button and then calls PageAdapterListener with it; the host reads the page back
 * through getpostion.
 */
package net.cymevo.app.adaptorr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.cymevo.app.R;

/** A list's page bar: buttons 1..n; a pick marks its page and hands its 0-based index to the listener. */
public class PageAdaptor extends RecyclerView.Adapter<PageAdaptor.ViewHolder> {

    private final PageAdapterListener listener;
    private final int pages;
    private int position = 0;

    public PageAdaptor(Context context, PageAdapterListener listener, int pages) {
        this.listener = listener;
        this.pages = pages;
    }

    /** The page on screen, 0-based. */
    public int getpostion() {
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int page) {
        // Position 0 shows "1" and position 4 shows "5".
        holder.page.setText(String.valueOf(page + 1));
        holder.page.setSelected(page == position);
        holder.page.setOnClickListener(v -> {
            // The holder's current adapter position is used rather than the bound page, which may
            // be out of date if the holder was rebound.
            position = holder.getAdapterPosition();
            // Redrawing everything clears the old button's mark and sets the new one.
            notifyDataSetChanged();
            listener.onPageSelected(position);
        });
    }

    @Override
    public int getItemCount() {
        return pages;
    }

    public interface PageAdapterListener {
        void onPageSelected(int page);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView page;

        ViewHolder(View itemView) {
            super(itemView);
            // The page_item layout's root must itself be a TextView, or this cast fails.
            page = (TextView) itemView;
        }
    }
}
