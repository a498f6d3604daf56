/*
 * Plays a live stream above the current programme's title and synopsis and a list of upcoming
 * programmes. onCreateView starts two separate network requests. The guide request fills the text
 * views and the list adapter. The token request hands the token to the VideoWrapper, sets up the
 * player and launches a coroutine that loads the stream, seeking to a saved position when there is
 * one. The playback position, playing flag and fullscreen flag survive recreation through the
 * saved-state bundle. Later lifecycle callbacks pause, unload and detach the player, and onResume
 * reattaches it and reloads from the stored position unless mobile streaming is blocked.
 */
package tv.bvn.app.fragments;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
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
import tv.bvn.app.adapters.LiveAdapter;
import tv.bvn.app.models.ClientInfo;
import tv.bvn.app.models.Future;
import tv.bvn.app.models.GuideProgram;
import tv.bvn.app.models.GuideProgramResponse;
import tv.bvn.app.models.Past;
import tv.bvn.app.models.Program;
import tv.bvn.app.models.jwtResponse;
import tv.bvn.app.webservice.GuideProgramInterface;
import tv.bvn.app.webservice.ServiceGenerator;
import tv.bvn.app.webservice.ServiceWebGenerator;
import tv.bvn.app.webservice.jwtInterface;

/**
 * Onze live streamer
 */
public class LiveFragment extends Fragment implements LiveAdapter.LiveAdapterOnClickHandler {
    /**
     * Saved-state bundle keys: IMMERSE_MODE holds _fullScreenmode, PLAYER holds _time and
     * STATE_IS_PLAYING holds _isPlaying, all written in onSaveInstanceState.
     */
    private static final String IMMERSE_MODE = "IMMERSE_MODE";
    private static final String LOG_TAG = LiveFragment.class.getName();
    private static final String PLAYER = "PLAYER";
    private static final String STATE_IS_PLAYING = "STATE_IS_PLAYING";
    /**
     * Stylesheet from the app assets, passed to the player view's web UI on each attach in the
     * token callback and in onResume.
     */
    private static final String CSS_PATH = "file:///android_asset/bvn-player-ui.css";
    /**
     * The adapter gets this same list instance, and getLifeinfo clears and refills it in place
     * before calling swapData.
     */
    public List<Future> futureList = new ArrayList<>();
    public VideoWrapper videoWrapper;
    public NPOPlayer _player;
    public NPOVideoPlayerView _playerView;
    private TextView liveTitle;
    private TextView liveSynopsis;
    private RecyclerView recyclerView;

    /**
     * Read from the ASSET_ID argument in onCreate and appended to the token request path.
     */
    private String mAssetId;
    private TextView mNoInternet;

    private ClientInformation clientInformation;
    private ClientInfo mClientInfo;
    private LiveAdapter liveAdapter;
    private ConstraintLayout mLoadingIndicator;
    private LinearLayout mlivedata;
    private boolean _fullScreenmode = false;
    /**
     * Playback position in seconds, set from the player's time shift in onPause and saved under
     * PLAYER; 0.0 makes the token callback load the stream without a seek position.
     */
    private double _time = 0.0;
    private boolean _isPlaying;
    public String jwtToken;
    /**
     * Handle of the coroutine that loads the stream, cancelled in onStop so a pending load does
     * not go on after the fragment stops.
     */
    private Job mLoadJob;
    private OnFragmentInteractionListener mListener;
    private List<Past> mLiveList = new ArrayList<>();


    public LiveFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty, so mAssetId stays null unless ASSET_ID is added to the
     * arguments.
     */
    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("MainTag", "Live:" + "onCreate");
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        clientInformation = ClientInformation.getInstance();
        AppTracker.INSTANCE.track("index", "live", null, null, null);
        mClientInfo = clientInformation.getmClientInfo();

        if (getArguments() != null) {
            mAssetId = getArguments().getString("ASSET_ID");
        }
        // On recreation the upcoming list is emptied, and getLifeinfo refills it from the network.
        if (savedInstanceState != null) {
            futureList.clear();
        }
        // Each fragment instance gets its own wrapper, set up for live, non-fullscreen playback;
        // onDestroy releases it.
        videoWrapper = new VideoWrapper();
        videoWrapper.initialize(getContext());
        videoWrapper.setFullScreen(false);
        videoWrapper.updateCasting();
        videoWrapper.setPlayerType("live");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        Log.d("MainTag", "Live:" + "onCreateView");
        Application app = getActivity().getApplication();
        ((BVNAndroidApplication) app).setActive(true);
        int orientation = this.getResources().getConfiguration().orientation;
        View rootView = inflater.inflate(R.layout.fragment_live, container, false);
        Context context = rootView.getContext();


        Toolbar toolbar = getActivity().findViewById(R.id.my_toolbar);
        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.nav_view);

        // The title is set only when the host activity has the toolbar, and the cast assumes that
        // the host is MainActivity.
        if (toolbar != null) {
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_live);
        }
        mLoadingIndicator = rootView.findViewById(R.id.no_connection_loading);

        mNoInternet = rootView.findViewById(R.id.waiting_internet);
        // The loading indicator stays visible until a successful guide response hides it.
        mLoadingIndicator.setVisibility(View.VISIBLE);
        liveTitle = rootView.findViewById(R.id.live_title);

        liveSynopsis = rootView.findViewById(R.id.live_synopsis);
        liveSynopsis.setEllipsize(TextUtils.TruncateAt.END);
        recyclerView = rootView.findViewById(R.id.live_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        liveAdapter = new LiveAdapter(futureList, this);
        recyclerView.setAdapter(liveAdapter);

        // The guide request and the token request below run independently, so either response may
        // arrive first.
        getLifeinfo();

        jwtInterface jwtInter = ServiceWebGenerator.createService(jwtInterface.class);
        // The request path is "json/jwt/" followed by the asset id; an id "abc" gives
        // "json/jwt/abc".
        Call<jwtResponse> jwtcall = jwtInter.getPageInfo("json/jwt/" + mAssetId);
        jwtcall.enqueue(new Callback<jwtResponse>() {
            @Override
            public void onResponse(Call<jwtResponse> call, Response<jwtResponse> response) {
                // The response can arrive after this view has been destroyed or replaced;
                // comparing against the captured rootView drops responses meant for an older view,
                // so no player is attached to a stale layout.
                if (getView() != rootView) {
                    return;
                }
                if (response.isSuccessful()) {
                    String token = response.body().getToken();
                    videoWrapper.updateCasting();
                    videoWrapper.setStream(token);
                    // savedInstanceState is the bundle captured from onCreateView, so a restored
                    // position replaces the current _time before the load.
                    if (savedInstanceState != null) {
                        _time = savedInstanceState.getDouble(PLAYER);
                    }

                        // An existing player is reused, so repeated responses do not create a
                        // second one.
                        if (_player == null) {
                            _player = videoWrapper.player();
                        }
                        // Default config at position 0.0, used when no position was restored.
                        final NPOSourceConfig sourceConfig = videoWrapper.getStreamConfig(true, 0.0);


                    // Loading is skipped when the user has blocked mobile streaming and the active
                    // network is mobile.
                    if (!shouldNotStartSteam()) {
                        if (sourceConfig != null) {
                            // Launches on the main dispatcher; the lambda returns the result of
                            // the suspending loadStream, and with _time at 120.0 it builds a
                            // second config positioned at 120.0 instead.
                            mLoadJob = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> {
                                if (_time == 0.0) {
                                    return _player.loadStream(sourceConfig, null, continuation);
                                } else {
                                    final NPOSourceConfig seekSourceConfig = videoWrapper.getStreamConfig(true, _time);
                                    return _player.loadStream(seekSourceConfig, null, continuation);
                                }
                            });
                        }
                    }

                    BVNAndroidApplication myApp = (BVNAndroidApplication)requireActivity().getApplication();

                    // Fullscreen comes from the application's flag, and is forced on when the
                    // device is in landscape even if that flag is off.
                    _fullScreenmode = myApp.getFullscreen();
                    int lorientation = LiveFragment.this.getResources().getConfiguration().orientation;
                    if (!_fullScreenmode) {
                        if (lorientation == Configuration.ORIENTATION_LANDSCAPE) {
                            _fullScreenmode = true;
                        }
                    }

                    // The fullscreen handler and state are set on the view before the player is
                    // attached.
                    _playerView = rootView.findViewById(R.id.npo_video_player);
                    videoWrapper.setFullScreen(_fullScreenmode);
                    _playerView.setFullScreenHandler(videoWrapper.getFullScreenHandler());
                    NPOUiConfig.WebUi cssPath = new NPOUiConfig.WebUi(CSS_PATH, true);
                    _playerView.attachPlayer(_player, cssPath);
                    Log.e("BVNCLIENT", response.message());

                }else{
                    Log.e("BVNCLIENT", response.message());
                }
            }

            @Override
            public void onFailure(Call<jwtResponse> call, Throwable t) {
                // On failure only the waiting-for-internet text is shown; the player is never set
                // up.
                Log.e("BVNCLIENT", String.valueOf(t.getMessage()), t);
                mNoInternet.setVisibility(View.VISIBLE);
            }
        });



        // At this point _fullScreenmode still holds its field value, because the token callback
        // has not run yet; in portrait both branches mark the application active and
        // fullscreen-live.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (_fullScreenmode) {

                Application myApp = getActivity().getApplication();
                ((BVNAndroidApplication) myApp).setActive(true);
                ((BVNAndroidApplication) myApp).setFullscreenLive(true);

            } else {

                Application myApp = getActivity().getApplication();
                ((BVNAndroidApplication) myApp).setActive(true);
                ((BVNAndroidApplication) myApp).setFullscreenLive(true);
            }

        } else {

            // In landscape the activity toolbar and bottom navigation are hidden; this branch
            // dereferences both without a null check.
            mlivedata = rootView.findViewById(R.id.live_data);
            toolbar.setVisibility(View.GONE);
            bottomNavigationView.setVisibility(View.GONE);

            Application myApp1 = getActivity().getApplication();
            ((BVNAndroidApplication) myApp1).setActive(true);
            ((BVNAndroidApplication) myApp1).setFullscreenLive(true);

        }

        // A first creation runs the network check, which may show the blocked-mobile dialog; a
        // recreation restores the playing and fullscreen flags and toggles immersive mode back on
        // when fullscreen was saved.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the flags and position under the keys above, and records the live navigation item
        // in ClientInformation.
        super.onSaveInstanceState(outState);

        outState.putBoolean(STATE_IS_PLAYING, _isPlaying);
        outState.putBoolean(IMMERSE_MODE, _fullScreenmode);
        outState.putDouble(PLAYER, _time);
        clientInformation.setmMenuPostie(R.id.navigation_live);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Unloads the player and detaches it from its view when the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        if (_player != null) {
            _player.unload();
        }

        if (_playerView != null) {
            _playerView.detachPlayer();
        }


        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The view is detached from the player before the fragment's view hierarchy is destroyed.
        Log.d("MainTag", "Live:" + "onDestroyView");
        if (_player != null || this._playerView != null) {
            _playerView.detachPlayer();
        }
        super.onDestroyView();


    }

    @Override
    public void onStop() {
        Log.d("MainTag", "Live:" + "onStop");
        // The pending load is cancelled before the player is unloaded, so the coroutine cannot
        // start loading into an unloaded player.
        if (mLoadJob != null) {
            mLoadJob.cancel((CancellationException) null);
        }
        if (_player != null || this._playerView != null) {
            _player.unload();
            _playerView.detachPlayer();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        Log.d("MainTag", "Live:" + "onPause");
        if (_player != null) {
            // Pausing and reading the time shift in seconds lets onResume and onSaveInstanceState
            // pick up from the same position.
            _player.pause();

            _time = _player.getTimeShift(TimeUnit.SECONDS);
        }
        if (_playerView != null) {
            _playerView.detachPlayer();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("MainTag", "Live:" + "onResume");
        super.onResume();
        // The player is reattached only when a player exists and the current view still holds the
        // same player view; before the first token response _player is null, so the token callback
        // performs the first load.
        if (_player != null && getView() != null && getView().findViewById(R.id.npo_video_player) == _playerView) {
            _playerView.attachPlayer(_player, new NPOUiConfig.WebUi(CSS_PATH, true));
            // The config is built from the position recorded in onPause.
            final NPOSourceConfig resumeSourceConfig = videoWrapper.getStreamConfig(true, _time);
            if (!shouldNotStartSteam() && resumeSourceConfig != null) {
                mLoadJob = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> _player.loadStream(resumeSourceConfig, null, continuation));
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.d("MainTag", "Live:" + "onDestroy");
        // Detaches the view once more before the wrapper is released.
        if (_player != null || this._playerView != null) {
            _playerView.detachPlayer();
        }
        videoWrapper.release();
        super.onDestroy();
    }


    @Override
    public void onClick(Future programma) {

        // Clears the application's active and fullscreen-live flags, copies the chosen programme's
        // title, synopsis, image, genres and slug into a Program, and opens the detail screen.
        Application myApp = getActivity().getApplication();
        ((BVNAndroidApplication) myApp).setActive(false);
        ((BVNAndroidApplication) myApp).setFullscreenLive(false);
        ProgramDetailFragment detailFragment = new ProgramDetailFragment();
        Program program = new Program();
        program.setTitle(programma.getBasicDescriptionTitle());
        program.setSynopsis(programma.getSynopsis());
        program.setImage(programma.getImage());
        program.setGenres(programma.getGenreName());
        program.setSlug(programma.getSlug());
        detailFragment.getProgram(program);
        // The back-stack name and tag are this literal text, not a resource id.
        String type = "R.id.navigation_programmas";
        showFragment(detailFragment, type);

    }

    private void getLifeinfo() {
        // The path has the form "guideprogram/<timezone>/0/<dst offset>/1/2", so a timezone T and
        // offset D give "guideprogram/T/0/D/1/2".
        GuideProgramInterface service = ServiceGenerator.createService(GuideProgramInterface.class);
        String webCall = "guideprogram/" + mClientInfo.getTimezone() + "/" + "0" + "/" + mClientInfo.getDstOffset() + "/" + "1" + "/" + "2";
        Call<GuideProgramResponse> jsonCall = service.getLiveInfo(webCall);
        jsonCall.enqueue(new Callback<GuideProgramResponse>() {
            @Override
            public void onResponse(Call<GuideProgramResponse> call, Response<GuideProgramResponse> response) {
                if (response.isSuccessful()) {

                    // Clearing first keeps a repeated response from adding the entries twice.
                    futureList.clear();
                    GuideProgram programs = response.body().getGuideprogram();
                    List<Future> fulist = programs.getFuture();
                    for (Future future : fulist) {
                        futureList.add(future);
                    }
                    // The first past entry supplies the title and synopsis; a null or empty list
                    // leaves the previous texts.
                    mLiveList = programs.getPast();
                    if (mLiveList != null && !mLiveList.isEmpty()) {
                        liveTitle.setText(mLiveList.get(0).getBasicDescriptionTitle());
                        liveSynopsis.setText(mLiveList.get(0).getSynopsis());
                    }
                    liveAdapter.swapData(futureList);
                    // The loading indicator is hidden only after a successful response.
                    mLoadingIndicator.setVisibility(View.INVISIBLE);
                } else {
                    Log.e("BVNCLIENT", response.message());
                }
            }

            @Override
            public void onFailure(Call<GuideProgramResponse> call, Throwable t) {
                Log.e("BVNCLIENT", String.valueOf(t.getMessage()), t);
                mNoInternet.setVisibility(View.VISIBLE);
            }

        });

    }


    public void setFullscreen() {

        // Sets the fragment and application fullscreen flags, then asks the activity for landscape
        // orientation.
        _fullScreenmode = true;
        ((BVNAndroidApplication) getActivity().getApplication()).setFullscreenLive(true);
        ((BVNAndroidApplication) getActivity().getApplication()).setActive(true);

        ((BVNAndroidApplication) getActivity().getApplication()).getManager();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


    }



    /**
     * When streaming is blocked it shows a dialog whose button navigates back, and returns false;
     * otherwise it returns true.
     */
    private boolean checkNetwork() {
        if (shouldNotStartSteam()) {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setMessage(R.string.settings_playback_via_mobile_switched_off);
            dialogBuilder.setNegativeButton(R.string.back, (dialog, which) -> {
                getActivity().onBackPressed();
            });
            dialogBuilder.create();
            dialogBuilder.show();
            return false;
        }
        return true;

    }

    private boolean shouldNotStartSteam() {

        // Returns true only when the "stream_using_mobile" preference is false and the active
        // network is mobile: preference true gives false, preference false on Wi-Fi gives false,
        // preference false on mobile gives true.
        ConnectivityManager connManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean shouldReturn = false;
        // A missing preference defaults to true, meaning streaming over mobile is allowed.
        if (preferences.getBoolean("stream_using_mobile", true) == true) {
            shouldReturn = false;
        } else {
            shouldReturn = true;
        }
        if (networkInfo != null) {

            boolean isMobile = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            if (isMobile && shouldReturn) {
                return true;
            } else {
                return false;
            }

        } else {

            // With no active network the application is marked inactive, and false is returned, so
            // a stream start is not blocked here.
            Application myApp = getActivity().getApplication();
            ((BVNAndroidApplication) myApp).setActive(false);
            return false;
        }


    }

    // The minimum sdk for using these APIs is 19, so ignore lint warnings.
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void toggleHideyBar() {


        // Switches immersive mode on or off and logs which way it goes; it is called from
        // onCreateView when restoring fullscreen.
        Window window = requireActivity().getWindow();

        Log.i(LOG_TAG, "getting window");
        window.getDecorView();
        // The UI options currently enabled are represented by a bitfield.
        // getSystemUiVisibility() gives us that bitfield.
        int uiOptions = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        // OR-ing the sticky flag leaves the value unchanged only when that bit is already set, so
        // this is a bit test.
        boolean isImmersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);


        if (isImmersiveModeEnabled) {
            Log.i(LOG_TAG, "Turning immersive mode off.");
        } else {
            Log.i(LOG_TAG, "Turning immersive mode on.");
        }

        // From Android R on, the decision rests on status bar visibility: hidden bars make it show
        // all system bars, visible bars make it hide them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController windowInsetsController =
                    getActivity().getWindow().getDecorView().getWindowInsetsController();

            if (windowInsetsController != null) {
                WindowInsets insets = getActivity().getWindow().getDecorView().getRootWindowInsets();
                boolean barsHidden = insets != null && !insets.isVisible(WindowInsets.Type.statusBars());
                if (barsHidden) {
                    // Device navigatiebalk tevoorschijn halen
                    windowInsetsController.show(
                            WindowInsets.Type.systemBars());
                } else {
                    // Device navigatiebalk verbergen
                    windowInsetsController.hide(
                            WindowInsets.Type.systemBars());
                }
            }
        } else {
            // Below R, XOR flips the hide-navigation, fullscreen and immersive-sticky bits, so
            // each call toggles them; options of 0 get all three set, and a second call clears
            // them.
            int newUiOptions1 = uiOptions;

            newUiOptions1 ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            newUiOptions1 ^= View.SYSTEM_UI_FLAG_FULLSCREEN;

// Dit versterkt de te gedragen immersive mode
            newUiOptions1 ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(newUiOptions1);
            // Change the UI flags
        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Collapses the search view if it is expanded when the menu is prepared; the menu must
        // contain action_search.
        final MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        }
        Toolbar toolbar = getActivity().findViewById(R.id.my_toolbar);
        super.onPrepareOptionsMenu(menu);
    }

    public void showFragment(Fragment fragment, String type) {
        Log.d("Live", "showFragment");
        Application myApp = getActivity().getApplication();

        FragmentManager fragmentManager = getFragmentManager();
        // A commit after the state is saved would throw, so the transaction is skipped then, but
        // the manager is still stored on the application.
        if (!fragmentManager.isStateSaved()) {
            fragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_content, fragment, type)
                    .addToBackStack(type)
                    .commit();
        }
        ((BVNAndroidApplication) myApp).setManager(fragmentManager);
    }

    /**
     * Shows the status and navigation bars in portrait and hides them in landscape, using the
     * insets controller from Android R on and window flags before that.
     */
    private void toggleStatusBarVisibility()
    {
        int orientation = getResources().getConfiguration().orientation;
        Window w = getActivity().getWindow();
        if (w != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController windowInsetsController =
                        w.getDecorView().getWindowInsetsController();

                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (windowInsetsController != null) {
                        // De status en de navigatiebalken laten zien wanneer we in portret-modus zijn.
                        windowInsetsController.show(
                                WindowInsetsCompat.Type.statusBars());
                        windowInsetsController.show(WindowInsetsCompat.Type.navigationBars());
                    }
                } else if (windowInsetsController != null) {
                    // Verberg de status en navigatiebalken in landschap-modus
                    windowInsetsController.hide(
                            WindowInsetsCompat.Type.statusBars());
                    windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());
                }
            } else {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Hiermee wordt de landschap-modus zonder status bar teniet gedaan
                    w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // Resetting the UI visibility to 0 also clears any immersive flags left by
                    // toggleHideyBar.
                    w.getDecorView().setSystemUiVisibility(0);
                } else {
                    // Dit verbergt de statusbalk
                    w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }
    }

    private Fragment getSelf() {
        return this;
    }

    /**
     * Callback for interactions of this fragment with its activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
