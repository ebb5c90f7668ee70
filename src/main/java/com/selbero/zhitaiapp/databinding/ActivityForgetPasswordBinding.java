/*
 * Binds activity_forget_password, whose root is a ConstraintLayout, to five typed child fields.
 * Both inflate overloads inflate the layout and call bind. bind checks each id in turn and either
 * builds the binding or throws a NullPointerException with the missing view's resource name.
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
 * Holds the root of activity_forget_password and the views DiskForgetPasswordActivity reads.
 */
public final class ActivityForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final ImageView ivBack;

  /**
   * Declared as FrameLayout, so the view with this id must be a FrameLayout or a subclass. bind's
   * lookup assigns it to that type and would fail with a ClassCastException otherwise.
   */
  @NonNull
  public final FrameLayout tvConfirmFormat;

  @NonNull
  public final TextView tvGoBack;

  @NonNull
  public final TextView tvLink;

  private ActivityForgetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flToolBar, @NonNull ImageView ivBack,
      @NonNull FrameLayout tvConfirmFormat, @NonNull TextView tvGoBack, @NonNull TextView tvLink) {
    this.rootView = rootView;
    this.flToolBar = flToolBar;
    this.ivBack = ivBack;
    this.tvConfirmFormat = tvConfirmFormat;
    this.tvGoBack = tvGoBack;
    this.tvLink = tvLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout's root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the lines after this block, with id still set to the id
    // that was not found.
    missingId: {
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

      id = R.id.tvConfirmFormat;
      FrameLayout tvConfirmFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmFormat == null) {
        break missingId;
      }

      id = R.id.tvGoBack;
      TextView tvGoBack = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBack == null) {
        break missingId;
      }

      id = R.id.tvLink;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      // Only reached once all five lookups returned non-null views.
      return new ActivityForgetPasswordBinding((ConstraintLayout) rootView, flToolBar, ivBack,
          tvConfirmFormat, tvGoBack, tvLink);
    }
    // Resource name of the failing id, for example one ending in id/tvLink when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
