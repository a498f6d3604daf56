/*
 * Shows one program's details: a header image, title and synopsis from the Program passed in, plus
 * a horizontal list of its broadcasts fetched from the guide web service. The program arrives
 * through newInstance or getProgram, which also store it in the arguments, and onCreate restores
 * it from there when the field is empty. onCreateView fills the views and starts an asynchronous
 * request. Its callback turns future and then past entries into GuideItems in mGuides, the list
 * the adapter holds, notifies the adapter, and may overwrite the title, synopsis and header image
 * from the first returned entries. The host activity must implement
 * OnListFragmentInteractionListener.
 */
package tv.bvn.app.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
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
import tv.bvn.app.MainActivity;
import tv.bvn.app.R;
import tv.bvn.app.adapters.DetailProgramsRecyclerViewAdapter;
import tv.bvn.app.models.ClientInfo;
import tv.bvn.app.models.Future;
import tv.bvn.app.models.GuideItem;
import tv.bvn.app.models.GuideProgram;
import tv.bvn.app.models.GuideProgramResponse;
import tv.bvn.app.models.Past;
import tv.bvn.app.models.Program;
import tv.bvn.app.utils.DatesUtils;
import tv.bvn.app.webservice.GuideProgramInterface;
import tv.bvn.app.webservice.ServiceGenerator;

public class ProgramDetailFragment extends Fragment {

	/**
	 * Host activity, set in onAttach and cleared in onDetach; it is handed to the list adapter
	 * when the view is created.
	 */
	private OnListFragmentInteractionListener mListener;
	/**
	 * This is the same list instance the adapter holds, so the callback fills it in place and then
	 * notifies the adapter instead of handing over a new list.
	 */
	private List<GuideItem> mGuides = new ArrayList<>();
	private Program mProgram;
	private TextView mProgramTitle;
	private TextView mProgramSynopsis;
	/**
	 * Supplies the timezone and DST offset that go into the guide request path.
	 */
	private ClientInfo mClientInfo;
	private View rootView;
	private ImageView programimage;
	private final static String LOG_TAG = ProgramDetailFragment.class.getName();

	private final static String ARG_PROGRAM = "program";

	/**
	 * The program is put into the arguments bundle, so a fragment the system recreates from saved
	 * state still has it.
	 */
	public static ProgramDetailFragment newInstance(Program program) {
		ProgramDetailFragment fragment = new ProgramDetailFragment();
		fragment.getProgram(program);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retaining the instance keeps mProgram across configuration changes; a fragment recreated
		// from saved state reads it back from the arguments.
		this.setRetainInstance(true);
		// requireArguments throws if no arguments were set, so the fragment must be built through
		// newInstance or getProgram.
		if (mProgram == null) {
			mProgram = (Program) requireArguments().getSerializable(ARG_PROGRAM);
		}

		Toolbar toolbar = getActivity().findViewById(R.id.my_toolbar);
		// This local shadows the TextView field of the same name.
		String mProgramTitle = mProgram.getTitle();
		// Records a details view event that carries the program title.
		AppTracker.INSTANCE.track("index", "programmas", "programmas details", mProgramTitle, null);
		mClientInfo = ClientInformation.getInstance().getmClientInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Tablets follow the device orientation and phones stay in portrait. The search flag is
		// then cleared, so ProgramFragment's menu does not expand its search box.
		if (((BVNAndroidApplication) getActivity().getApplication()).isTablet())
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		((BVNAndroidApplication) getActivity().getApplication()).setSearchShow(false);

		rootView = inflater.inflate(R.layout.fragment_program_detail, container, false);
		Context context = rootView.getContext();
		programimage = rootView.findViewById(R.id.programHeaderimage);
		mProgramTitle = rootView.findViewById(R.id.program_detail_title);
		mProgramSynopsis = rootView.findViewById(R.id.program_detail_synopsis);

		// Shows the program's own image first; the guide response may later replace it.
		Glide.with(rootView).load(mProgram.getFullImageUrl()).into(programimage);
		mProgramTitle.setText(mProgram.getTitle());

		Toolbar toolbar = getActivity().findViewById(R.id.my_toolbar);
		// The title goes to the action bar only when the activity has the toolbar, and the cast
		// assumes the host is MainActivity.
		if (toolbar != null) {
			((MainActivity) getActivity()).getSupportActionBar().setTitle(mProgram.getTitle());
		}

		mProgramSynopsis.setText(mProgram.getSynopsis());

		// Set the adapter
		RecyclerView recyclerView = rootView.findViewById(R.id.program_show_list);
		// Broadcasts scroll horizontally.
		recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
		final DetailProgramsRecyclerViewAdapter detailProgramsRecyclerViewAdapter = new DetailProgramsRecyclerViewAdapter(mGuides, mListener);
		recyclerView.setAdapter(detailProgramsRecyclerViewAdapter);

		GuideProgramInterface guideProgramInterface = ServiceGenerator.createService(GuideProgramInterface.class);
		final int offset = 0;
		final int limit = 100;
		final int past = 100;

		// The path carries the timezone, offset 0, the DST offset, a limit of 100 and a past value
		// of 100, as in guideprogram/<timezone>/0/<dst>/100/100, and the program title goes as the
		// second argument.
		Call<GuideProgramResponse> call = guideProgramInterface.getProgramInfo("guideprogram/" + mClientInfo.getTimezone() + "/" + offset + "/" + mClientInfo.getDstOffset() + "/" + limit + "/" + past, mProgram.getTitle());
		call.enqueue(new Callback<GuideProgramResponse>() {
			@Override
			public void onResponse(@NonNull Call<GuideProgramResponse> call, @NonNull Response<GuideProgramResponse> response) {
				// Once the fragment is detached there is no context to show the answer in.
				if (getContext() == null) {
					return;
				}
				// The list is cleared on every response, including an unsuccessful one, so a
				// repeated answer replaces the items rather than appending to them.
				mGuides.clear();
				if (response.isSuccessful()) {
					GuideProgram guideProgram = response.body().getGuideprogram();
					List<Past> pastList = guideProgram.getPast();
					List<Future> futureList = guideProgram.getFuture();
					//populate the list for display
					if (futureList != null) {
						// mGuides holds the future entries before the past ones.
						for (Future future : futureList) {
							GuideItem guide = new GuideItem();
							guide.ConvertFuture(future);
							// Each start time is turned into display text by formatDateTime, using
							// the current context.
							guide.setConvertedPublishedStartTime(formatDateTime(guide.getPublishedStartTime(),getContext()));
							mGuides.add(guide);
						}
					}

					if (pastList != null) {
						for (Past past : pastList) {
							GuideItem guide = new GuideItem();
							guide.ConvertPast(past);
							guide.setConvertedPublishedStartTime(formatDateTime(guide.getPublishedStartTime(),getContext()));
							mGuides.add(guide);
						}
					}

					// Notify adapter of the swap
					detailProgramsRecyclerViewAdapter.notifyDataSetChanged();

					// Title and synopsis come first from the first past entry and then from the
					// first future entry. The future one wins when both have a non-empty title,
					// synopsis and image URL.
					if (pastList != null && !pastList.isEmpty())
						if (!pastList.get(0).getBasicDescriptionTitle().equals("") && !pastList.get(0).getSynopsis().equals("") && !pastList.get(0).getFullImageUrl().equals(""))
							updateProgramView(pastList.get(0).getBasicDescriptionTitle(), pastList.get(0).getSynopsis());

					if (futureList != null && !futureList.isEmpty())
						if (!futureList.get(0).getBasicDescriptionTitle().equals("") && !futureList.get(0).getSynopsis().equals("") && !futureList.get(0).getFullImageUrl().equals(""))
							updateProgramView(futureList.get(0).getBasicDescriptionTitle(), futureList.get(0).getSynopsis());

					ProgramDetailFragmentExtKt.updateHeaderImageFromGuideResponse(programimage, guideProgram);

				} else { // Log the error
					// An error status is only logged.
					Log.e(LOG_TAG, response.message());
				}
			}

			@Override
			public void onFailure(@NonNull Call<GuideProgramResponse> call, @NonNull Throwable t) {
				// String.valueOf turns a null message into the text "null", and the throwable
				// itself is logged with its stack trace.
				Log.e(LOG_TAG, String.valueOf(t.getMessage()), t);
			}
		});

		return rootView;
	}

	/**
	 * Changes only the two text views, not the header image.
	 */
	private void updateProgramView(String basicDescriptionTitle, String synopsis) {
		mProgramTitle.setText(basicDescriptionTitle);
		mProgramSynopsis.setText(synopsis);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws when the host does not implement the listener, so adding this fragment to any
		// other activity fails at attach time.
		if (context instanceof OnListFragmentInteractionListener) {
			mListener = (OnListFragmentInteractionListener) context;
		} else
			throw new RuntimeException(context.toString()
					+ " must implement ProgramDetailFragment.OnListFragmentInteractionListener");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * Implemented by the host activity and passed to DetailProgramsRecyclerViewAdapter, whose
	 * entries are GuideItems.
	 */
	public interface OnListFragmentInteractionListener {
		void onListFragmentInteraction(GuideItem item);
	}

	/**
	 * Chooses between a relative and a complete date string by the distance in hours between the
	 * date from nowDateWithoutTime and the server time.
	 */
	public String formatDateTime(String serverDateTimeString, Context context) {
		Date serverDateTime = DatesUtils.serverDateTimeToDate(serverDateTimeString);
		Date nowDateWithoutTime = DatesUtils.nowDateWithoutTime();
		// Both times are cut to whole hours before subtracting. If the reference is today's
		// midnight, a broadcast 30 hours later gives -30 and gets the relative string, while one
		// 48 hours earlier gives 48 and gets the complete date.
		long difference = TimeUnit.MILLISECONDS.toHours(nowDateWithoutTime.getTime()) - TimeUnit.MILLISECONDS.toHours(serverDateTime.getTime());
		// The range runs from 24 hours before the reference to just under 72 hours after it: -72
		// itself is excluded and 24 is included.
		boolean isInTimeRange = difference > -72 && difference <= 24;
		return isInTimeRange ? DatesUtils.serverDateTimeRelativeDateString(serverDateTimeString, context) : DatesUtils.serverDateTimeCompleteDateString(serverDateTimeString);
	}

	/**
	 * Despite the name this is a setter and must be called before the fragment is added; it also
	 * puts the program into the arguments.
	 */
	public void getProgram(Program program) {
		mProgram = program;
		Bundle args = new Bundle();
		args.putSerializable(ARG_PROGRAM, program);
		setArguments(args);
	}


}
