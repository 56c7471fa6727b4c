/*
 * View binding for activity_tcl_image_player. The ConstraintLayout root is exposed both as the
 * root and as imagePlayerPrivate. bind looks up one child, the viewImageView1 TCLPhotoView, and
 * throws if it is absent.
 */
package com.talvavo.cast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvavo.cast.R;
import com.talvavo.cast.weight.photo.TCLPhotoView;

public final class ActivityTclImagePlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind assigns it from the root rather than finding it by a lookup, so
   * it can never be the missing view.
   */
  @NonNull
  public final ConstraintLayout imagePlayerPrivate;

  @NonNull
  public final TCLPhotoView viewImageView1;

  private ActivityTclImagePlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout imagePlayerPrivate, @NonNull TCLPhotoView viewImageView1) {
    this.rootView = rootView;
    this.imagePlayerPrivate = imagePlayerPrivate;
    this.viewImageView1 = viewImageView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTclImagePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTclImagePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach is done by addView after inflating, so bind receives the layout root. A null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_tcl_image_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTclImagePlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    ConstraintLayout rootView_ = (ConstraintLayout) rootView;

    // The root cast above runs before any lookup, so a root of another type fails with
    // ClassCastException even when viewImageView1 is present.
    int id;
    missingId: {
      id = R.id.viewImageView1;
      TCLPhotoView viewImageView1 = rootView.findViewById(id);
      if (viewImageView1 == null) {
        break missingId;
      }

      return new ActivityTclImagePlayerBinding(rootView_, rootView_, viewImageView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
