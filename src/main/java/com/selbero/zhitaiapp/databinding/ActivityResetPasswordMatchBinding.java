/*
 * Binds the activity_reset_password_match layout to fourteen final fields under a ConstraintLayout
 * root. Both inflate overloads inflate the layout unattached and pass the root to bind. bind
 * resolves the ids in declaration order and stops at the first one it cannot find, raising an
 * exception that names it. Only a complete set reaches the private constructor. The fields are
 * fixed once built, so a binding is tied to one inflated tree, and each inflate call yields a new
 * set of views.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

public final class ActivityResetPasswordMatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDisk;

  @NonNull
  public final ImageView ivPswStatus;

  @NonNull
  public final LinearLayout llDiskInfo;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final ProgressBar pbUsedRate;

  /**
   * Despite its prefix, this field and its lookup are typed FrameLayout, so it offers FrameLayout
   * methods only, not TextView ones such as setText.
   */
  @NonNull
  public final FrameLayout tvConfirmFormat;

  @NonNull
  public final TextView tvGoBack;

  @NonNull
  public final TextView tvModelName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUsedRate;

  @NonNull
  public final TextView tvUsedSpace;

  /**
   * Takes fifteen parameters, the root first and the rest in the same order as the lookups in
   * bind. Swapping two of the same type, such as the TextViews, would still compile but bind the
   * wrong views.
   */
  private ActivityResetPasswordMatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etPassword, @NonNull FrameLayout flToolBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivDisk, @NonNull ImageView ivPswStatus, @NonNull LinearLayout llDiskInfo,
      @NonNull LinearLayout llPassword, @NonNull ProgressBar pbUsedRate,
      @NonNull FrameLayout tvConfirmFormat, @NonNull TextView tvGoBack,
      @NonNull TextView tvModelName, @NonNull TextView tvName, @NonNull TextView tvUsedRate,
      @NonNull TextView tvUsedSpace) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.flToolBar = flToolBar;
    this.ivBack = ivBack;
    this.ivDisk = ivDisk;
    this.ivPswStatus = ivPswStatus;
    this.llDiskInfo = llDiskInfo;
    this.llPassword = llPassword;
    this.pbUsedRate = pbUsedRate;
    this.tvConfirmFormat = tvConfirmFormat;
    this.tvGoBack = tvGoBack;
    this.tvModelName = tvModelName;
    this.tvName = tvName;
    this.tvUsedRate = tvUsedRate;
    this.tvUsedSpace = tvUsedSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): the root gets no parent layout parameters and
    // is not added to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reset_password_match, parent, false);
    // Requires a non-null parent when true; addView then makes the parent the owner of the root,
    // and a view can have only one parent at a time.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordMatchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every null check, so after a break it holds the one lookup that
    // failed. For example, a layout lacking etPassword fails at the first of the fourteen lookups,
    // and none of the other thirteen is tried.
    missingId: {
      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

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

      id = R.id.ivPswStatus;
      ImageView ivPswStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPswStatus == null) {
        break missingId;
      }

      id = R.id.llDiskInfo;
      LinearLayout llDiskInfo = ViewBindings.findChildViewById(rootView, id);
      if (llDiskInfo == null) {
        break missingId;
      }

      id = R.id.llPassword;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.pbUsedRate;
      ProgressBar pbUsedRate = ViewBindings.findChildViewById(rootView, id);
      if (pbUsedRate == null) {
        break missingId;
      }

      id = R.id.tvConfirmFormat;
      // If the view with this id is not a FrameLayout, the assignment throws ClassCastException
      // rather than reaching the missing-id path.
      FrameLayout tvConfirmFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmFormat == null) {
        break missingId;
      }

      id = R.id.tvGoBack;
      TextView tvGoBack = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBack == null) {
        break missingId;
      }

      id = R.id.tvModelName;
      TextView tvModelName = ViewBindings.findChildViewById(rootView, id);
      if (tvModelName == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvUsedRate;
      TextView tvUsedRate = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedRate == null) {
        break missingId;
      }

      id = R.id.tvUsedSpace;
      TextView tvUsedSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedSpace == null) {
        break missingId;
      }

      return new ActivityResetPasswordMatchBinding((ConstraintLayout) rootView, etPassword,
          flToolBar, ivBack, ivDisk, ivPswStatus, llDiskInfo, llPassword, pbUsedRate,
          tvConfirmFormat, tvGoBack, tvModelName, tvName, tvUsedRate, tvUsedSpace);
    }
    // The method ends only by returning a complete binding or by throwing, so bind never returns
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
