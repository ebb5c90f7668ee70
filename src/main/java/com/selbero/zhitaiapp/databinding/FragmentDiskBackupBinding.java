/*
 * Holds typed references to the views of the fragment_disk_backup layout so callers reach them
 * through fields instead of repeated id lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up all nine child views and passes them, with the root, to
 * the private constructor. Every field is final and set once there, so a binding holds every view
 * or is never created. Callers show getRoot and read or change the children through the public
 * fields.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selbero.zhitaiapp.R;

public final class FragmentDiskBackupBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, typed as the LinearLayout that bind casts the
   * root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flTabDocument;

  @NonNull
  public final FrameLayout flTabImage;

  @NonNull
  public final FrameLayout flTabMusic;

  @NonNull
  public final FrameLayout flTabVideo;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final TextView tvFilterText;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentDiskBackupBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull FrameLayout flTabDocument, @NonNull FrameLayout flTabImage,
      @NonNull FrameLayout flTabMusic, @NonNull FrameLayout flTabVideo,
      @NonNull LinearLayout llFilter, @NonNull TextView tvFilterText, @NonNull TextView tvSelectAll,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.flTabDocument = flTabDocument;
    this.flTabImage = flTabImage;
    this.flTabMusic = flTabMusic;
    this.flTabVideo = flTabVideo;
    this.llFilter = llFilter;
    this.tvFilterText = tvFilterText;
    this.tvSelectAll = tvSelectAll;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiskBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiskBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters from parent without
    // adding the view; the add below happens only on request. With attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_disk_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiskBackupBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id for the error message.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view not found.
    // For example, if etSearch is found but flTabDocument is not, the message names flTabDocument
    // and the seven later lookups never run.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.flTabDocument;
      FrameLayout flTabDocument = ViewBindings.findChildViewById(rootView, id);
      if (flTabDocument == null) {
        break missingId;
      }

      id = R.id.flTabImage;
      FrameLayout flTabImage = ViewBindings.findChildViewById(rootView, id);
      if (flTabImage == null) {
        break missingId;
      }

      id = R.id.flTabMusic;
      FrameLayout flTabMusic = ViewBindings.findChildViewById(rootView, id);
      if (flTabMusic == null) {
        break missingId;
      }

      id = R.id.flTabVideo;
      FrameLayout flTabVideo = ViewBindings.findChildViewById(rootView, id);
      if (flTabVideo == null) {
        break missingId;
      }

      id = R.id.llFilter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.tvFilterText;
      TextView tvFilterText = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterText == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast requires the root passed in to be a
      // LinearLayout, or a ClassCastException is thrown.
      return new FragmentDiskBackupBinding((LinearLayout) rootView, etSearch, flTabDocument,
          flTabImage, flTabMusic, flTabVideo, llFilter, tvFilterText, tvSelectAll, viewPager);
    }
    // Turns the int id into its resource name so the exception text identifies which view is
    // absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
