/*
 * Binds activity_language_setting, with a LinearLayout root, to five typed child views. Each
 * inflate overload inflates the layout and calls bind. bind finds the views by id and throws a
 * NullPointerException naming the first absent one, so a returned binding has every field set.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * Holds the root of activity_language_setting and the views LanguageSettingActivity reads.
 */
public final class ActivityLanguageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final ImageView ivBack;

  /**
   * Each of these must be an ImageView or a subclass in the layout, or the cast in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final ImageView ivSetChineseSimple;

  @NonNull
  public final ImageView ivSetChineseTraditional;

  @NonNull
  public final ImageView ivSetEnglish;

  /**
   * Private; bind passes in the views it has already checked for null.
   */
  private ActivityLanguageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flToolBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivSetChineseSimple, @NonNull ImageView ivSetChineseTraditional,
      @NonNull ImageView ivSetEnglish) {
    this.rootView = rootView;
    this.flToolBar = flToolBar;
    this.ivBack = ivBack;
    this.ivSetChineseSimple = ivSetChineseSimple;
    this.ivSetChineseTraditional = ivSetChineseTraditional;
    this.ivSetEnglish = ivSetEnglish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same LinearLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_language_setting, parent, false);
    // The root is added to the parent only on request, after inflating without attaching; a null
    // parent here throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageSettingBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it identifies the view that was missing.
    int id;
    missingId: {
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

      id = R.id.ivSetChineseSimple;
      ImageView ivSetChineseSimple = ViewBindings.findChildViewById(rootView, id);
      if (ivSetChineseSimple == null) {
        break missingId;
      }

      id = R.id.ivSetChineseTraditional;
      ImageView ivSetChineseTraditional = ViewBindings.findChildViewById(rootView, id);
      if (ivSetChineseTraditional == null) {
        break missingId;
      }

      id = R.id.ivSetEnglish;
      ImageView ivSetEnglish = ViewBindings.findChildViewById(rootView, id);
      if (ivSetEnglish == null) {
        break missingId;
      }

      // Reached when all five views were found; the root is cast to LinearLayout here.
      return new ActivityLanguageSettingBinding((LinearLayout) rootView, flToolBar, ivBack,
          ivSetChineseSimple, ivSetChineseTraditional, ivSetEnglish);
    }
    // For example, for a layout without ivSetEnglish the message ends with id/ivSetEnglish.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
