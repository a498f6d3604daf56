/*
 * Holds typed references to the views of the ster_content layout, whose root must be a
 * ConstraintLayout: a card with text, a constraint Group, a duration text, a header, a logo and a
 * linear progress indicator. Unlike the countdown and play-next bindings, inflate here creates a
 * standalone view tree and attaches it only on request, and bind can also wrap an existing tree,
 * as SterOverlayBinding does for its sterContent view. Lookups run in a fixed order and stop at
 * the first missing id.
 */
package nl.telmelia.player.library.sterads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import nl.telmelia.player.library.sterads.R;

public final class SterContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView sterCtaButton;

  @NonNull
  public final Group sterCtaGroup;

  @NonNull
  public final TextView sterCtaText;

  @NonNull
  public final TextView sterDurationText;

  @NonNull
  public final TextView sterHeader;

  @NonNull
  public final ImageView sterLogo;

  @NonNull
  public final LinearProgressIndicator sterProgress;

  private SterContentBinding(@NonNull ConstraintLayout rootView, @NonNull CardView sterCtaButton,
      @NonNull Group sterCtaGroup, @NonNull TextView sterCtaText,
      @NonNull TextView sterDurationText, @NonNull TextView sterHeader,
      @NonNull ImageView sterLogo, @NonNull LinearProgressIndicator sterProgress) {
    this.rootView = rootView;
    this.sterCtaButton = sterCtaButton;
    this.sterCtaGroup = sterCtaGroup;
    this.sterCtaText = sterCtaText;
    this.sterDurationText = sterDurationText;
    this.sterHeader = sterHeader;
    this.sterLogo = sterLogo;
    this.sterProgress = sterProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SterContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the new root gets no LayoutParams from a
    // parent until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SterContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies LayoutParams; attaching is
    // done by addView below, and attachToParent true with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.ster_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout with all seven ids below it; findChildViewById skips the
   * root itself, and a root of another type passes every lookup but fails at the cast.
   */
  @NonNull
  public static SterContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.sterCtaButton;
      CardView sterCtaButton = ViewBindings.findChildViewById(rootView, id);
      if (sterCtaButton == null) {
        break missingId;
      }

      id = R.id.sterCtaGroup;
      Group sterCtaGroup = ViewBindings.findChildViewById(rootView, id);
      if (sterCtaGroup == null) {
        break missingId;
      }

      id = R.id.sterCtaText;
      TextView sterCtaText = ViewBindings.findChildViewById(rootView, id);
      if (sterCtaText == null) {
        break missingId;
      }

      id = R.id.sterDurationText;
      TextView sterDurationText = ViewBindings.findChildViewById(rootView, id);
      if (sterDurationText == null) {
        break missingId;
      }

      id = R.id.sterHeader;
      TextView sterHeader = ViewBindings.findChildViewById(rootView, id);
      if (sterHeader == null) {
        break missingId;
      }

      id = R.id.sterLogo;
      ImageView sterLogo = ViewBindings.findChildViewById(rootView, id);
      if (sterLogo == null) {
        break missingId;
      }

      id = R.id.sterProgress;
      LinearProgressIndicator sterProgress = ViewBindings.findChildViewById(rootView, id);
      if (sterProgress == null) {
        break missingId;
      }

      return new SterContentBinding((ConstraintLayout) rootView, sterCtaButton, sterCtaGroup,
          sterCtaText, sterDurationText, sterHeader, sterLogo, sterProgress);
    }
    // id still holds the last id tried, so a missing sterLogo gives "Missing required view with
    // ID: " followed by a name of the form package:id/sterLogo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
