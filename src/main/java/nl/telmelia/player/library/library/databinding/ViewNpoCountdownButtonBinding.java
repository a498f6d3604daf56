/*
 * Holds typed references to the two TextViews and the FrameLayout of the view_npo_countdown_button
 * layout. inflate adds that layout's views straight into a caller's parent and then binds the
 * parent itself, so getRoot returns the parent, not a new view. bind looks each id up below the
 * root and throws on the first one it cannot find.
 */
package nl.telmelia.player.library.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.telmelia.player.library.library.R;

public final class ViewNpoCountdownButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView full;

  private ViewNpoCountdownButtonBinding(@NonNull View rootView, @NonNull TextView empty,
      @NonNull FrameLayout frameLayout, @NonNull TextView full) {
    this.rootView = rootView;
    this.empty = empty;
    this.frameLayout = frameLayout;
    this.full = full;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNpoCountdownButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Inflating attaches the views to parent, and parent then becomes the root for bind, so a null
    // parent is refused with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_npo_countdown_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNpoCountdownButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it on the id that failed; a missing full
    // view, for example, yields "Missing required view with ID: " plus a name of the form
    // package:id/full.
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.full;
      TextView full = ViewBindings.findChildViewById(rootView, id);
      if (full == null) {
        break missingId;
      }

      return new ViewNpoCountdownButtonBinding(rootView, empty, frameLayout, full);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
