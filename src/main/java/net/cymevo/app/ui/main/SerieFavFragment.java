/*
 * Shows the user's favourite series as a grid. onCreateView binds the views and makes sure a
 * default "sort" preference exists. setLayout then reads the list/grid preference and configures
 * the grid through initialize, and getFavourites loads the data last. getFavourites reads each
 * favourite stored under "serie", resolves it to its series row, and either binds a SerieAdapter
 * over the results or shows the empty message. The views, the context and the favourites list are
 * fields shared by these methods, so the view lookups must happen before either setLayout or
 * getFavourites runs.
 */
package net.cymevo.app.ui.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.cymevo.app.R;
import net.cymevo.app.adaptorr.SerieAdapter;
import net.cymevo.app.adaptorr.VodAdapterNewFlow;
import net.cymevo.app.adaptorr.VodSubCatAdpaterNew;
import net.cymevo.app.miscelleneious.common.AppConst;
import net.cymevo.app.miscelleneious.common.Utils;
import net.cymevo.app.model.database.DatabaseHandler;
import net.cymevo.app.model.database.FavouriteDBModel;
import net.cymevo.app.model.database.LiveStreamCategoryIdDBModel;
import net.cymevo.app.model.database.LiveStreamDBHandler;
import net.cymevo.app.model.pojo.Serie;
import net.cymevo.app.presenter.VodPresenter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SerieFavFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SerieFavFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private final boolean  condition_true =false;
    boolean isSubcaetgroyAvail;
    RecyclerView myRecyclerView;
    TextView tvNoStream;
    private TextView clientremaingCreditsTv,clientEmailTv,clientNameTv, clientNanmeTv ;
    private SerieAdapter serieAdapter;
     static ProgressBar pbPagingLoader1;
    private ProgressDialog progressDialog;
    private RecyclerView.LayoutManager mLayoutManager;
    private Handler mHandler;
    private Context context;
    /**
     * Category id read by setUpdatabaseResult; the value "-1" means no category is selected, and
     * the per-category query is skipped.
     */
    private String mParam1,getActiveLiveStreamCategoryId="";
    private String mParam2;

    private  final String selectedItem="HOME";
    private final String getActiveLiveStreamCategoryName="";
    private static final ArrayList<LiveStreamCategoryIdDBModel> subCategoryList = new ArrayList<LiveStreamCategoryIdDBModel>();
    private static  final ArrayList<LiveStreamCategoryIdDBModel> subCategoryListFinal = new ArrayList<LiveStreamCategoryIdDBModel>();
    private static  final ArrayList<LiveStreamCategoryIdDBModel> subCategoryListFinal_menu = new ArrayList<LiveStreamCategoryIdDBModel>();
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private TypedValue tv;
    private int actionBarHeight;
    private VodSubCatAdpaterNew vodSubCatAdpaterNew;
    private LinearLayoutManager linearLayoutManager;
    private final boolean isSubcaetgroy=false;
    private RecyclerView.LayoutManager layoutManager;
    GridLayoutManager gridLayoutManager;
    private PopupWindow changeSortPopUp;
    DatabaseHandler database;
    private VodPresenter vodCategoriesPresenter;
    private LiveStreamDBHandler liveStreamDBHandler;
    private ImageView logoHomeIV;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private SharedPreferences loginPreferencesAfterLogin,SharedPreferencesSort;
    private SharedPreferences.Editor SharedPreferencesSortEditor;


    private SharedPreferences loginPreferencesSharedPref;

    ArrayList<LiveStreamCategoryIdDBModel> categoriesList;
    private VodAdapterNewFlow mAdapter;

    ProgressBar pb_loader;

    /**
     * Backing list for the favourites grid. It is final and reused, so each reload clears and
     * refills this same instance.
     */
    private final ArrayList<Serie> favouriteStreams = new ArrayList<>();
    public SerieFavFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the arguments bundle, which the framework keeps across fragment
     * re-creation; onCreate reads them back.
     */
    public static SerieFavFragment newInstance(String param1, String param2) {
        SerieFavFragment fragment = new SerieFavFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor, as the pager
        // adapter does, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_vod_fav, container, false);
        SharedPreferencesSort=getActivity().getSharedPreferences("sort",Context.MODE_PRIVATE);
        SharedPreferencesSortEditor=SharedPreferencesSort.edit();
        // A missing key reads as "", so the first run stores the default sort value "0". commit
        // writes synchronously, so the value is stored before any later read.
        if (SharedPreferencesSort.getString("sort","").equals("")){
            SharedPreferencesSortEditor.putString("sort","0");
            SharedPreferencesSortEditor.commit();
        }
        // Set before setLayout runs, so setUpdatabaseResult sees "-1" on this path.
        getActiveLiveStreamCategoryId="-1";
        context = getActivity();
        mAdapter = new VodAdapterNewFlow();

        liveStreamDBHandler = new LiveStreamDBHandler(context);
        // The views are looked up ahead of setLayout and getFavourites because both test
        // myRecyclerView, and getFavourites uses pb_loader without a null check.
        myRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        myRecyclerView.setNestedScrollingEnabled(false);
        tvNoStream=rootView.findViewById(R.id.tv_noStream);
        pb_loader=rootView.findViewById(R.id.pb_loader);

        setLayout();
        getFavourites();
        return rootView;
    }


    /**
     * Each call starts by clearing favouriteStreams, so calling it again rebuilds the grid without
     * duplicating entries.
     */
    public void getFavourites() {

        favouriteStreams.clear();

        if (myRecyclerView!=null){
            // Reattaches the current adapter before the reload. On the first call serieAdapter is
            // still null.
            myRecyclerView.setAdapter(serieAdapter);
        }

        // Without a context no database is opened, so the list stays empty and only the adapter
        // reattach above takes effect.
        if (context!=null){
            database=new DatabaseHandler(context);

            List<FavouriteDBModel> favouriteList = database.getAllFavourites("serie");
            for(FavouriteDBModel fav : favouriteList) {
                // Each favourite is looked up by its category id and its stream id converted to a
                // string. If the lookup returns null, that favourite is dropped, so the grid can
                // hold fewer items than there are stored favourites.
                Serie favouriteStream = new LiveStreamDBHandler(context).getSerieStreamFavouriteRow(fav.getCategoryID(), String.valueOf(fav.getStreamID()));
                if(favouriteStream != null){
                    favouriteStreams.add(favouriteStream);
                }
            }
            if(pbPagingLoader1 !=null) {
                pbPagingLoader1.setVisibility(View.GONE);
            }

            // Hidden whatever the outcome, once all lookups have finished.
            pb_loader.setVisibility(View.GONE);

            if (myRecyclerView!=null&&favouriteStreams!=null&&favouriteStreams.size()!=0){

                // A new adapter is built over the shared favouriteStreams list on each non-empty
                // load. setHasFixedSize(true) tells the grid that its own size does not depend on
                // the adapter contents.
                serieAdapter=new SerieAdapter(favouriteStreams,context);
                myRecyclerView.setHasFixedSize(true);
                myRecyclerView.requestFocus();
                myRecyclerView.setAdapter(serieAdapter);
                serieAdapter.notifyDataSetChanged();
                tvNoStream.setVisibility(View.INVISIBLE);
            }

            // In the empty case the last adapter built, if any, is reattached, and the
            // no_fav_vod_found string is shown in place of the grid.
            if (tvNoStream!=null&&favouriteStreams!=null&&favouriteStreams.size()==0){
                if (myRecyclerView!=null){
                    myRecyclerView.setAdapter(serieAdapter);
                }
                tvNoStream.setText(getResources().getString(R.string.no_fav_vod_found));
                tvNoStream.setVisibility(View.VISIBLE);
            }



        }

    }


    /**
     * Copies the "vod" entry of the "listgridview" preferences into the shared
     * AppConst.LIVE_FLAG_VOD flag, defaulting to 0, and then configures the grid.
     */
    private void setLayout() {
        pref = getActivity().getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();
        AppConst.LIVE_FLAG_VOD = pref.getInt("vod", 0);
        initialize();

    }

    private void initialize() {


        // The context is refreshed from the activity here. getActivity returns null when the
        // fragment is detached, and the grid setup is then skipped.
        context=getActivity();
        liveStreamDBHandler = new LiveStreamDBHandler(context);


        if (myRecyclerView != null&&context!=null) {
            myRecyclerView.setHasFixedSize(true);
            int numOfColumns = Utils.getNumberOfColumns(context);
            // The grid uses one more column than Utils.getNumberOfColumns reports: a result of 3
            // gives four columns.
            layoutManager = new GridLayoutManager(context, (numOfColumns + 1));
            myRecyclerView.setLayoutManager(layoutManager);
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());

            loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
            loginPreferencesSharedPref.getString("usernameIPTV", "");
            loginPreferencesSharedPref.getString("passwordIPTV", "");
            setUpdatabaseResult();
            if(pbPagingLoader1 !=null) {
                pbPagingLoader1.setVisibility(View.GONE);
            }

        }

    }

    /**
     * When an id other than "-1" is set, loads every series of that category into a new
     * SerieAdapter, or shows the no-stream text if the result is null or empty. The progress
     * dialog, when present, is dismissed in every case.
     */
    private void setUpdatabaseResult() {

        if (context!=null){
            LiveStreamDBHandler liveStreamDB = new LiveStreamDBHandler(context);
            if(!getActiveLiveStreamCategoryId.equals("-1")) {
                ArrayList<Serie> series = liveStreamDB.getAllSerieStreasWithCategoryId(getActiveLiveStreamCategoryId);
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                if(pbPagingLoader1 !=null) {
                    pbPagingLoader1.setVisibility(View.GONE);
                }
                if (series != null && myRecyclerView!=null && series.size()!= 0) {

                    serieAdapter = new SerieAdapter(series,context);
                    myRecyclerView.setHasFixedSize(true);
                    myRecyclerView.requestFocus();
                    myRecyclerView.setAdapter(serieAdapter);


                } else {
                    if (tvNoStream!=null){
                        tvNoStream.setVisibility(View.VISIBLE);
                    }


                }
            }

        }

        if(progressDialog!=null){
            progressDialog.dismiss();
        }

    }

}
