/*
 * Binds activity_login, whose root is a LinearLayout, to four typed child views. inflate builds
 * the view tree and passes the root to bind. bind returns a binding only when all four ids are
 * present and otherwise throws a NullPointerException naming the first missing one.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * Holds the root of activity_login and the views LoginActivity reads.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the CheckBox view, not its checked state; call isChecked on it when the value is needed.
   */
  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView tvGetCode;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAgreement,
      @NonNull EditText etCode, @NonNull EditText etPhone, @NonNull TextView tvGetCode) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.tvGetCode = tvGetCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout's own root is returned and can be cast to
    // LinearLayout in bind.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block in which id tracks the current lookup; a break leaves id at the id that was
    // not found.
    missingId: {
      id = R.id.cbAgreement;
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.tvGetCode;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      // Only reached after all four lookups returned views.
      return new ActivityLoginBinding((LinearLayout) rootView, cbAgreement, etCode, etPhone,
          tvGetCode);
    }
    // With etCode absent, for instance, the message ends with id/etCode even if later ids are also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
