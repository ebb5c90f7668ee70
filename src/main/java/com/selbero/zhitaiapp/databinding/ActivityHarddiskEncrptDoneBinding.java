/*
 * Binds the layout activity_harddisk_encrpt_done: a toolbar container, a back icon, a disk image
 * and five text views, among them a reset-password label. Creating the view tree goes through
 * inflate, which always ends in bind. bind finds each view by id in a set order and returns a
 * holder only when every one is present. A missing view stops the search at once with an error
 * naming its id, so later ids are never looked up.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * Instances exist only through bind, so all eight view fields and the root are non-null.
 */
public final class ActivityHarddiskEncrptDoneBinding implements ViewBinding {
  /**
   * getRoot returns this; it must be the layout's top ConstraintLayout, since bind casts the
   * passed view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDisk;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvEject;

  @NonNull
  public final TextView tvResetPassword;

  @NonNull
  public final TextView tvTitle;

  private ActivityHarddiskEncrptDoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flToolBar, @NonNull ImageView ivBack, @NonNull ImageView ivDisk,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tvEject,
      @NonNull TextView tvResetPassword, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flToolBar = flToolBar;
    this.ivBack = ivBack;
    this.ivDisk = ivDisk;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvEject = tvEject;
    this.tvResetPassword = tvResetPassword;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHarddiskEncrptDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root's XML layout
    // params are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHarddiskEncrptDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's own top view and not the
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_harddisk_encrpt_done, parent, false);
    // If this is true while parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHarddiskEncrptDoneBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Eight lookups run in this order; id is set first each time, so a break leaves it holding
      // the failing id, e.g. R.id.ivDisk if the disk image is absent.
      id = R.id.flToolBar;
      FrameLayout flToolBar = ViewBindings.findChildViewById(rootView, id);
      if (flToolBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDisk;
      ImageView ivDisk = ViewBindings.findChildViewById(rootView, id);
      if (ivDisk == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tvEject;
      TextView tvEject = ViewBindings.findChildViewById(rootView, id);
      if (tvEject == null) {
        break missingId;
      }

      id = R.id.tvResetPassword;
      TextView tvResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPassword == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ActivityHarddiskEncrptDoneBinding((ConstraintLayout) rootView, flToolBar, ivBack,
          ivDisk, tv1, tv2, tvEject, tvResetPassword, tvTitle);
    }
    // Names the first missing id, e.g. "Missing required view with ID:
    // com.selbero.zhitaiapp:id/tvResetPassword".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
