/*
 * Binds GuideItem entries to horizontal home cards, each with an image, a title, a start time and
 * a live badge whose circle pulses. For a live item, the badge is shown and an endless
 * ValueAnimator fades a colour filter on the circle in and out. The animator is stored as a view
 * tag under R.id.live_cirkel so it can be found later and cancelled. Bind, recycle, attach and
 * detach all go through cancelImageAnimation or animateImageView, so each circle holds one tagged
 * animator at most; it is restarted on attach and cancelled on detach or recycle. The Context
 * captured in onCreateViewHolder supplies the pulse colour.
 */
package tv.bvn.app.adapters;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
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

public class HomeProgramRecyclerViewAdapter extends RecyclerView.Adapter<HomeProgramRecyclerViewAdapter.ViewHolder> {

    private final List<GuideItem> mValues;
    private final UitZendingGemistFragment.OnListFragmentInteractionListener mListener;
    /**
     * Set in onCreateViewHolder. animateImageView reads a colour resource through it, so it needs
     * at least one holder to have been created first.
     */
    private Context mContext;


    public HomeProgramRecyclerViewAdapter(List<GuideItem> items, UitZendingGemistFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_home_list_program_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Kept on the holder so onViewAttachedToWindow can tell whether the bound item is live.
        holder.mItem = mValues.get(position);

        if (mValues.get(position).getIsLive()) {
            holder.mIsLiveLayout.setVisibility(View.VISIBLE);
            // Each bind of a live item replaces any animator already running on the image view.
            animateImageView(holder.mImageosLive);
        } else {
            // A recycled holder now showing a non-live item must stop any pulse it carried over,
            // and its tag is cleared too.
            cancelImageAnimation(holder.mImageosLive);
            holder.mIsLiveLayout.setVisibility(View.INVISIBLE);
        }

        // The text views are null-checked before use; the image, circle and live layout views are
        // used without a check.
        if (holder.mtitleHomegemistProgram != null) {
            holder.mtitleHomegemistProgram.setText(mValues.get(position).getBasicDescriptionTitle());
            holder.mtitleHomegemistProgram.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (holder.mstarttimeHomeProgram != null) {
            holder.mstarttimeHomeProgram.setText(mValues.get(position).getConvertedPublishedStartTime());
        }

        RequestOptions options = new RequestOptions()
                .override(640, 360)
                .centerCrop();
        Glide.with(holder.mView).load(mValues.get(position).getFullImageUrl()).apply(options).into(holder.mimageHomeProgram);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the item together with the position captured when this holder was bound.
                mListener.onListFragmentInteraction(holder.mItem, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // A recycled holder loses its animator so that it stops updating a view about to show
        // another item.
        super.onViewRecycled(holder);
        cancelImageAnimation(holder.mImageosLive);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Restarts the pulse for a live item whose view comes back after detach cancelled it.
        // mItem is null only before the holder's first bind.
        if (holder.mItem != null && holder.mItem.getIsLive()) {
            animateImageView(holder.mImageosLive);
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        cancelImageAnimation(holder.mImageosLive);
    }

    private void cancelImageAnimation(ImageView imageView) {
        // Reads whatever is stored under R.id.live_cirkel, cancels it if it is an animator, then
        // clears the tag. A missing or different tag value is just cleared.
        Object running = imageView.getTag(R.id.live_cirkel);
        if (running instanceof ValueAnimator) {
            ((ValueAnimator) running).cancel();
        }
        imageView.setTag(R.id.live_cirkel, null);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mimageHomeProgram;
        public final ImageView mImageosLive;
        public final TextView mtitleHomegemistProgram;
        public final TextView mstarttimeHomeProgram;
        public final LinearLayout mIsLiveLayout;
        public GuideItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mimageHomeProgram = view.findViewById(R.id.image_home_Program);
            mImageosLive = view.findViewById(R.id.live_cirkel);
            mtitleHomegemistProgram = view.findViewById(R.id.title_home_Program);
            mstarttimeHomeProgram = view.findViewById(R.id.startTime_home_Program);
            mIsLiveLayout = view.findViewById(R.id.layout_islive);
            // Starts hidden; onBindViewHolder shows it only for live items.
            mIsLiveLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void animateImageView(final ImageView imageView){
        // Cancelling first stops a second bind or attach from stacking another animator on the
        // same circle.
        cancelImageAnimation(imageView);
        final int white = mContext.getResources().getColor(R.color.colorTextPrimary);
        // The static ofFloat inherited from ValueAnimator returns a plain ValueAnimator running
        // from 0 to 1, not one tied to a target property.
        ValueAnimator whiteAnimator = ObjectAnimator.ofFloat(0, 1);
        imageView.setTag(R.id.live_cirkel, whiteAnimator);
        whiteAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated fraction scales the colour's alpha. At 0.5, an opaque colour
                // becomes alpha 128 and tints the circle about half way.
                float percentage = (Float) animation.getAnimatedValue();
                int blendedColor = adjustAlpha(white, percentage);
                imageView.setColorFilter(blendedColor, PorterDuff.Mode.SRC_ATOP);
                // At exactly 0 the filter is removed, so the image shows its own colours instead
                // of a fully transparent tint.
                if (percentage == 0) {
                    imageView.setColorFilter(null);
                }
            }
        });

        // Runs two seconds up, then REVERSE plays two seconds back down, endlessly: a four-second
        // pulse that lasts until cancelled.
        whiteAnimator.setDuration(2000);
        whiteAnimator.setRepeatMode(ValueAnimator.REVERSE);
        whiteAnimator.setRepeatCount(ValueAnimator.INFINITE);
        whiteAnimator.start();
    }

    /**
     * Keeps the red, green and blue of color and multiplies its alpha by factor with rounding. For
     * example, alpha 255 with factor 0.5 gives round(127.5) = 128. The animator supplies factors
     * from 0 to 1.
     */
    public int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }
}
