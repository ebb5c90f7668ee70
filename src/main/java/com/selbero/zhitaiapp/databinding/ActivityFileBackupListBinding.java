/*
 * Binds activity_file_backup_list to typed fields. inflate creates the view tree and delegates to
 * bind. bind finds each required descendant by id, aborts with a NullPointerException naming the
 * first missing one, and otherwise builds the binding through the private constructor. The fields
 * are final and set once, so a binding stays tied to the views it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * Holds the root of activity_file_backup_list and the views BackupFileListActivity reads.
 */
public final class ActivityFileBackupListBinding implements ViewBinding {
  /**
   * getRoot returns this. bind casts the root view to LinearLayout, so that must be the layout's
   * root class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the androidx ConstraintLayout, not a framework class. The layout must use the same
   * class, or the cast in bind fails.
   */
  @NonNull
  public final ConstraintLayout clFileOperation;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvFileDelete;

  @NonNull
  public final TextView tvFileRename;

  @NonNull
  public final TextView tvFileShare;

  @NonNull
  public final TextView tvFileTransfer;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvSelectAll;

  /**
   * Stores the already checked views; only bind calls it.
   */
  private ActivityFileBackupListBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clFileOperation, @NonNull FrameLayout flToolBar,
      @NonNull ImageView ivBack, @NonNull RecyclerView rv, @NonNull TextView tvFileDelete,
      @NonNull TextView tvFileRename, @NonNull TextView tvFileShare,
      @NonNull TextView tvFileTransfer, @NonNull TextView tvName, @NonNull TextView tvRestore,
      @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.clFileOperation = clFileOperation;
    this.flToolBar = flToolBar;
    this.ivBack = ivBack;
    this.rv = rv;
    this.tvFileDelete = tvFileDelete;
    this.tvFileRename = tvFileRename;
    this.tvFileShare = tvFileShare;
    this.tvFileTransfer = tvFileTransfer;
    this.tvName = tvName;
    this.tvRestore = tvRestore;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileBackupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is not attached, and the layout's
    // root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileBackupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the inflater returns the layout's own root rather than
    // the parent; when asked, the root is added to the parent afterwards.
    View root = inflater.inflate(R.layout.activity_file_backup_list, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileBackupListBinding bind(@NonNull View rootView) {
    // Set before each lookup and read after the block, so the exception names exactly the view
    // whose lookup failed.
    int id;
    // A labeled block: any break skips the constructor call and falls through to the exception
    // below.
    missingId: {
      id = R.id.clFileOperation;
      ConstraintLayout clFileOperation = ViewBindings.findChildViewById(rootView, id);
      if (clFileOperation == null) {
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

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvFileDelete;
      TextView tvFileDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvFileDelete == null) {
        break missingId;
      }

      id = R.id.tvFileRename;
      TextView tvFileRename = ViewBindings.findChildViewById(rootView, id);
      if (tvFileRename == null) {
        break missingId;
      }

      id = R.id.tvFileShare;
      TextView tvFileShare = ViewBindings.findChildViewById(rootView, id);
      if (tvFileShare == null) {
        break missingId;
      }

      id = R.id.tvFileTransfer;
      TextView tvFileTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvFileTransfer == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRestore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new ActivityFileBackupListBinding((LinearLayout) rootView, clFileOperation, flToolBar,
          ivBack, rv, tvFileDelete, tvFileRename, tvFileShare, tvFileTransfer, tvName, tvRestore,
          tvSelectAll);
    }
    // The thrown message is "Missing required view with ID: " plus the resource name, for example
    // one ending in id/rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
