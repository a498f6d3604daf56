/*
 * Shows a vertical list of Collection rows, each with a title and its own horizontal RecyclerView
 * of that collection's programs. Every bind builds a fresh
 * UitzendinggemistProgramRecyclerViewAdapter for the row and passes down the same fragment
 * listener, so taps on nested items reach the fragment directly. The Context captured while
 * creating holders is reused to build each row's layout manager.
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

/**
 * {@link RecyclerView.Adapter} that can display a {@link Collection} and makes a call to the
 * specified {@link
 * UitZendingGemistFragment.OnListFragmentInteractionListener}.
 */
public class UitZendingGemistRecyclerViewAdapter extends RecyclerView.Adapter<UitZendingGemistRecyclerViewAdapter.ViewHolder> {

    private final List<Collection> mValues;
    private final UitZendingGemistFragment.OnListFragmentInteractionListener mListener;
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any bind uses it.
     */
    private Context mContext;
    /**
     * Holds only the inner adapter of the most recently bound row; each bind overwrites it.
     */
    private UitzendinggemistProgramRecyclerViewAdapter uitzendinggemistProgramRecyclerViewAdapter;

    public UitZendingGemistRecyclerViewAdapter(List<Collection> items, UitZendingGemistFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_uitzendinggemist_listitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Visibility is reset on every bind because holders are recycled: the row shows its title
        // and program list and hides the not-found text.
        holder.mNoItems.setVisibility(View.GONE);
        holder.mdayTitle.setVisibility(View.VISIBLE);
        holder.mUitzendinggemistProgramList.setVisibility(View.VISIBLE);
        holder.mItem = mValues.get(position);
        holder.mdayTitle.setText(holder.mItem.getTitle());
        // A new horizontal layout manager and a new inner adapter on each bind mean a reused row
        // never keeps the previous collection's programs.
        holder.mUitzendinggemistProgramList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        uitzendinggemistProgramRecyclerViewAdapter = new UitzendinggemistProgramRecyclerViewAdapter(mValues.get(position).getPrograms(), mListener);
        uitzendinggemistProgramRecyclerViewAdapter.notifyItemChanged(position);
        holder.mUitzendinggemistProgramList.setAdapter(uitzendinggemistProgramRecyclerViewAdapter);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mdayTitle;
        public final TextView mNoItems;
        public final RecyclerView mUitzendinggemistProgramList;
        public Collection mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mNoItems = view.findViewById(R.id.Program_not_found);
            mdayTitle = view.findViewById(R.id.uizendinggemist_day_title);
            mUitzendinggemistProgramList = view.findViewById(R.id.uitzendinggemist_view_list);
        }

    }
}
