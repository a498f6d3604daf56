/*
 * Shows a scrolling programme guide. When the view is created it requests the guide over Retrofit,
 * then flattens its past and future programmes into one list of GuideItem rows, with a date header
 * row inserted wherever the formatted day changes. GidsRecyclerViewAdapter displays that list, and
 * StickHeaderItemDecoration is given the same adapter. After a successful load, the list scrolls
 * to the row just above the last past programme, which is marked live, and the toolbar's now
 * action scrolls back to that row. The host activity must implement
 * OnListFragmentInteractionListener.
 */
package tv.bvn.app.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

import tv.bvn.app.AppTracker;
import tv.bvn.app.BVNAndroidApplication;
import tv.bvn.app.ClientInformation;
import tv.bvn.app.MainActivity;
import tv.bvn.app.R;
import tv.bvn.app.adapters.GidsRecyclerViewAdapter;
import tv.bvn.app.adapters.StickHeaderItemDecoration;
import tv.bvn.app.models.ClientInfo;
import tv.bvn.app.models.Future;
import tv.bvn.app.models.GuideItem;
import tv.bvn.app.models.GuideProgram;
import tv.bvn.app.models.GuideProgramResponse;
import tv.bvn.app.models.Past;
import tv.bvn.app.utils.DatesUtils;
import tv.bvn.app.webservice.GuideProgramInterface;
import tv.bvn.app.webservice.ServiceGenerator;

/**
 * A fragment representing a list of Gids.
 * Activities containing this fragment MUST implement the {@link GidsFragment.OnListFragmentInteractionListener}
 * interface.
 */
public class GidsFragment extends Fragment {

    /**
     * Bundle key for the column count; newInstance writes it and onCreate reads it back.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * A value of 1 or less gives a vertical linear list, and anything larger gives a grid with
     * that many columns. It stays 1 when the fragment has no arguments.
     */
    private int mColumnCount = 1;
    private Context mContext;
    /**
     * Set in onAttach and cleared in onDetach. It is handed to the adapter in onCreateView, which
     * runs after onAttach, so it is non-null at that point.
     */
    private OnListFragmentInteractionListener mListener;
    private ClientInformation clientInformation;
    private static final String LOG_TAG = GidsFragment.class.getName();
    private RecyclerView recyclerView;
    /**
     * The list the adapter is constructed with. getGidsData clears and refills this same list,
     * then calls notifyDataSetChanged.
     */
    private List<GuideItem> mGuides = new ArrayList<>();
    private ConstraintLayout mLoadingIndicator;
    private TextView mNoInternet;
    private ClientInfo mClientInfo;
    /**
     * Adapter position used for scrolling after a load and by the now action. It is the row above
     * the live row, clamped to 0, and stays 0 until a load succeeds.
     */
    private int livePositie;
    /**
     * Only assigned when mColumnCount is 1 or less; onOptionsItemSelected scrolls through it.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Overwritten on every scroll event with the first visible adapter position.
     */
    private Integer currentposition;
    private GidsRecyclerViewAdapter gidsRecyclerViewAdapter;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public GidsFragment() {
    }

    @SuppressWarnings("unused")
    public static GidsFragment newInstance(int columnCount) {
        GidsFragment fragment = new GidsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("MainTag", "Gids:onCreate");
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setHasOptionsMenu(true);
        mContext = getContext();
        clientInformation=ClientInformation.getInstance();
        mClientInfo=ClientInformation.getInstance().getmClientInfo();
        AppTracker.INSTANCE.track("index", "gids", null, null, null);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        Toolbar toolbar = (Toolbar) getActivity().findViewById(tv.bvn.app.R.id.my_toolbar);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("MainTag", "Gids:onCreateView");
        int orientation = this.getResources().getConfiguration().orientation;

        // Tablets get SCREEN_ORIENTATION_UNSPECIFIED, which lets the system choose; phones are
        // locked to portrait. This runs on every view creation.
        if (((BVNAndroidApplication) getActivity().getApplication()).isTablet()) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        View rootView = inflater.inflate(R.layout.fragment_gids_list, container, false);
        mLoadingIndicator = rootView.findViewById(R.id.no_connection_loading);
        mNoInternet = rootView.findViewById(R.id.waiting_internet);
        rootView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        MainActivity activity =(MainActivity)getActivity();
        // The loading overlay stays visible until a successful guide response hides it; a failure
        // leaves it shown.
        mLoadingIndicator.setVisibility(View.VISIBLE);
        // Set the adapter
        Context context = rootView.getContext();
        recyclerView = rootView.findViewById(R.id.list);
        // Matches the rule on mColumnCount: 1 or less builds a vertical LinearLayoutManager and
        // keeps it in a field, otherwise a grid is used.
        if (mColumnCount <= 1) {
            linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        gidsRecyclerViewAdapter= new GidsRecyclerViewAdapter(mGuides, mListener);
        recyclerView.setAdapter(gidsRecyclerViewAdapter);
        // The decoration receives the same adapter instance that holds the header rows.
        recyclerView.addItemDecoration(new StickHeaderItemDecoration(gidsRecyclerViewAdapter));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This cast holds for both layouts, because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager myLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                Integer position = myLayoutManager.findFirstVisibleItemPosition();
                currentposition=position;

            }
        });

        // Starts the asynchronous load. The rows arrive later through notifyDataSetChanged, after
        // this view has been returned.
        getGidsData();
        return rootView;


    }

    /**
     * A header row is a GuideItem whose title field carries the formatted date text, flagged as a
     * header and never live.
     */
    private GuideItem CreateHeaderItem(String datestring) {
        GuideItem HeaderItem = new GuideItem();
        HeaderItem.setBasicDescriptionTitle(datestring);
        HeaderItem.setIsLive(false);
        HeaderItem.setIsHeader(true);
        return HeaderItem;

    }

    @Override
    public void onAttach(Context context) {
        Log.d("MainTag", "Gids:onAttach");
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws a RuntimeException,
        // so the host activity must implement it.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        Log.d("MainTag", "Gids:onDetach");
        super.onDetach();
        mListener = null;
    }

    private void removeChildFragments() {
        // popBackStack is asynchronous: the count read in the loop condition does not drop as pops
        // are requested, and the pops run after this method returns.
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Check if there are child fragments.
        if (childFragmentManager.getBackStackEntryCount() > 0) {
            // If there are child fragments then pop them off.
            for (int numberOfPops = 0; numberOfPops < childFragmentManager.getBackStackEntryCount(); numberOfPops++) {
                childFragmentManager.popBackStack();
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.my_toolbar);
        // findItem returns null when the menu has no R.id.action_now, so the inflated menu must
        // contain that item for setVisible to succeed.
        MenuItem navigation = menu.findItem(R.id.action_now);
        navigation.setVisible(true);

        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_now) {
            // scrollToPositionWithOffset puts the stored row at the top, offset by 2 pixels.
            // Before any load succeeds, the stored position is 0.
            Integer livepositie = getLivePosition();
            linearLayoutManager.scrollToPositionWithOffset(livepositie, 2);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Chooses between the relative and the full date string. The choice depends on the whole-hour
     * difference between the reference date from DatesUtils.nowDateWithoutTime and the parsed
     * start time.
     */
    public String formatDateTime(String Input, Context Context) {

        Date ParsedDate = DatesUtils.serverDateTimeToDate(Input);
        Date currentDate = DatesUtils.nowDateWithoutTime();
        // Both times are truncated to whole epoch hours before subtracting. If the reference is
        // today's midnight, a start at 10:00 yesterday gives 14, and a start at 20:00 two days
        // ahead gives -68.
        long hoursDifference = TimeUnit.MILLISECONDS.toHours(currentDate.getTime()) - TimeUnit.MILLISECONDS.toHours(ParsedDate.getTime());
        // Differences from -71 to 24 take the relative form; anything outside that range takes the
        // complete date. In the example above, 14 and -68 are relative, while 01:00 three days
        // ahead gives -73 and is complete.
        if (hoursDifference > -72 && hoursDifference <= 24) {
            return DatesUtils.serverDateTimeRelativeDateWithoutTimeString(Input, Context);
        } else {
            return DatesUtils.serverDateTimeCompleteDateWithoutTimeString(Input);
        }

    }
    public Integer getLivePosition(){
        return livePositie;
    }

    private void getGidsData(){
        // The service comes from ServiceGenerator and the call is enqueued. Retrofit on Android
        // delivers the callback on the main thread, so the views can be updated directly from it.
        GuideProgramInterface GuideProgramInterface = ServiceGenerator.createService(GuideProgramInterface.class);
        // The path is built from the literal segment "guideprogram", the client timezone, a
        // literal 0, the DST offset, then the literals 500 and 500.
        String BuildString = "guideprogram"+"/"+mClientInfo.getTimezone() + "/"+0+"/"+mClientInfo.getDstOffset()+"/"+500+"/"+500;
        Call<GuideProgramResponse> call = GuideProgramInterface.getLiveInfo(BuildString);
        call.enqueue(new retrofit2.Callback<GuideProgramResponse>() {
            @Override
            public void onResponse(Call<GuideProgramResponse> call, Response<GuideProgramResponse> response) {

                if (response.isSuccessful()) {
                    // The rows are cleared only on a successful response, so a failed or
                    // unsuccessful request leaves the previous rows in place.
                    mGuides.clear();
                    GuideProgram guideprogram = response.body().getGuideprogram();
                    //set Past items
                    List<Past> PastItems = guideprogram.getPast();
                    // Reverse the order of the past items
                    if (PastItems != null) {
                        // Collections.reverse reorders the response's own list in place.
                        Collections.reverse(PastItems);
                    }
                    // Past items are reversed before the first header is built, so the first
                    // header dates the item that comes first in the reversed list. An empty or
                    // missing past list gets no first header here.
                    String dateString = "";
                    if (PastItems != null && !PastItems.isEmpty()) {
                        dateString = formatDateTime(PastItems.get(0).getPublishedStartTime(),mContext);
                        mGuides.add(CreateHeaderItem(dateString));
                    }
                    if (PastItems != null) {
                        // A new header is added before an item only when its formatted day differs
                        // from the previous one. The first item therefore matches the header added
                        // just above and does not get a second header.
                        for (Past Past : PastItems) {
                            GuideItem guide = new GuideItem();
                            guide.ConvertPast(Past);
                            if (!dateString.equals(formatDateTime(guide.getPublishedStartTime(),mContext))) {
                                dateString = formatDateTime(guide.getPublishedStartTime(),mContext);
                                mGuides.add(CreateHeaderItem(dateString));
                                mGuides.add(guide);
                            } else {
                                mGuides.add(guide);
                            }
                        }
                    }
                    // The last past item is the live one
                    Integer livepos=(mGuides.size());
                    if (livepos > 0) {
                        mGuides.get((livepos-1)).setIsLive(true);
                    }
                    //set Future Items
                    List<Future> FutureItems = guideprogram.getFuture();
                    if (FutureItems != null) {
                        for (Future Future : FutureItems) {
                            GuideItem guide = new GuideItem();
                            guide.ConvertFuture(Future);

                            if (!dateString.equals(formatDateTime(guide.getPublishedStartTime(), getContext()))) {
                                dateString = formatDateTime(guide.getPublishedStartTime(), getContext());
                                mGuides.add(CreateHeaderItem(dateString));
                                mGuides.add(guide);
                            } else {
                                mGuides.add(guide);
                            }
                        }
                    }
                    //Notify Adapter Data is changed
                    gidsRecyclerViewAdapter.notifyDataSetChanged();
                    // The stored position is one row above the live row. With 4 rows it is 2, so
                    // the row before the live one also shows. With one header and one past item it
                    // is 0, and an empty past section gives -2, which is clamped to 0.
                    livePositie=(livepos-2);
                    if(livePositie<0){
                        livePositie=0;
                    }
                    recyclerView.getLayoutManager().scrollToPosition(livePositie);
                    mLoadingIndicator.setVisibility(View.INVISIBLE);
                }
                else {
                    Log.e(LOG_TAG, response.message());

                }
            }

            @Override
            public void onFailure(Call<GuideProgramResponse> call, Throwable t) {
                // On failure the no-internet text is shown and the same request is issued again at
                // once, so each failure triggers another attempt.
                Log.e(LOG_TAG, String.valueOf(t.getMessage()), t);
                mNoInternet.setVisibility(View.VISIBLE);
                getGidsData();
            }


        });

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores navigation_gids as the menu position in the ClientInformation singleton whenever
        // state is saved.
        clientInformation.setmMenuPostie(R.id.navigation_gids);
        super.onSaveInstanceState(outState);
    }
    /**
     * Replaces the client info whose timezone and DST offset the next getGidsData call puts in the
     * path.
     */
    public void setmClientInfo(ClientInfo mClientInfo){
        this.mClientInfo=mClientInfo;
    }




    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * The host activity implements this; the instance is passed to GidsRecyclerViewAdapter.
         */
        void onListFragmentInteraction(GuideItem item);
    }
}
