package tv.bvn.app.adapters;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the header of the section at the top of the list pinned over the list; the next section's
 * header pushes it up as it scrolls in.
 */
public class StickHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderInterface mListener;

    public StickHeaderItemDecoration(@NonNull StickyHeaderInterface listener) {
        mListener = listener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Child 0 is the topmost laid-out view; an empty list draws no header.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // The position is NO_POSITION while the child is being removed or its adapter position is
        // unknown.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int headerPosition = mListener.getHeaderPositionForItem(topChildPosition);
        // A new header view is inflated and bound on every frame, and it is never attached to the
        // list.
        View currentHeader = getHeaderViewForItem(headerPosition, parent);
        // The header must be measured and laid out before getBottom is read; a detached view is 0
        // high until then.
        fixLayoutSize(parent, currentHeader);

        // This is the child under the pinned header's bottom edge. If it is the next section's
        // header, it pushes the pinned one up.
        View childInContact = getChildInContact(parent, currentHeader.getBottom());
        int contactPosition = childInContact == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(childInContact);
        if (contactPosition != RecyclerView.NO_POSITION && mListener.isHeader(contactPosition)) {
            moveHeader(c, currentHeader, childInContact);
            return;
        }
        currentHeader.draw(c);
    }

    private View getHeaderViewForItem(int headerPosition, RecyclerView parent) {
        int layoutResId = mListener.getHeaderLayout(headerPosition);
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        mListener.bindHeaderData(header, headerPosition);
        return header;
    }

    private void moveHeader(Canvas c, View currentHeader, View nextHeader) {
        // save and restore keep the translation away from later drawing.
        c.save();
        // The shift puts the pinned header's bottom on the next header's top: a next top of 30 and
        // a height of 48 move it to -18.
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    private View getChildInContact(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A child whose top equals the point matches and one whose bottom equals it does not,
            // so two touching views never both match.
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    /**
     * Measures and lays out the header at the list's width, as the list has not done so.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {
        // The width is EXACTLY the list width; the height is UNSPECIFIED, so the header takes its
        // own height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // getChildMeasureSpec subtracts the list padding and honours the header's own layout size.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);
        // It is laid out at (0, 0), so it is drawn at the list top unless moveHeader translates
        // it.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public interface StickyHeaderInterface {

        /**
         * The adapter position of the header of the section the item belongs to.
         */
        int getHeaderPositionForItem(int itemPosition);

        /**
         * The layout resource of the header at that position.
         */
        int getHeaderLayout(int headerPosition);

        /**
         * Fills the header view with the data of the header at that position.
         */
        void bindHeaderData(View header, int headerPosition);

        /**
         * This tells whether the child touching the pinned header pushes it up.
         */
        boolean isHeader(int itemPosition);
    }
}
