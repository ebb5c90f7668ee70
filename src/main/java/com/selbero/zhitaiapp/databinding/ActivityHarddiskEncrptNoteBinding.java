/*
 * Binds the notice screen layout activity_harddisk_encrpt_note: a toolbar container, a back icon,
 * and three text views for a note title, the note content and a next action. inflate builds the
 * tree and then calls bind. bind checks five ids in order and returns the holder, or throws naming
 * the first one it could not find.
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
 * Only bind creates instances, so the root and all five view fields are always non-null.
 */
public final class ActivityHarddiskEncrptNoteBinding implements ViewBinding {
  /**
   * This is the bound view cast to ConstraintLayout, returned as is by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvNoteContent;

  @NonNull
  public final TextView tvNoteTitle;

  private ActivityHarddiskEncrptNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flToolBar, @NonNull ImageView ivBack, @NonNull TextView tvNext,
      @NonNull TextView tvNoteContent, @NonNull TextView tvNoteTitle) {
    this.rootView = rootView;
    this.flToolBar = flToolBar;
    this.ivBack = ivBack;
    this.tvNext = tvNext;
    this.tvNoteContent = tvNoteContent;
    this.tvNoteTitle = tvNoteTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHarddiskEncrptNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHarddiskEncrptNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind; a non-null parent is still used for
    // layout params.
    View root = inflater.inflate(R.layout.activity_harddisk_encrpt_note, parent, false);
    // attachToParent true with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHarddiskEncrptNoteBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // id changes before each of the five lookups, so after a break it names the failing view,
      // e.g. R.id.tvNoteContent.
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

      id = R.id.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvNoteContent;
      TextView tvNoteContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteContent == null) {
        break missingId;
      }

      id = R.id.tvNoteTitle;
      TextView tvNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after all five lookups pass, and throws
      // ClassCastException for a root of another type.
      return new ActivityHarddiskEncrptNoteBinding((ConstraintLayout) rootView, flToolBar, ivBack,
          tvNext, tvNoteContent, tvNoteTitle);
    }
    // E.g. "Missing required view with ID: com.selbero.zhitaiapp:id/tvNext".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
