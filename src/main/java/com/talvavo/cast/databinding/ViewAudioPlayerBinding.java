/*
 * Binds the audio player layout: a ConstraintLayout root holding a cover container, two images, a
 * player control view, a loading indicator and three text views for album, artist and title.
 * inflate creates the tree and delegates to bind. bind searches the tree for each of the eight ids
 * in field order and stops at the first one not found. The control view and loading indicator use
 * the same id constants as the video player binding, and each binding resolves them only inside
 * its own root.
 */
package com.talvavo.cast.databinding;

import android.view.LayoutInflater;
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

public final class ViewAudioPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout conCover;

  @NonNull
  public final ImageView imageViewAudio;

  @NonNull
  public final ImageView imageViewAudioFail;

  @NonNull
  public final TCLPlayerControlView playerControlview;

  @NonNull
  public final TCLLoading tclLoading;

  @NonNull
  public final TypefaceDemiLightTextView textViewAudioSongAlbum;

  @NonNull
  public final TypefaceDemiLightTextView textViewAudioSongArtist;

  @NonNull
  public final TypefaceDemiLightTextView textViewAudioSongTitle;

  /**
   * Private and reached only from bind, so every field it stores has been found and cast
   * successfully.
   */
  private ViewAudioPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout conCover, @NonNull ImageView imageViewAudio,
      @NonNull ImageView imageViewAudioFail, @NonNull TCLPlayerControlView playerControlview,
      @NonNull TCLLoading tclLoading, @NonNull TypefaceDemiLightTextView textViewAudioSongAlbum,
      @NonNull TypefaceDemiLightTextView textViewAudioSongArtist,
      @NonNull TypefaceDemiLightTextView textViewAudioSongTitle) {
    this.rootView = rootView;
    this.conCover = conCover;
    this.imageViewAudio = imageViewAudio;
    this.imageViewAudioFail = imageViewAudioFail;
    this.playerControlview = playerControlview;
    this.tclLoading = tclLoading;
    this.textViewAudioSongAlbum = textViewAudioSongAlbum;
    this.textViewAudioSongArtist = textViewAudioSongArtist;
    this.textViewAudioSongTitle = textViewAudioSongTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false defers attachment to the addView call below, so bind always sees the
    // inflated root itself.
    View root = inflater.inflate(R.layout.view_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAudioPlayerBinding bind(@NonNull View rootView) {
    // The id of the first view not found is kept for the error message.
    int id;
    // Each lookup sets id first, so a break carries the failing id out of the block.
    missingId: {
      id = R.id.con_cover;
      ConstraintLayout conCover = (ConstraintLayout) rootView.findViewById(id);
      if (conCover == null) {
        break missingId;
      }

      id = R.id.imageView_audio;
      ImageView imageViewAudio = (ImageView) rootView.findViewById(id);
      if (imageViewAudio == null) {
        break missingId;
      }

      id = R.id.imageView_audio_fail;
      ImageView imageViewAudioFail = (ImageView) rootView.findViewById(id);
      if (imageViewAudioFail == null) {
        break missingId;
      }

      id = R.id.player_controlview;
      // The cast requires the view under this id to be a TCLPlayerControlView or a subclass, not
      // just any View.
      TCLPlayerControlView playerControlview = (TCLPlayerControlView) rootView.findViewById(id);
      if (playerControlview == null) {
        break missingId;
      }

      id = R.id.tcl_loading;
      TCLLoading tclLoading = (TCLLoading) rootView.findViewById(id);
      if (tclLoading == null) {
        break missingId;
      }

      id = R.id.textView_audio_songAlbum;
      // The three song text views must each be TypefaceDemiLightTextView instances; a plain
      // TextView under these ids throws ClassCastException.
      TypefaceDemiLightTextView textViewAudioSongAlbum = (TypefaceDemiLightTextView) rootView.findViewById(id);
      if (textViewAudioSongAlbum == null) {
        break missingId;
      }

      id = R.id.textView_audio_songArtist;
      TypefaceDemiLightTextView textViewAudioSongArtist = (TypefaceDemiLightTextView) rootView.findViewById(id);
      if (textViewAudioSongArtist == null) {
        break missingId;
      }

      id = R.id.textView_audio_songTitle;
      TypefaceDemiLightTextView textViewAudioSongTitle = (TypefaceDemiLightTextView) rootView.findViewById(id);
      if (textViewAudioSongTitle == null) {
        break missingId;
      }

      // The root cast is checked only after all children are found, so a wrong root type shows up
      // as ClassCastException rather than the missing-id message.
      return new ViewAudioPlayerBinding((ConstraintLayout) rootView, conCover, imageViewAudio,
          imageViewAudioFail, playerControlview, tclLoading, textViewAudioSongAlbum,
          textViewAudioSongArtist, textViewAudioSongTitle);
    }
    // If, for example, tcl_loading is absent, the message ends in id/tcl_loading and the three
    // text-view ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
