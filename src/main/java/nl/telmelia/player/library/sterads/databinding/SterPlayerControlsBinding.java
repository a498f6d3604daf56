/*
 * Holds typed references to the full-screen, play/pause and volume ImageViews of the
 * ster_player_controls layout, whose root must be a ConstraintLayout. inflate builds a standalone
 * tree and attaches it to a parent only when asked, while bind can wrap a tree that already
 * exists, which is how SterOverlayBinding reaches its controls.
 */
package nl.telmelia.player.library.sterads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.telmelia.player.library.sterads.R;

public final class SterPlayerControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView sterFullScreen;

  @NonNull
  public final ImageView sterPlayPause;

  @NonNull
  public final ImageView sterVolume;

  private SterPlayerControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView sterFullScreen, @NonNull ImageView sterPlayPause,
      @NonNull ImageView sterVolume) {
    this.rootView = rootView;
    this.sterFullScreen = sterFullScreen;
    this.sterPlayPause = sterPlayPause;
    this.sterVolume = sterVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SterPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller places the returned root and supplies its layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SterPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take LayoutParams from parent; the
    // explicit addView then attaches it, which throws a NullPointerException if attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.ster_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SterPlayerControlsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.sterFullScreen;
      ImageView sterFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (sterFullScreen == null) {
        break missingId;
      }

      id = R.id.sterPlayPause;
      ImageView sterPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (sterPlayPause == null) {
        break missingId;
      }

      id = R.id.sterVolume;
      ImageView sterVolume = ViewBindings.findChildViewById(rootView, id);
      if (sterVolume == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; it runs only after all three lookups
      // succeed, so a wrong root type with all ids present throws a ClassCastException here.
      return new SterPlayerControlsBinding((ConstraintLayout) rootView, sterFullScreen,
          sterPlayPause, sterVolume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
