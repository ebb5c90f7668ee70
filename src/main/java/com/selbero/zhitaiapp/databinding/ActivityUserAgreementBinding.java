/*
 * Turns activity_user_agreement into a holder of its ConstraintLayout root and back icon: inflate
 * builds the tree, and bind finds the icon beneath the root before constructing the holder, or
 * throws when it is absent.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * Holds the root of activity_user_agreement and its back icon.
 */
public final class ActivityUserAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  private ActivityUserAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only provides layout params; with attachToParent true a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_user_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAgreementBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only mean ivBack is missing, so the message always names
    // its ID.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException.
      return new ActivityUserAgreementBinding((ConstraintLayout) rootView, ivBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
