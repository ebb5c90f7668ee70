/*
 * Wraps an inflated fragment_home layout, rooted at a LinearLayout, and holds 31 child views.
 * These are a Banner, four ConstraintLayouts, a FrameLayout, six ImageViews, a ProgressBar and
 * eighteen TextViews. inflate builds the tree and hands its root to bind. bind resolves each id in
 * field order and stops at the first one it cannot find, throwing with that id's resource name.
 * Otherwise it passes every view to the private constructor, and callers read the public final
 * fields directly.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.youth.banner.Banner;

import com.selbero.zhitaiapp.R;

/**
 * Holds the root of fragment_home and the views HomeFragment and its helpers read.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ConstraintLayout clAutoBackup;

  @NonNull
  public final ConstraintLayout clDeviceUnconnected;

  @NonNull
  public final ConstraintLayout clDiskInfo;

  @NonNull
  public final ConstraintLayout clSetAutoBackup;

  /**
   * R.id values are shared across the app's layouts, so flToolBar has the same int here as in
   * fragment_mine. bind still finds it only under this binding's root.
   */
  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final ImageView ivDisconnect;

  @NonNull
  public final ImageView ivDiskInfo;

  @NonNull
  public final ImageView ivFreeSpace;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivTotalSpaceLoading;

  @NonNull
  public final ImageView ivUsedRate;

  @NonNull
  public final ProgressBar pbBackup;

  @NonNull
  public final TextView tvAESStatus;

  @NonNull
  public final TextView tvBackupAddressBook;

  @NonNull
  public final TextView tvBackupAlbum;

  @NonNull
  public final TextView tvBackupDocument;

  @NonNull
  public final TextView tvBackupMusic;

  @NonNull
  public final TextView tvBackupProgress;

  @NonNull
  public final TextView tvDiskName;

  @NonNull
  public final TextView tvEditDiskName;

  @NonNull
  public final TextView tvEject;

  @NonNull
  public final TextView tvFreeSpace;

  @NonNull
  public final TextView tvPause;

  @NonNull
  public final TextView tvProgress0;

  @NonNull
  public final TextView tvProgress100;

  @NonNull
  public final TextView tvProgressStatus;

  @NonNull
  public final TextView tvReasonOfUnConnect;

  @NonNull
  public final TextView tvSetAutoBackup;

  @NonNull
  public final TextView tvTotalSpace;

  @NonNull
  public final TextView tvUsedRate;

  /**
   * The parameters line up with the fields one to one. Eighteen of them are TextViews, so swapping
   * two in bind's call still compiles and silently binds the wrong views. Keep the order in both
   * places in step.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull ConstraintLayout clAutoBackup, @NonNull ConstraintLayout clDeviceUnconnected,
      @NonNull ConstraintLayout clDiskInfo, @NonNull ConstraintLayout clSetAutoBackup,
      @NonNull FrameLayout flToolBar, @NonNull ImageView ivDisconnect,
      @NonNull ImageView ivDiskInfo, @NonNull ImageView ivFreeSpace, @NonNull ImageView ivLogo,
      @NonNull ImageView ivTotalSpaceLoading, @NonNull ImageView ivUsedRate,
      @NonNull ProgressBar pbBackup, @NonNull TextView tvAESStatus,
      @NonNull TextView tvBackupAddressBook, @NonNull TextView tvBackupAlbum,
      @NonNull TextView tvBackupDocument, @NonNull TextView tvBackupMusic,
      @NonNull TextView tvBackupProgress, @NonNull TextView tvDiskName,
      @NonNull TextView tvEditDiskName, @NonNull TextView tvEject, @NonNull TextView tvFreeSpace,
      @NonNull TextView tvPause, @NonNull TextView tvProgress0, @NonNull TextView tvProgress100,
      @NonNull TextView tvProgressStatus, @NonNull TextView tvReasonOfUnConnect,
      @NonNull TextView tvSetAutoBackup, @NonNull TextView tvTotalSpace,
      @NonNull TextView tvUsedRate) {
    this.rootView = rootView;
    this.banner = banner;
    this.clAutoBackup = clAutoBackup;
    this.clDeviceUnconnected = clDeviceUnconnected;
    this.clDiskInfo = clDiskInfo;
    this.clSetAutoBackup = clSetAutoBackup;
    this.flToolBar = flToolBar;
    this.ivDisconnect = ivDisconnect;
    this.ivDiskInfo = ivDiskInfo;
    this.ivFreeSpace = ivFreeSpace;
    this.ivLogo = ivLogo;
    this.ivTotalSpaceLoading = ivTotalSpaceLoading;
    this.ivUsedRate = ivUsedRate;
    this.pbBackup = pbBackup;
    this.tvAESStatus = tvAESStatus;
    this.tvBackupAddressBook = tvBackupAddressBook;
    this.tvBackupAlbum = tvBackupAlbum;
    this.tvBackupDocument = tvBackupDocument;
    this.tvBackupMusic = tvBackupMusic;
    this.tvBackupProgress = tvBackupProgress;
    this.tvDiskName = tvDiskName;
    this.tvEditDiskName = tvEditDiskName;
    this.tvEject = tvEject;
    this.tvFreeSpace = tvFreeSpace;
    this.tvPause = tvPause;
    this.tvProgress0 = tvProgress0;
    this.tvProgress100 = tvProgress100;
    this.tvProgressStatus = tvProgressStatus;
    this.tvReasonOfUnConnect = tvReasonOfUnConnect;
    this.tvSetAutoBackup = tvSetAutoBackup;
    this.tvTotalSpace = tvTotalSpace;
    this.tvUsedRate = tvUsedRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout bind received. When inflate attached it, this is the child
    // added to parent, not parent itself.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's own layout_* attributes are dropped at inflation and the
    // caller must give it layout parameters when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater returns parent instead of the inflated root when asked to attach, and bind
    // needs the root, so attaching is left to addView below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // A clean run returns from inside this labelled block. The code after it is reached only
    // through a break, that is, only when a view is missing.
    missingId: {
      id = R.id.banner;
      // findChildViewById is generic, so its result is cast to Banner at this assignment. A view
      // with this id of another class fails with ClassCastException, not the missing-view
      // exception. It returns null when nothing below rootView carries the id.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.clAutoBackup;
      ConstraintLayout clAutoBackup = ViewBindings.findChildViewById(rootView, id);
      if (clAutoBackup == null) {
        break missingId;
      }

      id = R.id.clDeviceUnconnected;
      ConstraintLayout clDeviceUnconnected = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceUnconnected == null) {
        break missingId;
      }

      id = R.id.clDiskInfo;
      ConstraintLayout clDiskInfo = ViewBindings.findChildViewById(rootView, id);
      if (clDiskInfo == null) {
        break missingId;
      }

      id = R.id.clSetAutoBackup;
      ConstraintLayout clSetAutoBackup = ViewBindings.findChildViewById(rootView, id);
      if (clSetAutoBackup == null) {
        break missingId;
      }

      id = R.id.flToolBar;
      FrameLayout flToolBar = ViewBindings.findChildViewById(rootView, id);
      if (flToolBar == null) {
        break missingId;
      }

      id = R.id.ivDisconnect;
      ImageView ivDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (ivDisconnect == null) {
        break missingId;
      }

      id = R.id.ivDiskInfo;
      ImageView ivDiskInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivDiskInfo == null) {
        break missingId;
      }

      id = R.id.ivFreeSpace;
      ImageView ivFreeSpace = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeSpace == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivTotalSpaceLoading;
      ImageView ivTotalSpaceLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivTotalSpaceLoading == null) {
        break missingId;
      }

      id = R.id.ivUsedRate;
      ImageView ivUsedRate = ViewBindings.findChildViewById(rootView, id);
      if (ivUsedRate == null) {
        break missingId;
      }

      id = R.id.pbBackup;
      // Each lookup depends only on rootView, not on the views found before it. The order decides
      // only which missing id is reported first.
      ProgressBar pbBackup = ViewBindings.findChildViewById(rootView, id);
      if (pbBackup == null) {
        break missingId;
      }

      id = R.id.tvAESStatus;
      TextView tvAESStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAESStatus == null) {
        break missingId;
      }

      id = R.id.tvBackupAddressBook;
      TextView tvBackupAddressBook = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupAddressBook == null) {
        break missingId;
      }

      id = R.id.tvBackupAlbum;
      TextView tvBackupAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupAlbum == null) {
        break missingId;
      }

      id = R.id.tvBackupDocument;
      TextView tvBackupDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupDocument == null) {
        break missingId;
      }

      id = R.id.tvBackupMusic;
      TextView tvBackupMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupMusic == null) {
        break missingId;
      }

      id = R.id.tvBackupProgress;
      TextView tvBackupProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupProgress == null) {
        break missingId;
      }

      id = R.id.tvDiskName;
      TextView tvDiskName = ViewBindings.findChildViewById(rootView, id);
      if (tvDiskName == null) {
        break missingId;
      }

      id = R.id.tvEditDiskName;
      TextView tvEditDiskName = ViewBindings.findChildViewById(rootView, id);
      if (tvEditDiskName == null) {
        break missingId;
      }

      id = R.id.tvEject;
      TextView tvEject = ViewBindings.findChildViewById(rootView, id);
      if (tvEject == null) {
        break missingId;
      }

      id = R.id.tvFreeSpace;
      TextView tvFreeSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeSpace == null) {
        break missingId;
      }

      id = R.id.tvPause;
      // Example: a layout lacking tvPause passes the 23 lookups above and breaks here with id =
      // R.id.tvPause. The message ends in id/tvPause, and the seven views after it are never
      // looked up.
      TextView tvPause = ViewBindings.findChildViewById(rootView, id);
      if (tvPause == null) {
        break missingId;
      }

      id = R.id.tvProgress0;
      TextView tvProgress0 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress0 == null) {
        break missingId;
      }

      id = R.id.tvProgress100;
      TextView tvProgress100 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress100 == null) {
        break missingId;
      }

      id = R.id.tvProgressStatus;
      TextView tvProgressStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressStatus == null) {
        break missingId;
      }

      id = R.id.tvReasonOfUnConnect;
      TextView tvReasonOfUnConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvReasonOfUnConnect == null) {
        break missingId;
      }

      id = R.id.tvSetAutoBackup;
      TextView tvSetAutoBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvSetAutoBackup == null) {
        break missingId;
      }

      id = R.id.tvTotalSpace;
      TextView tvTotalSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSpace == null) {
        break missingId;
      }

      id = R.id.tvUsedRate;
      TextView tvUsedRate = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedRate == null) {
        break missingId;
      }

      // Reached only when all 31 lookups returned non-null. The LinearLayout cast is the last
      // check and throws ClassCastException if the root is another ViewGroup type.
      return new FragmentHomeBinding((LinearLayout) rootView, banner, clAutoBackup,
          clDeviceUnconnected, clDiskInfo, clSetAutoBackup, flToolBar, ivDisconnect, ivDiskInfo,
          ivFreeSpace, ivLogo, ivTotalSpaceLoading, ivUsedRate, pbBackup, tvAESStatus,
          tvBackupAddressBook, tvBackupAlbum, tvBackupDocument, tvBackupMusic, tvBackupProgress,
          tvDiskName, tvEditDiskName, tvEject, tvFreeSpace, tvPause, tvProgress0, tvProgress100,
          tvProgressStatus, tvReasonOfUnConnect, tvSetAutoBackup, tvTotalSpace, tvUsedRate);
    }
    // getResourceName gives the package:type/entry form, so the message shows the id's name rather
    // than its raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown although nothing was dereferenced, so code that handles a
    // missing layout view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
