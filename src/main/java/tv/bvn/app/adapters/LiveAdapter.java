/*
 * Lists upcoming Future entries, each row showing a title and a time text built from a label plus
 * the entry's start time. Only the first two positions get labels, both taken from string
 * resources. A tap hands the row's Future to a LiveAdapterOnClickHandler, and swapData replaces
 * the whole list and redraws it.
 */
package tv.bvn.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.bvn.app.R;
import tv.bvn.app.models.Future;
import tv.bvn.app.utils.DatesUtils;

public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.LiveAdapterViewHolder> {
    private final LiveAdapterOnClickHandler mClickHandler;
    /**
     * Set in onCreateViewHolder and used by onBindViewHolder to read string resources, which works
     * because a holder is always created before it is bound.
     */
    private Context context;
    private List<Future> mLiveList;

    public LiveAdapter(List<Future> mLiveList, LiveAdapterOnClickHandler mClickHandler) {
        this.mLiveList = mLiveList;
        this.mClickHandler = mClickHandler;
    }

    @Override
    public LiveAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_live_item, parent, false);
        return new LiveAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveAdapterViewHolder holder, int position) {
        // Positions 0 and 1 get the two label strings. From position 2 on the label stays empty,
        // so the text starts with " - " before the time.
        String time = "";
        if (position == 0) {
            time = context.getResources().getString(R.string.label_straks);
        }
        if (position == 1) {
            time = context.getResources().getString(R.string.label_daarna);
        }
        holder.title.setText(mLiveList.get(position).getBasicDescriptionTitle());
        holder.time_window.setText(time + " - " +
                DatesUtils.serverDateTimeToTimeString(mLiveList.get(position).getPublishedStartTime()));
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time picks the Future from whichever list the
                // adapter holds when the tap happens.
                mClickHandler.onClick(mLiveList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLiveList.size();
    }

    public void swapData(List<Future> futures) {
        // Keeps the given list itself, not a copy, and redraws every row.
        mLiveList = futures;
        notifyDataSetChanged();
    }

    /**
     * Receives the Future behind a tapped row.
     */
    public interface LiveAdapterOnClickHandler {
        void onClick(Future future);
    }

    public class LiveAdapterViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private TextView title, time_window;

        public LiveAdapterViewHolder(View view) {
            super(view);
            mView = view;
            title = view.findViewById(R.id.title);
            time_window = view.findViewById(R.id.time_window);
        }
    }
}
