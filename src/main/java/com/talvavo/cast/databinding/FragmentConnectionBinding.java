/*
 * View binding for fragment_connection, gathering nine child views under the ConstraintLayout
 * root: two nested ConstraintLayouts, an ImageView, a TCLIndicator, three MarqueeTextViews, a
 * TCLQRCodeView and a TCLTextView. bind looks them up in a fixed sequence and stops at the first
 * absent one. inflate feeds a freshly inflated layout root into bind.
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
import com.talvavo.cast.weight.view.MarqueeTextView;
import com.talvavo.cast.weight.view.TCLIndicator;
import com.ralsadex.qrcode.view.TCLQRCodeView;
import com.ralsadex.uicompat.TCLTextView;

public final class FragmentConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the nine public view fields is final and set once by the constructor from bind's
   * results, so none is null on a built binding.
   */
  @NonNull
  public final ConstraintLayout conImageParent;

  @NonNull
  public final ConstraintLayout conQrcode;

  @NonNull
  public final ImageView imageSwitcher;

  @NonNull
  public final TCLIndicator indicator;

  @NonNull
  public final MarqueeTextView ip;

  @NonNull
  public final TCLQRCodeView qrcode;

  @NonNull
  public final MarqueeTextView tv;

  @NonNull
  public final TCLTextView tvTcastTip;

  @NonNull
  public final MarqueeTextView wifi;

  /**
   * Private; the constructor takes the views already checked by bind and does no lookups of its
   * own.
   */
  private FragmentConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout conImageParent, @NonNull ConstraintLayout conQrcode,
      @NonNull ImageView imageSwitcher, @NonNull TCLIndicator indicator,
      @NonNull MarqueeTextView ip, @NonNull TCLQRCodeView qrcode, @NonNull MarqueeTextView tv,
      @NonNull TCLTextView tvTcastTip, @NonNull MarqueeTextView wifi) {
    this.rootView = rootView;
    this.conImageParent = conImageParent;
    this.conQrcode = conQrcode;
    this.imageSwitcher = imageSwitcher;
    this.indicator = indicator;
    this.ip = ip;
    this.qrcode = qrcode;
    this.tv = tv;
    this.tvTcastTip = tvTcastTip;
    this.wifi = wifi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's layout params are not generated for any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach is left to addView after inflating so that bind gets the layout root. A true
    // attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order decides what gets reported. When both qrcode and wifi are missing, the checks stop at
    // qrcode, so the message names only qrcode, and the tv, tv_tcast_tip and wifi lookups never
    // run.
    missingId: {
      id = R.id.con_image_parent;
      ConstraintLayout conImageParent = rootView.findViewById(id);
      if (conImageParent == null) {
        break missingId;
      }

      id = R.id.con_qrcode;
      ConstraintLayout conQrcode = rootView.findViewById(id);
      if (conQrcode == null) {
        break missingId;
      }

      id = R.id.image_switcher;
      ImageView imageSwitcher = rootView.findViewById(id);
      if (imageSwitcher == null) {
        break missingId;
      }

      id = R.id.indicator;
      TCLIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ip;
      MarqueeTextView ip = rootView.findViewById(id);
      if (ip == null) {
        break missingId;
      }

      id = R.id.qrcode;
      TCLQRCodeView qrcode = rootView.findViewById(id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.tv;
      MarqueeTextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_tcast_tip;
      TCLTextView tvTcastTip = rootView.findViewById(id);
      if (tvTcastTip == null) {
        break missingId;
      }

      id = R.id.wifi;
      MarqueeTextView wifi = rootView.findViewById(id);
      if (wifi == null) {
        break missingId;
      }

      return new FragmentConnectionBinding((ConstraintLayout) rootView, conImageParent, conQrcode,
          imageSwitcher, indicator, ip, qrcode, tv, tvTcastTip, wifi);
    }
    // Reached only through a break. id then names the first missing view and is converted to its
    // resource name for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
