/*
 * Shows a flat guide list in which some GuideItem entries are day headers and the rest are
 * programme rows, using two view types and two holder classes. getItemViewType, onCreateViewHolder
 * and onBindViewHolder all read the same header flag, so each position gets a matching layout and
 * holder. The adapter also serves the StickyHeaderInterface: for any position it finds the nearest
 * header at or above it, supplies that header's layout and fills its day text. Rows show a start
 * time, a title and an icon that depends on live and catch-up state, and row taps go to the
 * fragment's listener.
 */
package tv.bvn.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.bvn.app.ClientInformation;
import tv.bvn.app.R;
import tv.bvn.app.fragments.GidsFragment;
import tv.bvn.app.models.ClientInfo;
import tv.bvn.app.models.GuideItem;
import tv.bvn.app.utils.DatesUtils;

/**
 * {@link RecyclerView.Adapter} that can display a {@link GuideItem} and makes a call to the
 * specified {@link GidsFragment.OnListFragmentInteractionListener}.
 */
public class GidsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickHeaderItemDecoration.StickyHeaderInterface {

    private static final String ORIGIN_TAG = "Gids";
    private final List<GuideItem> mValues;
    private final GidsFragment.OnListFragmentInteractionListener mListener;
    private ClientInformation clientInformation;
    private ClientInfo mClientInfo;
    private Integer LivePosition;

    public GidsRecyclerViewAdapter(List<GuideItem> items, GidsFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        clientInformation = ClientInformation.getInstance();
        mClientInfo = clientInformation.getmClientInfo();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Value 1 comes from getItemViewType for header items; any other value inflates a
        // programme row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_gids_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_gids_item, parent, false);
            return new RowViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // The header flag chooses the cast; getItemViewType uses the same flag, so the holder
        // created for this position is always of the matching class.
        if (mValues.get(position).getIsHeader()) {

            final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;

            holder.mIdDayView.setText(mValues.get(position).getBasicDescriptionTitle());
        } else {

            final RowViewHolder holder = (RowViewHolder) viewHolder;
            holder.mItem = mValues.get(position);

            holder.mTitleView.setText(mValues.get(position).getBasicDescriptionTitle());
            holder.mIdStartTimeView.setText(DatesUtils.serverDateTimeToTimeString(mValues.get(position).getPublishedStartTime()));
            // Live wins over catch-up: a live item gets the red play icon even if it could also be
            // watched again. Otherwise, catch-up items get the plain play icon and the rest get no
            // image. Clearing the drawable matters because the holder may have been recycled from
            // a row that showed an icon.
            if (mValues.get(position).getIsLive()) {
                holder.mPlayerIconView.setImageResource(R.drawable.bvn_android_play_rood);
                LivePosition = holder.getAdapterPosition();
            } else if (holder.mItem.hasuitZendingGemist(mClientInfo.getTimezone()) && !mValues.get(position).getIsLive()) {
                holder.mPlayerIconView.setImageResource(R.drawable.bvn_android_play);
            } else {
                holder.mPlayerIconView.setImageDrawable(null);
            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        // Every row tap is forwarded when a listener is set, whether or not the
                        // programme is live or playable. Header rows get no click listener.
                        mListener.onListFragmentInteraction(holder.mItem);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // Returns 0 for programme rows and 1 for headers, the two values onCreateViewHolder
        // switches on.
        if (!mValues.get(position).getIsHeader()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks backwards from the item itself. For [H0, r1, r2, H3, r4], position 4 stops at 3
        // and position 2 stops at 0. If no header is found, the loop ends at -1 and the result is
        // clamped to 0.
        int headerPosition = itemPosition;
        // Walk back to the nearest header, falling back to the first position.
        do {
            if (this.isHeader(headerPosition))
                break;
            headerPosition--;
        } while (headerPosition >= 0);
        if (headerPosition < 0)
            headerPosition = 0;
        return headerPosition;
    }

    @Override
    public  int getHeaderLayout(int headerPosition) {
        // The clamped fallback position 0 may be a programme when the list does not start with a
        // header, so this also answers the row layout for that case.
        if (mValues.get(headerPosition).getIsHeader()) {
            return R.layout.fragment_gids_header;
        } else {
            return R.layout.fragment_gids_item;
        }
    }

    /**
     * Fills the sticky header view by looking up R.id.day, the same view id HeaderViewHolder finds
     * in the header layout.
     */
    @Override
    public void bindHeaderData(View header, int headerPosition) {
        ((TextView) header.findViewById(R.id.day)).setText(mValues.get(headerPosition).getBasicDescriptionTitle());
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Called for each step of the backward walk in getHeaderPositionForItem, which only passes
        // positions of zero or more.
        return mValues.get(itemPosition).getIsHeader();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mIdDayView;
        public GuideItem mItem;

        public HeaderViewHolder(View view) {
            super(view);
            mView = view;
            mIdDayView = view.findViewById(R.id.day);
        }
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mIdStartTimeView;
        public final TextView mTitleView;
        public final ImageView mPlayerIconView;
        public GuideItem mItem;

        public RowViewHolder(View view) {
            super(view);
            mView = view;
            mIdStartTimeView = view.findViewById(R.id.start_time);
            mTitleView = view.findViewById(R.id.guidetitle);
            mPlayerIconView = view.findViewById(R.id.player_icon);
        }
    }
}
