/*
 * Binds a list of live channels into the rows of a RecyclerView shown over the player, and manages
 * which row is selected and which has focus. Each row loads a logo with Glide, shows a favourite
 * marker read from DatabaseHandler, and passes taps on to the host through ClickListener. A popup
 * menu lets the user play a channel, add or remove it as a favourite, or open the group and search
 * screens. filter() builds a name-filtered list on a worker thread and swaps it in on the UI
 * thread. The click and focus listeners read recyclerView, so the adapter must be attached before
 * rows are used, and filter() needs an Activity context.
 */
package net.cymevo.app.adaptorr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.cymevo.app.LiveChanal;
import net.cymevo.app.R;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.model.callback.LiveStreamCategoriesCallback;
import net.cymevo.app.model.callback.LiveStreamsCallback;
import net.cymevo.app.model.callback.LiveStreamsEpgCallback;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.database.LiveStreamsDBModel;
import net.cymevo.app.model.pojo.EpgListingPojo;
import net.cymevo.app.view.FocusFixFrameLayout;
import net.cymevo.app.view.interfaces.LiveStreamsInterface;

import org.joda.time.LocalDateTime;

/**
 * Channel list adapter for the in-player overlay. It tracks two positions: selectedItem, the row
 * that takes focus when bound, and currentpost, the row that last had focus.
 */
public class LiveStreamsAdapterInplayer extends RecyclerView.Adapter<LiveStreamsAdapterInplayer.MyViewHolder> implements LiveStreamsInterface {

    /**
     * Receives row taps and the popup's group and search actions; every tap on a visible list goes
     * through onItemClick.
     */
    private final ClickListener clickListener;
    public Bitmap bitmap;
    private final SimpleDateFormat programTimeFormat = new SimpleDateFormat("HH:mm");
    /**
     * The list shown right now. getItemCount and onBindViewHolder read it, and NotifierChange,
     * filter() and removeFromFavourite replace or change it.
     */
    private List<LiveStreamsDBModel> dataSet;
    /**
     * The list that filter() searches. It stays the list passed to the constructor, even after
     * NotifierChange.
     */
    private final List<LiveStreamsDBModel> completeList;
    private final Context context;
    private final LiveStreamDBHandler liveStreamDBHandler;
    /**
     * Numbers each filter() call. It is only touched on the UI thread, where it is both
     * incremented and compared, so the worker threads never write it.
     */
    private int filterCalls;

    Runnable runnable;
    private final DatabaseHandler database;
    /**
     * Set by focus changes, setposition and binding. filter() resets it to -1.
     */
    int currentpost=0;
    LinearLayout linearfull;
    private static SharedPreferences loginPreferencesSharedPref_time_format;
    LiveStreamsDBModel liveStreamsDBModel;
    MyViewHolder myViewHolder;
    private SharedPreferences loginPreferencesSharedPref;
    RequestManager glide ;
    int LIVE_FLAG;
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    /**
     * Whichever row has this index requests focus each time it is bound.
     */
    private int selectedItem = 0;
    /**
     * Stored by onAttachedToRecyclerView. The click and focus listeners read it, so they need the
     * adapter to be attached first.
     */
    RecyclerView recyclerView;
    boolean requestfocus=true;

    /**
     * Holds 80 until the runnable posted in onAttachedToRecyclerView replaces it with the measured
     * height.
     */
    int height=80;

    /**
     * dataSet and completeList start as the same list object, so removals through dataSet also
     * show in completeList until filter() or NotifierChange swaps dataSet.
     */
    public LiveStreamsAdapterInplayer(List<LiveStreamsDBModel> data, Context context,LinearLayout ll, ClickListener clickListener) {
        this.dataSet = data;
        this.context = context;
        completeList = data;
        database = new DatabaseHandler(context);
        this.clickListener = clickListener;
        linearfull=ll;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        glide = Glide.with(context);
    }
    public void Setrequestfocus(boolean request){
        requestfocus=request;

    }

    // Percentage of the programme still to run, in the range 0..100.
    private static int getPercentageLeft(long startingTime, long endingTime) {
        long currentTime = LocalDateTime.now().toDateTime().getMillis();
        // A zero-length or reversed slot returns 0, so the division below never divides by zero.
        if (startingTime >= endingTime || currentTime >= endingTime) {
            return 0;
        }
        if (currentTime <= startingTime) {
            return 100;
        }
        // Multiplies before dividing so integer division keeps precision. Example: start 1000, end
        // 5000, now 2000 gives (3000*100)/4000 = 75.
        return (int) ((((endingTime - currentTime) * 100) / (endingTime - startingTime)));
    }



    /**
     * Host callbacks. onItemClick receives the chosen player name, the row's stream fields and its
     * model.
     */
    public interface ClickListener {
        void onItemClick(String selectedPlayer, int streamId, String streamType, String name, String num, String epg_channel_id, String streamicon, LiveStreamsDBModel liveStreamsDBModel);


        void onItemLongClick(String selectedPlayer, int streamId, String streamType, String name, String num, String epg_channel_id, String streamicon);

        void showgroup();

        void search();

    }

    /**
     * Only dataSet is swapped, and completeList stays the same. A later filter() therefore
     * searches the original list again, and an empty filter text goes back to it.
     */
    public void NotifierChange(List<LiveStreamsDBModel> liveStreamsDBModels) {
        Log.d("dataSet-", liveStreamsDBModels.size() + "");
        dataSet = liveStreamsDBModels;
        notifyDataSetChanged();
    }

    /**
     * Fills the two labels with "Now" and "Next" titles. A null callback or an empty listing shows
     * the no_program_found text in both.
     */
    @Override
    public void liveStreamsEpg(LiveStreamsEpgCallback liveStreamsEpgCallback, TextView tvCurrentLive, TextView tvNextLive) {

        String nowProgram;

        if (liveStreamsEpgCallback != null) {
            if (liveStreamsEpgCallback.getEpgListingPojos().size() != 0) {

                // If no listing is flagged as now playing, nowPlaying is null. getExtPlayingEpg
                // then compares each title to null, matches nothing, and returns null as well.
                String nowPlaying = getNowPlayingEpg(liveStreamsEpgCallback);

                nowProgram = getExtPlayingEpg(liveStreamsEpgCallback, nowPlaying);

                if (nowPlaying != null) {
                    // Titles arrive Base64-encoded. new String(byte[]) decodes the bytes using the
                    // platform default charset.
                    byte[] data = Base64.decode(nowPlaying, Base64.DEFAULT);
                    String text = new String(data);
                    tvCurrentLive.setText("Now : " + text);
                } else
                    tvCurrentLive.setText("Now : " + context.getResources().getString(R.string.no_program_found));


                if (nowProgram != null) {
                    byte[] data = Base64.decode(nowProgram, Base64.DEFAULT);
                    String text = new String(data);

                    tvNextLive.setText("Next : " + text);
                } else
                    tvNextLive.setText("Next : " + context.getResources().getString(R.string.no_program_found));


            } else {
                tvCurrentLive.setText("Now : " + context.getResources().getString(R.string.no_program_found));
                tvNextLive.setText("Next : " + context.getResources().getString(R.string.no_program_found));
            }
        } else {
            tvCurrentLive.setText("Now : " + context.getResources().getString(R.string.no_program_found));
            tvNextLive.setText("Next : " + context.getResources().getString(R.string.no_program_found));

        }
    }


    /**
     * Returns the title of the listing right after the first one whose title equals nowProgram.
     * Example: titles A, B, C with nowProgram B gives C. It returns null if nothing matches or the
     * match is the last listing.
     */
    private String getExtPlayingEpg(LiveStreamsEpgCallback liveStreamsEpgCallback, String nowProgram) {
        boolean isOccur = false;
        for (EpgListingPojo epgListingPojo : liveStreamsEpgCallback.getEpgListingPojos()) {
            if (isOccur) {
                return epgListingPojo.getTitle();
            }
            if (epgListingPojo.getTitle().equals(nowProgram))
                isOccur = true;
        }
        return null;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept so that click listeners can check whether the list is visible, and so the focus
        // listener can scroll.
        this.recyclerView = recyclerView;


        // Posted to the view's queue, so the height is read later on the UI thread instead of
        // during attach.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                height = recyclerView.getHeight();


            }
        });
        super.onAttachedToRecyclerView(recyclerView);

    }


    /**
     * Moves the selection by direction and rebinds the old and new rows, which lets
     * onBindViewHolder move focus. Example: selectedItem 4 with direction -1 becomes 3. At
     * selectedItem 0, direction -1 gives -1, so nothing changes and it returns false.
     */
    public boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        int newIndex = selectedItem + direction;
        Log.d("kkkkk",newIndex+"");
        if (newIndex >= 0 && newIndex < getItemCount()) {
            notifyItemChanged(selectedItem);
            selectedItem += direction;
            notifyItemChanged(selectedItem);
            lm.scrollToPosition(selectedItem);
            return true;
        }
        return false;
    }
    /**
     * Returns the title of the first listing whose getNowPlaying() is 1, or null if none is. The
     * callback must be non-null; liveStreamsEpg checks that before calling.
     */
    public String getNowPlayingEpg(LiveStreamsEpgCallback liveStreamsEpgCallback) {
        for (int i = 0; i < liveStreamsEpgCallback.getEpgListingPojos().size(); i++) {
            if (liveStreamsEpgCallback.getEpgListingPojos().get(i).getNowPlaying() == 1) {
                return liveStreamsEpgCallback.getEpgListingPojos().get(i).getTitle();


            }
        }
        return null;
    }


    /**
     * These LiveStreamsInterface callbacks take no action in this adapter.
     */
    @Override
    public void liveStreams(List<LiveStreamsCallback> liveStreamsCallbacks, ArrayList<FavouriteDBModel> favourites) {

    }

    @Override
    public void liveStreamCategories(List<LiveStreamCategoriesCallback> liveStreamCategoryIdDBModel) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailed(String msg) {

    }


    /**
     * Looks up each row view by ID once per holder, so binding only fills in values.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvStreamOptions;
        ImageView ivChannelLogo;
        TextView tvChannelName;
        TextView tvTime;
        RelativeLayout cardView;
        LinearLayout llMenu;
        TextView tvnum;
        RelativeLayout rlMovieImage;
        TextView tvCurrentLive;
        ProgressBar progressBar;
        RelativeLayout rlChannelBottom;
        FocusFixFrameLayout rlStreamsLayout;
        ImageView ivFavourite;



        public MyViewHolder(View itemView) {
            super(itemView);
            this.tvStreamOptions = itemView.findViewById(R.id.tv_streamOptions);
            this.ivChannelLogo = itemView.findViewById(R.id.iv_channel_logo);
            this.tvChannelName = itemView.findViewById(R.id.tv_movie_name);
            this.tvTime = itemView.findViewById(R.id.tv_time);
            this.cardView = itemView.findViewById(R.id.card_view);
            this.llMenu = itemView.findViewById(R.id.ll_menu);
            this.tvnum = itemView.findViewById(R.id.tvnum);
            this.rlMovieImage = itemView.findViewById(R.id.rl_movie_image);
            this.tvCurrentLive = itemView.findViewById(R.id.tv_current_live);
            this.progressBar = itemView.findViewById(R.id.progressBar);
            this.rlChannelBottom = itemView.findViewById(R.id.rl_channel_bottom);
            this.rlStreamsLayout = itemView.findViewById(R.id.rl_streams_layout);
            this.ivFavourite = itemView.findViewById(R.id.iv_favourite);

        }
    }

    @Override
    public void atStart() {

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Runs each time a holder is created. It reads the "livestream" value from the
        // "listgridview" preferences into the shared AppConst.LIVE_FLAG.
        pref = context.getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();
        AppConst.LIVE_FLAG = pref.getInt("livestream",0);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_streams_layout, parent, false);

        return new MyViewHolder(view);
    }

    public void setItemPlayed(LiveStreamsDBModel liveStreamsDBModel) {
        this.liveStreamsDBModel = liveStreamsDBModel;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int listPosition) {

        if(context!=null) {
            final String selectedPlayer;
            // The player name is read again on every bind. If none is stored, the exo_player
            // string is used.
            loginPreferencesSharedPref = context.getSharedPreferences("settingsPrefs", Context.MODE_PRIVATE);
            selectedPlayer = loginPreferencesSharedPref.getString("selectedPlayer", context.getResources().getString(R.string.exo_player));
            // The stream ID string is trimmed and parsed. A non-numeric value throws
            // NumberFormatException while binding.
            final int streamId = Integer.parseInt(dataSet.get(listPosition).getStreamId().trim());
            final String categoryId = dataSet.get(listPosition).getCategoryId();
            final String streamType = dataSet.get(listPosition).getStreamType();
            final String epgChannelID = dataSet.get(listPosition).getEpgChannelId();

            // A recycled holder may still show another channel's time, progress and now-playing
            // text, so these are cleared first.
            holder.tvTime.setText("");
            holder.progressBar.setVisibility(View.GONE);
            holder.tvCurrentLive.setText("");
            final String num = dataSet.get(listPosition).getNum();
            final String name = dataSet.get(listPosition).getName();
            // The number shown is the row position plus one, not getNum(): position 0 shows "1".
            holder.tvnum.setText((listPosition + 1) + "");
            holder.tvChannelName.setText(dataSet.get(listPosition).getName());


            final String StreamIcon = dataSet.get(listPosition).getStreamIcon();
            // Clears the old logo so a recycled row does not show the previous channel's image
            // while the new one loads.
            holder.ivChannelLogo.setImageDrawable(null);


            RequestOptions miniThumb = new RequestOptions().override(5, 5).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).timeout(2000).error(R.drawable.logo2).placeholder(R.drawable.logo2).dontAnimate();

            if (StreamIcon != null && !StreamIcon.equals("")) {
                // Quotes and spaces are removed from the icon URL before loading. A null or empty
                // icon loads the logo2 drawable instead.
                glide.asBitmap()
                        .load(StreamIcon.replace("\"", "").replace(" ", ""))
                        .into(new BitmapImageViewTarget(holder.ivChannelLogo) {
                                  @Override
                                  protected void setResource(Bitmap resource) {
                                      super.setResource(resource);


                                  }
                              }
                        );

            } else {
                glide.load(R.drawable.logo2).into(holder.ivChannelLogo);
            }


            View.OnClickListener cardClickListener;
            // The card, the image and the row layout all behave the same way. When the list is
            // visible, a tap reports the channel and makes this row the selection. Otherwise it
            // calls toggle(true) on the context, which must then be a LiveChanal.
            holder.cardView.setOnClickListener(cardClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recyclerView.getVisibility()==View.VISIBLE) {
                        clickListener.onItemClick(selectedPlayer, streamId, streamType, name, num, epgChannelID, StreamIcon, dataSet.get(listPosition));
                        setposition(listPosition);
                    } else {
                        ((LiveChanal)context).toggle(true);
                    }
                }
            });
            holder.rlMovieImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView.getVisibility()==View.VISIBLE) {
                        clickListener.onItemClick(selectedPlayer, streamId, streamType, name, num, epgChannelID, StreamIcon, dataSet.get(listPosition));
                        setposition(listPosition);
                    } else {
                        ((LiveChanal)context).toggle(true);
                    }
                }
            });

            holder.rlStreamsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView.getVisibility()==View.VISIBLE) {
                        clickListener.onItemClick(selectedPlayer, streamId, streamType, name, num, epgChannelID, StreamIcon, dataSet.get(listPosition));
                        setposition(listPosition);
                    } else {
                        ((LiveChanal)context).toggle(true);
                    }
                }
            });


            // A long press opens the row's popup menu and keeps focus on the row.
            holder.rlStreamsLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    popmenu(holder, streamId, categoryId, listPosition);
                    holder.rlStreamsLayout.requestFocus();
                    return true;
                }
            });


            // The database is queried on every bind. INVISIBLE hides the marker but keeps its
            // space in the layout.
            ArrayList<FavouriteDBModel> favouriteList = database.checkFavourite(streamId, categoryId, "live");
            if (favouriteList != null && favouriteList.size() > 0) {
                holder.ivFavourite.setVisibility(View.VISIBLE);
            } else {
                holder.ivFavourite.setVisibility(View.INVISIBLE);
            }


            holder.rlMovieImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    popmenu(holder, streamId, categoryId, listPosition);
                    holder.itemView.requestFocus();

                    return true;
                }
            });
            holder.llMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popmenu(holder, streamId, categoryId, listPosition);
                    holder.itemView.requestFocus();
                }
            });

            // b is not checked, so the position is recorded and scrolled to both when the row
            // gains focus and when it loses it.
            holder.rlStreamsLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                    currentpost=listPosition;
                    recyclerView.scrollToPosition(currentpost);


                }
            });

            Log.d("adapter position",selectedItem+" == "+listPosition);
            // Only the selected row asks for focus when bound. setposition and tryMoveSelection
            // call notifyItemChanged to trigger this.
            if (getposition() == listPosition) {
                holder.rlStreamsLayout.requestFocus();
                currentpost=getposition();
                Log.d("adapter position",currentpost+"");
            }
        }



    }

    /**
     * Anchors the popup to the options view. The favourite check decides whether item 2 or item 1
     * becomes visible, and item 3 is shown in both cases.
     */
    private void popmenu(MyViewHolder holder, int streamId, String categoryId, int listPosition) {
        final PopupMenu pm = new PopupMenu(context, holder.tvStreamOptions);
        pm.inflate(R.menu.menu_card);
        ArrayList<FavouriteDBModel> favouriteList = database.checkFavourite(streamId, categoryId, "live");
        int size = favouriteList.size();
        if (size > 0) {
            pm.getMenu().getItem(2).setVisible(true);
        } else {
            pm.getMenu().getItem(1).setVisible(true);
        }
        pm.getMenu().getItem(3).setVisible(true);


        // Handles the action by item ID and returns false whichever item was chosen.
        pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem menuItem) {

                int itemId = menuItem.getItemId();
                if (itemId == R.id.nav_play) {
                    playChannel();

                } else if (itemId == R.id.nav_add_to_fav) {
                    addToFavourite();

                } else if (itemId == R.id.nav_remove_from_fav) {
                    removeFromFavourite(listPosition);

                } else if (itemId == R.id.group) {
                    clickListener.showgroup();

                } else if (itemId == R.id.searsh) {
                    clickListener.search();

                }
                return false;
            }


            private void playChannel() {
                // Plays the channel through the card's click handler, so visibility is checked the
                // same way as for a tap.
                holder.cardView.performClick();
            }

            private void addToFavourite() {


                FavouriteDBModel favouriteModel = new FavouriteDBModel();
                favouriteModel.setCategoryID(categoryId);
                favouriteModel.setStreamID(streamId);

                database.addToFavourite(favouriteModel, "live");
                holder.ivFavourite.setVisibility(View.VISIBLE);
            }

            // dataSet may be the same object as completeList, so removing the row can also remove
            // it from the list that filter() searches. Rebinding from i onward makes the following
            // rows capture their shifted positions in new listeners.
            private void removeFromFavourite(int i) {
                database.deleteFavourite(streamId, categoryId, "live");
                holder.ivFavourite.setVisibility(View.INVISIBLE);
                dataSet.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, dataSet.size());
            }
        });
        pm.show();
    }



    /**
     * Updates both indices and rebinds only this row, and binding then requests focus on it.
     */
    public void setposition(int listPosition){
        selectedItem = listPosition;
        currentpost=listPosition;
        notifyItemChanged(listPosition);
    }
    public int getposition(){
        return selectedItem;
    }
    /**
     * Returns -1 after a filter until some row's focus changes.
     */
    public int getFocusedPosition(){
        return currentpost;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public long getItemId(int itemPosition) {
        // The ID is just the position, so a row's ID changes whenever rows shift.
        return itemPosition;
    }

    // Filters on a background thread, then swaps the data set on the UI thread. Only the latest
    // call's result is swapped in, so an older search that ends later does not replace it.
    public void filter(final String text, TextView textView) {
        // Captured before the thread starts, so the UI callback can tell whether a newer filter()
        // call has happened since.
        final int call = ++filterCalls;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each run builds its own list, so neither a list already handed to dataSet nor
                // another run's list is read or mutated while this one fills it.
                final List<LiveStreamsDBModel> filterList = new ArrayList<>();

                if (filterList != null) {
                    filterList.clear();
                }

                if (TextUtils.isEmpty(text)) {
                    filterList.addAll(completeList);
                } else {
                    for (LiveStreamsDBModel liveStreamsDBModel : completeList) {
                        // A case-insensitive substring match using the default locale: "news"
                        // matches "World News".
                        if (liveStreamsDBModel.getName().toLowerCase().contains(text.toLowerCase())) {
                            filterList.add(liveStreamsDBModel);
                        }
                    }
                }

                // The context must be an Activity; any other context throws ClassCastException
                // here.
                Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (call != filterCalls) {
                            return;
                        }
                        if (TextUtils.isEmpty(text)) {
                            // Empty text puts back the list object itself, not a copy.
                            dataSet = completeList;
                            if (textView != null)
                                textView.setVisibility(View.INVISIBLE);
                        } else if (!filterList.isEmpty() || filterList.isEmpty()) {
                            dataSet = filterList;
                            if (textView != null)
                                textView.setVisibility(View.INVISIBLE);
                        }

                        // The empty-result label is shown only when the new list has no rows.
                        // Example: a text matching no channel name leaves dataSet empty and shows
                        // it.
                        if (dataSet.size() == 0 && textView != null) {
                            textView.setVisibility(View.VISIBLE);
                        }

                        // Cleared because the old focused index no longer points at the same
                        // channel.
                        currentpost=-1;
                        notifyDataSetChanged();

                    }
                });
            }
        }).start();
    }

    /**
     * The popup is shown in the theme themeResId.
     */
    @SuppressLint("RestrictedApi")
    private void showPopupMenu(View view, boolean icon, int themeResId, int streamId, String categoryId) {
        // Wraps the context so the popup takes the given theme.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, themeResId);
        PopupMenu popup = new PopupMenu(wrapper, view);
        if (icon) {


            // Looks for a field named "mPopup" by reflection and calls its setForceShowIcon(true).
            // Any exception is printed and the popup still opens, just without forced icons.
            try {
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_card, popup.getMenu());
        // Menu visibility follows the same favourite check as popmenu.
        ArrayList<FavouriteDBModel> favouriteList = database.checkFavourite(streamId, categoryId, "live");
        int size = favouriteList.size();
        if (size > 0) {
            popup.getMenu().getItem(2).setVisible(true);
        } else {
            popup.getMenu().getItem(1).setVisible(true);
        }
        popup.getMenu().getItem(3).setVisible(true);
        // Shows a toast for nav_play and returns true for every item, marking the click as
        // handled.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.nav_play) {
                    Toast.makeText(context, "Contact us clicked", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        popup.show();
    }

}
