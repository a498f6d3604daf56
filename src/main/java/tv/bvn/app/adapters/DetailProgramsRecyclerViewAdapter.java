/*
 * Binds a list of GuideItem entries to cards, each showing a 640×360 centre-cropped image, a date,
 * a title and a play icon. The ClientInfo reference is taken once from the ClientInformation
 * singleton at construction, and its timezone is read again on every bind and every tap. With that
 * timezone, hasuitZendingGemist decides both whether the play icon is visible and whether a tap
 * reaches the fragment's listener, so the icon marks exactly the items that respond to clicks.
 */
package tv.bvn.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import tv.bvn.app.ClientInformation;
import tv.bvn.app.R;
import tv.bvn.app.fragments.ProgramDetailFragment;
import tv.bvn.app.models.ClientInfo;
import tv.bvn.app.models.GuideItem;

/**
 * {@link RecyclerView.Adapter} that can display a {@link GuideItem} and makes a call to the
 * specified {@link ProgramDetailFragment.OnListFragmentInteractionListener}.
 */
public class DetailProgramsRecyclerViewAdapter extends RecyclerView.Adapter<DetailProgramsRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show only after the
     * adapter is notified.
     */
    private final List<GuideItem> mValues;
    private final ProgramDetailFragment.OnListFragmentInteractionListener mListener;
    /**
     * The singleton and its ClientInfo are looked up once here; every bind and click then calls
     * getTimezone on that same ClientInfo object.
     */
    private ClientInformation clientInformation;
    private ClientInfo mClientInfo;

    public DetailProgramsRecyclerViewAdapter(List<GuideItem> items, ProgramDetailFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        clientInformation = ClientInformation.getInstance();
        mClientInfo = clientInformation.getmClientInfo();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_program_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Stores the bound item on the holder so the click listener acts on the item the holder
        // shows at tap time, not on a captured position.
        holder.mItem = mValues.get(position);


        // Image, play icon, date and title are all bound only when the item has an image URL; for
        // an item without one, none of these views are set in this call.
        String imageUrl = mValues.get(position).getFullImageUrl();
        if (imageUrl != null) {

            // Glide resizes the image to 640×360 and then centre-crops it, giving a fixed 16:9
            // frame whatever the source size.
            RequestOptions options = new RequestOptions()
                    .override(640, 360)
                    .centerCrop();
            Glide.with(holder.mView).load(imageUrl).apply(options).into(holder.mimageProgramDetailList);

            // The play icon shows only for items that can be watched again.
            if (mValues.get(position).hasuitZendingGemist(mClientInfo.getTimezone())){
                holder.mImagePlay.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the card layout stays the
                // same whether or not the item can be played.
                holder.mImagePlay.setVisibility(View.INVISIBLE);
            }

            holder.mProgramdate.setText(mValues.get(position).getConvertedPublishedStartTime());
            holder.mProgramtitle.setText(mValues.get(position).getBasicDescriptionTitle());
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no listener, taps do nothing.
                if (null != mListener) {
                    // Only items that can be watched again are selectable.
                    if (holder.mItem.hasuitZendingGemist(mClientInfo.getTimezone())){
                        mListener.onListFragmentInteraction(holder.mItem);
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mimageProgramDetailList;
        public final TextView mProgramtitle;
        public final TextView mProgramdate;
        public final ImageView mImagePlay;

        public GuideItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mimageProgramDetailList = view.findViewById(R.id.Program_detail_show_list_image);
            mProgramdate = view.findViewById(R.id.Program_detail_show_list_date);
            mProgramtitle = view.findViewById(R.id.Program_detail_show_list_title);
            mImagePlay = view.findViewById(R.id.image_program_play);

            // Starts hidden; only the catch-up check in onBindViewHolder makes the icon visible.
            mImagePlay.setVisibility(View.INVISIBLE);
        }
    }
}
