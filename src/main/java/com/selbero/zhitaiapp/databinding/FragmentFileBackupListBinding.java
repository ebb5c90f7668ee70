/*
 * Holds typed references to the views of the fragment_file_backup_list layout, whose root is a
 * ConstraintLayout. Inflating builds the tree from that layout and passes the root to bind. bind
 * finds the eight children one after another and hands them to the private constructor. A missing
 * child stops binding with a NullPointerException naming it, so a binding only ever exists with
 * every field set. Callers show getRoot and use the fields to work with the list, refresh
 * container and text views.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

public final class FragmentFileBackupListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; typed as ConstraintLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clFileOperation;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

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
  public final TextView tvRestore;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found and
   * is non-null.
   */
  private FragmentFileBackupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clFileOperation, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView rv, @NonNull TextView tvFileDelete, @NonNull TextView tvFileRename,
      @NonNull TextView tvFileShare, @NonNull TextView tvFileTransfer,
      @NonNull TextView tvRestore) {
    this.rootView = rootView;
    this.clFileOperation = clFileOperation;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.tvFileDelete = tvFileDelete;
    this.tvFileRename = tvFileRename;
    this.tvFileShare = tvFileShare;
    this.tvFileTransfer = tvFileTransfer;
    this.tvRestore = tvRestore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileBackupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the returned root is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileBackupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand keeps layout parameters from parent while letting
    // the caller decide on attaching; attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_file_backup_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileBackupListBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error message.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set.
    // For example, if the first three are found but tvFileDelete is not, id is R.id.tvFileDelete
    // when the block is left, and the remaining four lookups are skipped.
    missingId: {
      id = R.id.clFileOperation;
      LinearLayout clFileOperation = ViewBindings.findChildViewById(rootView, id);
      if (clFileOperation == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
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

      id = R.id.tvRestore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      // All eight children were found; the cast requires the root to be a ConstraintLayout,
      // otherwise ClassCastException is thrown instead of the missing-view error.
      return new FragmentFileBackupListBinding((ConstraintLayout) rootView, clFileOperation,
          refreshLayout, rv, tvFileDelete, tvFileRename, tvFileShare, tvFileTransfer, tvRestore);
    }
    // Converts the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
