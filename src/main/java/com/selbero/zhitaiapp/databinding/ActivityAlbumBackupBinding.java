/*
 * Binds the 21 views of R.layout.activity_album_backup to typed final fields. inflate builds the
 * tree and hands its root to bind, which looks up each id in field order and throws at the first
 * one missing, so an instance exists only with every field set. Both the root and clMain are
 * ConstraintLayouts, but clMain is found below the root, so they are two different views; the rest
 * are a Material circular progress indicator, images, and texts for battery, space, backup time
 * and hints.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selbero.zhitaiapp.R;

public final class ActivityAlbumBackupBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind obtains it by casting the view it was passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id among the root's descendants, so it is a different object from rootView even
   * though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llPBText;

  /**
   * bind fails with ClassCastException, rather than the missing-view error, when a view of another
   * class carries this id.
   */
  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView tvBackUpCenter1;

  @NonNull
  public final TextView tvBackUpCenter2;

  @NonNull
  public final TextView tvBackupTime;

  @NonNull
  public final TextView tvBackupTimeTitle;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvBatteryTitle;

  @NonNull
  public final TextView tvFreeSpace;

  @NonNull
  public final TextView tvFreeSpaceTitle;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRecovery;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTotalSpace;

  @NonNull
  public final TextView tvTotalSpaceTitle;

  @NonNull
  public final TextView tvUnbackupHint;

  /**
   * Declared as plain View, so any widget class under this id satisfies bind.
   */
  @NonNull
  public final View vDivider;

  /**
   * Private; reached only from bind once all 21 lookups are non-null.
   */
  private ActivityAlbumBackupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMain, @NonNull FrameLayout flToolBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llPBText,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView tvBackUpCenter1,
      @NonNull TextView tvBackUpCenter2, @NonNull TextView tvBackupTime,
      @NonNull TextView tvBackupTimeTitle, @NonNull TextView tvBattery,
      @NonNull TextView tvBatteryTitle, @NonNull TextView tvFreeSpace,
      @NonNull TextView tvFreeSpaceTitle, @NonNull TextView tvHint, @NonNull TextView tvRecovery,
      @NonNull TextView tvStart, @NonNull TextView tvTotalSpace, @NonNull TextView tvTotalSpaceTitle,
      @NonNull TextView tvUnbackupHint, @NonNull View vDivider) {
    this.rootView = rootView;
    this.clMain = clMain;
    this.flToolBar = flToolBar;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.llPBText = llPBText;
    this.progressBar = progressBar;
    this.tvBackUpCenter1 = tvBackUpCenter1;
    this.tvBackUpCenter2 = tvBackUpCenter2;
    this.tvBackupTime = tvBackupTime;
    this.tvBackupTimeTitle = tvBackupTimeTitle;
    this.tvBattery = tvBattery;
    this.tvBatteryTitle = tvBatteryTitle;
    this.tvFreeSpace = tvFreeSpace;
    this.tvFreeSpaceTitle = tvFreeSpaceTitle;
    this.tvHint = tvHint;
    this.tvRecovery = tvRecovery;
    this.tvStart = tvStart;
    this.tvTotalSpace = tvTotalSpace;
    this.tvTotalSpaceTitle = tvTotalSpaceTitle;
    this.tvUnbackupHint = tvUnbackupHint;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Hands back the same instance that bind cast and stored.
    return rootView;
  }

  @NonNull
  public static ActivityAlbumBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent but always with attach false, so the parent can supply layout params while
    // the returned view stays the layout's root, which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_album_backup, parent, false);
    if (attachToParent) {
      // Throws NullPointerException here if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumBackupBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it holds the id that came back null.
    int id;
    // Any null lookup jumps past the return to the throw; falling through to the return means all
    // 21 views exist.
    missingId: {
      id = R.id.clMain;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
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

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.llPBText;
      LinearLayout llPBText = ViewBindings.findChildViewById(rootView, id);
      if (llPBText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvBackUpCenter1;
      TextView tvBackUpCenter1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBackUpCenter1 == null) {
        break missingId;
      }

      id = R.id.tvBackUpCenter2;
      TextView tvBackUpCenter2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBackUpCenter2 == null) {
        break missingId;
      }

      id = R.id.tvBackupTime;
      TextView tvBackupTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupTime == null) {
        break missingId;
      }

      id = R.id.tvBackupTimeTitle;
      TextView tvBackupTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvBattery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tvBatteryTitle;
      TextView tvBatteryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryTitle == null) {
        break missingId;
      }

      id = R.id.tvFreeSpace;
      TextView tvFreeSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeSpace == null) {
        break missingId;
      }

      id = R.id.tvFreeSpaceTitle;
      TextView tvFreeSpaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeSpaceTitle == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvRecovery;
      TextView tvRecovery = ViewBindings.findChildViewById(rootView, id);
      if (tvRecovery == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvTotalSpace;
      TextView tvTotalSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSpace == null) {
        break missingId;
      }

      id = R.id.tvTotalSpaceTitle;
      TextView tvTotalSpaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSpaceTitle == null) {
        break missingId;
      }

      // tvUnbackupHint is checked after the 19 lookups above it, so its absence shows only once
      // those all succeed.
      id = R.id.tvUnbackupHint;
      TextView tvUnbackupHint = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbackupHint == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level element is not a ConstraintLayout.
      return new ActivityAlbumBackupBinding((ConstraintLayout) rootView, clMain, flToolBar, ivBack,
          ivIcon, llPBText, progressBar, tvBackUpCenter1, tvBackUpCenter2, tvBackupTime,
          tvBackupTimeTitle, tvBattery, tvBatteryTitle, tvFreeSpace, tvFreeSpaceTitle, tvHint,
          tvRecovery, tvStart, tvTotalSpace, tvTotalSpaceTitle, tvUnbackupHint, vDivider);
    }
    // For example, with only tvHint absent, the 14 lookups before it succeed, id holds R.id.tvHint
    // and the resolved name ends in id/tvHint.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with the resource name appended; bind
    // never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
