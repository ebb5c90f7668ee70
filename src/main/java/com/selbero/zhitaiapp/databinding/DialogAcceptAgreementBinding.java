/*
 * Turns dialog_accept_agreement into a holder of its LinearLayout root and one text view: inflate
 * builds the tree and bind finds tvAccept beneath the root, throwing if it is absent.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * Holds the root of dialog_accept_agreement and its accept button.
 */
public final class DialogAcceptAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAccept;

  /**
   * Stores the views bind found; nothing else can call it.
   */
  private DialogAcceptAgreementBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAccept) {
    this.rootView = rootView;
    this.tvAccept = tvAccept;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAcceptAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAcceptAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout params here; the explicit addView attaches when asked and fails if
    // parent is null.
    View root = inflater.inflate(R.layout.dialog_accept_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAcceptAgreementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Sole lookup, so any break reports tvAccept's ID.
      id = R.id.tvAccept;
      TextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogAcceptAgreementBinding((LinearLayout) rootView, tvAccept);
    }
    // Turns the ID into its resource name so the message reads as a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
