/*
 * Binds the views of R.layout.activity_ad to typed final fields. inflate builds the tree and
 * passes its root to bind, which looks up the skip frame, three images and skip text by id in a
 * fixed order. A binding is created only when all five are found, and getRoot returns the
 * top-level FrameLayout.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

public final class ActivityAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flSkip;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView ivAD;

  @NonNull
  public final TextView tvSkip;

  private ActivityAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flSkip,
      @NonNull ImageView iv1, @NonNull ImageView iv2, @NonNull ImageView ivAD,
      @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.flSkip = flSkip;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.ivAD = ivAD;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params and the layout's own
    // root comes back; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_ad, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true with a null parent; the
      // one-argument inflate never takes this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null breaks out of this block, leaving id set to that view's
    // id.
    missingId: {
      id = R.id.flSkip;
      FrameLayout flSkip = ViewBindings.findChildViewById(rootView, id);
      if (flSkip == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.ivAD;
      ImageView ivAD = ViewBindings.findChildViewById(rootView, id);
      if (ivAD == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level view is not a FrameLayout.
      return new ActivityAdBinding((FrameLayout) rootView, flSkip, iv1, iv2, ivAD, tvSkip);
    }
    // For example, if only ivAD is absent, the three earlier lookups succeed and the name ends in
    // id/ivAD.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
