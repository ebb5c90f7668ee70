/*
 * Builds a typed handle on the activity_music_backup layout, with one final field for each view
 * that has an id in it. Both inflate overloads inflate the layout unattached and pass its root to
 * bind. bind looks up the twenty ids in a fixed order and calls the private constructor only after
 * every lookup has succeeded. As a result, each field stays non-null for the life of the object,
 * and a layout missing any id makes bind throw rather than return a partial binding.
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

public final class ActivityMusicBackupBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, while the child views are public; all of
   * them are final and assigned once in the constructor.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final TextView tvRestore;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTotalSpace;

  @NonNull
  public final TextView tvTotalSpaceTitle;

  @NonNull
  public final TextView tvUnbackupHint;

  @NonNull
  public final View vDivider;

  /**
   * Private, so an instance comes only from bind, which passes views it has already checked
   * against null; the argument order matches both the field order and the lookup order in bind.
   */
  private ActivityMusicBackupBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clMain, @NonNull FrameLayout flToolBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llPBText,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView tvBackUpCenter1,
      @NonNull TextView tvBackUpCenter2, @NonNull TextView tvBackupTime,
      @NonNull TextView tvBackupTimeTitle, @NonNull TextView tvBattery,
      @NonNull TextView tvBatteryTitle, @NonNull TextView tvFreeSpace,
      @NonNull TextView tvFreeSpaceTitle, @NonNull TextView tvRestore, @NonNull TextView tvStart,
      @NonNull TextView tvTotalSpace, @NonNull TextView tvTotalSpaceTitle,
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
    this.tvRestore = tvRestore;
    this.tvStart = tvStart;
    this.tvTotalSpace = tvTotalSpace;
    this.tvTotalSpaceTitle = tvTotalSpaceTitle;
    this.tvUnbackupHint = tvUnbackupHint;
    this.vDivider = vDivider;
  }

  /**
   * Returns the concrete LinearLayout type rather than plain View, so a caller can use the root as
   * a LinearLayout, or pass it to setContentView, without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is attached nowhere and its XML layout attributes are not
   * resolved against any container; use the three-argument form when a parent is known.
   */
  @NonNull
  public static ActivityMusicBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, even when the caller asked for it, because inflating with
    // true returns the parent instead of the layout's own root, and bind would then search and
    // cast the wrong view; the parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_music_backup, parent, false);
    // If attachToParent is true while parent is null, addView is called on null and throws
    // NullPointerException before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere as well as one from inflate; rootView must be a
   * LinearLayout, or the cast at the constructor call throws ClassCastException after all twenty
   * lookups have passed.
   */
  @NonNull
  public static ActivityMusicBackupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before its null check, so a break leaves id holding the first id,
    // in lookup order, that was not found. For example, if tvBattery and tvStart are both missing,
    // the exception names tvBattery, the eleventh lookup, and tvStart is never checked.
    missingId: {
      id = R.id.clMain;
      // The generic lookup takes its type from the assignment, so a view with this id but of
      // another class fails here with ClassCastException, not with the missing-id exception.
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

      id = R.id.tvTotalSpaceTitle;
      TextView tvTotalSpaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSpaceTitle == null) {
        break missingId;
      }

      id = R.id.tvUnbackupHint;
      TextView tvUnbackupHint = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbackupHint == null) {
        break missingId;
      }

      id = R.id.vDivider;
      // Typed as plain View, so any kind of view carrying this id is accepted.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new ActivityMusicBackupBinding((LinearLayout) rootView, clMain, flToolBar, ivBack,
          ivIcon, llPBText, progressBar, tvBackUpCenter1, tvBackUpCenter2, tvBackupTime,
          tvBackupTimeTitle, tvBattery, tvBatteryTitle, tvFreeSpace, tvFreeSpaceTitle, tvRestore,
          tvStart, tvTotalSpace, tvTotalSpaceTitle, tvUnbackupHint, vDivider);
    }
    // The message carries the full resource name, such as com.selbero.zhitaiapp:id/tvStart, rather
    // than the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
