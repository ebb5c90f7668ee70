/*
 * Wraps the activity_auto_backup layout, whose root is a LinearLayout holding nineteen required
 * children: one FrameLayout, nine ImageViews and nine TextViews. Either inflate overload creates
 * the tree and hands it to bind. bind resolves the children in a fixed order and builds the
 * instance only if all of them are present; otherwise it throws, naming the first ID it could not
 * find. The public final fields never change after construction, so they always point into the one
 * tree that getRoot returns.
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

import com.selbero.zhitaiapp.R;

public final class ActivityAutoBackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flToolBar;

  /**
   * Each view field from here down is filled by bind from the child with the matching R.id entry,
   * and none is ever null, because bind throws before construction when any lookup fails.
   */
  @NonNull
  public final ImageView ivAddressBook;

  @NonNull
  public final ImageView ivAddressBookSwitch;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDocument;

  @NonNull
  public final ImageView ivDocumentSwitch;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivImageSwitch;

  @NonNull
  public final ImageView ivMusicSwitch;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvAddressBookBackup;

  @NonNull
  public final TextView tvAddressBookInfo;

  @NonNull
  public final TextView tvDocumentBackup;

  @NonNull
  public final TextView tvDocumentInfo;

  @NonNull
  public final TextView tvImageBackup;

  @NonNull
  public final TextView tvImageBackupInfo;

  @NonNull
  public final TextView tvMusicBackup;

  @NonNull
  public final TextView tvMusicInfo;

  /**
   * Private, so instances come only from bind. Many parameters share the ImageView or TextView
   * type, so a reordering here or in the call from bind would compile and silently swap views.
   */
  private ActivityAutoBackupBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flToolBar,
      @NonNull ImageView ivAddressBook, @NonNull ImageView ivAddressBookSwitch,
      @NonNull ImageView ivAudio, @NonNull ImageView ivBack, @NonNull ImageView ivDocument,
      @NonNull ImageView ivDocumentSwitch, @NonNull ImageView ivImage,
      @NonNull ImageView ivImageSwitch, @NonNull ImageView ivMusicSwitch, @NonNull TextView tv,
      @NonNull TextView tvAddressBookBackup, @NonNull TextView tvAddressBookInfo,
      @NonNull TextView tvDocumentBackup, @NonNull TextView tvDocumentInfo,
      @NonNull TextView tvImageBackup, @NonNull TextView tvImageBackupInfo,
      @NonNull TextView tvMusicBackup, @NonNull TextView tvMusicInfo) {
    this.rootView = rootView;
    this.flToolBar = flToolBar;
    this.ivAddressBook = ivAddressBook;
    this.ivAddressBookSwitch = ivAddressBookSwitch;
    this.ivAudio = ivAudio;
    this.ivBack = ivBack;
    this.ivDocument = ivDocument;
    this.ivDocumentSwitch = ivDocumentSwitch;
    this.ivImage = ivImage;
    this.ivImageSwitch = ivImageSwitch;
    this.ivMusicSwitch = ivMusicSwitch;
    this.tv = tv;
    this.tvAddressBookBackup = tvAddressBookBackup;
    this.tvAddressBookInfo = tvAddressBookInfo;
    this.tvDocumentBackup = tvDocumentBackup;
    this.tvDocumentInfo = tvDocumentInfo;
    this.tvImageBackup = tvImageBackup;
    this.tvImageBackupInfo = tvImageBackupInfo;
    this.tvMusicBackup = tvMusicBackup;
    this.tvMusicInfo = tvMusicInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root object that bind received, so the views in the fields are the ones
    // shown when this root is displayed.
    return rootView;
  }

  @NonNull
  public static ActivityAutoBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: the parent is null and attachToParent is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the returned view is the layout root that bind expects
    // rather than the parent; the parent only provides layout params here.
    View root = inflater.inflate(R.layout.activity_auto_backup, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true; a null parent at that point throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoBackupBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // A break leaves this labelled block and skips the return, so control reaches the
    // resource-name lookup with id still holding the ID that failed.
    missingId: {
      // Lookups run in field order. For example, if flToolBar, ivAddressBook and
      // ivAddressBookSwitch exist but ivAudio does not, id is R.id.ivAudio when the break fires,
      // and the fifteen later children are never searched.
      id = R.id.flToolBar;
      FrameLayout flToolBar = ViewBindings.findChildViewById(rootView, id);
      if (flToolBar == null) {
        break missingId;
      }

      id = R.id.ivAddressBook;
      ImageView ivAddressBook = ViewBindings.findChildViewById(rootView, id);
      if (ivAddressBook == null) {
        break missingId;
      }

      id = R.id.ivAddressBookSwitch;
      ImageView ivAddressBookSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivAddressBookSwitch == null) {
        break missingId;
      }

      id = R.id.ivAudio;
      ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDocument;
      ImageView ivDocument = ViewBindings.findChildViewById(rootView, id);
      if (ivDocument == null) {
        break missingId;
      }

      id = R.id.ivDocumentSwitch;
      ImageView ivDocumentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentSwitch == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivImageSwitch;
      ImageView ivImageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivImageSwitch == null) {
        break missingId;
      }

      id = R.id.ivMusicSwitch;
      ImageView ivMusicSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicSwitch == null) {
        break missingId;
      }

      id = R.id.tv;
      // The lookup result is cast to TextView at this assignment, so the child with this ID must
      // be a TextView or a ClassCastException occurs before the null check.
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tvAddressBookBackup;
      TextView tvAddressBookBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressBookBackup == null) {
        break missingId;
      }

      id = R.id.tvAddressBookInfo;
      TextView tvAddressBookInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressBookInfo == null) {
        break missingId;
      }

      id = R.id.tvDocumentBackup;
      TextView tvDocumentBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentBackup == null) {
        break missingId;
      }

      id = R.id.tvDocumentInfo;
      TextView tvDocumentInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentInfo == null) {
        break missingId;
      }

      id = R.id.tvImageBackup;
      TextView tvImageBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvImageBackup == null) {
        break missingId;
      }

      id = R.id.tvImageBackupInfo;
      TextView tvImageBackupInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvImageBackupInfo == null) {
        break missingId;
      }

      id = R.id.tvMusicBackup;
      TextView tvMusicBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicBackup == null) {
        break missingId;
      }

      id = R.id.tvMusicInfo;
      TextView tvMusicInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicInfo == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The cast assumes the layout root is a
      // LinearLayout, so another root class would throw ClassCastException here.
      return new ActivityAutoBackupBinding((LinearLayout) rootView, flToolBar, ivAddressBook,
          ivAddressBookSwitch, ivAudio, ivBack, ivDocument, ivDocumentSwitch, ivImage, ivImageSwitch,
          ivMusicSwitch, tv, tvAddressBookBackup, tvAddressBookInfo, tvDocumentBackup,
          tvDocumentInfo, tvImageBackup, tvImageBackupInfo, tvMusicBackup, tvMusicInfo);
    }
    // getResourceName gives the package:type/entry form, so the message shows the ID's name
    // instead of its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
