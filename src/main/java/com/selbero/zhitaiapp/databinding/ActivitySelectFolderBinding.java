/*
 * Turns activity_select_folder into a typed holder of its root and eight descendant views, among
 * them a SwipeRefreshLayout and a RecyclerView. inflate builds the tree and delegates to bind,
 * which searches each ID in turn and constructs the holder only after all eight are found. A
 * single absent ID aborts with an exception naming it, so callers never see a holder with a
 * missing view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * Holds the root of activity_select_folder and the views SelectFolderActivity reads.
 */
public final class ActivitySelectFolderBinding implements ViewBinding {
  /**
   * Root of the tree, private and read only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvGoBack;

  @NonNull
  public final TextView tvSelect;

  /**
   * Reached only from bind with views already checked, so it assigns without further tests.
   */
  private ActivitySelectFolderBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull FrameLayout flToolBar, @NonNull ImageView ivBack, @NonNull LinearLayout llFilter,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rv,
      @NonNull TextView tvGoBack, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.flToolBar = flToolBar;
    this.ivBack = ivBack;
    this.llFilter = llFilter;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.tvGoBack = tvGoBack;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the returned root free to be added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent, if any, only supplies layout params; the attach below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectFolderBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID before searching, so a break carries the first missing view's ID to
    // the throw; with refreshLayout absent, rv, tvGoBack and tvSelect are never looked up.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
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

      id = R.id.llFilter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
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

      id = R.id.tvGoBack;
      TextView tvGoBack = ViewBindings.findChildViewById(rootView, id);
      if (tvGoBack == null) {
        break missingId;
      }

      id = R.id.tvSelect;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new ActivitySelectFolderBinding((LinearLayout) rootView, etSearch, flToolBar, ivBack,
          llFilter, refreshLayout, rv, tvGoBack, tvSelect);
    }
    // Resolves the remembered ID to its full resource name for the message, e.g. one ending in
    // id/tvSelect.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
