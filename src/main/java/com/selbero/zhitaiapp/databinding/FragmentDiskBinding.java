/*
 * Holds typed references to the root and four child views of the fragment_disk layout. Inflating
 * builds the tree and calls bind, which checks the children in a fixed order and fails on the
 * first one absent, so a created binding always holds all four views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selbero.zhitaiapp.R;

public final class FragmentDiskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flToolBar;

  @NonNull
  public final TextView tvFilesAll;

  @NonNull
  public final TextView tvFilesBackup;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after every child has been found, so no field is ever null.
   */
  private FragmentDiskBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flToolBar,
      @NonNull TextView tvFilesAll, @NonNull TextView tvFilesBackup,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.flToolBar = flToolBar;
    this.tvFilesAll = tvFilesAll;
    this.tvFilesBackup = tvFilesBackup;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters here, but the view is added to it only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_disk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiskBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error message.
    int id;
    // id is updated before each lookup; if flToolBar and tvFilesAll are found but tvFilesBackup is
    // not, the break carries tvFilesBackup's id and viewPager is never looked up.
    missingId: {
      id = R.id.flToolBar;
      FrameLayout flToolBar = ViewBindings.findChildViewById(rootView, id);
      if (flToolBar == null) {
        break missingId;
      }

      id = R.id.tvFilesAll;
      TextView tvFilesAll = ViewBindings.findChildViewById(rootView, id);
      if (tvFilesAll == null) {
        break missingId;
      }

      id = R.id.tvFilesBackup;
      TextView tvFilesBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvFilesBackup == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException for any
      // other root type.
      return new FragmentDiskBinding((LinearLayout) rootView, flToolBar, tvFilesAll, tvFilesBackup,
          viewPager);
    }
    // The resource name, not the raw integer, goes into the NullPointerException so the failing
    // view can be read from the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
