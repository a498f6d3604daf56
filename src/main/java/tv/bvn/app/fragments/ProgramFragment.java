/*
 * Lists all programs in a list or grid, with a search box that filters them as the user types.
 * onCreate reads the column count from the arguments. onCreateView picks the layout, shows the
 * loading indicator and starts getProgramData, whose callback replaces the adapter's data or, on
 * any failure, shows the no-internet text and sends the request again. onPrepareOptionsMenu wires
 * the toolbar SearchView to this fragment and expands it when the application's search flag is
 * set, a flag that ProgramDetailFragment clears. The host activity must implement
 * OnListFragmentInteractionListener.
 */
package tv.bvn.app.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.bvn.app.AppTracker;
import tv.bvn.app.BVNAndroidApplication;
import tv.bvn.app.ClientInformation;
import tv.bvn.app.MainActivity;
import tv.bvn.app.R;
import tv.bvn.app.adapters.EmptyRecyclerView;
import tv.bvn.app.adapters.ProgramRecyclerViewAdapter;
import tv.bvn.app.models.Program;
import tv.bvn.app.models.ProgramsResponse;
import tv.bvn.app.webservice.ProgramInterface;
import tv.bvn.app.webservice.ServiceGenerator;

public class ProgramFragment extends Fragment implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {

	private static final String ARG_COLUMN_COUNT = "column-count";
	private ClientInformation clientInformation;

	private List<Program> mPrograms = new ArrayList<>();
	private EmptyRecyclerView recyclerView;
	private ProgramRecyclerViewAdapter programRecyclerViewAdapter;
	private SearchView.OnQueryTextListener queryTextListener;
	private ConstraintLayout mLoadingIndicator;
	private TextView mNoInternet;
	private TextView mNothingFound;
	/**
	 * Defaults to two columns; onCreate replaces this with the argument, and a tablet in landscape
	 * gets three.
	 */
	private int mColumnCount = 2;
	private OnListFragmentInteractionListener mListener;
	private SearchView searchView = null;

	public static ProgramFragment newInstance(int columnCount) {
		ProgramFragment fragment = new ProgramFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_COLUMN_COUNT, columnCount);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The retained instance keeps mPrograms and the column count across configuration changes.
		// onCreateView still runs again each time and sends a new request.
		this.setRetainInstance(true);
		clientInformation = ClientInformation.getInstance();
		AppTracker.INSTANCE.track("index", "programmas", null, null, null);

		// Without arguments the default of two stays. With arguments that lack the key, getInt
		// returns 0, which later selects the linear layout.
		if (getArguments() != null) {
			mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
		}

		Toolbar toolbar = getActivity().findViewById(R.id.my_toolbar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_program_list, container, false);

		final int orientation = this.getResources().getConfiguration().orientation;

		// Tablets follow the device orientation and phones are held in portrait.
		if (((BVNAndroidApplication) getActivity().getApplication()).isTablet())
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Uses the orientation read above from the current configuration, so only a tablet already
		// in landscape is switched to three columns.
		if (((BVNAndroidApplication) getActivity().getApplication()).isTablet() && orientation == Configuration.ORIENTATION_LANDSCAPE)
			mColumnCount = 3;

		// change the title on toolbar.
		((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_programmas);

		mLoadingIndicator = view.findViewById(R.id.no_connection_loading);
		mNoInternet = view.findViewById(R.id.waiting_internet);
		mNothingFound = view.findViewById(R.id.Program_not_found);
		mNothingFound.setVisibility(View.GONE); // setting view visibility

		// Set the adapter
		Context context = view.getContext();
		recyclerView = view.findViewById(R.id.list);
		recyclerView.setEmptyView(view.findViewById(R.id.Program_not_found)); // for empty recyclerview
		// Builds the adapter with the current mPrograms and with mListener, which onAttach has
		// already set because it runs before onCreateView.
		programRecyclerViewAdapter = new ProgramRecyclerViewAdapter(mPrograms, mListener);
		recyclerView.setAdapter(programRecyclerViewAdapter);
		// One column or fewer gives a vertical list; any larger count, such as 3, gives a grid
		// with that many columns.
		if (mColumnCount <= 1) {
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
		} else {
			recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
		}

		// Only a successful response hides the indicator again.
		mLoadingIndicator.setVisibility(View.VISIBLE);
		getProgramData();

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnListFragmentInteractionListener) {
			mListener = (OnListFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnListFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_search);
		Boolean searchShow = ((BVNAndroidApplication) getActivity().getApplication()).getSearchShow();
		// Expands the search when the application flag is true; ProgramDetailFragment sets that
		// flag to false when its view is created.
		if (Boolean.valueOf(searchShow))
			item.expandActionView();
		SearchView searchView = (SearchView) item.getActionView();
		// Both calls keep the SearchView open as a text field rather than an icon, and this
		// fragment then receives its query events.
		searchView.setIconifiedByDefault(false);
		searchView.setIconified(false);
		searchView.setOnQueryTextListener(this);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returning true lets the item expand, and collapse likewise returns true.
	 */
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		//Ignore the submit b/c query text change will change the filter already
		return false;
	}

	/**
	 * Each keystroke passes the whole current text to the adapter's filter, and returning true
	 * marks the change as handled.
	 */
	@Override
	public boolean onQueryTextChange(String query) {
		// filtering recycler with text changes on typing.
		programRecyclerViewAdapter.getFilter().filter(query);
		return true;
	}

	/**
	 * Requests the full program list asynchronously. On success the response's list replaces
	 * mPrograms, goes to the adapter, and the loading indicator is hidden. An unsuccessful status
	 * or a failure shows the no-internet text and calls this method again at once, with no count
	 * of attempts, so requests repeat until one succeeds.
	 */
	private void getProgramData() {

		ProgramInterface programInterface = ServiceGenerator.createService(ProgramInterface.class);
		Call<ProgramsResponse> call = programInterface.getPrograms();

		call.enqueue(new Callback<ProgramsResponse>() {
			@Override
			public void onResponse(@NonNull Call<ProgramsResponse> call, @NonNull Response<ProgramsResponse> response) {
				if (response.isSuccessful()) {
					// The old list is cleared before the field is pointed at the response's list,
					// which swapData then hands to the adapter.
					mPrograms.clear();
					mPrograms = response.body().getPrograms();
					programRecyclerViewAdapter.swapData(mPrograms);
					mLoadingIndicator.setVisibility(View.INVISIBLE);
				} else {
					mNoInternet.setVisibility(View.VISIBLE);
					getProgramData();
				}
			}

			@Override
			public void onFailure(@NonNull Call<ProgramsResponse> call, @NonNull Throwable t) {
				mNoInternet.setVisibility(View.VISIBLE);
				// keep retrying until the connection is back
				getProgramData();
			}
		});
	}

	/**
	 * Implemented by the host activity and given to ProgramRecyclerViewAdapter along with the
	 * Program list.
	 */
	public interface OnListFragmentInteractionListener {
		void onListFragmentInteraction(Program item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Each time state is saved, records the programs entry as the current navigation position
		// in the shared ClientInformation.
		clientInformation.setmMenuPostie(R.id.navigation_programmas);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
