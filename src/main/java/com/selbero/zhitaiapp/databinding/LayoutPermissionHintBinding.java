/*
 * Binds the layout_permission_hint layout. inflate builds the view tree, and bind finds the
 * explanation TextView by ID, throwing a NullPointerException that names the ID if it is absent.
 * bind then wraps it with the FrameLayout root.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * LayoutPermissionHintBinding —— layout_permission_hint.xml 的 ViewBinding。
 * 唯一字段是显示权限说明文字的 TextView。
 */
public final class LayoutPermissionHintBinding implements ViewBinding {

    /** 根布局 FrameLayout。 */
    @NonNull
    private final FrameLayout rootView;

    /** 权限说明文本。 */
    @NonNull
    public final TextView tvPermissionExplain;

    /**
     * Private; bind is the only caller and passes the TextView only once its lookup has succeeded.
     */
    private LayoutPermissionHintBinding(@NonNull FrameLayout rootView,
                                        @NonNull TextView tvPermissionExplain) {
        this.rootView = rootView;
        this.tvPermissionExplain = tvPermissionExplain;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPermissionHintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPermissionHintBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot is kept false so the returned view is the layout root. With attachToParent
        // true it is added to parent afterwards, which throws NullPointerException if parent is
        // null.
        View root = inflater.inflate(R.layout.layout_permission_hint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPermissionHintBinding bind(@NonNull View rootView) {
        // Only this one child is checked; the message built from id names the tvPermissionExplain
        // resource when it is missing.
        int id = R.id.tvPermissionExplain;
        TextView tvPermissionExplain = ViewBindings.findChildViewById(rootView, id);
        if (tvPermissionExplain == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The cast needs the layout root to be a FrameLayout; any other root type throws
        // ClassCastException.
        return new LayoutPermissionHintBinding((FrameLayout) rootView, tvPermissionExplain);
    }
}
