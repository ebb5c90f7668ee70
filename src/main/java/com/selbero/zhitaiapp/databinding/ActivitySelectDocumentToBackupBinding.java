/*
 * Turns activity_select_document_to_backup into a typed holder: inflate creates the tree and
 * passes its root to bind, which resolves five views by ID in order and builds the holder only
 * when all exist, throwing otherwise. The fields are final, so the holder always points at the
 * views found at bind time.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * Holds the root of activity_select_document_to_backup and the views SelectDocumentToBackupActivity reads.
 */
public final class ActivitySelectDocumentToBackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvStartBackup;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private ActivitySelectDocumentToBackupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull LinearLayout llFilter, @NonNull RecyclerView rv,
      @NonNull TextView tvSelectAll, @NonNull TextView tvStartBackup) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llFilter = llFilter;
    this.rv = rv;
    this.tvSelectAll = tvSelectAll;
    this.tvStartBackup = tvStartBackup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectDocumentToBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectDocumentToBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, shapes the root's layout params; the root joins it only through the
    // explicit addView below.
    View root = inflater.inflate(R.layout.activity_select_document_to_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectDocumentToBackupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order; the first null exits the block with id left on that view, e.g. a
    // missing llFilter stops the search before rv.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llFilter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvStartBackup;
      TextView tvStartBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvStartBackup == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type makes the cast throw ClassCastException.
      return new ActivitySelectDocumentToBackupBinding((LinearLayout) rootView, ivBack, llFilter,
          rv, tvSelectAll, tvStartBackup);
    }
    // Builds the error text from the ID kept at the break, so the message names the view that
    // stopped the bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
