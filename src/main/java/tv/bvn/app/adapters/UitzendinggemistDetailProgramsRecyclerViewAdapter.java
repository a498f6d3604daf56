/*
 * Lists GuideItem entries as rows with a 640 by 360 thumbnail, a converted start time and a title.
 * The caller supplies the list and a click handler implementing the nested interface. Taps report
 * the item and its adapter position.
 */
package tv.bvn.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import tv.bvn.app.R;
import tv.bvn.app.models.GuideItem;

/**
 * {@link RecyclerView.Adapter} that can display a {@link GuideItem} and makes a call to the
 * specified {@link UitzendinggemistDetailProgramsRecyclerOnClickHandler}.
 */
public class UitzendinggemistDetailProgramsRecyclerViewAdapter extends RecyclerView.Adapter<UitzendinggemistDetailProgramsRecyclerViewAdapter.ViewHolder> {

    /**
     * Stored as given rather than copied, so changes the caller makes to this list show up after a
     * notify call.
     */
    private final List<GuideItem> mValues;
    private final UitzendinggemistDetailProgramsRecyclerOnClickHandler mClickHandler;

    public UitzendinggemistDetailProgramsRecyclerViewAdapter(List<GuideItem> mValues, UitzendinggemistDetailProgramsRecyclerOnClickHandler mClickHandler) {
        this.mValues = mValues;
        this.mClickHandler = mClickHandler;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_uitzendinggemist_player_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UitzendinggemistDetailProgramsRecyclerViewAdapter.ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        String imageUrl = mValues.get(position).getFullImageUrl();

        // Image, date and title are all set only when the item has an image URL; for an item
        // without one these views are left as they were.
        if (imageUrl != null) {
            // Glide resizes the request to 640 by 360 pixels and center-crops it, so images of
            // other aspect ratios fill the frame and are trimmed at the edges.
            RequestOptions requestOptions = new RequestOptions()
                    .override(640, 360)
                    .centerCrop();
            Glide.with(holder.mView).load(imageUrl).apply(requestOptions).into(holder.mimageuizendingemistList);
            holder.mProgramdate.setText(mValues.get(position).getConvertedPublishedStartTime());
            holder.mProgamTitle.setText(mValues.get(position).getBasicDescriptionTitle());
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so it matches the row's index only
                // until the list changes without a rebind.
                mClickHandler.onClick(holder.mItem, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mimageuizendingemistList;
        public final TextView mProgramdate;
        public final TextView mProgamTitle;
        public GuideItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mimageuizendingemistList = view.findViewById(R.id.image_Uitzendinggemist_Program);
            mProgramdate = view.findViewById(R.id.startTime_Uitzendinggemist_Program);
            mProgamTitle = view.findViewById(R.id.title_Uitzendinggemist_Program);
        }
    }


    /**
     * Callback supplied through the constructor; it receives the tapped GuideItem together with
     * its position.
     */
    public interface UitzendinggemistDetailProgramsRecyclerOnClickHandler {
        void onClick(GuideItem guideItem, int position);
    }
}
