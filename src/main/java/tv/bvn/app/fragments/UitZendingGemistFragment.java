/*
 * Loads the program guide from the web service and shows its past broadcasts in a RecyclerView,
 * grouped under day labels. onAttach stores the host as the item listener, onCreate reads the
 * shared client info, and onCreateView builds the list around mPrograms and starts the request.
 * The response callback rebuilds mPrograms in two passes over the same past list: first the day
 * collections, then the items placed into them. The adapter is then notified and the loading
 * indicator hidden. A failed call shows the no-internet message and retries.
 */
package tv.bvn.app.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.bvn.app.AppTracker;
import tv.bvn.app.BVNAndroidApplication;
import tv.bvn.app.ClientInformation;
import tv.bvn.app.MainActivity;
import tv.bvn.app.R;
import tv.bvn.app.adapters.UitZendingGemistRecyclerViewAdapter;
import tv.bvn.app.models.ClientInfo;
import tv.bvn.app.models.Collection;
import tv.bvn.app.models.GuideItem;
import tv.bvn.app.models.GuideProgramResponse;
import tv.bvn.app.models.Past;
import tv.bvn.app.utils.DatesUtils;
import tv.bvn.app.webservice.GuideProgramInterface;
import tv.bvn.app.webservice.ServiceGenerator;

/**
 * A fragment listing past broadcasts, grouped per day.
 */
public class UitZendingGemistFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String LOG_TAG = UitZendingGemistFragment.class.getCanonicalName();
    private OnListFragmentInteractionListener mListener;
    /**
     * Day collections shown by the list. The adapter is built with this same list object, so the
     * response callback clears and refills it in place instead of assigning a new list.
     */
    private List<Collection> mPrograms = new ArrayList<>();
    private UitZendingGemistRecyclerViewAdapter uitZendingGemistRecyclerViewAdapter;

    private ConstraintLayout mLoadingIndicator;
    private TextView mNothingFound;
    private TextView mNoInternet;
    private RecyclerView recyclerView;
    private SearchView.OnQueryTextListener queryTextListener;
    /**
     * Read once in onCreate from the ClientInformation singleton. Its timezone and DST offset go
     * into the request path, and its timezone also filters which items are listed.
     */
    private ClientInfo mClientInfo;
    public UitZendingGemistFragment() {
    }

    /**
     * The arguments bundle is set but left empty.
     */
    public static UitZendingGemistFragment newInstance() {
        UitZendingGemistFragment fragment = new UitZendingGemistFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("MainTag", "VOD:onCreate");
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, so mPrograms and its collections
        // stay in memory while only the views are rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        getArguments();
        mClientInfo = ClientInformation.getInstance().getmClientInfo();

        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.my_toolbar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("MainTag", "VOD:onCreateView");
        if(((BVNAndroidApplication)getActivity().getApplication()).isTablet()){
            //Tablet, allow any orientation
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        else{
            //Not tablet, force portrait
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        View view = inflater.inflate(R.layout.fragment_uitzendinggemist_list, container, false);
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.my_toolbar);
        if (toolbar != null) {
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_gemist);
        }
        mLoadingIndicator = view.findViewById(R.id.no_connection_loading);
        mNoInternet = view.findViewById(R.id.waiting_internet);
        // Stays visible until the first successful response hides it. Error responses and failed
        // calls leave it shown.
        mLoadingIndicator.setVisibility(View.VISIBLE);
        mNothingFound = view.findViewById(R.id.Program_not_found);
        mNothingFound.setVisibility(View.GONE);
        // Set the adapter
        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // mListener is set by onAttach, which runs before onCreateView, so the adapter gets the
        // host activity as listener.
        uitZendingGemistRecyclerViewAdapter = new UitZendingGemistRecyclerViewAdapter(mPrograms, mListener);
        recyclerView.setAdapter(uitZendingGemistRecyclerViewAdapter);
        // Runs each time the view is created, so returning to the fragment fetches the guide
        // again.
        getUitzendinggemistData();
        AppTracker.INSTANCE.track("index", "gemist", null, null, null);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("MainTag", "VOD:onAttach");
        // The host must implement the listener. Any other host makes attaching throw at once.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        Log.d("MainTag", "VOD:onDetach");
        super.onDetach();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.my_toolbar);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Both times are truncated to whole hours since the epoch before subtracting, so
     * timeDifference counts hours from the start time up to nowDateWithoutTime. Start times from
     * 72 hours after up to 24 hours before that moment get a relative label. Everything else gets
     * a complete date. This label is also the grouping key for the list.
     */
    public String formatDateTime(String time, Context context) {
        Date date = DatesUtils.serverDateTimeToDate(time);
        Date dateNow = DatesUtils.nowDateWithoutTime();
        long timeDifference = TimeUnit.MILLISECONDS.toHours(
                dateNow.getTime()) - TimeUnit.MILLISECONDS.toHours(
                date.getTime());
        // Example: a start 10 hours before nowDateWithoutTime gives 10, which is a relative label.
        // A start 30 hours before gives 30, which is a full date. A start 48 hours after gives
        // -48, which is relative again.
        if (-72 < timeDifference && timeDifference <= 24) {
            return DatesUtils.serverDateTimeRelativeDateWithoutTimeString(time, context);
        } else {
            return DatesUtils.serverDateTimeCompleteDateWithoutTimeString(time);
        }
    }

    public void getUitzendinggemistData(){
        // The path combines the client's timezone and DST offset with fixed segments.
        ServiceGenerator.createService(GuideProgramInterface.class)
                .getLiveInfo("guideprogram/" +  mClientInfo.getTimezone() + "/0/" +  mClientInfo.getDstOffset() + "/" + 500 + "/0")
                .enqueue(new Callback<GuideProgramResponse>() {
                    @Override
                    public void onResponse(Call<GuideProgramResponse> call, Response<GuideProgramResponse> response) {
                        if (response.isSuccessful()) {
                            // Clearing first stops a repeated load from adding a second set of
                            // collections.
                            mPrograms.clear();
                            List<Past> pastList = response.body().getGuideprogram().getPast();
                            if (pastList != null && !pastList.isEmpty()) {
                                // Seeded with the first item's label so that the first run of
                                // same-day items does not open an empty collection.
                                String tempDateString = formatDateTime(pastList.get(0).getPublishedStartTime(), UitZendingGemistFragment.this.getContext());
                                Collection currentCollection;
                                // One collection per distinct day, in list order
                                for (Past past : pastList) {
                                    GuideItem guideItem = new GuideItem();
                                    guideItem.ConvertPast(past);
                                    // A collection is closed each time the label changes from the
                                    // previous item's. Labels A, A, B, B, C give collections A, B,
                                    // C. A label that comes back later in the list gets a
                                    // collection of its own again.
                                    if (!tempDateString.equals(formatDateTime(guideItem.getPublishedStartTime(), UitZendingGemistFragment.this.getContext()))) {
                                        currentCollection = new Collection(tempDateString, new ArrayList<GuideItem>());
                                        mPrograms.add(currentCollection);
                                        tempDateString =  formatDateTime(guideItem.getPublishedStartTime(), UitZendingGemistFragment.this.getContext());
                                    }
                                }
                                // The loop only adds a collection when the label changes, so the
                                // last run of items is added here.
                                mPrograms.add(new Collection(tempDateString, new ArrayList<GuideItem>()));
                                // The second pass walks the same list in the same order, so the
                                // collections line up with the runs found above.
                                int index = 0;
                                int finalIndex = mPrograms.size() - 1;
                                for (Past past : pastList) {
                                    GuideItem guideItem = new GuideItem();
                                    guideItem.ConvertPast(past);

                                    // At a label change, index moves forward by exactly one
                                    // collection, and never past the last one. With A, A, B the
                                    // third item moves index from 0 to 1, which is B's collection.
                                    if (!mPrograms.get(index).getTitle().equals(formatDateTime(guideItem.getPublishedStartTime(), UitZendingGemistFragment.this.getContext()))) {
                                        if(index < finalIndex) {
                                            index++;
                                        }
                                    }
                                    // Items failing this check are left out, while their day
                                    // collection still exists. A day can therefore appear with no
                                    // programs.
                                    if (guideItem.hasuitZendingGemist(mClientInfo.getTimezone())) {
                                        mPrograms.get(index).programs.add(guideItem);
                                    }
                                }
                            }
                            // The adapter already holds mPrograms, so only a change notification
                            // is needed. This also runs when the past list is null or empty,
                            // leaving the list empty.
                            uitZendingGemistRecyclerViewAdapter.notifyDataSetChanged();
                            mLoadingIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            // On an unsuccessful response only the message is logged. The list and
                            // the loading indicator stay as they were.
                            Log.e(LOG_TAG, response.message());
                        }
                    }
                    @Override
                    public void onFailure(Call<GuideProgramResponse> call, Throwable t) {
                        Log.e(LOG_TAG, String.valueOf(t.getMessage()), t);
                        // Another request starts at once, with no delay or limit, so calls repeat
                        // until one succeeds.
                        mNoInternet.setVisibility(View.VISIBLE);
                        getUitzendinggemistData();
                    }
                });
    }

    /**
     * Implemented by the host activity, which onAttach checks, and passed to the adapter so that
     * list items can report selections along with an index.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(GuideItem item, int index);
    }
}
