/*
 * View binding for activity_tc__m3_u8_player. It holds an ExoPlayer PlayerView, the medianame text
 * view, a TCLPlayerControlView and a TCLLoading view, all found under the ConstraintLayout root.
 * bind checks them one by one and throws if any is absent.
 */
package com.talvavo.cast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.talvavo.cast.R;
import com.talvavo.cast.weight.player.TCLPlayerControlView;
import com.talvavo.cast.weight.view.TypefaceDemiLightTextView;
import com.ralsadex.uicompat.TCLLoading;

public final class ActivityTcM3U8PlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is ExoPlayer's PlayerView; bind only locates it and attaches no player to it.
   */
  @NonNull
  public final PlayerView exoPlayer;

  @NonNull
  public final TypefaceDemiLightTextView medianame;

  @NonNull
  public final TCLPlayerControlView playerControlview;

  @NonNull
  public final TCLLoading tclLoading;

  private ActivityTcM3U8PlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView exoPlayer, @NonNull TypefaceDemiLightTextView medianame,
      @NonNull TCLPlayerControlView playerControlview, @NonNull TCLLoading tclLoading) {
    this.rootView = rootView;
    this.exoPlayer = exoPlayer;
    this.medianame = medianame;
    this.playerControlview = playerControlview;
    this.tclLoading = tclLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTcM3U8PlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached binding: a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTcM3U8PlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to inflate so that the returned view is this layout's root, which bind needs.
    // The manual addView then performs the attach when one is requested.
    View root = inflater.inflate(R.layout.activity_tc__m3_u8_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTcM3U8PlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If exo_player and tcl_loading are both missing, the break fires at exo_player. Only that id
    // reaches the message, and the later lookups are skipped.
    missingId: {
      id = R.id.exo_player;
      PlayerView exoPlayer = rootView.findViewById(id);
      if (exoPlayer == null) {
        break missingId;
      }

      id = R.id.medianame;
      TypefaceDemiLightTextView medianame = rootView.findViewById(id);
      if (medianame == null) {
        break missingId;
      }

      id = R.id.player_controlview;
      TCLPlayerControlView playerControlview = rootView.findViewById(id);
      if (playerControlview == null) {
        break missingId;
      }

      id = R.id.tcl_loading;
      TCLLoading tclLoading = rootView.findViewById(id);
      if (tclLoading == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root cast fails with ClassCastException if
      // the root is some other layout type.
      return new ActivityTcM3U8PlayerBinding((ConstraintLayout) rootView, exoPlayer, medianame,
          playerControlview, tclLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
