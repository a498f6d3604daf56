/*
 * Builds the home screen: a header banner from the first slider item, above a vertical list of
 * collections. Creating the view starts two independent requests, one for the slider and one for
 * today's guide. The past programmes from the guide for which hasuitZendingGemist holds become the
 * first collection. Only after the guide succeeds is the genre list fetched; each genre gets an
 * empty collection appended in order, and its own guide request then fills that collection by
 * index. Failed slider, guide and genre-list requests are issued again, while a failed per-genre
 * request is only logged.
 */
package tv.bvn.app.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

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
import tv.bvn.app.R;
import tv.bvn.app.adapters.HomeRecyclerViewAdapter;
import tv.bvn.app.models.ClientInfo;
import tv.bvn.app.models.Collection;
import tv.bvn.app.models.Genre;
import tv.bvn.app.models.GenreResponse;
import tv.bvn.app.models.GuideItem;
import tv.bvn.app.models.GuideProgramResponse;
import tv.bvn.app.models.Past;
import tv.bvn.app.models.Program;
import tv.bvn.app.models.SliderResponse;
import tv.bvn.app.utils.DatesUtils;
import tv.bvn.app.webservice.GenreInterface;
import tv.bvn.app.webservice.GuideProgramInterface;
import tv.bvn.app.webservice.ServiceGenerator;
import tv.bvn.app.webservice.ServiceWebGenerator;
import tv.bvn.app.webservice.SliderInterface;

public class HomeFragment extends Fragment {
    private static final String LOG_TAG = HomeFragment.class.getName();
    private OnFragmentInteractionListener mListener;
    private View rootView;
    /**
     * Assigned in onAttach and passed to the adapter in onCreateView, so item taps in the list
     * reach the host activity.
     */
    private UitZendingGemistFragment.OnListFragmentInteractionListener mUitzendinggemistListener;
    /**
     * Receives the slider's Program when the header image is tapped.
     */
    private ProgramFragment.OnListFragmentInteractionListener mProgramListener;
    private ImageView HeaderImage;
    private TextView HeaderTitleTextImage;
    private TextView HeaderDateTextImage;
    private RecyclerView mGenreRecylcerView;
    private RecyclerView mTodayRecylcerView;
    /**
     * One collection per genre, in the order the genre response lists them. setGenreItems finds
     * its collection through that position.
     */
    private List<Collection> mGenres = new ArrayList<>();
    /**
     * Backing list of the adapter. After a successful guide response, its entry is the watch-now
     * collection.
     */
    private List<Collection> mToday = new ArrayList<>();
    private HomeRecyclerViewAdapter mTodayRecyclerViewAdapter;
    private ConstraintLayout mLoadingIndicator;
    private ClientInfo mClientInfo;
    private TextView mNoInternet;

    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance is retained across configuration changes. The orientation is requested here
        // before super.onCreate and again in onCreateView, using the same tablet and phone rule.
        setRetainInstance(true);
        mClientInfo=ClientInformation.getInstance().getmClientInfo();
        AppTracker.INSTANCE.track("index", "home", null, null, null);

        if (((BVNAndroidApplication)getActivity().getApplication()).isTablet()) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (((BVNAndroidApplication)getActivity().getApplication()).isTablet()) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mLoadingIndicator = rootView.findViewById(R.id.no_connection_loading);
        mNoInternet = rootView.findViewById(R.id.waiting_internet);
        mNoInternet = rootView.findViewById(R.id.waiting_internet);
        // The loading overlay stays visible until the first genre response that carries a past
        // list.
        mLoadingIndicator.setVisibility(View.VISIBLE);
        // Set the adapter
        Context context = rootView.getContext();
        HeaderImage=rootView.findViewById(R.id.home_Header_Image);
        HeaderTitleTextImage = rootView.findViewById(R.id.home_program_title);
        HeaderDateTextImage = rootView.findViewById(R.id.home_program_date);
        mTodayRecylcerView = rootView.findViewById(R.id.home_recyler_today_List);
        mTodayRecylcerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The catch-up listener captured in onAttach is handed to the adapter here.
        mTodayRecyclerViewAdapter = new HomeRecyclerViewAdapter(mToday, mUitzendinggemistListener);
        mTodayRecylcerView.setAdapter(mTodayRecyclerViewAdapter);

        // The slider request and the guide request run independently; the genre requests are
        // chained behind the guide request.
        setHeaderImage();
        setTodayItems();
        return rootView;

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only this interface is tested before the casts.
        if (context instanceof UitZendingGemistFragment.OnListFragmentInteractionListener) {
            mUitzendinggemistListener = (UitZendingGemistFragment.OnListFragmentInteractionListener) context;
            // The host must also implement ProgramFragment.OnListFragmentInteractionListener,
            // otherwise this cast throws ClassCastException.
            mProgramListener = (ProgramFragment.OnListFragmentInteractionListener) context;

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mUitzendinggemistListener=null;
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    private void updateHeaderImage(String Path,String title,Program HeaderItem){
        // Glide.with(View) ties the image load to the lifecycle of the root view.
        Glide.with(rootView).load(Path).into(HeaderImage);
        HeaderTitleTextImage.setText(title);
        // The date shown is the program's start time in the complete date form.
        HeaderDateTextImage.setText(DatesUtils.serverDateTimeCompleteDateString(HeaderItem.getStart()));
        HeaderImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                mProgramListener.onListFragmentInteraction(HeaderItem);
            }
        });

    }

    /**
     * The genre list is requested only from setTodayItems after its guide response succeeds; a
     * failed request calls this method again.
     */
    private void setmGenres(){
        GenreInterface GenreInterface = ServiceGenerator.createService(GenreInterface.class);
        Call<GenreResponse> call = GenreInterface.getGenresv2();
        call.enqueue(new retrofit2.Callback<GenreResponse>() {
            @Override
            public void onResponse(Call<GenreResponse> call, Response<GenreResponse> response) {
                if (response.isSuccessful()) {
                    // Clearing before setGenres makes the collection indexes start at 0, in line
                    // with the positions of the genre list.
                    mGenres.clear();
                    List<Genre> GenreItmes=response.body().getGenres();
                    setGenres(GenreItmes);

                } else {
                    Log.e(LOG_TAG, response.message());

                }
            }

            @Override
            public void onFailure(Call<GenreResponse> call, Throwable t) {
                Log.e(LOG_TAG, String.valueOf(t.getMessage()), t);
                setmGenres();
            }


        });
    }
    private void setHeaderImage(){
        // The slider uses ServiceWebGenerator, while the guide and genre calls use
        // ServiceGenerator.
        SliderInterface SliderInterface = ServiceWebGenerator.createService(SliderInterface.class);
        // Requests the "json/slider" path with the client's DST offset.
        Call<SliderResponse> call = SliderInterface.getHeaderInfo("json/slider",mClientInfo.getDstOffset());
        call.enqueue(new Callback<SliderResponse>() {
            @Override
            public void onResponse(Call<SliderResponse> call, Response<SliderResponse> response) {
                // If the fragment is no longer attached, the response is dropped without touching
                // any views.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful() && !response.body().getItems().isEmpty()) {
                   // Only the first slider item is used; an empty item list leaves the header as
                   // it is. The click handler on the header opens this program through the program
                   // listener.
                   Program HeaderItem= response.body().getItems().get(0).getProgram();
                    String Path = response.body().getItems().get(0).getMobile();
                    String title = response.body().getItems().get(0).getTitle();
                    updateHeaderImage(Path,title,HeaderItem);
                }
                else {
                    Log.e(LOG_TAG, response.message());

                }
            }

            @Override
            public void onFailure(Call<SliderResponse> call, Throwable t) {
                Log.e(LOG_TAG, String.valueOf(t.getMessage()), t);
                // Shows the no-internet text and requests the slider again immediately.
                mNoInternet.setVisibility(View.VISIBLE);
                setHeaderImage();
            }


        });

    }
    private void setGenres(List<Genre> Genres) {
            // The first pass appends every empty collection before any genre request is sent, so
            // each index that a callback uses already exists.
            for (Genre i : Genres) {
                final ArrayList<GuideItem> CollectionContent = new ArrayList<>();
                Collection NewCollection = new Collection(i.getDisplay(),CollectionContent);
                mGenres.add(NewCollection);
        }
        // The whole genre list is handed to the adapter while its collections are still empty;
        // they are filled later by setGenreItems.
        mTodayRecyclerViewAdapter.addGenreData(mGenres);
            Integer count = Genres.size();

            // The second pass starts one request per genre with its position. For genres A, B and
            // C, the requests carry 0, 1 and 2, and each callback fills mGenres at that index.
            for (Integer i = 0; i<count;i++) {
                setGenreItems(Genres.get(i).getGenre(),i);

            }


    }
    private void setGenreItems(String GenreName,final Integer IndexOfGenreItem){
        GuideProgramInterface GuideProgramInterface = ServiceGenerator.createService(GuideProgramInterface.class);
        // Uses the same path as setTodayItems; the genre name is passed to getCatGenre as a
        // separate argument.
        String BuildString = "guideprogram"+"/"+mClientInfo.getTimezone() + "/"+0+"/"+mClientInfo.getDstOffset()+"/"+60+"/"+0;

        Call<GuideProgramResponse> call = GuideProgramInterface.getCatGenre(BuildString, GenreName);
        call.enqueue(new retrofit2.Callback<GuideProgramResponse>() {
            @Override
            public void onResponse(Call<GuideProgramResponse> call, Response<GuideProgramResponse> response) {
                // A callback that arrives after detach is ignored, because formatDateTime needs a
                // context.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    List<Past> PastItems = response.body().getGuideprogram().getPast();
                    if (PastItems != null) {
                        for (Past Past : PastItems) {
                            GuideItem guide = new GuideItem();
                            guide.ConvertPast(Past);
                            // Each item stores its start time as formatted by this class's
                            // formatDateTime.
                            guide.setConvertedPublishedStartTime(formatDateTime(guide.getPublishedStartTime(),
                                    getContext()));
                            // Only programmes for which hasuitZendingGemist holds for the client
                            // timezone are added to the genre's collection.
                            if(guide.hasuitZendingGemist(mClientInfo.getTimezone())) {
                                mGenres.get(IndexOfGenreItem).programs.add(guide);
                            }
                        }
                        // The adapter is notified after every genre response. The first genre
                        // response with a non-null past list hides the loading overlay.
                        mTodayRecyclerViewAdapter.notifyDataSetChanged();
                        mLoadingIndicator.setVisibility(View.INVISIBLE);
                    }

                } else {
                    Log.e(LOG_TAG, response.message());

                }
            }

            @Override
            public void onFailure(Call<GuideProgramResponse> call, Throwable t) {
                // A failed genre request is only logged, and that genre's collection stays empty.
                Log.e(LOG_TAG, String.valueOf(t.getMessage()), t);
            }


        });
    }
    private void setTodayItems(){
        GuideProgramInterface GuideProgramInterface = ServiceGenerator.createService(GuideProgramInterface.class);
        String BuildString = "guideprogram"+"/"+mClientInfo.getTimezone() + "/"+0+"/"+mClientInfo.getDstOffset()+"/"+60+"/"+0;
        Call<GuideProgramResponse> call = GuideProgramInterface.getLiveInfo(BuildString);
        call.enqueue(new retrofit2.Callback<GuideProgramResponse>() {
            @Override
            public void onResponse(Call<GuideProgramResponse> call, Response<GuideProgramResponse> response) {
                // Once the fragment is detached there is no context for the texts below.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    mToday.clear();
                    //set Past items
                    List<Past> PastItems = response.body().getGuideprogram().getPast();
                    // A missing past list is treated as empty, so the watch-now collection is
                    // still added, with no items.
                    if (PastItems == null) {
                        PastItems = new ArrayList<>();
                    }
                    final List<GuideItem> catchUpItems=  new ArrayList<>();;

                    for (Past Past : PastItems) {
                        GuideItem guide = new GuideItem();
                        guide.ConvertPast(Past);
                        // The live flag is set from DatesUtils.compareTimeBetweenDates on the
                        // item's start and end times.
                        guide.setIsLive(DatesUtils.compareTimeBetweenDates(guide.getPublishedStartTime(),guide.getPublishedEndTime()));
                        guide.setConvertedPublishedStartTime(formatDateTime(guide.getPublishedStartTime(),
                                getContext()));
                        //create sub-list with all items with a BVN uitzending gemist in it
                        if (guide.hasuitZendingGemist(mClientInfo.getTimezone())) {
                            catchUpItems.add(guide);
                        }
                    }
                    // The collection title comes from the watch_now string resource. Because
                    // mToday was cleared above, this is the list's only entry.
                    Collection NewCollection = new Collection(getString(R.string.watch_now),catchUpItems);
                    mToday.add(NewCollection);

                    // The genre list is fetched only once this response has succeeded.
                    setmGenres();


                } else {
                    Log.e(LOG_TAG, response.message());
                }
            }

            @Override
            public void onFailure(Call<GuideProgramResponse> call, Throwable t) {
                Log.e(LOG_TAG, String.valueOf(t.getMessage()), t);
                // Each failure reissues the guide request at once.
                setTodayItems();
            }


        });

    }


    /**
     * Uses the same window rule as the guide screen. Whole-hour differences from -71 to 24 between
     * the reference date and the start take serverDateTimeRelativeDateString. For example, a start
     * at 10:00 yesterday against today's midnight gives 14 and is relative, while a start three
     * days ahead gives -73 or less and takes the complete date without time.
     */
    public String formatDateTime(String Input,Context Context) {

        Date ParsedDate= DatesUtils.serverDateTimeToDate(Input);
        Date currentDate=DatesUtils.nowDateWithoutTime();
        long hoursDifference = TimeUnit.MILLISECONDS.toHours(currentDate.getTime()) - TimeUnit.MILLISECONDS.toHours(ParsedDate.getTime());
        if((hoursDifference)>-72&&hoursDifference<=24 ){
            return DatesUtils.serverDateTimeRelativeDateString(Input,Context);
        }
        else{
            return DatesUtils.serverDateTimeCompleteDateWithoutTimeString(Input);
        }

    }
    /**
     * Uses the same window and relative string as formatDateTime. Outside the window it falls back
     * to serverDateTimeCompleteDateString, the formatter the header date uses.
     */
    public String formatDateTimeWithTime(String Input,Context Context) {

        Date ParsedDate= DatesUtils.serverDateTimeToDate(Input);
        Date currentDate=DatesUtils.nowDateWithoutTime();
        long hoursDifference = TimeUnit.MILLISECONDS.toHours(currentDate.getTime()) - TimeUnit.MILLISECONDS.toHours(ParsedDate.getTime());
        if((hoursDifference)>-72&&hoursDifference<=24 ){
            return DatesUtils.serverDateTimeRelativeDateString(Input,Context);
        }
        else{
            return DatesUtils.serverDateTimeCompleteDateString(Input);
        }

    }

}
