/*
 * Wraps an inflated fragment_mine layout, whose root is a LinearLayout, and exposes eight
 * ConstraintLayouts, a FrameLayout and three TextViews as public final fields. inflate creates the
 * tree and passes its root to bind. bind resolves the twelve ids in order and either builds the
 * binding or throws, naming the first id it could not find. getRoot returns that root unchanged.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * Holds the root of fragment_mine and the views MineFragment reads.
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAboutUs;

  /**
   * Same id name as clAutoBackup in fragment_home, so the same R.id value. Each binding resolves
   * it only under its own root, so the two fields point at different view objects.
   */
  @NonNull
  public final ConstraintLayout clAutoBackup;

  @NonNull
  public final ConstraintLayout clClearCache;

  @NonNull
  public final ConstraintLayout clHelpFeedback;

  @NonNull
  public final ConstraintLayout clInstruction;

  @NonNull
  public final ConstraintLayout clLanguageSetting;

  @NonNull
  public final ConstraintLayout clPrivacyPolicy;

  @NonNull
  public final ConstraintLayout clVersionCheck;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView tvCurrentLanguage;

  @NonNull
  public final TextView tvCurrentVersion;

  /**
   * Eight ConstraintLayout parameters sit next to each other, so a reordered call in bind would
   * still compile. Keep the argument order matched to this signature.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clAboutUs,
      @NonNull ConstraintLayout clAutoBackup, @NonNull ConstraintLayout clClearCache,
      @NonNull ConstraintLayout clHelpFeedback, @NonNull ConstraintLayout clInstruction,
      @NonNull ConstraintLayout clLanguageSetting, @NonNull ConstraintLayout clPrivacyPolicy,
      @NonNull ConstraintLayout clVersionCheck, @NonNull FrameLayout flToolBar,
      @NonNull TextView tvCacheSize, @NonNull TextView tvCurrentLanguage,
      @NonNull TextView tvCurrentVersion) {
    this.rootView = rootView;
    this.clAboutUs = clAboutUs;
    this.clAutoBackup = clAutoBackup;
    this.clClearCache = clClearCache;
    this.clHelpFeedback = clHelpFeedback;
    this.clInstruction = clInstruction;
    this.clLanguageSetting = clLanguageSetting;
    this.clPrivacyPolicy = clPrivacyPolicy;
    this.clVersionCheck = clVersionCheck;
    this.flToolBar = flToolBar;
    this.tvCacheSize = tvCacheSize;
    this.tvCurrentLanguage = tvCurrentLanguage;
    this.tvCurrentVersion = tvCurrentVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root bind was given, typed as LinearLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, for callers that place the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies LayoutParams for the root. Attaching, when requested, is done by
    // addView below, after inflation.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // This runs before bind, so if a view is missing the inflated tree remains inside parent
      // when the exception propagates.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block with id still set to the id just searched. That
    // value is the one the error message reports.
    missingId: {
      id = R.id.clAboutUs;
      ConstraintLayout clAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (clAboutUs == null) {
        break missingId;
      }

      id = R.id.clAutoBackup;
      ConstraintLayout clAutoBackup = ViewBindings.findChildViewById(rootView, id);
      if (clAutoBackup == null) {
        break missingId;
      }

      id = R.id.clClearCache;
      ConstraintLayout clClearCache = ViewBindings.findChildViewById(rootView, id);
      if (clClearCache == null) {
        break missingId;
      }

      id = R.id.clHelpFeedback;
      ConstraintLayout clHelpFeedback = ViewBindings.findChildViewById(rootView, id);
      if (clHelpFeedback == null) {
        break missingId;
      }

      // Example: were clInstruction absent, the four lookups before it succeed and id is left at
      // R.id.clInstruction. The exception names it, and clLanguageSetting and the views after it
      // are not searched.
      id = R.id.clInstruction;
      ConstraintLayout clInstruction = ViewBindings.findChildViewById(rootView, id);
      if (clInstruction == null) {
        break missingId;
      }

      id = R.id.clLanguageSetting;
      ConstraintLayout clLanguageSetting = ViewBindings.findChildViewById(rootView, id);
      if (clLanguageSetting == null) {
        break missingId;
      }

      id = R.id.clPrivacyPolicy;
      ConstraintLayout clPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (clPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.clVersionCheck;
      ConstraintLayout clVersionCheck = ViewBindings.findChildViewById(rootView, id);
      if (clVersionCheck == null) {
        break missingId;
      }

      id = R.id.flToolBar;
      FrameLayout flToolBar = ViewBindings.findChildViewById(rootView, id);
      if (flToolBar == null) {
        break missingId;
      }

      id = R.id.tvCacheSize;
      TextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = R.id.tvCurrentLanguage;
      TextView tvCurrentLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLanguage == null) {
        break missingId;
      }

      id = R.id.tvCurrentVersion;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      // All twelve views were found by this point. The only remaining failure is a
      // ClassCastException if rootView is not a LinearLayout.
      return new FragmentMineBinding((LinearLayout) rootView, clAboutUs, clAutoBackup, clClearCache,
          clHelpFeedback, clInstruction, clLanguageSetting, clPrivacyPolicy, clVersionCheck,
          flToolBar, tvCacheSize, tvCurrentLanguage, tvCurrentVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name, so a missing tvCurrentVersion reads
    // as the prefix followed by a name ending in id/tvCurrentVersion.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
