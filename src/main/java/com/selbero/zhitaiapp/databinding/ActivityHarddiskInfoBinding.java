/*
 * Binds activity_harddisk_info to seventeen typed child fields under a ConstraintLayout root.
 * inflate produces the view tree and passes its root to bind. bind resolves every id in
 * declaration order and stops at the first one that is absent, so the private constructor receives
 * only views that were all found. A layout missing any of these ids cannot be bound at all, since
 * bind throws a NullPointerException rather than returning a partial binding.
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

/**
 * Holds the root of activity_harddisk_info and the views HardDriveInfoActivity reads.
 */
public final class ActivityHarddiskInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to ConstraintLayout, so binding a view of
   * another class throws a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the EditText itself, not its text, so reading it gives whatever the view contains at
   * that moment.
   */
  @NonNull
  public final EditText etPassword;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPswStatus;

  @NonNull
  public final LinearLayout llDiskDecrpt;

  @NonNull
  public final LinearLayout llDiskInfo;

  @NonNull
  public final LinearLayout llEncryptNote;

  /**
   * Typed as android.widget.ProgressBar, so the layout's view must be a ProgressBar or a subclass
   * for the cast in bind to succeed.
   */
  @NonNull
  public final ProgressBar pbUsedRate;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvClearPassword;

  @NonNull
  public final TextView tvEncryptDisk;

  @NonNull
  public final TextView tvModelName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRememPswd;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsedRate;

  @NonNull
  public final TextView tvUsedSpace;

  /**
   * Private and called only from bind, with all seventeen views already checked for null.
   */
  private ActivityHarddiskInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etPassword, @NonNull FrameLayout flToolBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivPswStatus, @NonNull LinearLayout llDiskDecrpt,
      @NonNull LinearLayout llDiskInfo, @NonNull LinearLayout llEncryptNote,
      @NonNull ProgressBar pbUsedRate, @NonNull TextView tvAgreement,
      @NonNull TextView tvClearPassword, @NonNull TextView tvEncryptDisk,
      @NonNull TextView tvModelName, @NonNull TextView tvName, @NonNull TextView tvRememPswd,
      @NonNull TextView tvTitle, @NonNull TextView tvUsedRate, @NonNull TextView tvUsedSpace) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.flToolBar = flToolBar;
    this.ivBack = ivBack;
    this.ivPswStatus = ivPswStatus;
    this.llDiskDecrpt = llDiskDecrpt;
    this.llDiskInfo = llDiskInfo;
    this.llEncryptNote = llEncryptNote;
    this.pbUsedRate = pbUsedRate;
    this.tvAgreement = tvAgreement;
    this.tvClearPassword = tvClearPassword;
    this.tvEncryptDisk = tvEncryptDisk;
    this.tvModelName = tvModelName;
    this.tvName = tvName;
    this.tvRememPswd = tvRememPswd;
    this.tvTitle = tvTitle;
    this.tvUsedRate = tvUsedRate;
    this.tvUsedSpace = tvUsedSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHarddiskInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: nothing is attached and the root's layout_
    // attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHarddiskInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards means the returned view is the layout's
    // own root, never the parent.
    View root = inflater.inflate(R.layout.activity_harddisk_info, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true; then parent must not be null, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHarddiskInfoBinding bind(@NonNull View rootView) {
    // Holds the id under lookup; this is the value reported when a lookup fails.
    int id;
    // Labeled block: a break from any lookup skips the return and continues at the exception.
    missingId: {
      id = R.id.etPassword;
      // findChildViewById searches the views under rootView. The seventeen lookups run one after
      // another, and an absent view stops the rest.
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

      id = R.id.ivPswStatus;
      ImageView ivPswStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPswStatus == null) {
        break missingId;
      }

      id = R.id.llDiskDecrpt;
      LinearLayout llDiskDecrpt = ViewBindings.findChildViewById(rootView, id);
      if (llDiskDecrpt == null) {
        break missingId;
      }

      id = R.id.llDiskInfo;
      LinearLayout llDiskInfo = ViewBindings.findChildViewById(rootView, id);
      if (llDiskInfo == null) {
        break missingId;
      }

      id = R.id.llEncryptNote;
      LinearLayout llEncryptNote = ViewBindings.findChildViewById(rootView, id);
      if (llEncryptNote == null) {
        break missingId;
      }

      id = R.id.pbUsedRate;
      ProgressBar pbUsedRate = ViewBindings.findChildViewById(rootView, id);
      if (pbUsedRate == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvClearPassword;
      TextView tvClearPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvClearPassword == null) {
        break missingId;
      }

      id = R.id.tvEncryptDisk;
      TextView tvEncryptDisk = ViewBindings.findChildViewById(rootView, id);
      if (tvEncryptDisk == null) {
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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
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

      // All seventeen lookups succeeded. The arguments follow the constructor's order, which
      // matches the field order.
      return new ActivityHarddiskInfoBinding((ConstraintLayout) rootView, etPassword, flToolBar,
          ivBack, ivPswStatus, llDiskDecrpt, llDiskInfo, llEncryptNote, pbUsedRate, tvAgreement,
          tvClearPassword, tvEncryptDisk, tvModelName, tvName, tvRememPswd, tvTitle, tvUsedRate,
          tvUsedSpace);
    }
    // Gives, for example, a name ending in id/etPassword when that view is absent, even if later
    // ones are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a partly matching layout never yields a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
