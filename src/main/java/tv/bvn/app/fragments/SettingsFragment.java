/*
 * Shows the mobile-data preference screen built from XML and records a settings view event when
 * the screen is created; phones are locked to portrait while tablets may rotate.
 */
package tv.bvn.app.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import tv.bvn.app.AppTracker;
import tv.bvn.app.BVNAndroidApplication;
import tv.bvn.app.R;

/**
 * A {@link PreferenceFragmentCompat} subclass.
 */
public class SettingsFragment extends PreferenceFragmentCompat {


	public SettingsFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppTracker.INSTANCE.track("mobiel", "instellingen", null, null, null);
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

		if (((BVNAndroidApplication) getActivity().getApplication()).isTablet())
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The preference keys and defaults are defined in the pref_mobiledata resource, not in
		// this class.
		addPreferencesFromResource(R.xml.pref_mobiledata);
	}
}
