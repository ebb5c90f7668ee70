/*
 * Wraps an inflated fragment_disk_all layout, rooted at a LinearLayout, and exposes eleven views
 * from it: two LinearLayouts, an EditText, a RecyclerView, a SwipeRefreshLayout and six TextViews.
 * inflate creates the view tree and passes its root to bind. bind looks up each view in a fixed
 * order and either builds the binding or throws, naming the first id it could not find. The fields
 * are final and set once, so a binding always points at the tree it was built from, and a tree
 * inflated again needs a new binding.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * Holds the root of fragment_disk_all and the views DiskAllFragment reads.
 */
public final class FragmentDiskAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field type, not the name prefix, is what bind casts to. This view must be a LinearLayout
   * in the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout clFileOperation;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvFileDelete;

  @NonNull
  public final TextView tvFileRename;

  @NonNull
  public final TextView tvFileTransfer;

  @NonNull
  public final TextView tvGoBack;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvShare;

  /**
   * Only stores references and does no checks of its own. Every argument has already been
   * null-checked by bind.
   */
  private FragmentDiskAllBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clFileOperation, @NonNull EditText etSearch,
      @NonNull LinearLayout llFilter, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView tvFileDelete,
      @NonNull TextView tvFileRename, @NonNull TextView tvFileTransfer, @NonNull TextView tvGoBack,
      @NonNull TextView tvSelectAll, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.clFileOperation = clFileOperation;
    this.etSearch = etSearch;
    this.llFilter = llFilter;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvFileDelete = tvFileDelete;
    this.tvFileRename = tvFileRename;
    this.tvFileTransfer = tvFileTransfer;
    this.tvGoBack = tvGoBack;
    this.tvSelectAll = tvSelectAll;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiskAllBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes are not turned into LayoutParams, so
    // whoever adds the root later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiskAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_disk_all, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind then throws, it stays attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiskAllBinding bind(@NonNull View rootView) {
    int id;
    // break missingId jumps to the throw after the block. The views found so far go out of scope
    // there, which is why id is declared outside the block.
    missingId: {
      id = R.id.clFileOperation;
      LinearLayout clFileOperation = ViewBindings.findChildViewById(rootView, id);
      if (clFileOperation == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.llFilter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // findChildViewById searches the views below rootView, not rootView itself, so none of these
      // ids can sit on the root.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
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

      id = R.id.tvFileTransfer;
      TextView tvFileTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvFileTransfer == null) {
        break missingId;
      }

      id = R.id.tvGoBack;
      TextView tvGoBack = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBack == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // The cast comes only after all eleven lookups succeed. A root that is not a LinearLayout
      // throws ClassCastException here, not the missing-view error.
      return new FragmentDiskAllBinding((LinearLayout) rootView, clFileOperation, etSearch,
          llFilter, recyclerView, refreshLayout, tvFileDelete, tvFileRename, tvFileTransfer,
          tvGoBack, tvSelectAll, tvShare);
    }
    // Example: if tvGoBack is the first absent id, the eight views before it were found, id equals
    // R.id.tvGoBack, and getResourceName yields a name ending in id/tvGoBack for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
