/*
 * Holds typed references to the views of the activity_harddisk_clear_password_done layout: a
 * toolbar container, a back icon, a disk image and four text views. Callers get these without
 * doing their own lookups. Both inflate overloads build the view tree and pass its root to bind.
 * bind looks up each required id in a fixed order, then either builds the holder or throws, naming
 * the first id it could not find. The object only keeps references, so its fields stay valid while
 * that tree is in use.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * Only bind calls the private constructor, so every public field is non-null in any instance a
 * caller receives.
 */
public final class ActivityHarddiskClearPasswordDoneBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the view given to bind cast to ConstraintLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDisk;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvEject;

  @NonNull
  public final TextView tvTitle;

  private ActivityHarddiskClearPasswordDoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flToolBar, @NonNull ImageView ivBack, @NonNull ImageView ivDisk,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tvEject,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flToolBar = flToolBar;
    this.ivBack = ivBack;
    this.ivDisk = ivDisk;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvEject = tvEject;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHarddiskClearPasswordDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root is not attached anywhere and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHarddiskClearPasswordDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params for it, while
    // attaching is left to the next step; if attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_harddisk_clear_password_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHarddiskClearPasswordDoneBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is reassigned before each lookup, so at a break it still holds the id that failed; e.g.
      // with tvEject absent, id is R.id.tvEject when control reaches getResourceName.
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

      id = R.id.ivDisk;
      ImageView ivDisk = ViewBindings.findChildViewById(rootView, id);
      if (ivDisk == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tvEject;
      TextView tvEject = ViewBindings.findChildViewById(rootView, id);
      if (tvEject == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed; a root of another type fails here with
      // ClassCastException instead of the missing-view error.
      return new ActivityHarddiskClearPasswordDoneBinding((ConstraintLayout) rootView, flToolBar,
          ivBack, ivDisk, tv1, tv2, tvEject, tvTitle);
    }
    // Only the first missing id in check order is named, e.g. "Missing required view with ID:
    // com.selbero.zhitaiapp:id/ivBack".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
