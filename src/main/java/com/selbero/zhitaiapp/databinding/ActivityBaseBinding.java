/*
 * Binds the activity_base layout, whose LinearLayoutCompat root holds a FrameLayout named
 * contentView and a Toolbar. The inflate overloads produce the tree and pass it to bind. bind
 * requires both children and otherwise throws, naming the first ID it could not find.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout contentView;

  /**
   * The lookup result in bind is cast to this androidx.appcompat Toolbar class, so the layout must
   * use that class under R.id.mBaseTooBar.
   */
  @NonNull
  public final Toolbar mBaseTooBar;

  private ActivityBaseBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout contentView, @NonNull Toolbar mBaseTooBar) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.mBaseTooBar = mBaseTooBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because false is always passed; attaching happens only through
    // the addView call, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.contentView;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.mBaseTooBar;
      Toolbar mBaseTooBar = ViewBindings.findChildViewById(rootView, id);
      if (mBaseTooBar == null) {
        break missingId;
      }

      // Reached only when both children exist. The root is cast to LinearLayoutCompat, the same
      // type that getRoot returns.
      return new ActivityBaseBinding((LinearLayoutCompat) rootView, contentView, mBaseTooBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
