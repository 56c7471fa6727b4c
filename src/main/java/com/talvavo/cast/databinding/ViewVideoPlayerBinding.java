/*
 * Binds the video player layout: a ConstraintLayout root with a thumbnail image, a media name text
 * view, a player control view, a SurfaceView and a loading indicator. inflate creates the tree and
 * hands it to bind. bind resolves the five ids in sequence and builds the binding only when all of
 * them are found. player_controlview and tcl_loading use the same id constants as the audio player
 * binding, and each binding looks them up only within its own root.
 */
package com.talvavo.cast.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvavo.cast.R;
import com.talvavo.cast.weight.player.TCLPlayerControlView;
import com.talvavo.cast.weight.view.TypefaceDemiLightTextView;
import com.ralsadex.uicompat.TCLLoading;

public final class ViewVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final TypefaceDemiLightTextView medianame;

  @NonNull
  public final TCLPlayerControlView playerControlview;

  @NonNull
  public final SurfaceView playerSurface;

  @NonNull
  public final TCLLoading tclLoading;

  /**
   * Private so that bind is the single entry point, which keeps every field non-null.
   */
  private ViewVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageThumbnail, @NonNull TypefaceDemiLightTextView medianame,
      @NonNull TCLPlayerControlView playerControlview, @NonNull SurfaceView playerSurface,
      @NonNull TCLLoading tclLoading) {
    this.rootView = rootView;
    this.imageThumbnail = imageThumbnail;
    this.medianame = medianame;
    this.playerControlview = playerControlview;
    this.playerSurface = playerSurface;
    this.tclLoading = tclLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that attachment happens only through the explicit addView, and bind
    // always receives the inflated root.
    View root = inflater.inflate(R.layout.view_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoPlayerBinding bind(@NonNull View rootView) {
    // The id of the first view not found is kept for the error message.
    int id;
    // Each lookup sets id first, so a break carries the failing id to the message below.
    missingId: {
      id = R.id.image_Thumbnail;
      ImageView imageThumbnail = (ImageView) rootView.findViewById(id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.medianame;
      TypefaceDemiLightTextView medianame = (TypefaceDemiLightTextView) rootView.findViewById(id);
      if (medianame == null) {
        break missingId;
      }

      id = R.id.player_controlview;
      TCLPlayerControlView playerControlview = (TCLPlayerControlView) rootView.findViewById(id);
      if (playerControlview == null) {
        break missingId;
      }

      id = R.id.player_surface;
      // Only the SurfaceView object is looked up here; bind does not access its drawing surface.
      SurfaceView playerSurface = (SurfaceView) rootView.findViewById(id);
      if (playerSurface == null) {
        break missingId;
      }

      id = R.id.tcl_loading;
      TCLLoading tclLoading = (TCLLoading) rootView.findViewById(id);
      if (tclLoading == null) {
        break missingId;
      }

      // The root cast runs last, so a wrong root type throws ClassCastException only after all
      // five children have been found.
      return new ViewVideoPlayerBinding((ConstraintLayout) rootView, imageThumbnail, medianame,
          playerControlview, playerSurface, tclLoading);
    }
    // For example, if image_Thumbnail is missing, the first lookup breaks out and the message ends
    // in id/image_Thumbnail, with no later ids checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
