/*
 * Each entry's click swaps a new fragment into the container with one replace transaction, and the
 * up arrow and back both finish the activity with the up_in and down_out animations.
 */
package tv.bvn.app;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import tv.bvn.app.fragments.PageFragment;
import tv.bvn.app.fragments.SettingsFragment;

/**
 * Settings menu opened from the main toolbar: the about-app page, the page about the channel and the
 * mobile data setting, each shown in the container below the entries. Closing it returns to the
 * main screen.
 */
public class MenuActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Keys passed unchanged to PageFragment.newInstance for the two page entries.
     */
    private static final String ABOUT_APP_PAGE = "1258";
    private static final String ABOUT_BVN_PAGE = "bvn";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorActive));
        setSupportActionBar(toolbar);
        // Not null here, as the toolbar was just made the action bar.
        getSupportActionBar().setTitle(R.string.settings);
        // The up arrow's clicks reach onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The activity listens to all three entries; onClick tells them apart by view id.
        findViewById(R.id.aboutapp).setOnClickListener(this);
        findViewById(R.id.aboutbvn).setOnClickListener(this);
        findViewById(R.id.mobilesettings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aboutapp:
                showFragment(PageFragment.newInstance(ABOUT_APP_PAGE));
                break;
            case R.id.aboutbvn:
                showFragment(PageFragment.newInstance(ABOUT_BVN_PAGE));
                break;
            case R.id.mobilesettings:
                showFragment(new SettingsFragment());
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // Replace removes the fragment shown before, so one page shows at a time; with no back
        // stack entry, back closes the activity instead of returning to the earlier page.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled exactly as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called straight after finish so this closing uses these animations instead of the
        // default ones.
        overridePendingTransition(R.anim.up_in, R.anim.down_out);
    }
}
