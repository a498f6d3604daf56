/*
 * Binds the ster_overlay layout and nests the bindings of its two sub-layouts. inflate attaches
 * the layout's views to a caller-supplied parent and binds the parent, so the parent is the root.
 * bind finds the sterContent and sterControls views, wraps each with SterContentBinding.bind and
 * SterPlayerControlsBinding.bind, and then finds the play icon.
 */
package nl.telmelia.player.library.sterads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.telmelia.player.library.sterads.R;

public final class SterOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SterContentBinding sterContent;

  @NonNull
  public final SterPlayerControlsBinding sterControls;

  @NonNull
  public final ImageView sterPlayIcon;

  private SterOverlayBinding(@NonNull View rootView, @NonNull SterContentBinding sterContent,
      @NonNull SterPlayerControlsBinding sterControls, @NonNull ImageView sterPlayIcon) {
    this.rootView = rootView;
    this.sterContent = sterContent;
    this.sterControls = sterControls;
    this.sterPlayIcon = sterPlayIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SterOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused because the views are attached to it and it becomes bind's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.ster_overlay, parent);
    return bind(parent);
  }

  @NonNull
  public static SterOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.sterContent;
      View sterContent = ViewBindings.findChildViewById(rootView, id);
      if (sterContent == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException, naming an id inside ster_content,
      // before this block can break; it also needs this view to be a ConstraintLayout.
      SterContentBinding binding_sterContent = SterContentBinding.bind(sterContent);

      id = R.id.sterControls;
      View sterControls = ViewBindings.findChildViewById(rootView, id);
      if (sterControls == null) {
        break missingId;
      }
      // The same holds for the controls: a missing sterFullScreen, sterPlayPause or sterVolume is
      // reported by SterPlayerControlsBinding.bind, not by the message below.
      SterPlayerControlsBinding binding_sterControls = SterPlayerControlsBinding.bind(sterControls);

      id = R.id.sterPlayIcon;
      ImageView sterPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (sterPlayIcon == null) {
        break missingId;
      }

      return new SterOverlayBinding(rootView, binding_sterContent, binding_sterControls,
          sterPlayIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
