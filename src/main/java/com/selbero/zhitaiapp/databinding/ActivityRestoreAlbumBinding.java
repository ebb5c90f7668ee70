/*
 * Gives typed handles to ten views of the activity_restore_album layout, among them a RecyclerView
 * and a SwipeRefreshLayout, under a ConstraintLayout root. inflate creates the tree without
 * attaching it through the inflater and passes it to bind. bind looks up each id in turn and
 * constructs the binding only if all ten exist. Each handle is a final public field, so callers
 * reach views directly, for example binding.recyclerView, without calling findViewById.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

public final class ActivityRestoreAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flTabImage;

  @NonNull
  public final FrameLayout flTabVideo;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llFilter;

  /**
   * recyclerView and refreshLayout are looked up separately by id; bind does not check how they
   * are nested, only that both exist under the root.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvFilterText;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvSelectAll;

  private ActivityRestoreAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTabImage, @NonNull FrameLayout flTabVideo,
      @NonNull FrameLayout flToolBar, @NonNull ImageView ivBack, @NonNull LinearLayout llFilter,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView tvFilterText, @NonNull TextView tvRestore, @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.flTabImage = flTabImage;
    this.flTabVideo = flTabVideo;
    this.flToolBar = flToolBar;
    this.ivBack = ivBack;
    this.llFilter = llFilter;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvFilterText = tvFilterText;
    this.tvRestore = tvRestore;
    this.tvSelectAll = tvSelectAll;
  }

  /**
   * Narrowed to ConstraintLayout, so calls specific to that type on the root need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestoreAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestoreAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; if attachToParent is true the root is added afterwards, and a
    // null parent then fails with NullPointerException in addView.
    View root = inflater.inflate(R.layout.activity_restore_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestoreAlbumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, flTabImage first and tvSelectAll last. If llFilter is the only
    // id absent, four lookups succeed, the fifth breaks out with id set to R.id.llFilter, and the
    // last five are skipped.
    missingId: {
      id = R.id.flTabImage;
      FrameLayout flTabImage = ViewBindings.findChildViewById(rootView, id);
      if (flTabImage == null) {
        break missingId;
      }

      id = R.id.flTabVideo;
      FrameLayout flTabVideo = ViewBindings.findChildViewById(rootView, id);
      if (flTabVideo == null) {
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvFilterText;
      TextView tvFilterText = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterText == null) {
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

      // Any root that is not a ConstraintLayout fails here with ClassCastException, even though
      // all ten children were found.
      return new ActivityRestoreAlbumBinding((ConstraintLayout) rootView, flTabImage, flTabVideo,
          flToolBar, ivBack, llFilter, recyclerView, refreshLayout, tvFilterText, tvRestore,
          tvSelectAll);
    }
    // Because bind throws here, a layout that has lost one of these ids fails at the inflate or
    // bind call site rather than at the first use of the field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
