package net.cymevo.app.adaptorr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.cymevo.app.MainActivityLiveSingle;
import net.cymevo.app.R;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;

/**
 * Lists live stream categories. A row click goes to the listener if one is set; otherwise it opens
 * MainActivityLiveSingle with the category id and name as extras.
 */
public class LiveAdapterNewFlowShow extends RecyclerView.Adapter<LiveAdapterNewFlowShow.MyViewHolder> {

    private final List<LiveStreamCategoryIdDBModel> completeList;
    private ClickListener clickListener;
    private final Context context;
    /**
     * shownList is the list on screen and completeList is the unfiltered source. The constructor
     * shares one list between completeList and shownList.
     */
    private List<LiveStreamCategoryIdDBModel> shownList;
    private final LiveStreamDBHandler liveStreamDBHandler;
    private final DatabaseHandler dbHandeler;
    /**
     * Query of the previous filter call. A query that does not contain it may match rows left out
     * of the list on screen, so that search restarts from completeList.
     */
    private String text_last = "";
    private int filterCalls;
    private int adapterPosition;
    int currentpost = 0;
    RecyclerView recyclerView;

    public LiveAdapterNewFlowShow(List<LiveStreamCategoryIdDBModel> categories, Context context) {
        this.completeList = categories;
        this.shownList = categories;

        this.context = context;

        liveStreamDBHandler = new LiveStreamDBHandler(context);
        dbHandeler = new DatabaseHandler(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_live_new_flow_list_item_show, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Records the last row that gained or lost focus. getposition returns 0 until this is called.
     */
    public void setposition(int position) {
        currentpost = position;

    }

    public int getposition() {
        return currentpost;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int listPosition) {
        LiveStreamCategoryIdDBModel category = shownList.get(listPosition);

        final String finalCategoryName;
        final String finalCategoryId;

        finalCategoryName = category.getLiveStreamCategoryName();
        finalCategoryId = category.getLiveStreamCategoryID();

        Bundle extras = new Bundle();
        extras.putString("category_id", finalCategoryId);
        extras.putString("category_name", finalCategoryName);

        if (finalCategoryName != null && !finalCategoryName.equals("") && !finalCategoryName.isEmpty()) {
            holder.tvMovieCategoryName.setText(finalCategoryName);
        }

        holder.rlOuter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                recyclerView.scrollToPosition(listPosition);
            }
        });

        //to set sub cat count
        int count = liveStreamDBHandler.getSubCatMovieCount(category.getLiveStreamCategoryID(), "live");
        // A count of 0 or -1 shows a blank badge.
        if (count != 0 && count != -1) {
            holder.tvSubCount.setText(String.valueOf(count));
        } else {
            holder.tvSubCount.setText("");
        }

        // To set the all live stream count
        if (listPosition == 0 && category.getLiveStreamCategoryID().equals("0")) {
            int streamCount = liveStreamDBHandler.getStreamsCount("live");
            if (streamCount != 0 && streamCount != -1) {
                holder.tvSubCount.setText(String.valueOf(streamCount));
            } else {
                holder.tvSubCount.setText("");
            }
        }

        // To set the favourite live stream count
        if (listPosition == 1 && category.getLiveStreamCategoryID().equals("-1")) {
            int favouriteCount = dbHandeler.getFavouriteCount("live");
            if (favouriteCount != 0 && favouriteCount != -1) {
                holder.tvSubCount.setText(String.valueOf(favouriteCount));
            } else {
                holder.tvSubCount.setText("0");
            }
        }
        // This listener replaces the one set above, so focus changes only update the stored
        // position.
        holder.rlOuter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setposition(listPosition);
            }
        });
        holder.rlOuter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (clickListener != null) {
                    clickListener.onItemClick(finalCategoryId, finalCategoryName);
                } else {
                    Intent intent = new Intent(context, MainActivityLiveSingle.class);
                    intent.putExtra("category_id", finalCategoryId);
                    intent.putExtra("category_name", finalCategoryName);
                    context.startActivity(intent);
                }
            }
        });

        holder.rlListOfCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(finalCategoryId, finalCategoryName);
                } else {
                    Intent intent = new Intent(context, MainActivityLiveSingle.class);
                    intent.putExtra("category_id", finalCategoryId);
                    intent.putExtra("category_name", finalCategoryName);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownList.size();
    }


    public void setVisibiltygone(ProgressBar pd) {
        if (pd != null) {
            pd.setVisibility(View.GONE);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMovieCategoryName, tvSubCount;
        ProgressBar pbPagingLoader;
        RelativeLayout rlOuter, rlListOfCategories,testing;

        public MyViewHolder(View view) {
            super(view);
            tvMovieCategoryName = view.findViewById(R.id.tv_movie_category_name);
            pbPagingLoader = view.findViewById(R.id.pb_paging_loader);
            rlOuter = view.findViewById(R.id.rl_outer);
            rlListOfCategories = view.findViewById(R.id.rl_list_of_categories);
               testing = view.findViewById(R.id.testing);
            tvSubCount = view.findViewById(R.id.tv_sub_cat_count);
        }
    }

    /**
     * Case-insensitive substring match, run on a new thread. The result is swapped in on the UI
     * thread, so context must be an Activity. A query that contains the last one searches the
     * current list. Any other query, or an empty current list, searches completeList. For
     * example, "spo" followed by "sp" or by "new" rescans completeList. Only the latest call's
     * result is swapped in, so an older search that ends later does not replace it.
     */
    public void filter(final String text, final TextView tvNoRecordFound) {
        // The list on screen and the last query are read here, on the calling thread, because
        // the UI thread replaces them when a search ends.
        final List<LiveStreamCategoryIdDBModel> shown = shownList;
        final String last = text_last;
        final int call = ++filterCalls;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Each run fills its own list, never one on screen or another run's.
                final List<LiveStreamCategoryIdDBModel> filterList = new ArrayList<>();
                if (filterList != null) {
                    filterList.clear();
                }
                if (TextUtils.isEmpty(text)) {
                    filterList.addAll(completeList);
                } else if ((shown != null && shown.size() == 0) || !text.toLowerCase().contains(last.toLowerCase())) {
                    if (completeList != null) {
                        for (LiveStreamCategoryIdDBModel mov : completeList) {
                            if (mov.getLiveStreamCategoryName().toLowerCase().contains(text.toLowerCase())) {
                                filterList.add(mov);
                            }
                        }
                    }
                } else {
                    if (shown != null) {
                        for (LiveStreamCategoryIdDBModel mov : shown) {
                            if (mov.getLiveStreamCategoryName().toLowerCase().contains(text.toLowerCase())) {
                                filterList.add(mov);
                            }
                        }
                    }
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (call != filterCalls) {
                            return;
                        }
                        if (TextUtils.isEmpty(text)) {
                            shownList = completeList;
                        } else if (!filterList.isEmpty() || filterList.isEmpty()) {
                            shownList = filterList;
                        }
                        if (shownList != null && (shownList.size() == 0)) {
                            tvNoRecordFound.setVisibility(View.VISIBLE);
                        } else {
                            tvNoRecordFound.setVisibility(View.INVISIBLE);
                        }
                        // Saved here, with the list it produced, for the next call's decision to
                        // narrow or widen the search.
                        text_last = text;
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();

    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(String catid, String catname);


    }

    public void setplayed() {

    }
}
