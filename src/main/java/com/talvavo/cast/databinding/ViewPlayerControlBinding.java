/*
 * Binds the player control layout, a ConstraintLayout holding a status image, a seek bar and two
 * time text views, to typed fields. Both inflate overloads lead to bind. bind looks up the four
 * ids in order and either constructs the binding or throws, naming the first id it could not find.
 */
package com.talvavo.cast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvavo.cast.R;
import com.talvavo.cast.weight.view.TypefaceDemiLightTextView;

public final class ViewPlayerControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView playerImageStatus;

  @NonNull
  public final SeekBar playerSeekbar;

  @NonNull
  public final TypefaceDemiLightTextView playerSelectTime;

  @NonNull
  public final TypefaceDemiLightTextView tvPlayerEndTime;

  /**
   * Private and reached only from bind, so callers never see a binding with an unresolved view.
   */
  private ViewPlayerControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView playerImageStatus, @NonNull SeekBar playerSeekbar,
      @NonNull TypefaceDemiLightTextView playerSelectTime,
      @NonNull TypefaceDemiLightTextView tvPlayerEndTime) {
    this.rootView = rootView;
    this.playerImageStatus = playerImageStatus;
    this.playerSeekbar = playerSeekbar;
    this.playerSelectTime = playerSelectTime;
    this.tvPlayerEndTime = tvPlayerEndTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately so that bind always receives the inflated root.
    View root = inflater.inflate(R.layout.view_player_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerControlBinding bind(@NonNull View rootView) {
    // The id of the first view not found is kept for the error message.
    int id;
    // id is set before each search, so a break leaves the failing id available for the message.
    missingId: {
      id = R.id.player_image_status;
      ImageView playerImageStatus = (ImageView) rootView.findViewById(id);
      if (playerImageStatus == null) {
        break missingId;
      }

      id = R.id.player_seekbar;
      // The view under player_seekbar must be a SeekBar or a subclass; otherwise this cast throws
      // ClassCastException.
      SeekBar playerSeekbar = (SeekBar) rootView.findViewById(id);
      if (playerSeekbar == null) {
        break missingId;
      }

      id = R.id.player_select_time;
      // Both time fields require TypefaceDemiLightTextView. A plain TextView under either id fails
      // the cast.
      TypefaceDemiLightTextView playerSelectTime = (TypefaceDemiLightTextView) rootView.findViewById(id);
      if (playerSelectTime == null) {
        break missingId;
      }

      id = R.id.tv_player_endTime;
      TypefaceDemiLightTextView tvPlayerEndTime = (TypefaceDemiLightTextView) rootView.findViewById(id);
      if (tvPlayerEndTime == null) {
        break missingId;
      }

      // The root is cast only after all four children are found.
      return new ViewPlayerControlBinding((ConstraintLayout) rootView, playerImageStatus,
          playerSeekbar, playerSelectTime, tvPlayerEndTime);
    }
    // For example, if tv_player_endTime is absent, the three earlier lookups succeed and the
    // message ends in id/tv_player_endTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
