/*
 * Binds the password-entry layout activity_harddisk_encrpt. It holds two EditText fields, one for
 * a password and one for its confirmation, each with a status image and a LinearLayout row, plus a
 * suggestion row and several labels. inflate creates the tree and hands it to bind. bind runs
 * sixteen lookups in one fixed order and builds the holder only if all of them succeed; otherwise
 * it throws a NullPointerException that names the first absent id. The object stores references
 * only: reading or writing the password text, and switching the status images, happen through
 * these fields in whatever code holds the binding.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * A successful bind means every one of the sixteen views was found, so callers can use each field
 * without null checks.
 */
public final class ActivityHarddiskEncrptBinding implements ViewBinding {
  /**
   * This is the view passed to bind, and bind casts it to ConstraintLayout only after all lookups
   * pass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPasswordConfirm;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDisclaimer;

  @NonNull
  public final ImageView ivDisk;

  @NonNull
  public final ImageView ivPswConfirmStatus;

  @NonNull
  public final ImageView ivPswStatus;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llPasswordConfirm;

  @NonNull
  public final LinearLayout llSuggestion;

  @NonNull
  public final TextView tvEncryptDisk;

  @NonNull
  public final TextView tvModelName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSuggestion;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance, and the arguments arrive in the same
   * order the lookups ran.
   */
  private ActivityHarddiskEncrptBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etPassword, @NonNull EditText etPasswordConfirm,
      @NonNull FrameLayout flToolBar, @NonNull ImageView ivBack, @NonNull ImageView ivDisclaimer,
      @NonNull ImageView ivDisk, @NonNull ImageView ivPswConfirmStatus,
      @NonNull ImageView ivPswStatus, @NonNull LinearLayout llPassword,
      @NonNull LinearLayout llPasswordConfirm, @NonNull LinearLayout llSuggestion,
      @NonNull TextView tvEncryptDisk, @NonNull TextView tvModelName, @NonNull TextView tvName,
      @NonNull TextView tvSuggestion, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.etPasswordConfirm = etPasswordConfirm;
    this.flToolBar = flToolBar;
    this.ivBack = ivBack;
    this.ivDisclaimer = ivDisclaimer;
    this.ivDisk = ivDisk;
    this.ivPswConfirmStatus = ivPswConfirmStatus;
    this.ivPswStatus = ivPswStatus;
    this.llPassword = llPassword;
    this.llPasswordConfirm = llPasswordConfirm;
    this.llSuggestion = llSuggestion;
    this.tvEncryptDisk = tvEncryptDisk;
    this.tvModelName = tvModelName;
    this.tvName = tvName;
    this.tvSuggestion = tvSuggestion;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHarddiskEncrptBinding inflate(@NonNull LayoutInflater inflater) {
    // Used when the caller will set the root as content itself; no parent means nothing is
    // attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHarddiskEncrptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root, which bind
    // needs, rather than the parent.
    View root = inflater.inflate(R.layout.activity_harddisk_encrpt, parent, false);
    // If attachToParent is true, parent must not be null or addView throws NullPointerException
    // before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHarddiskEncrptBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // The lookups go in alphabetical order of id name, and that order decides which id the error
    // names; e.g. with both tvName and etPasswordConfirm absent, the message names
    // etPasswordConfirm.
    missingId: {
      // Each assignment to id comes before its lookup, so when a break is taken, id holds exactly
      // the id that failed, e.g. R.id.ivPswStatus if that image is missing.
      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPasswordConfirm;
      EditText etPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordConfirm == null) {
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

      id = R.id.ivDisclaimer;
      ImageView ivDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (ivDisclaimer == null) {
        break missingId;
      }

      id = R.id.ivDisk;
      ImageView ivDisk = ViewBindings.findChildViewById(rootView, id);
      if (ivDisk == null) {
        break missingId;
      }

      id = R.id.ivPswConfirmStatus;
      ImageView ivPswConfirmStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPswConfirmStatus == null) {
        break missingId;
      }

      id = R.id.ivPswStatus;
      ImageView ivPswStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPswStatus == null) {
        break missingId;
      }

      id = R.id.llPassword;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.llPasswordConfirm;
      LinearLayout llPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (llPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.llSuggestion;
      LinearLayout llSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (llSuggestion == null) {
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

      id = R.id.tvSuggestion;
      TextView tvSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestion == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen views are non-null; if the root is not a ConstraintLayout,
      // the cast throws ClassCastException here instead.
      return new ActivityHarddiskEncrptBinding((ConstraintLayout) rootView, etPassword,
          etPasswordConfirm, flToolBar, ivBack, ivDisclaimer, ivDisk, ivPswConfirmStatus,
          ivPswStatus, llPassword, llPasswordConfirm, llSuggestion, tvEncryptDisk, tvModelName,
          tvName, tvSuggestion, tvTitle);
    }
    // getResourceName returns "package:type/entry", e.g. "com.selbero.zhitaiapp:id/etPassword",
    // which is added to the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
