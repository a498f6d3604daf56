/*
 * Holds typed references to three FrameLayouts of the view_npo_video_player layout, named as
 * containers for the player, the play-next view and an ads overlay. inflate attaches the layout's
 * views to a caller-supplied parent and binds that parent, so the parent is the binding's root.
 * bind checks the three ids in turn and throws a NullPointerException naming the first missing
 * one.
 */
package nl.telmelia.player.library.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.telmelia.player.library.library.R;

public final class ViewNpoVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout adsOverlayContainer;

  @NonNull
  public final FrameLayout playNextContainer;

  @NonNull
  public final FrameLayout playerContainer;

  private ViewNpoVideoPlayerBinding(@NonNull View rootView,
      @NonNull FrameLayout adsOverlayContainer, @NonNull FrameLayout playNextContainer,
      @NonNull FrameLayout playerContainer) {
    this.rootView = rootView;
    this.adsOverlayContainer = adsOverlayContainer;
    this.playNextContainer = playNextContainer;
    this.playerContainer = playerContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNpoVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // LayoutInflater.inflate with a non-null root attaches the new views to parent and returns
    // parent, so binding parent is what finds them.
    inflater.inflate(R.layout.view_npo_video_player, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNpoVideoPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is written before its lookup, so breaking out of this block leaves id on the missing
    // view, which getResourceName turns into a readable name such as package:id/playerContainer
    // for the message.
    missingId: {
      id = R.id.adsOverlayContainer;
      FrameLayout adsOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsOverlayContainer == null) {
        break missingId;
      }

      id = R.id.playNextContainer;
      FrameLayout playNextContainer = ViewBindings.findChildViewById(rootView, id);
      if (playNextContainer == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      return new ViewNpoVideoPlayerBinding(rootView, adsOverlayContainer, playNextContainer,
          playerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
