/*
 * Shows a list of strings as rows whose title is set from the list, and reports taps to the
 * ClickListener by row index. A tap on the title or on the row layout both call onItemClick, and a
 * tap on the row layout also shows a short toast.
 */
package net.cymevo.app.adaptorr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.cymevo.app.R;

public class LanguageAdaptor extends RecyclerView.Adapter<LanguageAdaptor.MyViewHolder> {

    /**
     * Binding and getItemCount read this list as passed in, so it must not be null.
     */
    private final List<String> langList;
    Context context;
    private final ClickListener clickListener;


    /**
     * The callback gets only the index, so the caller looks up the string in its own list.
     */
    public interface ClickListener {
        void onItemClick(int position);

    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, genre;
        LinearLayout rl_view;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            rl_view = view.findViewById(R.id.rl_view);
        }

    }

    public LanguageAdaptor(List<String> langList, Context context, ClickListener clickListener) {
        this.langList = langList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lang_list_row, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String name = langList.get(position);
        holder.title.setText(name);

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index the row had when it was bound.
                clickListener.onItemClick(position);
            }
        });

        holder.rl_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickListener.onItemClick(position);

                Toast.makeText(context, "++++", Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return langList.size();
    }
}
