/*
 * View binding for activity_splash. bind finds the img_logo ImageView and three
 * TypefaceDemiLightTextView children (label, name and version) under the root, and the binding
 * holds them together with the ConstraintLayout root.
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
import com.talvavo.cast.weight.view.TypefaceDemiLightTextView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every view field is non-null after construction, because bind throws rather than build a
   * binding with a missing view.
   */
  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TypefaceDemiLightTextView textViewLabel;

  @NonNull
  public final TypefaceDemiLightTextView textViewName;

  @NonNull
  public final TypefaceDemiLightTextView textViewVersion;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgLogo,
      @NonNull TypefaceDemiLightTextView textViewLabel,
      @NonNull TypefaceDemiLightTextView textViewName,
      @NonNull TypefaceDemiLightTextView textViewVersion) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.textViewLabel = textViewLabel;
    this.textViewName = textViewName;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is kept separate from attaching so that bind always gets the layout's own root
    // view. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The four lookups run in a fixed order and stop at the first failure, which leaves id set to
    // that view's id for the message below.
    missingId: {
      id = R.id.img_logo;
      ImageView imgLogo = rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.textView_label;
      TypefaceDemiLightTextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textView_name;
      TypefaceDemiLightTextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_version;
      TypefaceDemiLightTextView textViewVersion = rootView.findViewById(id);
      if (textViewVersion == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, imgLogo, textViewLabel,
          textViewName, textViewVersion);
    }
    // getResourceName turns the numeric id into its full resource name, such as one ending in
    // id/textView_name, so the exception names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
