/*
 * View binding for activity_main. bind looks up the tab_con ConstraintLayout, the tab_vp ViewPager
 * and the tv_single_focus TCLTextView under the root and wraps them with the root. Callers then
 * reach these views as typed final fields instead of through repeated findViewById calls.
 */
package com.talvavo.cast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.talvavo.cast.R;
import com.ralsadex.uicompat.TCLTextView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout tabCon;

  @NonNull
  public final ViewPager tabVp;

  @NonNull
  public final TCLTextView tvSingleFocus;

  /**
   * Private, so the only way to get an instance is bind, which has already confirmed that all
   * three views exist.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tabCon, @NonNull ViewPager tabVp,
      @NonNull TCLTextView tvSingleFocus) {
    this.rootView = rootView;
    this.tabCon = tabCon;
    this.tabVp = tabVp;
    this.tvSingleFocus = tvSingleFocus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id looked up, so leaving the block reports the first missing view.
    // If tab_vp is absent, the break fires with id set to R.id.tab_vp, and tv_single_focus is
    // never searched.
    missingId: {
      id = R.id.tab_con;
      ConstraintLayout tabCon = rootView.findViewById(id);
      if (tabCon == null) {
        break missingId;
      }

      id = R.id.tab_vp;
      ViewPager tabVp = rootView.findViewById(id);
      if (tabVp == null) {
        break missingId;
      }

      id = R.id.tv_single_focus;
      TCLTextView tvSingleFocus = rootView.findViewById(id);
      if (tvSingleFocus == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, tabCon, tabVp, tvSingleFocus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
