/*
 * Gives typed, non-null access to the views of the legal-agreement layout, so callers do not
 * repeat findViewById calls. Callers either inflate the layout through one of the inflate
 * overloads or bind a view tree that is already inflated. Both routes end in bind, which looks up
 * all nine child views by id and passes them to the private constructor. The root must be a
 * RelativeLayout and every listed id must be found under it; otherwise bind throws rather than
 * returning a partial binding.
 */
package com.talvavo.cast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvavo.cast.R;
import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.uicompat.TCLButton;
import com.ralsadex.uicompat.TCLTextView;

public final class LayoutLegalBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers place the whole tree by that method
   * rather than by the field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TCLButton btnAgree;

  @NonNull
  public final TCLButton btnDisagree;

  @NonNull
  public final AllCellsGlowLayout glLegalMask;

  @NonNull
  public final RelativeLayout llButton;

  @NonNull
  public final ScrollView svLegalContent;

  @NonNull
  public final TCLTextView tvLegalContent;

  @NonNull
  public final TCLTextView tvLegalText;

  @NonNull
  public final TCLTextView tvLegalTitle;

  @NonNull
  public final TCLTextView tvLegalUrl;

  /**
   * Private so instances come only from bind, which has already confirmed that every argument
   * exists in the tree.
   */
  private LayoutLegalBinding(@NonNull RelativeLayout rootView, @NonNull TCLButton btnAgree,
      @NonNull TCLButton btnDisagree, @NonNull AllCellsGlowLayout glLegalMask,
      @NonNull RelativeLayout llButton, @NonNull ScrollView svLegalContent,
      @NonNull TCLTextView tvLegalContent, @NonNull TCLTextView tvLegalText,
      @NonNull TCLTextView tvLegalTitle, @NonNull TCLTextView tvLegalUrl) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnDisagree = btnDisagree;
    this.glLegalMask = glLegalMask;
    this.llButton = llButton;
    this.svLegalContent = svLegalContent;
    this.tvLegalContent = tvLegalContent;
    this.tvLegalText = tvLegalText;
    this.tvLegalTitle = tvLegalTitle;
    this.tvLegalUrl = tvLegalUrl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLegalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches separately with addView, so the same bind path
    // runs whether or not the root is attached.
    View root = inflater.inflate(R.layout.layout_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLegalBinding bind(@NonNull View rootView) {
    // The id of the first view not found is kept for the error message.
    int id;
    // Each lookup sets id before searching, so when a break leaves the block, id names the view
    // that failed. Lookups run in the order shown, so only the first missing view is reported.
    missingId: {
      id = R.id.btn_agree;
      TCLButton btnAgree = (TCLButton) rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_disagree;
      TCLButton btnDisagree = (TCLButton) rootView.findViewById(id);
      if (btnDisagree == null) {
        break missingId;
      }

      id = R.id.gl_legal_mask;
      AllCellsGlowLayout glLegalMask = (AllCellsGlowLayout) rootView.findViewById(id);
      if (glLegalMask == null) {
        break missingId;
      }

      id = R.id.ll_button;
      RelativeLayout llButton = (RelativeLayout) rootView.findViewById(id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.sv_legal_content;
      ScrollView svLegalContent = (ScrollView) rootView.findViewById(id);
      if (svLegalContent == null) {
        break missingId;
      }

      id = R.id.tv_legal_content;
      TCLTextView tvLegalContent = (TCLTextView) rootView.findViewById(id);
      if (tvLegalContent == null) {
        break missingId;
      }

      id = R.id.tv_legal_text;
      TCLTextView tvLegalText = (TCLTextView) rootView.findViewById(id);
      if (tvLegalText == null) {
        break missingId;
      }

      id = R.id.tv_legal_title;
      TCLTextView tvLegalTitle = (TCLTextView) rootView.findViewById(id);
      if (tvLegalTitle == null) {
        break missingId;
      }

      id = R.id.tv_legal_url;
      TCLTextView tvLegalUrl = (TCLTextView) rootView.findViewById(id);
      if (tvLegalUrl == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // RelativeLayout. The earlier child casts fail the same way if an id maps to a different
      // view class.
      return new LayoutLegalBinding((RelativeLayout) rootView, btnAgree, btnDisagree, glLegalMask,
          llButton, svLegalContent, tvLegalContent, tvLegalText, tvLegalTitle, tvLegalUrl);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name. For example,
    // the message ends in id/btn_agree when the agree button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no try block. Reaching this line means
    // the layout file and this class disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
