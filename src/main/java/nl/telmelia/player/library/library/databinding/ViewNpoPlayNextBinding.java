/*
 * Holds typed references to the Guideline, the NPOCountdownButton and the cancel Button of the
 * view_npo_play_next layout. inflate adds the layout's views into a caller-supplied parent and
 * binds that parent, so getRoot hands back the parent. bind finds each id among the root's
 * descendants in a fixed order and stops at the first absent one with a NullPointerException
 * naming it.
 */
package nl.telmelia.player.library.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.telmelia.player.library.library.R;
import nl.telmelia.player.library.presentation.view.NPOCountdownButton;

public final class ViewNpoPlayNextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final NPOCountdownButton playNext;

  @NonNull
  public final Button playNextCancel;

  private ViewNpoPlayNextBinding(@NonNull View rootView, @NonNull Guideline guideline,
      @NonNull NPOCountdownButton playNext, @NonNull Button playNextCancel) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.playNext = playNext;
    this.playNextCancel = playNextCancel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNpoPlayNextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused first, since the inflated views are attached to it and it is then
    // passed to bind as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_npo_play_next, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNpoPlayNextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.playNext;
      // The lookup is typed as NPOCountdownButton, so the view with this id must be that class or
      // a subclass; any other type fails with a ClassCastException at this assignment rather than
      // with the missing-view exception.
      NPOCountdownButton playNext = ViewBindings.findChildViewById(rootView, id);
      if (playNext == null) {
        break missingId;
      }

      id = R.id.playNextCancel;
      Button playNextCancel = ViewBindings.findChildViewById(rootView, id);
      if (playNextCancel == null) {
        break missingId;
      }

      return new ViewNpoPlayNextBinding(rootView, guideline, playNext, playNextCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
