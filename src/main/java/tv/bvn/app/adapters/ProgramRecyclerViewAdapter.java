/*
 * Shows Program items as image-and-title cards and narrows them by a case-insensitive title
 * search. mPrograms holds the full list and mFiltedPrograms the list actually drawn; both start as
 * the same list object. The Filter returned by getFilter searches mPrograms, and publishResults
 * repoints mFiltedPrograms to the result and redraws. Taps go to the fragment's listener with the
 * bound Program.
 */
package tv.bvn.app.adapters;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tv.bvn.app.R;
import tv.bvn.app.fragments.ProgramFragment;
import tv.bvn.app.models.Program;

public class ProgramRecyclerViewAdapter extends RecyclerView.Adapter<ProgramRecyclerViewAdapter.ViewHolder> implements Filterable {

    /**
     * Full source list that every filter pass searches; only the constructor assigns it.
     */
    private List<Program> mPrograms;
    /**
     * List currently displayed: item count, binding and swapData all use it, and publishResults
     * replaces it.
     */
    private List<Program> mFiltedPrograms;
    private ProgramFilter mProgramFilter;
    private final ProgramFragment.OnListFragmentInteractionListener mListener;

    public ProgramRecyclerViewAdapter(List<Program> items, ProgramFragment.OnListFragmentInteractionListener listener) {
        mFiltedPrograms = items;
        mListener = listener;
        mPrograms = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_program, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mFiltedPrograms.get(position);
        holder.mtitleProgram.setText(mFiltedPrograms.get(position).getTitle());
        holder.mtitleProgram.setEllipsize(TextUtils.TruncateAt.END);
        Glide.with(holder.mView).load(mFiltedPrograms.get(position).getFullImageUrl()).into(holder.mimageProgram);

        // The listener reads holder.mItem at click time, so a recycled holder reports the Program
        // it shows now, not the one it first held.
        holder.mView.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onListFragmentInteraction(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFiltedPrograms.size();
    }

    @Override
    public Filter getFilter() {
        if (mProgramFilter == null) {
            mProgramFilter = new ProgramFilter();
        }
        return mProgramFilter;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mimageProgram;
        public final TextView mtitleProgram;
        public Program mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mimageProgram = view.findViewById(R.id.imageProgram);
            mtitleProgram = view.findViewById(R.id.titleProgram);
        }

    }

    /**
     * Writes into whichever list mFiltedPrograms references at the time: the constructor's list
     * before any filtering, or the last filter result after one.
     */
    public void swapData(List<Program> items) {
        mFiltedPrograms.clear();
        mFiltedPrograms.addAll(items);
        notifyDataSetChanged();
    }

    private class ProgramFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Log.d("performFiltering: ",constraint.toString());

            List<Program> shown;
            // Emptiness is tested before trimming, so a constraint of only spaces takes the else
            // branch and trims to an empty pattern, which every title contains.
            if (TextUtils.isEmpty(constraint.toString())) {
                shown = mPrograms;
            } else {
                shown = mPrograms;
                String filterPattern = constraint.toString().toLowerCase().trim();
                List<Program> filteredList = new ArrayList<>();

                // The for-each iterator is already bound to mPrograms, so reassigning shown inside
                // the loop does not change what is traversed. Example: constraint " News " becomes
                // "news" and keeps a title "Late News".
                for (Program guide : shown) {
                    if (guide.getTitle().toLowerCase().contains(filterPattern)) {
                        filteredList.add(guide);
                    }
                    shown = filteredList;
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = shown;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // For an empty constraint this is mPrograms itself, so the full list is shown again.
            mFiltedPrograms = (List<Program>) results.values;
            notifyDataSetChanged();
        }
    }
}
