/*
 * Shows live channels as grid cards with a name, a logo, a favourite marker and the programme
 * airing now, which comes from the local EPG store with a progress bar and an optional start–end
 * time. onCreateViewHolder copies the saved list/grid setting into the shared AppConst.LIVE_FLAG,
 * and onBindViewHolder reads that flag to decide whether to print programme times. Taps send the
 * stream's details to the ClickListener, while long presses and the menu button open a popup that
 * adds or removes the stream as a favourite through DatabaseHandler. filter matches names on a
 * background thread and swaps the result in on the UI thread, and a call counter discards results
 * from older searches. The liveStreamsEpg callback fills "Now" and "Next" text views from a server
 * EPG response.
 */
package net.cymevo.app.adaptorr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.cymevo.app.R;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.callback.LiveStreamCategoriesCallback;
import net.cymevo.app.model.callback.LiveStreamsCallback;
import net.cymevo.app.model.callback.LiveStreamsEpgCallback;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.database.LiveStreamsDBModel;
import net.cymevo.app.model.pojo.EpgListingPojo;
import net.cymevo.app.model.pojo.XMLTVProgrammePojo;
import net.cymevo.app.view.interfaces.LiveStreamsInterface;

import org.joda.time.LocalDateTime;

/*
 * This class is overrided from RecyclerView Adapter
 * This class is for Live Streams
 * Show live streams
 * Show playing epg of live streams
 * Show Next Epg of live streams
 * Filter channels
 * */
public class LiveStreamsAdapterSquare extends RecyclerView.Adapter<LiveStreamsAdapterSquare.MyViewHolder> implements LiveStreamsInterface {

    /**
     * Static, so it is shared by every instance; onBindViewHolder reassigns it each time it prints
     * a programme time range.
     */
    private static SharedPreferences loginPreferencesSharedPref_time_format;
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    private final ClickListener clickListener;
    private final Context context;
    private final DatabaseHandler database;
    private final LiveStreamDBHandler liveStreamDBHandler;
    /**
     * "HH:mm" holds only until the first bind that prints a time, which replaces it with the
     * pattern saved under "timeFormat".
     */
    private SimpleDateFormat programTimeFormat = new SimpleDateFormat("HH:mm");
    /**
     * The list currently on screen: either completeList or a list built by filter. getItemCount,
     * binding and clicks all read it.
     */
    private List<LiveStreamsDBModel> dataSet;
    /**
     * Incremented once per filter call, and read on the UI thread to decide whether a finished
     * search is still the newest.
     */
    private int filterCalls;
    private final List<LiveStreamsDBModel> completeList;
    private SharedPreferences loginPreferencesSharedPref;
    /**
     * Index of the last tapped card, written by the click listeners just before onItemClick and
     * returned by getPosition.
     */
    int position = 0;
    int LIVE_FLAG;

    MyViewHolder myViewHolder;

    /*
     * ViewHolder for LiveStreamsAdapter
     * */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvStreamOptions;
        ImageView ivChannelLogo;
        TextView tvChannelName;
        TextView tvTime;
        RelativeLayout cardView;
        LinearLayout llMenu;
        RelativeLayout rlMovieImage;
        TextView tvCurrentLive;
        ProgressBar progressBar;
        RelativeLayout rlChannelBottom;
        RelativeLayout rlStreamsLayout;
        ImageView ivFavourite;

        /**
         * Looks each child view up once, so that binding a recycled row does not search the layout
         * again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tvStreamOptions = itemView.findViewById(R.id.tv_streamOptions);
            ivChannelLogo = itemView.findViewById(R.id.iv_channel_logo);
            tvChannelName = itemView.findViewById(R.id.tv_movie_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            cardView = itemView.findViewById(R.id.card_view);
            llMenu = itemView.findViewById(R.id.ll_menu);
            rlMovieImage = itemView.findViewById(R.id.rl_movie_image);
            tvCurrentLive = itemView.findViewById(R.id.tv_current_live);
            progressBar = itemView.findViewById(R.id.progressBar);
            rlChannelBottom = itemView.findViewById(R.id.rl_channel_bottom);
            rlStreamsLayout = itemView.findViewById(R.id.rl_streams_layout);
            ivFavourite = itemView.findViewById(R.id.iv_favourite);

        }
    }

    /*
     * Constructor of this class
     *
     * @params dataSet = List for live streams
     * @context
     * */
    public LiveStreamsAdapterSquare(List<LiveStreamsDBModel> dataSet, Context context, ClickListener clickListener) {
        this.dataSet = dataSet;
        this.context = context;
        // completeList is the same list object the caller passed in, so changes the caller makes
        // to its list show up when the filter is cleared.
        completeList = dataSet;
        // database is used for favourites and liveStreamDBHandler for the per-row EPG lookups in
        // onBindViewHolder.
        database = new DatabaseHandler(context);
        this.clickListener = clickListener;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
    }

    /*
     * Get Percentage of a TV Program
     * */
    private static int getPercentageLeft(long mStart, long mStop) {
        // Returns the share of the programme still to run, from 0 to 100. For example, with start
        // 1000, stop 2000 and now 1250, the result is (2000-1250)*100/1000 = 75. It returns 100
        // when now is at or before start, and 0 when now is at or past stop or when start is not
        // before stop.
        long millis = LocalDateTime.now().toDateTime().getMillis();
        if (mStart < mStop && millis < mStop) {
            if (millis > mStart) {
                return (int) (((mStop - millis) * 100) / (mStop - mStart));
            } else {
                return 100;
            }

        } else {
            return 0;
        }
    }

    /**
     * Returns 0 until a card has been tapped.
     */
    public int getPosition() {
        return position;
    }

    /**
     * A null or empty response sets both lines to no_program_found. Otherwise the titles are
     * Base64-decoded using the platform default charset before they are shown.
     */
    @Override
    public void liveStreamsEpg(LiveStreamsEpgCallback liveStreamsEpgCallback, TextView tvEpg, TextView tvNextEpg) {

        if (liveStreamsEpgCallback == null || liveStreamsEpgCallback.getEpgListingPojos().size() == 0) {
            tvEpg.setText("Now : " + context.getResources().getString(R.string.no_program_found));
            tvNextEpg.setText("Next : " + context.getResources().getString(R.string.no_program_found));
        } else {
            String nowPlayingEpg = getNowPlayingEpg(liveStreamsEpgCallback);
            // The next title is found by comparing the still-encoded titles, so the undecoded
            // now-playing value is passed in.
            String nextEpg = getExtPlayingEpg(liveStreamsEpgCallback, nowPlayingEpg);
            if (nowPlayingEpg != null) {
                byte[] data2 = Base64.decode(nowPlayingEpg, Base64.DEFAULT);
                String decoded_now_playing_epg = new String(data2);
                tvEpg.setText("Now : " + decoded_now_playing_epg);
            } else {
                tvEpg.setText("Now : " + context.getResources().getString(R.string.no_program_found));
            }
            if (nextEpg != null) {
                byte[] data3 = Base64.decode(nextEpg, Base64.DEFAULT);
                String decoded_next_epg = new String(data3);
                tvNextEpg.setText("Next : " + decoded_next_epg);
            } else {
                tvNextEpg.setText("Next : " + context.getResources().getString(R.string.no_program_found));
            }
        }
    }

    /*
     * get Next Program of live streams
     * */
    private String getExtPlayingEpg(LiveStreamsEpgCallback liveStreamsEpgCallback, String nowPlayingEpg) {
        // Returns the title of the entry right after the first entry whose title equals
        // nowPlayingEpg. For titles [A, B, C] with B now playing, the result is C. It returns null
        // when no title matches, when the match is the last entry, or when nowPlayingEpg is null.
        String extplayingepg = null;
        boolean flag = false;
        for (EpgListingPojo epgListingPojo : liveStreamsEpgCallback.getEpgListingPojos()) {
            if (flag) {
                return epgListingPojo.getTitle();
            }
            if (epgListingPojo.getTitle().equals(nowPlayingEpg))
                flag = true;
        }
        return extplayingepg;
    }

    /*
     * get Now Playing Program of live streams
     * */
    public String getNowPlayingEpg(LiveStreamsEpgCallback liveStreamsEpgCallback) {
        // Returns the title of the first entry flagged getNowPlaying() == 1, or null if no entry
        // is flagged.
        int count = liveStreamsEpgCallback.getEpgListingPojos().size();
        for (int i = 0; i < count; i++) {
            if (liveStreamsEpgCallback.getEpgListingPojos().get(i).getNowPlaying() == 1) {
                return liveStreamsEpgCallback.getEpgListingPojos().get(i).getTitle();
            }
        }
        return null;
    }

    /**
     * Left empty: of the LiveStreamsInterface callbacks, only liveStreamsEpg has a body in this
     * adapter.
     */
    @Override
    public void liveStreamCategories(List<LiveStreamCategoriesCallback> liveStreamCategoriesCallback) {

    }

    @Override
    public void liveStreams(List<LiveStreamsCallback> liveStreamsCallback, ArrayList<FavouriteDBModel> favouriteDB) {

    }

    @Override
    public void onFailed(String message) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void atStart() {

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reads the "livestream" key (default 0) from "listgridview" into the global
        // AppConst.LIVE_FLAG each time a holder is created. Rows bound afterwards show programme
        // times only while the flag is 0.
        pref = context.getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();
        AppConst.LIVE_FLAG = pref.getInt("livestream", 0);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_streams_layout_grid, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        // With no context, the row is left unbound and keeps whatever the recycled view showed
        // before.
        if (context != null) {
            // used to get saved video player preference
            // default video player is exo player
            loginPreferencesSharedPref = context.getSharedPreferences("settingsPrefs", Context.MODE_PRIVATE);
            // When no player has been saved, the exo_player string is used.
            final String selectedPlayer = loginPreferencesSharedPref.getString("selectedPlayer", context.getResources().getString(R.string.exo_player));
            // The stream id is stored as text. A value that is not numeric after trimming throws
            // NumberFormatException here.
            final int streamId = Integer.parseInt(dataSet.get(listPosition).getStreamId().trim());
            final String categoryId = dataSet.get(listPosition).getCategoryId();
            final String streamType = dataSet.get(listPosition).getStreamType();
            final String EPG_CHANNEL_ID = dataSet.get(listPosition).getEpgChannelId();

            // Clears the EPG views of a recycled holder first, so that a channel with nothing
            // airing does not keep the previous row's programme.
            holder.tvTime.setText("");
            holder.progressBar.setVisibility(View.GONE);
            holder.tvCurrentLive.setText("");
            if (EPG_CHANNEL_ID != null && !"".equals(EPG_CHANNEL_ID)) {
                if (liveStreamDBHandler != null) {
                    // The channel's programmes are read from the local EPG table on every bind,
                    // and only when the row has an EPG channel id.
                    ArrayList<XMLTVProgrammePojo> epgPojo = liveStreamDBHandler.getEPG(EPG_CHANNEL_ID);
                    if (epgPojo != null) {
                        for (int j = 0; j < epgPojo.size(); j++) {
                            String startTime = epgPojo.get(j).getStart();
                            String stopTime = epgPojo.get(j).getStop();
                            String title = epgPojo.get(j).getTitle();
                            epgPojo.get(j).getDesc();
                            // The converted start and stop values are compared below with the
                            // current time in milliseconds and also formatted as times.
                            Long start = Utils.epgTimeConverter(startTime);
                            Long end = Utils.epgTimeConverter(stopTime);
                            // Only a programme whose start and stop bracket the current time,
                            // inclusively, is considered.
                            if (isEventVisible((start), (end))) {
                                int percentageLeft = getPercentageLeft((start), (end));
                                // percentageLeft is 0 only when now equals stop (or start is not
                                // before stop). Such an entry is skipped and the loop goes on to
                                // the next one.
                                if (percentageLeft != 0) {
                                    // left is the elapsed share that fills the bar. For example,
                                    // 75 left gives a bar at 25. It is 0 exactly at start time,
                                    // because getPercentageLeft then returns 100.
                                    int left = 100 - percentageLeft;
                                    if (left != 0 && title != null && !title.equals("")) {
                                        if (AppConst.LIVE_FLAG == 0) {
                                            holder.tvTime.setVisibility(View.VISIBLE);
                                            // The time pattern is read from the "timeFormat"
                                            // preferences (default "") and a new formatter is
                                            // built on each bind that shows times.
                                            loginPreferencesSharedPref_time_format = context.getSharedPreferences("timeFormat", Context.MODE_PRIVATE);
                                            String timeFormatting = loginPreferencesSharedPref_time_format.getString("timeFormat", "");
                                            programTimeFormat = new SimpleDateFormat(timeFormatting);
                                            holder.tvTime.setText(programTimeFormat.format((start)) + " - " + programTimeFormat.format((end)));
                                        }
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        holder.progressBar.setProgress(left);
                                        holder.tvCurrentLive.setVisibility(View.VISIBLE);
                                        holder.tvCurrentLive.setText(title);
                                        // The first airing programme with a non-zero bar and a
                                        // title wins, and the loop stops.
                                        break;
                                    }
                                    // Reached when the bar would be 0 or the title is missing. The
                                    // EPG views are hidden and no later programme is tried.
                                    holder.tvTime.setVisibility(View.GONE);
                                    holder.progressBar.setVisibility(View.GONE);
                                    holder.tvCurrentLive.setVisibility(View.GONE);
                                    break;
                                }

                            }
                        }
                    }
                }

            }
            final String num = dataSet.get(listPosition).getNum();
            final String name = dataSet.get(listPosition).getName();
            holder.tvChannelName.setText(dataSet.get(listPosition).getName());
            final String StreamIcon = dataSet.get(listPosition).getStreamIcon();
            // Clears the previous logo before the asynchronous load, so a recycled card does not
            // briefly show another channel's image.
            holder.ivChannelLogo.setImageDrawable(null);
            if (StreamIcon != null && !"".equals(StreamIcon)) {
                // Loads the icon URL at 100x100 with disk caching and no fade, and shows the
                // launcher icon if the load fails.
                Glide.with(context)
                        .load(StreamIcon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .override(100, 100)
                        .error(R.mipmap.ic_launcher)

                        .into(holder.ivChannelLogo);
            } else {
                // Below Lollipop, a channel without an icon is left with the cleared, empty image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Glide.with(context)
                            .load(R.mipmap.ic_launcher)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .override(100, 100)
                            .error(R.mipmap.ic_launcher)
                            .into(holder.ivChannelLogo);
                }
            }
            // The card, the image area and the stream layout all report the same stream. position
            // is set first so that getPosition returns this row while the listener runs.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = listPosition;
                    // The item is read from dataSet when the tap happens, using the index captured
                    // at bind time.
                    clickListener.onItemClick(selectedPlayer, streamId, streamType, num, name, EPG_CHANNEL_ID, StreamIcon,
                            dataSet.get(listPosition));
                }
            });
            holder.rlMovieImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = listPosition;
                    clickListener.onItemClick(selectedPlayer, streamId, streamType, num, name, EPG_CHANNEL_ID, StreamIcon,
                            dataSet.get(listPosition));
                }
            });
            holder.rlStreamsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = listPosition;
                    clickListener.onItemClick(selectedPlayer, streamId, streamType, num, name, EPG_CHANNEL_ID, StreamIcon,
                            dataSet.get(listPosition));
                }
            });

            // Long presses on the layout or the image, and taps on the menu area, all open the
            // same popup for this stream.
            holder.rlStreamsLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    popmenu(holder, streamId, categoryId);
                    return true;
                }
            });
            // The star is shown when the database holds a "live" favourite for this stream and
            // category, and hidden otherwise while keeping its space.
            ArrayList<FavouriteDBModel> getFav = database.checkFavourite(streamId, categoryId, "live");
            if (getFav != null && getFav.size() > 0) {
                holder.ivFavourite.setVisibility(View.VISIBLE);
            } else {
                holder.ivFavourite.setVisibility(View.INVISIBLE);
            }
            holder.rlMovieImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    popmenu(holder, streamId, categoryId);
                    return true;
                }
            });
            holder.llMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popmenu(holder, streamId, categoryId);
                }
            });
        }
    }

    private void popmenu(LiveStreamsAdapterSquare.MyViewHolder holder, int streamId, String categoryId) {
        // The popup is anchored to the options text view of this card.
        PopupMenu popup = new PopupMenu(context, holder.tvStreamOptions);
        //Inflating the Popup using xml file
        popup.inflate(R.menu.menu_card);
        // Exactly one of the menu items at indices 1 and 2 is made visible, chosen by favourite
        // state. Those indices must follow the item order in menu_card.
        ArrayList<FavouriteDBModel> getFav = database.checkFavourite(streamId, categoryId, "live");
        if (getFav.size() > 0) {
            popup.getMenu().getItem(2).setVisible(true);
        } else {
            popup.getMenu().getItem(1).setVisible(true);
        }
        //registering pop-up with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_add_to_fav:
                        addToFavourite();
                        break;
                    case R.id.nav_remove_from_fav:
                        removeFromFavourite();
                        break;
                    case R.id.nav_play:
                        playChannel();
                        break;
                    default:
                        break;
                }


                // Returns false, so the menu click is not reported as consumed.
                return false;
            }

            private void startViewDeatilsActivity() {
            }


            private void playChannel() {
                // Reuses the card's click handler, so playing from the menu goes through the same
                // onItemClick path as a tap.
                holder.cardView.performClick();
            }

            private void removeFromFavourite() {
                // Removes the favourite and hides the star directly, without rebinding the row.
                database.deleteFavourite(streamId, categoryId, "live");
                holder.ivFavourite.setVisibility(View.INVISIBLE);
            }

            private void addToFavourite() {
                // Stores the stream and category ids as a "live" favourite and shows the star at
                // once.
                FavouriteDBModel favouriteDBModel = new FavouriteDBModel();
                favouriteDBModel.setCategoryID(categoryId);
                favouriteDBModel.setStreamID(streamId);
                database.addToFavourite(favouriteDBModel, "live");
                holder.ivFavourite.setVisibility(View.VISIBLE);
            }


        });
        popup.show();//showing popup menu
    }

    @Override
    public int getItemCount() {
        // Counts the current list, so the count shrinks while a filter is applied.
        return dataSet.size();
    }

    /*
     * Filter Channels by channel name
     * Only the latest call's result is shown, so an older search that ends later does not replace it
     * */
    public void filter(final String text, final TextView tvNoRecordFound) {
        // The call number is taken before the thread starts. Matching is a case-insensitive
        // substring test on the name, so "new" matches "News 24". A null name throws
        // NullPointerException on the worker thread.
        final int call = ++filterCalls;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each run fills its own list, never one on screen or another run's.
                final List<LiveStreamsDBModel> filterList = new ArrayList<>();
                if (filterList != null) {
                    filterList.clear();
                }
                if (TextUtils.isEmpty(text)) {
                    filterList.addAll(completeList);
                } else {
                    for (LiveStreamsDBModel dataSetNew : completeList) {
                        if (dataSetNew.getName().toLowerCase()
                                .contains((text.toLowerCase()))) {
                            filterList.add(dataSetNew);
                        }
                    }
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    // The context must be an Activity for this hop back to the UI thread.
                    public void run() {
                        // Drops results from older searches. If call 1 finishes after call 2 has
                        // started, 1 != 2 and call 1's list is discarded.
                        if (call != filterCalls) {
                            return;
                        }
                        // Empty text restores the full list rather than the copy built above.
                        if (TextUtils.isEmpty(text)) {
                            tvNoRecordFound.setVisibility(View.INVISIBLE);
                            dataSet = completeList;
                        } else if (!filterList.isEmpty() || filterList.isEmpty()) {
                            // Any non-empty query shows its own result list, even when that list
                            // is empty.
                            tvNoRecordFound.setVisibility(View.INVISIBLE);
                            dataSet = filterList;
                        }
                        // Shows the no-record view when the chosen list has no items. For empty
                        // text, this happens only when the full list itself is empty.
                        if (dataSet.size() == 0) {
                            tvNoRecordFound.setVisibility(View.VISIBLE);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Both bounds are inclusive, so a programme counts as airing at its exact start and stop
     * times.
     */
    private boolean isEventVisible(long mStart, long mStop) {
        long millis = LocalDateTime.now().toDateTime().getMillis();
        return mStart <= millis && mStop >= millis;
    }

    /**
     * onItemClick is called for taps and the menu's play action. onItemLongClick is not called
     * anywhere in this adapter.
     */
    public interface ClickListener {

        void onItemClick(String plyaerType, int StreamId, String streamType, String num, String name, String EPG_CHANNEL_ID, String StreamIcon,
                         LiveStreamsDBModel item);

        void onItemLongClick(String plyaerType, int StreamId, String streamType, String num, String name, String EPG_CHANNEL_ID, String StreamIcon);
    }
}
