/*
 * Binds the item_disconnect_reason layout. inflate builds the view tree, and bind looks up the
 * image child and the text child by ID. bind throws if either is missing, then wraps both with the
 * FrameLayout root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * ItemDisconnectReasonBinding —— item_disconnect_reason.xml 的 ViewBinding，
 * 含 ImageView + TextView。
 */
public final class ItemDisconnectReasonBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final TextView tv;

    /**
     * Private; bind is the only caller, and it passes iv and tv only after both lookups have
     * succeeded.
     */
    private ItemDisconnectReasonBinding(@NonNull FrameLayout rootView,
                                        @NonNull ImageView iv,
                                        @NonNull TextView tv) {
        this.rootView = rootView;
        this.iv = iv;
        this.tv = tv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDisconnectReasonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDisconnectReasonBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot is always false, so the returned view is the layout root itself. With
        // attachToParent true the root is added to parent afterwards, which throws
        // NullPointerException when parent is null.
        View root = inflater.inflate(R.layout.item_disconnect_reason, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDisconnectReasonBinding bind(@NonNull View rootView) {
        // iv is looked up before tv, so when both are missing the exception names the iv resource.
        int id;

        id = R.id.iv;
        ImageView iv = ViewBindings.findChildViewById(rootView, id);
        if (iv == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv;
        TextView tv = ViewBindings.findChildViewById(rootView, id);
        if (tv == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The cast needs the layout root to be a FrameLayout; a root of any other type fails with
        // ClassCastException.
        return new ItemDisconnectReasonBinding((FrameLayout) rootView, iv, tv);
    }
}
