/*
 * Shows playlists as coloured circles labelled with profile names. The first and last positions
 * are padding cells, sized to paddingWidth and drawn invisible. selectedItem marks one position
 * that is drawn larger and in green, and setSelecteditem moves it and redraws every row. Each
 * row's colour comes from the listcolors array at the same index. Taps pass the adapter position
 * to an ItemClickListener set through setClickListener.
 */
package net.cymevo.app.adaptorr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.cymevo.app.R;
import net.cymevo.app.model.pojo.Playlist;

public class MyRecyclerViewAdapter2 extends RecyclerView.Adapter<MyRecyclerViewAdapter2.ViewHolder> {
    /**
     * getItemViewType returns one of these two values, and both onCreateViewHolder and
     * onBindViewHolder branch on them.
     */
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_PADDING = 1;

    /**
     * The width given to padding cells, applied directly as a layout width in pixels.
     */
    private int paddingWidth=0;
    /**
     * Starts at 0, which is a padding cell, so no label is highlighted until setSelecteditem is
     * called.
     */
    private int selectedItem=0;

    private final ArrayList<Playlist> playlists;
    RecyclerView recyclerView;
    Context context;

    String[] allColors ;
    // data is passed into the constructor
    public MyRecyclerViewAdapter2(ArrayList<Playlist> playlists, int paddingWidth, Context context) {
        this.playlists = playlists;
        this.paddingWidth=paddingWidth;
        this.context=context;

        // Indexed by position, so the array needs at least as many entries as there are item rows,
        // and each entry must be a colour string that Color.parseColor accepts.
        allColors = context.getResources().getStringArray(R.array.listcolors);
    }

    /**
     * Returns a new oval filled with the given colour, used as the background of each item row's
     * circle.
     */
    public static GradientDrawable drawCircle(int color) {
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
        shape.setColor(color);
        return shape;
    }
    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item, parent, false);
        // Padding cells take their width from paddingWidth instead of the layout's own width.
        if ( viewType == VIEW_TYPE_PADDING) {
            RecyclerView.LayoutParams lp =
                    (RecyclerView.LayoutParams) view.getLayoutParams();
            // Overrides the width from recyclerview_item, so the empty end cells take up
            // paddingWidth.
            lp.width = paddingWidth;
            view.setLayoutParams(lp);
        }
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A playlist is read even for padding positions, but only item rows use it.
        Playlist playlist = playlists.get(position);
        if(getItemViewType(position)==VIEW_TYPE_ITEM){

            holder.myView.setBackground(drawCircle(Color.parseColor(allColors[position] )));
            holder.myTextView.setText(playlist.getProfileName());
            holder.linearLayout.setVisibility(View.VISIBLE);

            Log.d("ContentValues", "default "+position+", selected "+selectedItem );
            // The selected row is drawn at 35sp in green, and all other item rows at 18sp in red.
            if(position==selectedItem){

                Log.d("ContentValues", "center"+position);
                holder.myTextView.setTextColor(Color.parseColor("#76FF03"));
                holder.myTextView.setTextSize(35);
            }else{
                holder.myTextView.setTextColor(Color.RED);
                holder.myTextView.setTextSize(18);
            }
        }else{

            // INVISIBLE keeps the padding cell's space while hiding its contents.
            holder.linearLayout.setVisibility(View.INVISIBLE);
        }

    }

    public int getSelecteditem() {
        return selectedItem;
    }
    public void setSelecteditem(int i){
        this.selectedItem=i;
        // Rebinds every row, so the previously selected row goes back to the normal style.
        notifyDataSetChanged();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public int getItemViewType(int position) {
        Playlist bean=playlists.get(position);
        // With 5 playlists, positions 0 and 4 are padding and 1 to 3 are items. With 1 or 2
        // playlists, every position is padding.
        if ( (position!=0)&&( (position)!=( playlists.size()-1) ) ) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_PADDING;
        }
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView myView;
        TextView myTextView;
        LinearLayout linearLayout;

        ViewHolder(View itemView) {
            super(itemView);
            myView =  itemView.findViewById(R.id.colorView);
            myTextView = itemView.findViewById(R.id.tvAnimalName);
            linearLayout = itemView.findViewById(R.id.lin);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Nothing happens when no listener is set. The position may be
            // RecyclerView.NO_POSITION while the row is being removed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView=recyclerView;
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
        /**
         * Not called by this adapter.
         */
        void scroll(int position);
    }
    private ItemClickListener mClickListener;

}
