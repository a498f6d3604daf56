/*
 * Fills one horizontal row of GuideItem cards, showing each item's title, its start time converted
 * to a time string by DatesUtils, and a 640 by 360 center-cropped image. The Collection adapter
 * creates one instance per bound row and passes it the fragment listener. That listener receives
 * the tapped item and its position within this row.
 */
package tv.bvn.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import tv.bvn.app.R;
import tv.bvn.app.fragments.UitZendingGemistFragment;
import tv.bvn.app.models.GuideItem;
import tv.bvn.app.utils.DatesUtils;

/**
 * {@link RecyclerView.Adapter} that can display a {@link GuideItem} and makes a call to the
 * specified {@link
 * UitZendingGemistFragment.OnListFragmentInteractionListener}.
 */
public class UitzendinggemistProgramRecyclerViewAdapter extends RecyclerView.Adapter<UitzendinggemistProgramRecyclerViewAdapter.ViewHolder> {

    /**
     * The collection's program list as handed in by the caller; its indexes are the positions
     * reported on click.
     */
    private final List<GuideItem> mGuides;
    private final UitZendingGemistFragment.OnListFragmentInteractionListener mListener;

    public UitzendinggemistProgramRecyclerViewAdapter(List<GuideItem> items, UitZendingGemistFragment.OnListFragmentInteractionListener listener) {
        mGuides = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_uitzendinggemist_list_program_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mGuides.get(position);
        holder.mtitleUitzendinggemistProgram.setText(mGuides.get(position).getBasicDescriptionTitle());
        holder.mstarttimeUitzendinggemistProgram.setText(DatesUtils.serverDateTimeToTimeString(mGuides.get(position).getPublishedStartTime()));
        // override fixes the decoded size at 640 by 360 pixels, so every card loads a bitmap of
        // the same size whatever the source image is.
        RequestOptions requestOptions = new RequestOptions()
                .override(640, 360)
                .centerCrop();
        Glide.with(holder.mView).load(mGuides.get(position).getFullImageUrl()).apply(requestOptions).into(holder.mimageUizendinggemistProgram);

        // Reads holder.mItem when tapped and passes the bind-time position, which is the index
        // within this row, not within the outer list of collections.
        holder.mView.setOnClickListener(v -> mListener.onListFragmentInteraction(holder.mItem,position));
    }

    @Override
    public int getItemCount() {
        return mGuides.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mimageUizendinggemistProgram;
        public final ImageView mImageosLive;
        public final TextView mtitleUitzendinggemistProgram;
        public final TextView mstarttimeUitzendinggemistProgram;
        public final LinearLayout mIsLiveLayout;
        public GuideItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mimageUizendinggemistProgram = view.findViewById(R.id.image_Uitzendinggemist_Program);
            mImageosLive = view.findViewById(R.id.live_cirkel);
            mtitleUitzendinggemistProgram = view.findViewById(R.id.title_Uitzendinggemist_Program);
            mstarttimeUitzendinggemistProgram = view.findViewById(R.id.startTime_Uitzendinggemist_Program);
            mIsLiveLayout = view.findViewById(R.id.layout_islive);
            // INVISIBLE hides the live indicator but keeps its space in the layout, so every card
            // keeps the same size; it is set once per holder and nothing in this adapter changes
            // it afterwards.
            mIsLiveLayout.setVisibility(View.INVISIBLE);
        }

    }
}
