/*
 * Gives typed access to the fifteen required children of the activity_clear_password layout, whose
 * root is a ConstraintLayout. The children are one EditText, two FrameLayouts, three ImageViews,
 * two LinearLayouts, one ProgressBar and six TextViews. Callers obtain an instance from bind,
 * either directly or through inflate. bind walks the IDs in a fixed order and either returns a
 * fully populated object or throws, naming the first missing ID. No field changes after
 * construction.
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

public final class ActivityClearPasswordBinding implements ViewBinding {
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

  /**
   * This class only stores the ProgressBar reference and sets no range or progress on it.
   */
  @NonNull
  public final ProgressBar pbUsedRate;

  /**
   * Declared as FrameLayout even though its name starts with tv. Only FrameLayout and View methods
   * are available on it, and the view under R.id.tvConfirmFormat must be a FrameLayout for the
   * cast in bind to succeed.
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
  public final TextView tvRememPswd;

  @NonNull
  public final TextView tvUsedRate;

  @NonNull
  public final TextView tvUsedSpace;

  /**
   * Called only from bind, after all fifteen lookups succeeded. Several parameters share a type,
   * such as the six TextViews, so argument order must match the call in bind exactly or views
   * would be swapped without a compile error.
   */
  private ActivityClearPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etPassword, @NonNull FrameLayout flToolBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivDisk, @NonNull ImageView ivPswStatus, @NonNull LinearLayout llDiskInfo,
      @NonNull LinearLayout llPassword, @NonNull ProgressBar pbUsedRate,
      @NonNull FrameLayout tvConfirmFormat, @NonNull TextView tvGoBack,
      @NonNull TextView tvModelName, @NonNull TextView tvName, @NonNull TextView tvRememPswd,
      @NonNull TextView tvUsedRate, @NonNull TextView tvUsedSpace) {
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
    this.tvRememPswd = tvRememPswd;
    this.tvUsedRate = tvUsedRate;
    this.tvUsedSpace = tvUsedSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClearPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClearPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout root; the optional parent affects
    // only layout params, and the attaching is left to addView.
    View root = inflater.inflate(R.layout.activity_clear_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClearPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Worked case: if etPassword and flToolBar are found but ivBack is not, id holds R.id.ivBack
    // at the break, and the message ends with that ID's resource name, ending in id/ivBack.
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
      // The generic lookup is cast to FrameLayout at this assignment, matching the declared type
      // of the field rather than its tv prefix.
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

      id = R.id.tvRememPswd;
      TextView tvRememPswd = ViewBindings.findChildViewById(rootView, id);
      if (tvRememPswd == null) {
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

      // Reached only when every lookup succeeded. The cast requires a ConstraintLayout root and
      // throws ClassCastException otherwise.
      return new ActivityClearPasswordBinding((ConstraintLayout) rootView, etPassword, flToolBar,
          ivBack, ivDisk, ivPswStatus, llDiskInfo, llPassword, pbUsedRate, tvConfirmFormat, tvGoBack,
          tvModelName, tvName, tvRememPswd, tvUsedRate, tvUsedSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers of bind and inflate never receive a
    // partly bound object and need no null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
