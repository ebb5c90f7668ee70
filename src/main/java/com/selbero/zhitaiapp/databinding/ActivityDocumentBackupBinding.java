/*
 * Turns the activity_document_backup layout into typed view references. Either inflate method
 * inflates the layout and passes its root to bind, which looks up every required child by id and
 * hands them to the private constructor. No instance ever has a missing view, because bind throws
 * a NullPointerException naming the first absent id instead. Callers use getRoot for the content
 * view and the public fields for the children.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import com.selbero.zhitaiapp.R;

/**
 * Holds the root of activity_document_backup and the views DocumentBackupActivity reads.
 */
public final class ActivityDocumentBackupBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the root to LinearLayout, so a layout
   * with another root class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final ImageView ivBack;

  /**
   * Field types must match the classes in the layout. findChildViewById is generic, so a view of
   * another class makes bind throw a ClassCastException rather than return null.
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
  public final TextView tvBattery;

  @NonNull
  public final TextView tvFreeSpace;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTotalSpace;

  @NonNull
  public final TextView tvUnbackupHint;

  /**
   * Private, so bind is the only way to build a binding, and every argument has already been
   * checked for null.
   */
  private ActivityDocumentBackupBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flToolBar, @NonNull ImageView ivBack,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView tvBackUpCenter1,
      @NonNull TextView tvBackUpCenter2, @NonNull TextView tvBackupTime,
      @NonNull TextView tvBattery, @NonNull TextView tvFreeSpace, @NonNull TextView tvRestore,
      @NonNull TextView tvStart, @NonNull TextView tvTotalSpace, @NonNull TextView tvUnbackupHint) {
    this.rootView = rootView;
    this.flToolBar = flToolBar;
    this.ivBack = ivBack;
    this.progressBar = progressBar;
    this.tvBackUpCenter1 = tvBackUpCenter1;
    this.tvBackUpCenter2 = tvBackUpCenter2;
    this.tvBackupTime = tvBackupTime;
    this.tvBattery = tvBattery;
    this.tvFreeSpace = tvFreeSpace;
    this.tvRestore = tvRestore;
    this.tvStart = tvStart;
    this.tvTotalSpace = tvTotalSpace;
    this.tvUnbackupHint = tvUnbackupHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root element are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params of the parent's type, and attaching
    // is done separately below. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_document_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentBackupBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the view that was not found.
    // Lookups run in field order, so when several views are missing the first one listed is
    // reported.
    int id;
    missingId: {
      id = R.id.flToolBar;
      // Searches below the root for the id; a null result ends the block through break.
      FrameLayout flToolBar = ViewBindings.findChildViewById(rootView, id);
      if (flToolBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      id = R.id.tvBattery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tvFreeSpace;
      TextView tvFreeSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeSpace == null) {
        break missingId;
      }

      id = R.id.tvRestore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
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

      id = R.id.tvUnbackupHint;
      TextView tvUnbackupHint = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbackupHint == null) {
        break missingId;
      }

      return new ActivityDocumentBackupBinding((LinearLayout) rootView, flToolBar, ivBack,
          progressBar, tvBackUpCenter1, tvBackUpCenter2, tvBackupTime, tvBattery, tvFreeSpace,
          tvRestore, tvStart, tvTotalSpace, tvUnbackupHint);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
