/*
 * Turns dialog_disk_info into a typed holder of its root, a close icon and five text views.
 * inflate builds the tree and passes the root to bind, which searches the six IDs in a fixed order
 * and constructs the holder only after all are found; the first absent ID ends the bind with an
 * exception naming it. The fields are final, so the holder keeps the views found at bind time.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * Holds the root of dialog_disk_info and the views DiskInfoBinder reads.
 */
public final class DialogDiskInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvFirmware;

  @NonNull
  public final TextView tvInterface;

  @NonNull
  public final TextView tvModelName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNo;

  /**
   * Private and called only from bind, so no field is ever null.
   */
  private DialogDiskInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull TextView tvFirmware, @NonNull TextView tvInterface, @NonNull TextView tvModelName,
      @NonNull TextView tvName, @NonNull TextView tvNo) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvFirmware = tvFirmware;
    this.tvInterface = tvInterface;
    this.tvModelName = tvModelName;
    this.tvName = tvName;
    this.tvNo = tvNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiskInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiskInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params during inflation; the next line attaches when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_disk_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiskInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break carries the first missing ID; a missing
    // tvInterface stops the bind before tvModelName, tvName and tvNo.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvFirmware;
      TextView tvFirmware = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmware == null) {
        break missingId;
      }

      id = R.id.tvInterface;
      TextView tvInterface = ViewBindings.findChildViewById(rootView, id);
      if (tvInterface == null) {
        break missingId;
      }

      id = R.id.tvModelName;
      TextView tvModelName = ViewBindings.findChildViewById(rootView, id);
      if (tvModelName == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNo;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogDiskInfoBinding((LinearLayout) rootView, ivClose, tvFirmware, tvInterface,
          tvModelName, tvName, tvNo);
    }
    // Uses the full resource name, e.g. ending in id/tvNo, in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
