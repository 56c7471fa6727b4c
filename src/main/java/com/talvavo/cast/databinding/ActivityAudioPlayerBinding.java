/*
 * View binding for the activity_audio_player layout. inflate builds the view tree, and bind checks
 * that it holds a TCLAudioPlayerView with id tclaudioplayerview. The binding exposes that view and
 * the ConstraintLayout root.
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
import com.talvavo.cast.weight.player.TCLAudioPlayerView;

public final class ActivityAudioPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TCLAudioPlayerView tclaudioplayerview;

  private ActivityAudioPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TCLAudioPlayerView tclaudioplayerview) {
    this.rootView = rootView;
    this.tclaudioplayerview = tclaudioplayerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so that the returned view is the layout root, not the
    // parent. When attachToParent is true, the root is added to parent afterwards, and a null
    // parent then throws at addView.
    View root = inflater.inflate(R.layout.activity_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tclaudioplayerview;
      TCLAudioPlayerView tclaudioplayerview = rootView.findViewById(id);
      if (tclaudioplayerview == null) {
        break missingId;
      }

      return new ActivityAudioPlayerBinding((ConstraintLayout) rootView, tclaudioplayerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
