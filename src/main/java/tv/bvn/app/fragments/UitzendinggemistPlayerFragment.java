/*
 * Plays one catch-up programme and lists other broadcasts with the same title below the player.
 * onCreate reads the chosen GuideItem and asset id from the arguments, starts the guide request
 * that fills mGuides, and prepares VideoWrapper. onCreateView builds the list and asks the web
 * service for a token for the asset; the answer configures the stream, loads it in a main-thread
 * coroutine and attaches the player to its view. A tapped row replaces the arguments and fields
 * and calls updatePlayer, which unloads the old stream and repeats the token step. The lifecycle
 * callbacks share _player, _playerView, mLoadJob and _time: onPause stores the position, onResume
 * reloads from it, and later callbacks unload and detach.
 */
package tv.bvn.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import nl.telmelia.player.library.domain.player.NPOPlayer;
import nl.telmelia.player.library.domain.player.model.NPOSourceConfig;
import nl.telmelia.player.library.presentation.model.NPOUiConfig;
import nl.telmelia.player.library.presentation.view.NPOVideoPlayerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.bvn.app.AppTracker;
import tv.bvn.app.BVNAndroidApplication;
import tv.bvn.app.ClientInformation;
import tv.bvn.app.MainActivity;
import tv.bvn.app.R;
import tv.bvn.app.VideoWrapper;
import tv.bvn.app.adapters.UitzendinggemistDetailProgramsRecyclerViewAdapter;
import tv.bvn.app.models.ClientInfo;
import tv.bvn.app.models.Future;
import tv.bvn.app.models.GuideItem;
import tv.bvn.app.models.GuideProgram;
import tv.bvn.app.models.GuideProgramResponse;
import tv.bvn.app.models.Past;
import tv.bvn.app.models.jwtResponse;
import tv.bvn.app.utils.DatesUtils;
import tv.bvn.app.webservice.GuideProgramInterface;
import tv.bvn.app.webservice.ServiceGenerator;
import tv.bvn.app.webservice.ServiceWebGenerator;
import tv.bvn.app.webservice.jwtInterface;

/**
 * Implements the adapter's click handler, so a tapped list row arrives in onClick with the row's
 * GuideItem and its position.
 */
public class UitzendinggemistPlayerFragment extends Fragment implements UitzendinggemistDetailProgramsRecyclerViewAdapter.UitzendinggemistDetailProgramsRecyclerOnClickHandler {

    /**
     * Used only by the logging in toggleHideyBar; the other log calls use literal tags.
     */
    private static final String LOG_TAG = UitzendinggemistPlayerFragment.class.getName();
    /**
     * Created in onCreate and released in onDestroy; it supplies the player, the stream
     * configurations built from the token, and the full-screen handler for the view.
     */
    public VideoWrapper videoWrapper;

    /**
     * Bundle key for _isPlaying, written in onSaveInstanceState and read back in onCreateView when
     * state is restored.
     */
    private final static String STATE_IS_PLAYING = "STATE_IS_PLAYING";

    private ClientInformation clientInformation;
    /**
     * Found in the layout by the first successful token answer; updatePlayer reuses it, and
     * onResume reattaches only while the current layout still holds this same object.
     */
    public NPOVideoPlayerView _playerView;
    /**
     * Obtained from videoWrapper at the first successful token answer and then reused for every
     * later load, including those after a list tap.
     */
    public NPOPlayer _player;


    private boolean _isPlaying;
    private static final String IMMERSE_MODE = "IMMERSE_MODE";
    /**
     * Starts from the application's full-screen flag and is forced true in landscape; it is saved
     * under IMMERSE_MODE, and a restored true value toggles the system bars.
     */
    private boolean _fullScreenmode;
    RecyclerView recyclerView;
    private UitzendinggemistDetailProgramsRecyclerViewAdapter uitzendinggemistDetailProgramsRecyclerViewAdapter;

    private ClientInfo mClientInfo;

    /**
     * Handed to the adapter by reference, so the guide callback appends to this same list and then
     * notifies the adapter; replacing the list object would leave the adapter showing the old one.
     */
    private List<GuideItem> mGuides = new ArrayList<>();
    /**
     * Starts empty; every token request path is "json/jwt/" followed by this id, so it must hold
     * the chosen programme's product id before a request is sent.
     */
    private String mAssetId = "";
    private GuideItem mprogram;
    /**
     * Playback position in seconds, stored by onPause; 0.0 means the stream loads from the start,
     * and onClick resets it so a new programme never resumes at the old position.
     */
    private double _time = 0.0;
    /**
     * The most recently launched load coroutine; onStop cancels it so a load still pending does
     * not finish after the fragment has stopped.
     */
    private Job mLoadJob;
    private TextView uitzendinggemistTitle;
    private TextView uitzendinggemistSynopsis;


    /**
     * The fragment framework needs a public no-argument constructor to re-create the fragment.
     */
    public UitzendinggemistPlayerFragment() {

    }

    /**
     * The bundle starts empty; onCreate reads mprogram's fields, so the caller must add a
     * GuideItem under "uitzendinggemist" and the id under "ASSET_ID" before the fragment is
     * created.
     */
    public static UitzendinggemistPlayerFragment newInstance() {
        UitzendinggemistPlayerFragment fragment = new UitzendinggemistPlayerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * setRetainInstance keeps this instance, and so its fields such as _player and _time, across
     * configuration changes. mClientInfo is set before getUitzendinggemistPrograminfo runs because
     * that request path is built from its timezone and DST offset.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d("MainTag", "VODPLAYER:onCreate");
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (getArguments() != null) {

            mAssetId = getArguments().getString("ASSET_ID");
            mprogram =  getArguments().getParcelable("uitzendinggemist");
        }
           clientInformation = ClientInformation.getInstance();
        mClientInfo = clientInformation.getmClientInfo();

          // The request is asynchronous; its Retrofit callback later appends the broadcasts to
          // mGuides and notifies the adapter that onCreateView creates.
          getUitzendinggemistPrograminfo();
        AppTracker.INSTANCE.track("programmas", "gemist", mprogram.getEpisodeTitle(), mprogram.getBasicDescriptionTitle(), null);

        // The wrapper is set up before any view exists, so the token answer only needs to set the
        // stream on it and ask it for the player.
        videoWrapper = new VideoWrapper();
        videoWrapper.initialize(getContext());
        videoWrapper.setFullScreen(false);
        videoWrapper.setPlayerType("VOB");
        videoWrapper.updateCasting();
    }

    /**
     * Left empty; all view setup, including the token request, happens in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the list and headings, sends the token request whose answer loads the stream,
        // hides the activity bars on landscape phones, and either checks the network (first
        // creation) or restores the saved flags.
        Log.d("MainTag", "VODPLAYER:onCreateView");
        if (getArguments() != null) {
            // Refills the id from the arguments only while the field still holds its initial empty
            // value, so an id set earlier, such as by onClick, is kept.
            if (mAssetId == "")
            mAssetId = getArguments().getString("ASSET_ID");
        }
        // Marks the application active; onClick and shouldNotStartSteam with no network set it
        // back to false.
        BVNAndroidApplication application = (BVNAndroidApplication) getActivity().getApplication();
        application.setActive(true);

        final View rootView = inflater.inflate(R.layout.fragment_uizendinggemist_player, container, false);



        // Both views belong to the activity's layout rather than to this fragment's; on landscape
        // phones they are hidden so the player gets the screen.
        Toolbar toolbar = getActivity().findViewById(R.id.my_toolbar);
        BottomNavigationView navView = getActivity().findViewById(R.id.nav_view);

        Context context = rootView.getContext();

        uitzendinggemistTitle = rootView.findViewById(R.id.uitzendinggemist_title);
        uitzendinggemistSynopsis = rootView.findViewById(R.id.uitzendinggemist_synopsis);

        recyclerView = rootView.findViewById(R.id.uitzendinggemist_player_recycler);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter shares mGuides and calls back into this fragment's onClick when a row is
        // tapped.
        uitzendinggemistDetailProgramsRecyclerViewAdapter = new UitzendinggemistDetailProgramsRecyclerViewAdapter(mGuides, this);
        recyclerView.setAdapter(uitzendinggemistDetailProgramsRecyclerViewAdapter);


        uitzendinggemistTitle.setText(mprogram.getBasicDescriptionTitle());
        if (toolbar != null) {
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(mprogram.getBasicDescriptionTitle());
        }
        // The synopsis view shows the programme's start time as formatted by formatDateTime,
        // relative or as a full date.
        uitzendinggemistSynopsis.setText(formatDateTime(mprogram.getPublishedStartTime(), getContext()));


                // Get the token
                jwtInterface service = ServiceWebGenerator.createService(jwtInterface.class);
                // The path carries the asset id; on success the answer's token is handed to
                // videoWrapper as the stream.
                Call<jwtResponse> callJWT = service.getPageInfo("json/jwt/" + mAssetId);

                callJWT.enqueue(new Callback<jwtResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<jwtResponse> call, @NonNull Response<jwtResponse> response) {
                        // Drops the answer when the view was destroyed or rebuilt by a newer
                        // onCreateView since the request, so it never touches a layout that is no
                        // longer shown.
                        if (getView() != rootView) {
                            return;
                        }
                        if (response.isSuccessful()) {

                            jwtResponse jwtResponse = response.body();
                            String streamName = jwtResponse.getToken();

                            videoWrapper.updateCasting();
                            videoWrapper.setStream(streamName);

                            // The player is taken from the wrapper once and kept; later answers
                            // reuse it.
                            if (_player == null) {
                                _player = videoWrapper.player();
                            }

                            // A configuration at position 0.0; when it is null nothing is loaded,
                            // but the view setup below still runs.
                            final NPOSourceConfig sourceConfiguration = videoWrapper.getStreamConfig(false, 0.0);

                            // The stream is loaded only when the mobile-data rule allows it; the
                            // player is attached to the view either way.
                            if (!shouldNotStartSteam()) {
                                if (sourceConfiguration != null) {
                                    // Launched in GlobalScope on the main dispatcher; the lambda
                                    // passes the coroutine's continuation into the suspending
                                    // loadStream, and the returned job is kept so onStop can
                                    // cancel it.
                                    mLoadJob = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> {

                                        // A non-zero _time survives on the retained instance, so
                                        // after a rotation a stream paused at 125 seconds is
                                        // loaded again from 125.0 rather than from the start.
                                        if (_time == 0.0) {
                                            return _player.loadStream(sourceConfiguration, null, continuation);
                                        } else {
                                            return _player.loadStream(videoWrapper.getStreamConfig(false, _time), null, continuation);

                                        }
                                    });
                                }
                            }
                            // check fullscreen
                            BVNAndroidApplication application = (BVNAndroidApplication) requireActivity().getApplication();

                            _fullScreenmode = application.getFullscreen();

                            // With the application flag false and the device in landscape the
                            // player goes full screen; with the flag true it stays full screen in
                            // either orientation.
                            final int screenOrientation = getResources().getConfiguration().orientation;

                            if (!_fullScreenmode && (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)) {
                                _fullScreenmode = true;
                            }

                            _playerView = rootView.findViewById(R.id.npo_video_player);
                            videoWrapper.setFullScreen(_fullScreenmode);
                            _playerView.setFullScreenHandler(videoWrapper.getFullScreenHandler());

                            // A player left paused, for example by onPause, is started again
                            // before the view is attached.
                            Boolean paused = _player.isPaused();
                            if (paused) {
                                _player.play(null);
                            }
                            // The player's web interface is styled by a stylesheet from the app's
                            // assets.
                            NPOUiConfig.WebUi webUi = new NPOUiConfig.WebUi("file:///android_asset/bvn-player-ui.css", true);
                            _playerView.attachPlayer(_player, webUi);
                            Log.e("BVNCLIENT", response.message());
                        } else {
                            Log.e("BVNCLIENT", response.message());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<jwtResponse> call, @NonNull Throwable t) {
                        Log.e("BVNCLIENT", String.valueOf(t.getMessage()), t);
                    }
                });


        int orientation = getResources().getConfiguration().orientation;
        // The 16:9 height uses integer division before the float conversion: a width of 411 dp
        // gives 411 / 16 = 25, then 25 * 9 = 225.
        int screenwidth = getResources().getConfiguration().screenWidthDp;


        // 16:9 height for the screen width, in dp
        float dpPixels = (screenwidth / 16 * 9);

        int fragmentId = 1803198333;

        // Portrait sets the application's full-screen VOD flag and stores fragmentId through
        // setmMenuPostie; landscape keeps the activity bars on tablets and hides them on phones.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            application.setFullscreenVOD(true);
            clientInformation.setmMenuPostie(fragmentId);

        } else {
            boolean device = application.isTablet();

            if (device) {
                float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpPixels,
                        getResources().getDisplayMetrics());

            } else {
                toolbar.setVisibility(View.GONE);
                navView.setVisibility(View.GONE);
            }
        }


        // A null bundle means a first creation, so the network rule is checked and may show its
        // dialog; otherwise the saved flags are restored and the bars are hidden again for full
        // screen. The token answer later recomputes _fullScreenmode from the application flag and
        // orientation.
        if (savedInstanceState == null) {
            checkNetwork();
        } else {
            _isPlaying = savedInstanceState.getBoolean(STATE_IS_PLAYING);
            _fullScreenmode = savedInstanceState.getBoolean(IMMERSE_MODE);

            if (_fullScreenmode) {
                toggleHideyBar();
            }
        }

        return rootView;
    }


    /**
     * Requests the guide entries for the current programme's title, using the client's timezone
     * and DST offset in the path, and converts them into GuideItems for the list. Upcoming
     * broadcasts are added before past ones, and each item gets its display start time from
     * formatDateTime. It only appends, and it runs from onCreate, which a retained instance does
     * not repeat on rotation.
     */
    private void getUitzendinggemistPrograminfo() {
        GuideProgramInterface service = ServiceGenerator.createService(GuideProgramInterface.class);
        Call<GuideProgramResponse> callChannel = service.getProgramInfo("guideprogram/" + mClientInfo.getTimezone() + "/0/" + mClientInfo.getDstOffset() + "/60/0", mprogram.getBasicDescriptionTitle());

        callChannel.enqueue(new Callback<GuideProgramResponse>() {
            @Override
            public void onResponse(Call<GuideProgramResponse> call, Response<GuideProgramResponse> response) {
                if (response.isSuccessful()) {
                    GuideProgramResponse repos = response.body();
                    GuideProgram pastandfuture = repos.getGuideprogram();
                    List<Past> pastrepos = pastandfuture.getPast();
                    List<Future> futurerepos = pastandfuture.getFuture();
                    GuideItem guideitem;

                    // A null list from the server is skipped, so a response with only past or only
                    // future broadcasts still fills the list.
                    if (futurerepos != null) {
                        for (Future f : futurerepos) {
                            guideitem =  new GuideItem();
                            guideitem.ConvertFuture(f);
                            guideitem.setConvertedPublishedStartTime(formatDateTime(guideitem.getPublishedStartTime(), getContext()));
                            mGuides.add(guideitem);
                        }
                    }
                    if (pastrepos != null) {
                        for (Past p : pastrepos) {
                            guideitem =  new GuideItem();
                            guideitem.ConvertPast(p);
                            guideitem.setConvertedPublishedStartTime(formatDateTime(guideitem.getPublishedStartTime(), getContext()));
                            mGuides.add(guideitem);
                        }
                    }
                    // Notified once after both loops, so the list redraws with all new rows at
                    // once.
                    uitzendinggemistDetailProgramsRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    Log.e("BVNCLIENT", response.message());
                }
            }

            @Override
            public void onFailure(Call<GuideProgramResponse> call, Throwable t) {
                Log.e("BVNCLIENT", String.valueOf(t.getMessage()), t);
            }
        });
    }


    /**
     * Repeats the token and load step of onCreateView for the asset now in mAssetId; onClick calls
     * it after updating that id and resetting _time.
     */
    public void updatePlayer() {


        // The old stream, if one was loaded, is unloaded before the new token is requested. It
        // stops even if the request then fails.
        if (_player != null) {
            _player.unload();
        }

        jwtInterface service = ServiceWebGenerator.createService(jwtInterface.class);
        Call<jwtResponse> callJWT = service.getPageInfo("json/jwt/" + mAssetId);

        callJWT.enqueue(new Callback<jwtResponse>() {
            @Override
            public void onResponse(@NonNull Call<jwtResponse> call, @NonNull Response<jwtResponse> response) {
                // Unlike the first load, this answer is kept whenever some view exists, since it
                // is meant for the layout that is already showing.
                if (getView() == null) {
                    return;
                }
                if (response.isSuccessful()) {

                    jwtResponse jwtResponse = response.body();
                    String streamName = jwtResponse.getToken();

                    videoWrapper.updateCasting();
                    videoWrapper.setStream(streamName);

                    if (_player == null) {
                        _player = videoWrapper.player();
                    }

                    final NPOSourceConfig sourceConfiguration = videoWrapper.getStreamConfig(false, 0.0);

                    if (!shouldNotStartSteam()) {
                        if (sourceConfiguration != null) {
                            // When called from onClick _time is 0.0, so the configuration built at
                            // position 0.0 is used.
                            mLoadJob = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> {

                                if (_time == 0.0) {
                                    return _player.loadStream(sourceConfiguration, null, continuation);
                                } else {
                                    return _player.loadStream(videoWrapper.getStreamConfig(false, _time), null, continuation);

                                }
                            });
                        }
                    }
                    // check fullscreen
                    BVNAndroidApplication application = (BVNAndroidApplication) requireActivity().getApplication();

                    _fullScreenmode = application.getFullscreen();

                    final int screenOrientation = getResources().getConfiguration().orientation;

                    if (!_fullScreenmode && (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)) {
                        _fullScreenmode = true;
                    }
                    // The view found at the first load is reused here; it is looked up only when
                    // that load has not answered yet.
                    if (_playerView == null) {
                        _playerView = getView().findViewById(R.id.npo_video_player);
                    }
                    videoWrapper.setFullScreen(_fullScreenmode);

                    _playerView.setFullScreenHandler(videoWrapper.getFullScreenHandler());

                    // Restarts a player that is still paused, for example after the previous
                    // stream was unloaded.
                    Boolean paused = _player.isPaused();
                    if (paused) {
                        _player.play(null);
                    }
                    NPOUiConfig.WebUi webUi = new NPOUiConfig.WebUi("file:///android_asset/bvn-player-ui.css", true);
                    _playerView.attachPlayer(_player, webUi);
                    Log.e("BVNCLIENT", response.message());
                } else {
                    Log.e("BVNCLIENT", response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<jwtResponse> call, @NonNull Throwable t) {
                Log.e("BVNCLIENT", String.valueOf(t.getMessage()), t);
            }
        });
    }

    /**
     * Switches the player to the tapped broadcast without creating a new fragment. The fields and
     * arguments are set and _time reset before updatePlayer because its request path reads
     * mAssetId and its load branch reads _time.
     */
    @Override
    public void onClick(GuideItem program, int position) {

        ((BVNAndroidApplication) getActivity().getApplication()).setActive(false);

        // New arguments name the chosen programme, so neither a later onCreateView nor a fragment
        // recreated from saved state brings back the old one.
        Bundle args = new Bundle();
        args.putString("ASSET_ID", program.getProductID());
        args.putParcelable("uitzendinggemist", program);
        setArguments(args);
        mAssetId = program.getProductID();
        mprogram = program;


        _time = 0.0;
        updatePlayer();

        // The headings are updated at once, before the new stream's token has arrived.
        uitzendinggemistTitle.setText(program.getBasicDescriptionTitle());
        uitzendinggemistSynopsis.setText(formatDateTime(program.getPublishedStartTime(), getContext()));
        // Keeps the tapped row in view after the list is redrawn.
        recyclerView.scrollToPosition(position);
    }


    // check netwerk
    private boolean checkNetwork() {
        if (this.shouldNotStartSteam()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder
                    .setMessage(R.string.settings_playback_via_mobile_switched_off)
                    .setNegativeButton(R.string.back, (dialog, id) -> {
                                getActivity().onBackPressed();
                            }
                    );
            builder.create();
            builder.show();
            return false;
        } else {
            return true;
        }
    }

    // True when on mobile data and streaming over mobile is switched off
    private boolean shouldNotStartSteam() {
        ConnectivityManager systemService =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = systemService.getActiveNetworkInfo();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing preference counts as allowed, so mobile streaming is permitted until the user
        // turns it off.
        boolean allow = sharedPref.getBoolean("stream_using_mobile", true);

        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && !allow) {
                return true;
            } else {
                return false;
            }
        } else {
            BVNAndroidApplication application = ((BVNAndroidApplication) getActivity().getApplication());
            application.setActive(false);
            return false;
        }
    }


    /**
     * Picks a relative label for start times near today and a full date otherwise. The difference
     * is today's date value minus the start time, both truncated to whole hours: with today at
     * hour 1000, a start at hour 1030 gives -30 and a relative string, while a start at hour 970
     * gives 30, outside the range from -72 (exclusive) to 24, and a full date.
     */
    public String formatDateTime(String startDateTime, Context context) {
        String relDate;

        Date startDate = DatesUtils.serverDateTimeToDate(startDateTime);
        Date today = DatesUtils.nowDateWithoutTime();

        long hoursDifference = java.util.concurrent.TimeUnit.MILLISECONDS.toHours(today.getTime()) -
                java.util.concurrent.TimeUnit.MILLISECONDS.toHours(startDate.getTime());

        if (hoursDifference > -72 && hoursDifference <= 24) {
            relDate = DatesUtils.serverDateTimeRelativeDateString(startDateTime, context);
        } else {
            relDate = DatesUtils.serverDateTimeCompleteDateWithoutTimeString(startDateTime);
        }


        return relDate;
    }


    /**
     * Only the two flags go into the bundle; the player and position are kept through the retained
     * instance instead.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_IS_PLAYING, _isPlaying);
        outState.putBoolean(IMMERSE_MODE, _fullScreenmode);
    }



    /**
     * Cancels a pending load first so the coroutine cannot start the stream again after the unload
     * below.
     */
    @Override
    public void onStop() {
        Log.d("MainTag", "VODPLAYER:onStop");
        if (mLoadJob != null) {
            mLoadJob.cancel((CancellationException) null);
        }
        if (_player != null || _playerView != null) {
            _player.unload();
            _playerView.detachPlayer();
        }
        super.onStop();
    }


    /**
     * The player is paused before its position is read, so _time holds where playback actually
     * stopped, in whole seconds.
     */
    @Override
    public void onPause() {
        Log.d("MainTag", "VODPLAYER:onPause");

        if (_player != null) {
            _player.pause();
            _time = _player.getCurrentTime(TimeUnit.SECONDS);
        }
        if (_player != null || _playerView != null) {
            _playerView.detachPlayer();
        }
        super.onPause();
    }

    /**
     * Reattaches only when the current layout still holds the same view object as _playerView;
     * after a new onCreateView the token answer attaches the player instead. The stream is then
     * reloaded at _time, so a pause at 300 seconds resumes at 300.0 if the mobile-data rule
     * allows.
     */
    @Override
    public void onResume() {
        Log.d("MainTag", "VODPLAYER:resume");
        super.onResume();
        if (_player != null && getView() != null && getView().findViewById(R.id.npo_video_player) == _playerView) {
            _playerView.attachPlayer(_player, new NPOUiConfig.WebUi("file:///android_asset/bvn-player-ui.css", true));
            final NPOSourceConfig resumeSourceConfig = videoWrapper.getStreamConfig(false, _time);
            if (!shouldNotStartSteam() && resumeSourceConfig != null) {
                mLoadJob = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> _player.loadStream(resumeSourceConfig, null, continuation));
            }
        }
    }

    /**
     * Detaches the view and releases the wrapper that supplied the player and stream
     * configurations.
     */
    @Override
    public void onDestroy() {
        Log.d("MainTag", "VODPLAYER:onDestroy");
        if (_player != null || _playerView != null) {
            _playerView.detachPlayer();
        }
        videoWrapper.release();
        super.onDestroy();
    }

    /**
     * Stops the stream and detaches the view because the layout is going away; the field keeps the
     * old view until the next token answer replaces it.
     */
    @Override
    public void onDestroyView() {
        Log.d("MainTag", "VODPLAYER:onDestroyView");
        if (_player != null) {
            _player.unload();
        }
        if (_playerView != null) {
            _playerView.detachPlayer();
        }

        super.onDestroyView();
    }

    /**
     * Repeats the unload and detach, each guarded by its own null check.
     */
    @Override
    public void onDetach() {
        Log.d("MainTag", "VODPLAYER:onDetach");


        if (_player != null) {
            _player.unload();
        }
        if (_playerView != null) {
            _playerView.detachPlayer();
        }
        super.onDetach();
    }

    /**
     * Collapses the search field whenever the menu is prepared, so an expanded search does not
     * stay open over the player.
     */
    @Override
    public void onPrepareOptionsMenu(final Menu menu) {

        MenuItem search_item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) search_item.getActionView();

        boolean searchNotActive = searchView.isIconified();

        if (!searchNotActive) {
            searchView.setIconified(true);
        }
        Toolbar toolbar = getActivity().findViewById(R.id.my_toolbar);

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Toggles the system bars between immersive full screen and normal display; onCreateView calls
     * it when the restored state was full screen.
     */
    public void toggleHideyBar() {
        // The UI options currently enabled are represented by a bitfield.
        Window window = requireActivity().getWindow();
        Log.i(LOG_TAG, "getting window");
        View decorView = window.getDecorView();

        // getSystemUiVisibility() gives us that bitfield.
        int uiOptions = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;

        // OR-ing the sticky bit leaves the value unchanged only when that bit is already set, so
        // this is true exactly when sticky immersive mode is on; it only chooses the log message.
        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.i(LOG_TAG, "Turning immersive mode off.");
        } else {
            Log.i(LOG_TAG, "Turning immersive mode on.");
        }


        // Hide navigation, fullscreen and sticky immersive mode are toggled together.
        newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // On API 30 and later the insets controller shows the system bars when the status bar is
        // hidden and hides them otherwise. Older versions apply the flipped flag bits instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getActivity().getWindow().getDecorView().getWindowInsetsController();
            if (insetsController != null) {
                WindowInsets insets = getActivity().getWindow().getDecorView().getRootWindowInsets();
                // Missing insets count as visible bars, so the controller hides them in that case.
                boolean barsHidden = insets != null && !insets.isVisible(WindowInsets.Type.statusBars());
                if (barsHidden) {
                    insetsController.show(WindowInsets.Type.systemBars());
                } else {
                    insetsController.hide(WindowInsets.Type.systemBars());
                }
            }
        } else {
            // Writes back the three flipped bits, so calling this twice returns the flags to their
            // starting state.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }

    /**
     * Adds the fragment to R.id.fragment_content when no fragment carries the tag yet and replaces
     * the container's content otherwise; both paths put the transaction on the back stack under
     * the tag and hand the manager to the application.
     */
    public void showFragment(Fragment selectedFragment, String fragmentname) {

        FragmentManager fm = getParentFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (fm.findFragmentByTag(fragmentname) == null) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .add(R.id.fragment_content, selectedFragment, fragmentname).addToBackStack(fragmentname).commit();

        } else {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_content, selectedFragment, fragmentname).addToBackStack(fragmentname).commit();
        }
        BVNAndroidApplication application = (BVNAndroidApplication) getActivity().getApplication();
        application.setManager(fm);

    }

    private Fragment getSelf() {
        return this;
    }

    /**
     * onCreate overwrites this field from ClientInformation before sending its guide request, so a
     * value set before onCreate does not reach that request.
     */
    public void setmClientInfo(ClientInfo mClientInfo){
        this.mClientInfo=mClientInfo;
    }


}
