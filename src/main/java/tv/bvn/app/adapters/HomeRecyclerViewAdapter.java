/*
 * Shows a vertical list of Collection rows, each with a formatted title above its own horizontal
 * RecyclerView of programmes bound by HomeProgramRecyclerViewAdapter. Every bind builds a fresh
 * horizontal LinearLayoutManager and child adapter for the collection at that position. The same
 * fragment listener is passed down, so programme taps go straight to the fragment. A collection
 * with no programmes collapses its row, and addGenreData appends more collections later.
 */
package tv.bvn.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.bvn.app.R;
import tv.bvn.app.fragments.UitZendingGemistFragment;
import tv.bvn.app.models.Collection;
import tv.bvn.app.utils.StringUtils;

/**
 * {@link RecyclerView.Adapter} that displays each {@link Collection} as a title with a horizontal
 * list of its programs, passing clicks to the specified
 * {@link UitZendingGemistFragment.OnListFragmentInteractionListener}.
 */
public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<HomeRecyclerViewAdapter.ViewHolder> {

    /**
     * The same list object the caller passed in; addGenreData appends to it in place.
     */
    private final List<Collection> mValues;
    private final UitZendingGemistFragment.OnListFragmentInteractionListener mListener;
    private HomeProgramRecyclerViewAdapter homeProgramRecyclerViewAdapter;
    private String newText;
    private Context mContext;

    public HomeRecyclerViewAdapter(List<Collection> items, UitZendingGemistFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here for the horizontal layout managers created while binding.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_home_listitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // For an empty collection both views are set GONE so the row takes no space. A recycled
        // holder is made visible again here when its new collection has programmes.
        if (mValues.get(position).getPrograms().size() > 0) {

            holder.mdayTitle.setVisibility(View.VISIBLE);
            holder.mHomeProgramList.setVisibility(View.VISIBLE);

            holder.mItem = mValues.get(position);

            // Commas become slashes before wordFirstCap runs, e.g. "film,drama" becomes "film /
            // drama".
            String newText = holder.mItem.getTitle().replace(",", " / ");

            holder.mdayTitle.setText(StringUtils.wordFirstCap(newText));


            LinearLayoutManager linearLayout = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holder.mHomeProgramList.setLayoutManager(linearLayout);

            // A new child adapter on every bind replaces the one a recycled holder carried; the
            // field keeps only the most recently created one.
            homeProgramRecyclerViewAdapter = new HomeProgramRecyclerViewAdapter(mValues.get(position).getPrograms(), mListener);
            holder.mHomeProgramList.setAdapter(homeProgramRecyclerViewAdapter);
        }else {
            holder.mdayTitle.setVisibility(View.GONE);
            holder.mHomeProgramList.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void addGenreData(List<Collection> data){
        // New rows go after the existing ones, and the whole list is refreshed because
        // notifyDataSetChanged does not say which rows changed.
        mValues.addAll(data);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mdayTitle;
        public final RecyclerView mHomeProgramList;
        public Collection mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mdayTitle = view.findViewById(R.id.homeList_day_title);
            mHomeProgramList = view.findViewById(R.id.homeList_view_list);
        }
    }
}
