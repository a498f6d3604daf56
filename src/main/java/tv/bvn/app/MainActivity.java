/*
 * Hosts the app's main screen: a toolbar, a bottom navigation bar and one content container whose
 * fragment is swapped on each tab choice or list tap. Most fragment changes go through
 * showFragment, which names each back-stack entry after a tab, so onBackPressed can read the entry
 * below the top, map it to a tab through getMenuId, highlight that tab and then pop. Fullscreen,
 * active and search flags live on the application object and are reset by the navigation paths,
 * while ClientInformation keeps the chosen tab across visits to the settings menu. On create and
 * resume it asks the server for a notice to show in the alert bar and refreshes the Firebase
 * instance token.
 */
package tv.bvn.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.bvn.app.fragments.GidsFragment;
import tv.bvn.app.fragments.HomeFragment;
import tv.bvn.app.fragments.LiveFragment;
import tv.bvn.app.fragments.ProgramDetailFragment;
import tv.bvn.app.fragments.ProgramFragment;
import tv.bvn.app.fragments.UitZendingGemistFragment;
import tv.bvn.app.fragments.UitzendinggemistPlayerFragment;
import tv.bvn.app.models.ClientInfo;
import tv.bvn.app.models.GuideItem;
import tv.bvn.app.models.NotificationMessage;
import tv.bvn.app.models.Program;
import tv.bvn.app.utils.DatesUtils;
import tv.bvn.app.webservice.NotificationInterface;
import tv.bvn.app.webservice.ServiceGenerator;

/**
 * Receives list taps from the guide, program, program detail and missed-broadcast fragments
 * through their listener interfaces; guide items arrive through two overloads, one of which also
 * carries a position.
 */
public class MainActivity extends AppCompatActivity implements
        GidsFragment.OnListFragmentInteractionListener,
        ProgramFragment.OnListFragmentInteractionListener,
        ProgramDetailFragment.OnListFragmentInteractionListener,
        UitZendingGemistFragment.OnListFragmentInteractionListener{

    /**
     * Counts consecutive reselections of the Programs tab; it goes back to zero after reaching
     * five or when any other tab is reselected.
     */
    private Integer counter = 0;
    /**
     * Flipped each time the Programs tab is reselected five times in a row.
     */
    private Boolean enabledDebugger = false;
    /**
     * Set by a back press when only the base back-stack entry is left, and cleared by a handler
     * two seconds later; a back press while it is set finishes the activity.
     */
    boolean doubleBackToExitPressedOnce=false;

    /**
     * Shared singleton holding the selected tab id (menu position) and the client info; it
     * outlives this activity, so the tab stored before opening the menu screen is still there on
     * return.
     */
    ClientInformation clientInformation = ClientInformation.getInstance();

    /**
     * Asset id handed to every LiveFragment built here, under the ASSET_ID argument key.
     */
    private final String mAssetId = "LI_BVN_4589107";

    private BottomNavigationView navView;
    private Toolbar myToolbar;
    /**
     * Taken from the application object when one was stored there, otherwise this activity's
     * support manager.
     */
    private FragmentManager manager;
    /**
     * Read from ClientInformation in onCreate; its timezone decides whether a guide item counts as
     * having a missed-broadcast replay.
     */
    private ClientInfo mClientInfo;

    private Context mContext;

    //Firebase Notificaions
    public String firebaseToken = "";

    /**
     * Last active menu item on bottombar
     */
    private Integer menuItem;

    /**
     * Class for setting and getting preferences
     */
    private MyPreference myPreference;

    /**
     * On bottom to updated menu item to true and open the fragment on top
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Each tab case sets the toolbar title, clears the application flags and shows a new
        // fragment named after that tab. The Live and Missed cases skip the new fragment while
        // their fullscreen flag is set, so a player in fullscreen stays in place, and clear the
        // flags afterwards. Returning true lets the bar mark the item selected; an unknown id
        // returns false and leaves the selection unchanged.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            Log.d("MainTag", "onNavigationItemSelected");

            Bundle bundle = new Bundle();

            switch (item.getItemId()) {
                case R.id.navigation_home:
                    getSupportActionBar().setTitle(R.string.title_home);
                    HomeFragment homeFragment = new HomeFragment();
                    ((BVNAndroidApplication)getApplication()).setActive(false);
                    ((BVNAndroidApplication)getApplication()).setFullscreenLive(false);
                    ((BVNAndroidApplication)getApplication()).setFullscreenVOD(false);
                    ((BVNAndroidApplication)getApplication()).setFullscreen(false);
                    showFragment(homeFragment, "R.id.navigation_home");
                    return true;
                case R.id.navigation_gids:
                    getSupportActionBar().setTitle(R.string.title_gids);

                    GidsFragment gidsFragment = new GidsFragment();
                    ((BVNAndroidApplication)getApplication()).setActive(false);
                    ((BVNAndroidApplication)getApplication()).setFullscreen(false);
                    ((BVNAndroidApplication)getApplication()).setFullscreenLive(false);
                    ((BVNAndroidApplication)getApplication()).setFullscreenVOD(false);
                    showFragment(gidsFragment, "R.id.navigation_gids");
                    return true;
                case R.id.navigation_programmas:
                    getSupportActionBar().setTitle(R.string.title_programmas);
                    ProgramFragment programFragment = new ProgramFragment();
                    ((BVNAndroidApplication)getApplication()).setActive(false);
                    ((BVNAndroidApplication)getApplication()).setSearchShow(false);
                    ((BVNAndroidApplication)getApplication()).setFullscreen(false);
                    ((BVNAndroidApplication)getApplication()).setFullscreenLive(false);
                    ((BVNAndroidApplication)getApplication()).setFullscreenVOD(false);
                    showFragment(programFragment, "R.id.navigation_programmas");
                    return true;
                case R.id.navigation_live:
                    getSupportActionBar().setTitle(R.string.title_live);

                    // While the live player is fullscreen no new one is built; the flags are
                    // cleared below, so the next tap on Live does build one.
                    if(!((BVNAndroidApplication)getApplication()).getFullscreenLive()){
                        ((BVNAndroidApplication)getApplication()).setActive(false);
                        LiveFragment liveFragment = LiveFragment.newInstance();
                        bundle.putString("ASSET_ID",mAssetId);
                        liveFragment.setArguments(bundle);
                        showFragment(liveFragment, "R.id.navigation_live");
                    }

                    ((BVNAndroidApplication)getApplication()).setFullscreenLive(false);
                    ((BVNAndroidApplication)getApplication()).setFullscreenVOD(false);
                    ((BVNAndroidApplication)getApplication()).setFullscreen(false);

                    return true;
                case R.id.navigation_gemist:
                    Log.d("MainTag", "navigation_gemist");
                    getSupportActionBar().setTitle(R.string.title_gemist);

                    // Same rule as Live: a fullscreen VOD player is left alone, and the flags
                    // cleared below let the next tap rebuild the list.
                    if (!((BVNAndroidApplication)getApplication()).getFullscreenVOD()){
                        UitZendingGemistFragment uitZendingGemistFragment = new UitZendingGemistFragment();
                        ((BVNAndroidApplication)getApplication()).setActive(false);
                        ((BVNAndroidApplication)getApplication()).setFullscreenVOD(false);
                        ((BVNAndroidApplication)getApplication()).setFullscreen(false);
                        showFragment(uitZendingGemistFragment, "R.id.navigation_gemist");
                    }

                    ((BVNAndroidApplication)getApplication()).setFullscreenLive(false);
                    ((BVNAndroidApplication)getApplication()).setFullscreenVOD(false);

                    return true;
                }
                return false;
            }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d("MainTag", "MainActivity:onSaveInstanceState");
        Integer backstackcount =  getSupportFragmentManager().getBackStackEntryCount();
        String currentFragmentname = getSupportFragmentManager().getBackStackEntryAt(backstackcount - 1).getName();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        // super writes the fragment manager state, back stack included, into outState so the
        // fragments come back after the activity is recreated.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("MainTag", "MainActivity:onRestoreInstanceState");
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate; it only reads the display through the window manager, which
        // is available once the activity is attached, so the tablet flag is set before any
        // fragment below is built.
        checkIsTablet();

        /**
         * Set Screen always on during runtime
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        /**
         * Whether the activity was asked to go straight to live
         */
        Boolean watchingLive = this.getIntent().getBooleanExtra("gotolive", false);
        Log.d("MainTag", "MainActivity:onCreate");

        //Firebase
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            // Called asynchronously once the token is retrieved; registering with this activity
            // ties the listener to its lifecycle, so it is dropped when the activity stops.
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                firebaseToken = instanceIdResult.getToken();
                Log.d("Updated Token",firebaseToken);
            }
        });

        super.onCreate(savedInstanceState);

        mContext = this;

        /**
         * Initialize the preference class
         */
        myPreference = new MyPreference(mContext);

        /**
         * Reuse the stored FragmentManager, or fall back to the support one
         */
        manager = ((BVNAndroidApplication)getApplication()).getManager();
        // On a first launch nothing is stored yet, so this activity's manager is used and then
        // written back to the application.
        if(manager == null) { manager = getSupportFragmentManager(); };

        ((BVNAndroidApplication)getApplication()).setManager(manager);

        /**
         * Save client information in clientinformation object for further use
         */
        mClientInfo = clientInformation.getmClientInfo();

        /**
         * Check if the user tapped on a notification to open MainActivity.
         * If so go to Live else just start on the Home.
         */
        if (watchingLive) {
            // Stored before the bottom bar is set up, so the menu position read into menuItem
            // below already points at Live.
            clientInformation.setmMenuPostie(R.id.navigation_live);
        }

        // Sets the process default locale to Dutch, which affects later default-locale formatting.
        Locale locale = new Locale("nl");
        Locale.setDefault(locale);

        setContentView(R.layout.activity_main);

        //Set the bottom navigation
        navView = findViewById(R.id.nav_view);

        // findViewById returns null when the inflated layout has no view with that id, so every
        // bar step is guarded.
        if (navView != null) {
            menuItem = clientInformation.getmMenuPostie();

            // A stored position of 0 means no tab was chosen yet, so Home is used.
            if (menuItem == 0) {
                menuItem = R.id.navigation_home;
            }

            navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            // Reselecting Programs five times toggles the debug flag
            navView.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
                // Five reselections of Programs turn enabledDebugger on and reset counter; five
                // more turn it off. The second check sees counter already back at 0, so one fifth
                // tap never flips the flag twice. Reselecting any other tab restarts the count.
                @Override
                public void onNavigationItemReselected(@NonNull MenuItem item) {
                    if( item.getItemId() == R.id.navigation_programmas ) {
                        counter++;

                        if (counter == 5 && enabledDebugger == false) {
                            enabledDebugger = true;
                            counter = 0;
                        }

                        if (counter == 5 && enabledDebugger == true) {
                            enabledDebugger = false;
                            counter = 0;
                        }
                    }
                    else {
                        counter = 0;
                    }

                }
            });

            /**
            * Make the icons colored
            */
            navView.setItemIconTintList(null);
        }

        myToolbar = findViewById(R.id.my_toolbar);

        /**
         * Change the MyToolbar title
         */
        if (myToolbar != null) {
            myToolbar.setTitleTextColor(getResources().getColor(R.color.colorActive)); //Color of the title of the toolbar

            /**
            * Set the MyToolbar as the actionbar
            */
            setSupportActionBar(myToolbar);

        }

        /**
         * Set the action menu icon
         */
        if (myToolbar != null) {
            // getSupportActionBar is only non-null after setSupportActionBar above, which is why
            // this block sits behind the same toolbar null check.
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            // The up button serves as a settings button; its taps reach onOptionsItemSelected as
            // android.R.id.home.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_settings);
            getSupportActionBar().setHomeActionContentDescription("Instellingen");
        }

        /**
         * If fragment is created fresh, start with the Home Screen
         */
        if(savedInstanceState == null) {

            if (navView != null) {

                // The Home case of the listener is called directly so the Home fragment is
                // committed on a fresh start; setSelectedItemId on the item already selected goes
                // to the reselection listener instead and would show nothing.
                MenuItem menuitem = navView.getMenu().findItem(R.id.navigation_home);
                mOnNavigationItemSelectedListener.onNavigationItemSelected(menuitem);

                // Selects the remembered tab; when it is not Home, the selection listener shows
                // that tab's fragment on top of Home.
                navView.setSelectedItemId(menuItem);
            }
        }

        /**
         * Get the active page from a saved instance and set the bottombar to active item
         */
        if (savedInstanceState != null) {
            if (navView != null) {
                // Restores the bar to the tab id stored under the selectedmenuitem key.
                navView.setSelectedItemId(savedInstanceState.getInt("selectedmenuitem"));
            }
        }

        // Opened from a notification: show Live at once unless the live player is fullscreen, hide
        // any old alert, then fetch the current notice, which may show the alert bar again over
        // the live view.
        if (watchingLive) {
            Bundle bundle = new Bundle();
            getSupportActionBar().setTitle(R.string.title_live);
            if(!((BVNAndroidApplication)getApplication()).getFullscreenLive()){
                
                // Hands orientation back to the system, undoing a landscape lock left by an
                // earlier fullscreen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                ((BVNAndroidApplication)getApplication()).setActive(false);
                LiveFragment liveFragment = LiveFragment.newInstance();
                bundle.putString("ASSET_ID",mAssetId);
                liveFragment.setArguments(bundle);
                showFragment(liveFragment, "R.id.navigation_live");
            }

            ((BVNAndroidApplication)getApplication()).setFullscreenLive(false);

            findViewById(R.id.alertbar).setVisibility(View.GONE); // Hide alertbar

            getNotificationMessage(); // Show the notification message on top of the Live View
        }
    }

    /**
     * Based on Search menu
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The action_now item stays hidden, and the search view starts collapsed.
        menu.findItem(R.id.action_now).setVisible(false);
        menu.findItem(R.id.action_search).collapseActionView();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        FragmentManager fManager;
        switch (item.getItemId()) {
            // Settings button: remember the current tab so onCreate and onResume read it back,
            // store the manager, then open MenuActivity with the down and up animations.
            case android.R.id.home:
                Bundle bundle = new Bundle();
                if (navView != null) {
                    clientInformation.setmMenuPostie(navView.getSelectedItemId());
                }

                ((BVNAndroidApplication)getApplication()).setManager(manager);
                ((BVNAndroidApplication)getApplication()).setActive(false);
                Intent menuindent = new Intent(MainActivity.this,MenuActivity.class);
                startActivity(menuindent);
                ((BVNAndroidApplication)getApplication()).setActive(false);
                // Has to follow startActivity to apply the custom animations to that transition.
                overridePendingTransition(R.anim.down_in, R.anim.up_out);
            // The home case runs on into this break instead of returning, so the search check and
            // the super call below still run for it.
            default:
                break;
        }
        // Search opens a ProgramFragment in search mode under the Programs name, with all
        // fullscreen flags cleared.
        if (item.getItemId() == R.id.action_search) {
            ((BVNAndroidApplication)getApplication()).setActive(false);
            ((BVNAndroidApplication)getApplication()).setFullscreenLive(false);
            ((BVNAndroidApplication)getApplication()).setFullscreenVOD(false);
            ((BVNAndroidApplication)getApplication()).setFullscreen(false);
            ProgramFragment programFragment = new ProgramFragment();
            fManager = getSupportFragmentManager();
            ((BVNAndroidApplication)getApplication()).setSearchShow(true);
            showFragment(programFragment, "R.id.navigation_programmas");
            // Selecting Programs runs the selection listener, which shows another ProgramFragment
            // and sets searchShow to false; setting it true again afterwards leaves search mode
            // on.
            navView.setSelectedItemId(R.id.navigation_programmas);

            ((BVNAndroidApplication)getApplication()).setSearchShow(true);

            if (fManager.getBackStackEntryAt(fManager.getBackStackEntryCount() - 1).getName() != "R.id.navigation_programmas") {
                fManager.popBackStack();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replace current fragment on fragment_content in main layout
     *
     * @param fragment - Fragment
     * @param nextTag - Name of current active menu item
     */
    public void showFragment(Fragment fragment, String nextTag) {
        // The back-stack entry takes the same name as the fragment tag; onBackPressed reads these
        // names and getMenuId turns them into tab ids, so a name it does not know makes back
        // highlight Home. commit is asynchronous: the replace runs on a later main-thread pass,
        // not before this method returns.
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.fragment_content, fragment, nextTag)
                .setReorderingAllowed(false)
                .addToBackStack(nextTag)
                .commit();

        ((BVNAndroidApplication)getApplication()).setManager(fm);
    }

    /**
     * Add fragment to fragment_content in main layout
     *
     * @param fragment - Fragment
     * @param nextTag - Name of current active menu item
     */
    public void addFragment(Fragment fragment, String nextTag) {
        // Unlike showFragment, the new fragment is added over the current one, whose view stays in
        // the container underneath; popping the entry removes only the added fragment.
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.fragment_content, fragment, nextTag)
                .addToBackStack(nextTag)
                .commit();

        ((BVNAndroidApplication)getApplication()).setManager(fm);
    }

    /**
     * Called when selecting program in a list
     *
     * @param program - Program
     */
    @Override
    public void onListFragmentInteraction(Program program) {
        Bundle bundle = new Bundle();

        ((BVNAndroidApplication)getApplication()).setActive(false);
        ((BVNAndroidApplication)getApplication()).setSearchShow(true);
        // The selected program is handed to the detail fragment through its getProgram method
        // before the commit.
        ProgramDetailFragment programDetailFragment = new ProgramDetailFragment();
        programDetailFragment.getProgram(program);

        // Named as Programs, so a back press from the detail highlights the Programs tab.
        showFragment(programDetailFragment, "R.id.navigation_programmas");
    }

    /**
     * Open the Live fragment, or play the missed broadcast
     *
     * @param guideItem - The guide item that needs to be shown
     */
    @Override
    public void onListFragmentInteraction(GuideItem guideItem, int position) {
        Bundle bundle = new Bundle();
        // Live items only switch the bar; the Live case of the selection listener builds the
        // player.
        if (guideItem.getIsLive()) {
            navView.setSelectedItemId(R.id.navigation_live); //If is live, go to live
        } else {
            ((BVNAndroidApplication) getApplication()).setFullscreen(false);

            // 1803198333 is both the id given to the bar and, as a string, the back-stack name;
            // getMenuId maps that name to the Missed tab.
            navView.setSelectedItemId(1803198333);
            bundle.putString("ASSET_ID", guideItem.getProductID());
            bundle.putParcelable("uitzendinggemist", guideItem);
            UitzendinggemistPlayerFragment uitzendinggemistPlayerFragment = new UitzendinggemistPlayerFragment();
            uitzendinggemistPlayerFragment.setArguments(bundle);
            // Besides the bundled guide item, the player also gets the client info directly.
            uitzendinggemistPlayerFragment.setmClientInfo(mClientInfo);
            showFragment(uitzendinggemistPlayerFragment, String.valueOf(1803198333));
        }
    }

    /**
     * When an item on the guide is pressed
     *
     * @param guideItem - The guide item that needs to be shown
     */
    @Override
    public void onListFragmentInteraction(GuideItem guideItem) {
        Bundle bundle = new Bundle();

        // Three routes: live items switch to the Live tab, other items with a replay in the
        // client's timezone open the player, and the rest open a program detail built from the
        // guide item.
        if (guideItem.getIsLive()) {
            ((BVNAndroidApplication)getApplication()).setActive(true);
            bundle.putString("ASSET_ID",mAssetId);
            LiveFragment liveFragment = new LiveFragment();
            liveFragment.setArguments(bundle);
            // Switching the bar runs the Live case of the selection listener, which shows the live
            // player unless it is fullscreen.
            navView.setSelectedItemId(R.id.navigation_live);
        }

        else if (guideItem.hasuitZendingGemist(mClientInfo.getTimezone()) && !guideItem.getIsLive()) {
            ((BVNAndroidApplication) getApplication()).setActive(false);
            bundle.putString("ASSET_ID", guideItem.getProductID());
            bundle.putParcelable("uitzendinggemist", guideItem);
            UitzendinggemistPlayerFragment uitzendinggemistPlayerFragment = new UitzendinggemistPlayerFragment();
            uitzendinggemistPlayerFragment.setArguments(bundle);
            // Same numeric id as in the other overload: bar selection and back-stack name, which
            // getMenuId maps back to the Missed tab.
            navView.setSelectedItemId(1803198333);
            showFragment(uitzendinggemistPlayerFragment, String.valueOf(1803198333));
        }

        else {
            ((BVNAndroidApplication)getApplication()).setActive(false);
            Program program = convertGuiditemToProgam(guideItem);
            ProgramDetailFragment programDetailFragment = new ProgramDetailFragment();
            programDetailFragment.getProgram(program);
            // Selected before the detail commit: the listener's ProgramFragment commit is queued
            // first, so the detail lands on top of it and back returns to the Programs list.
            navView.setSelectedItemId(R.id.navigation_programmas);
            showFragment(programDetailFragment, "R.id.navigation_programmas");
        }
    }

    /**
     * Copies the guide fields a ProgramDetailFragment uses; the product id fills both productID
     * and id, and the basic description title becomes the program title.
     */
    public Program convertGuiditemToProgam(GuideItem guideItem) {
        Program program = new Program();
        program.setSynopsis(guideItem.getSynopsis());
        program.setSlug(guideItem.getSlug());
        program.setGenres(guideItem.getGenreName());
        program.setTitle(guideItem.getBasicDescriptionTitle());
        program.setImage(guideItem.getImage());
        program.setProductID(guideItem.getProductID());
        program.setId(guideItem.getProductID());
        program.setPomsMedia(guideItem.getPomsMedia());
        program.setPomsSeriesMedia(guideItem.getPomsSeriesMedia());
        return program;
    }

    /**
     * Go back to last active Fragment
     */
    @Override
    public void onBackPressed() {

        // Back first makes the toolbar and bottom bar visible again and clears the active flag,
        // whatever the stack holds.
        myToolbar = findViewById(R.id.my_toolbar);
        navView = findViewById(R.id.nav_view);
        myToolbar.setVisibility(View.VISIBLE);
        navView.setVisibility(View.VISIBLE);
        ((BVNAndroidApplication)getApplication()).setActive(false);

        FragmentManager fManager = getSupportFragmentManager();

        // Walks back only while at least two entries exist; the last entry is the base screen and
        // is not popped here.
        if (fManager.getBackStackEntryCount() > 1) {
            Integer count = fManager.getBackStackEntryCount();
            Integer pos = 0;
            Integer tagpos = 0;
            if (count > 1) {
                // pos is the top entry and tagpos the one below it; with 3 entries, tagpos is 1
                // and pos ends as 2.
                pos = count - 1;
                tagpos = pos - 1;

                pos = tagpos +1;
            }
            else {
                pos = 0;
                tagpos = 1;
            }

            // The entry that will be on top after the pop decides which tab to highlight.
            String currentFragmentname = fManager.getBackStackEntryAt(tagpos).getName();

            if (navView != null) {
                Integer menuItem = getMenuId(currentFragmentname);
                ((BVNAndroidApplication)getApplication()).setFullscreenLive(false);
                ((BVNAndroidApplication)getApplication()).setFullscreenVOD(false);
                // With both fullscreen flags cleared just before, the Live and Missed cases of the
                // listener do not skip their fragment.
                navView.setSelectedItemId(menuItem);
            }

            // POP_BACK_STACK_INCLUSIVE with the id of the entry at index pos pops the top entry,
            // and with it any tab fragment the bar selection above pushed, but nothing beneath it;
            // executePendingTransactions then applies the pop at once, so the restored fragment is
            // showing before the method returns.
            fManager.popBackStack(fManager.getBackStackEntryAt(pos).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fManager.executePendingTransactions();

        }
        else if (doubleBackToExitPressedOnce == false){
            // A first back press on the base entry only warns; the flag stays set for 2000 ms.
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Druk nogmaals om de app te verlaten", Toast.LENGTH_SHORT).show();
            // new Handler() binds to the current thread's looper, the main thread here, so the
            // reset runs on it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;

                }
            }, 2000);
        }
        else if (doubleBackToExitPressedOnce == false) {
            super.onBackPressed();
            return;
        }
        else if(doubleBackToExitPressedOnce == true) {
            // A second press within those two seconds closes the activity.
            finish();
        }
    }

    /**
     * Return the menu ID based on the fragment name
     *
     * @param fragmentname - Name of current active menu item
     */
    private Integer getMenuId(String fragmentname) {
        // Maps back-stack names to tab ids; detail and the numeric player name resolve to their
        // parent tabs, and any other name falls back to Home.
        switch (fragmentname) {
            case "R.id.navigation_live":
                return R.id.navigation_live;
            case "R.id.navigation_programmas":
                return R.id.navigation_programmas;
            case "detail":
                return R.id.navigation_programmas;
            case "1803198333":
                return R.id.navigation_gemist;
            case "R.id.navigation_home":
                return R.id.navigation_home;
            case "R.id.navigation_gids":
                return R.id.navigation_gids;
            case "R.id.navigation_gemist":
                return R.id.navigation_gemist;
            default:
                return R.id.navigation_home;
        }
    }

    /**
     * Show the day in words for dates from one day back up to three days ahead,
     * else show the complete date
     *
     * @param dateTimeString - The Date
     * @param context - The current ApplicationContext
     *
     * @return A formatted date
     */
    public String formatDateTimeWithoutTime(String dateTimeString, Context context) {
        // dayDiff counts hours, not days: midnight today minus the date. A date 48 hours ahead
        // gives -48, in range, so a relative day word is returned; 72 hours ahead gives -72, not
        // above -72, so the full date is returned; 25 hours back gives 25 and also the full date.
        Date date = DatesUtils.serverDateTimeToDate(dateTimeString);
        Date now = DatesUtils.nowDateWithoutTime();
        long dayDiff = TimeUnit.MILLISECONDS.toHours(now.getTime()) - TimeUnit.MILLISECONDS.toHours(date.getTime());
        if (dayDiff > -72 && dayDiff <= 24) {
            return DatesUtils.serverDateTimeRelativeDateWithoutTimeString(dateTimeString, context);
        }
        else {
            return DatesUtils.serverDateTimeCompleteDateWithoutTimeString(dateTimeString);
        }
    }

    /**
     * Called when resuming for a paused activity
     */
    @Override
    protected void onResume() {
        // menuItem is refreshed from the shared tab position, since the menu screen may have
        // changed it while this activity was paused.
        Log.d("MainTag", "MainActivity:onResume");
        if (navView != null) {
            menuItem = clientInformation.getmMenuPostie();

            if (menuItem == 0) {
                menuItem = R.id.navigation_home;
            }

            navView.setItemIconTintList(null);
        }

        super.onResume();

        // Runs on every resume, so a notice that is new or changed while the app was in the
        // background is shown on return.
        getNotificationMessage();

        //Firebase
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            // Same token refresh as in onCreate, so the public firebaseToken is updated again
            // after each resume.
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                firebaseToken = instanceIdResult.getToken();
                Log.d("Updated Token",firebaseToken);
            }
        });
    }

    @Override
    protected void onPause() {
        Log.d("MainTag", "MainActivity:onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d("MainTag", "MainActivity:onStop");
        super.onStop();
    }

    /**
     * Stores on the application whether the physical screen diagonal is at least 6.5 inches.
     */
    private void checkIsTablet() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Inches per axis are pixels over that axis's dpi. Example: 1080 by 1920 pixels at 420 dpi
        // gives about 2.57 by 4.57 inches, a 5.24-inch diagonal, below 6.5, so not a tablet.
        float widthInches = metrics.widthPixels / metrics.xdpi;
        float heightInches = metrics.heightPixels / metrics.ydpi;
        double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

        if (diagonalInches >= 6.5){
            ((BVNAndroidApplication)getApplication()).setTablet(true);
        }
        else
        {
            ((BVNAndroidApplication)getApplication()).setTablet(false);
        }
    }

    /**
     * Gets the notification message from the server and shows it in the alert bar
     */
    private void getNotificationMessage(){
        // Retrofit runs the request off the main thread and delivers its callbacks on the main
        // thread on Android, so the alert views are changed directly in onResponse.
        NotificationInterface mNotificationInterface = ServiceGenerator.createService(NotificationInterface.class);
        Call<NotificationMessage> call = mNotificationInterface.getNotification();
        call.enqueue(new Callback<NotificationMessage>() {
            @Override
            public void onResponse(Call<NotificationMessage> call, Response<NotificationMessage> response) {
                if (response.isSuccessful()) {
                    Boolean show = response.body().getShow();
                    String message = response.body().getMessage();
                    String link = response.body().getLink();
                    Integer modificationdate = response.body().getModification_date();

                    //Show updatebar
                    message = message + "\u2002"; //En-space
                    // Shown only when the server flags it and its modification date is later than
                    // the last dismissal; for example a notice modified at 500 after a dismissal
                    // stored as 400 shows again, one modified at 300 does not.
                    if (show && modificationdate > myPreference.getUpdatedTimeStamp()) {
                        final View alertView = findViewById(R.id.alertbar);

                        TextView alertmessage = alertView.findViewById(R.id.alertMessage);

                        alertView.setVisibility(View.VISIBLE);

                        ImageButton alertCloseButton = alertView.findViewById(R.id.alertCloseButton);

                        alertCloseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Epoch seconds, the same unit as the modification date it is
                                // later compared with.
                                Long timestamp = System.currentTimeMillis() / 1000;
                                myPreference.setUpdatedTimeStamp(timestamp.intValue()); //Save current timestamp so this message is not shown again
                                alertView.setVisibility(View.GONE); // Hide alertbar
                            }
                        });

                        // make the span
                        SpannableString spannable = new SpannableString(message);

                        // The en-space added above gives the spans a last character to sit on: the
                        // icon replaces it and the click target covers only it, so just the icon
                        // is tappable.
                        if (link != null && !link.isEmpty() ) {

                            // icon marking the link
                            Drawable image = getApplicationContext().getResources().getDrawable(R.drawable.external_alert_link);
                            // ImageSpan draws the drawable within its bounds, so they are set here
                            // to 32 by 32 pixels.
                            image.setBounds(0,0, 32,32);

                            //insert image as a span
                            spannable.setSpan(
                                    new ImageSpan(image, ImageSpan.ALIGN_BASELINE),
                                    message.length() - 1,
                                    message.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            );

                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View textView) {
                                    // Links in square brackets name an in-app screen; anything
                                    // else is opened as a URI.
                                    if (link.startsWith("[")) {
                                        openInternalUrl(link);

                                    }
                                    else {
                                        openExternalUrl(link);
                                    }

                                }
                            };

                            spannable.setSpan(
                                    clickableSpan,
                                    message.length() - 1,
                                    message.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );

                            // Without LinkMovementMethod the TextView does not pass taps on to
                            // ClickableSpan.
                            alertmessage.setMovementMethod(LinkMovementMethod.getInstance());
                        }

                        alertmessage.setText(spannable);

                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationMessage> call, Throwable t) {
                // A failed request starts a new fetch at once.
                getNotificationMessage();
            }
        });




    }

    /**
     * Handles bracketed links [HOME], [Live], [VOD], [GUIDE] and [PROGRAMS]: each shows that tab's
     * fragment, and the bar is then moved to the matching tab. fragmentId stays Home for an
     * unknown link, and for Live or VOD while their player is fullscreen.
     */
    public void openInternalUrl(String link) {

        Bundle bundle = new Bundle();
        navView = findViewById(R.id.nav_view);
        Integer fragmentId = getMenuId("R.id.navigation_home");

        if (link.equals("[HOME]")) {
            fragmentId = getMenuId("R.id.navigation_home");
            getSupportActionBar().setTitle(R.string.title_home);
            HomeFragment homeFragment = new HomeFragment();
            ((BVNAndroidApplication)getApplication()).setActive(false);
            ((BVNAndroidApplication)getApplication()).setFullscreenLive(false);
            ((BVNAndroidApplication)getApplication()).setFullscreenVOD(false);
            showFragment(homeFragment, "R.id.navigation_home");
        }

        else if (link.equals("[Live]")) {
            getSupportActionBar().setTitle(R.string.title_live);

            if(!((BVNAndroidApplication)getApplication()).getFullscreenLive()){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                ((BVNAndroidApplication)getApplication()).setActive(false);
                LiveFragment liveFragment = LiveFragment.newInstance();
                bundle.putString("ASSET_ID",mAssetId);
                liveFragment.setArguments(bundle);
                showFragment(liveFragment, "R.id.navigation_live");
                fragmentId = getMenuId("R.id.navigation_live");
            }

            ((BVNAndroidApplication)getApplication()).setFullscreenLive(false);

        }
        else if (link.equals("[VOD]")) {
            getSupportActionBar().setTitle(R.string.title_gemist);

            if (!((BVNAndroidApplication)getApplication()).getFullscreenVOD()){
                UitZendingGemistFragment uitZendingGemistFragment = new UitZendingGemistFragment();
                ((BVNAndroidApplication)getApplication()).setActive(false);
                ((BVNAndroidApplication)getApplication()).setFullscreenVOD(false);
                showFragment(uitZendingGemistFragment, "R.id.navigation_gemist");
                fragmentId = getMenuId("R.id.navigation_gemist");
            }

            ((BVNAndroidApplication)getApplication()).setFullscreenLive(false);
            ((BVNAndroidApplication)getApplication()).setFullscreenVOD(false);
        }
        else if (link.equals("[GUIDE]")) {
            fragmentId = getMenuId("R.id.navigation_gids");
            getSupportActionBar().setTitle(R.string.title_gids);
            GidsFragment gidsFragment = new GidsFragment();
            ((BVNAndroidApplication)getApplication()).setActive(false);
            ((BVNAndroidApplication)getApplication()).setFullscreenLive(false);
            ((BVNAndroidApplication)getApplication()).setFullscreenVOD(false);
            showFragment(gidsFragment, "R.id.navigation_gids");
        }
        else if (link.equals("[PROGRAMS]")) {
            fragmentId = getMenuId("R.id.navigation_programmas");
            getSupportActionBar().setTitle(R.string.title_programmas);
            ProgramFragment programFragment = new ProgramFragment();
            ((BVNAndroidApplication)getApplication()).setActive(false);
            ((BVNAndroidApplication)getApplication()).setSearchShow(false);
            ((BVNAndroidApplication)getApplication()).setFullscreenLive(false);
            ((BVNAndroidApplication)getApplication()).setFullscreenVOD(false);
            showFragment(programFragment, "R.id.navigation_programmas");
        }

        // Moving the bar runs the selection listener for that tab too.
        navView.setSelectedItemId(fragmentId);
    }

    public void openExternalUrl(String link) {
        // The view intent is started only when some installed activity can handle the URI;
        // otherwise the tap does nothing.
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Set Fragments in fullscreen based on menu option
     *
     * @param type - Name of active menuitem (vod or live)
     */
    public void setFullscreen(String type) {
        ((BVNAndroidApplication)getApplication()).setFullscreen(true);
        ((BVNAndroidApplication)getApplication()).setActive(true);
        ((BVNAndroidApplication)getApplication()).getManager();

        myToolbar = findViewById(R.id.my_toolbar);

        // Fullscreen and active flags are set on the application before the landscape request.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //Set Landscape Mode

    }

    /**
     * Disable fullscreen and revert back to default screen
     *
     * @param from - Which fragment it needs to go back to
     */
    public void setFullscreenExit(String from) {

        // Records the tab to return to when from is live or VOB; any other value leaves the stored
        // tab unchanged.
        if (from == "live") {
            clientInformation.setmMenuPostie(R.id.navigation_live);
        }

        if (from == "VOB") {
            clientInformation.setmMenuPostie(1803198333);
        }

        // Locks portrait and clears the fullscreen and active flags that setFullscreen set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Set Portrait Mode
        ((BVNAndroidApplication)getApplication()).setFullscreen(false);
        ((BVNAndroidApplication)getApplication()).setActive(false);
    }

    public void updateCast() {
    }

    /**
     * Flips between immersive fullscreen and normal system bars.
     */
    public void toggleHideyBar() {

        // The UI options currently enabled are represented by a bitfield.
        // getSystemUiVisibility() gives us that bitfield.
        Window window = getWindow();
        Log.i("MainTag", "getting window");
        View decorView = window.getDecorView();

        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        // True when the sticky immersive bit is already set, because OR-ing it in then changes
        // nothing.
        boolean isImmersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.i("MainTag", "Turning immersive mode off.");
        } else {
            Log.i("MainTag", "Turning immersive mode on.");
        }

        // Toggle navigation bar, status bar and sticky immersive mode together
        newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // System bars are handled by the insets controller on API 30 and newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and newer the status bar's visibility in the root insets decides whether
            // all system bars are shown or hidden; the flag word computed above is not applied on
            // this path.
            WindowInsetsController controller = getWindow().getDecorView().getWindowInsetsController();
            if (controller != null) {
                WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
                // Null insets count as bars shown, so the bars get hidden.
                boolean barsHidden = insets != null && !insets.isVisible(WindowInsets.Type.statusBars());
                if (barsHidden) {
                    controller.show(WindowInsets.Type.systemBars());
                } else {
                    controller.hide(WindowInsets.Type.systemBars());
                }
            }
        } else {
            // Below API 30 the word with the three toggled flags is written back to the decor
            // view.
            getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }

}
