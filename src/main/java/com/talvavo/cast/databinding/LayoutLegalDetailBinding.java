/*
 * Binds the legal detail layout, whose root is a LinearLayout, to seven typed fields: two glow
 * containers, four plain TextViews and a title view. The inflate overloads create the view tree
 * and pass it to bind. bind resolves each id in turn and either builds the binding through the
 * private constructor or throws, naming the first missing id. Holding these references avoids any
 * further lookups after setup.
 */
package com.talvavo.cast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvavo.cast.R;
import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.uicompat.TCLTextView;

public final class LayoutLegalDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AllCellsGlowLayout glPrivacy;

  @NonNull
  public final AllCellsGlowLayout glTerms;

  @NonNull
  public final TextView tvDetailPrivacy;

  @NonNull
  public final TextView tvDetailTerms;

  @NonNull
  public final TCLTextView tvLegalDetailTitle;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTerms;

  /**
   * Reachable only from bind, so each field is non-null, as its annotation states.
   */
  private LayoutLegalDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AllCellsGlowLayout glPrivacy, @NonNull AllCellsGlowLayout glTerms,
      @NonNull TextView tvDetailPrivacy, @NonNull TextView tvDetailTerms,
      @NonNull TCLTextView tvLegalDetailTitle, @NonNull TextView tvPrivacy,
      @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.glPrivacy = glPrivacy;
    this.glTerms = glTerms;
    this.tvDetailPrivacy = tvDetailPrivacy;
    this.tvDetailTerms = tvDetailTerms;
    this.tvLegalDetailTitle = tvLegalDetailTitle;
    this.tvPrivacy = tvPrivacy;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLegalDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLegalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps a single path into bind for both attached
    // and detached roots.
    View root = inflater.inflate(R.layout.layout_legal_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLegalDetailBinding bind(@NonNull View rootView) {
    // The id of the first view not found is kept for the error message.
    int id;
    // id is set before each lookup, so a break leaves the failing id in place for the message
    // below.
    missingId: {
      id = R.id.gl_privacy;
      AllCellsGlowLayout glPrivacy = (AllCellsGlowLayout) rootView.findViewById(id);
      if (glPrivacy == null) {
        break missingId;
      }

      id = R.id.gl_terms;
      AllCellsGlowLayout glTerms = (AllCellsGlowLayout) rootView.findViewById(id);
      if (glTerms == null) {
        break missingId;
      }

      id = R.id.tv_detail_privacy;
      // These four lookups cast to the framework TextView, so any TextView subclass placed in the
      // layout under these ids also passes.
      TextView tvDetailPrivacy = (TextView) rootView.findViewById(id);
      if (tvDetailPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_detail_terms;
      TextView tvDetailTerms = (TextView) rootView.findViewById(id);
      if (tvDetailTerms == null) {
        break missingId;
      }

      id = R.id.tv_legal_detail_title;
      // Unlike the other text fields, this one requires a TCLTextView or a subclass. A plain
      // TextView under this id would throw ClassCastException.
      TCLTextView tvLegalDetailTitle = (TCLTextView) rootView.findViewById(id);
      if (tvLegalDetailTitle == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = (TextView) rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      TextView tvTerms = (TextView) rootView.findViewById(id);
      if (tvTerms == null) {
        break missingId;
      }

      return new LayoutLegalDetailBinding((LinearLayout) rootView, glPrivacy, glTerms,
          tvDetailPrivacy, tvDetailTerms, tvLegalDetailTitle, tvPrivacy, tvTerms);
    }
    // If, for example, tv_terms is absent, every earlier lookup succeeds and the message ends in
    // id/tv_terms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
