/*
 * Binds the view_empty layout. inflate builds the view tree, and bind finds four children by ID:
 * the icon, the inner LinearLayout, the progress bar and the hint text. bind throws on the first
 * one missing. The constructor fills the remaining field, clEmptyContainer, from the root, so
 * getRoot and clEmptyContainer return the same ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * ViewEmptyBinding —— view_empty.xml 的 ViewBinding。
 * 字段名对应 XML 中的控件 ID。
 */
public final class ViewEmptyBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /** 空态页根容器。 */
    @NonNull
    public final ConstraintLayout clEmptyContainer;   // 与 rootView 相同

    /** 内容容器。 */
    @NonNull
    public final LinearLayout llNull;

    /** 空态图标。 */
    @NonNull
    public final ImageView ivEmpty;

    /** 进度条。 */
    @NonNull
    public final ContentLoadingProgressBar pb;

    /** 空态提示文字。 */
    @NonNull
    public final TextView tvHint;

    /**
     * Takes four children and no separate clEmptyContainer argument. The order is llNull, ivEmpty,
     * pb, tvHint, which differs from the order bind looks them up in.
     */
    private ViewEmptyBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout llNull,
            @NonNull ImageView ivEmpty,
            @NonNull ContentLoadingProgressBar pb,
            @NonNull TextView tvHint
    ) {
        this.rootView           = rootView;
        this.llNull             = llNull;
        this.ivEmpty            = ivEmpty;
        this.pb                 = pb;
        this.tvHint             = tvHint;
        // 根容器本身就是 clEmptyContainer
        this.clEmptyContainer   = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewEmptyBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false so the layout root is bound. A true attachToParent adds it
        // to parent manually, and a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.view_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewEmptyBinding bind(@NonNull View rootView) {
        // Lookups run in the order ivEmpty, llNull, pb, tvHint. For example, with llNull and
        // tvHint both absent, the message names llNull.
        int id;

        id = R.id.ivEmpty;
        ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
        if (ivEmpty == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.llNull;
        LinearLayout llNull = ViewBindings.findChildViewById(rootView, id);
        if (llNull == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.pb;
        // The cast to ContentLoadingProgressBar happens at this assignment, so a plain ProgressBar
        // under this ID throws ClassCastException rather than the missing-view error.
        ContentLoadingProgressBar pb = ViewBindings.findChildViewById(rootView, id);
        if (pb == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvHint;
        TextView tvHint = ViewBindings.findChildViewById(rootView, id);
        if (tvHint == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // No ID is searched for clEmptyContainer, so the only requirement on the root itself is
        // that this cast to ConstraintLayout succeeds.
        return new ViewEmptyBinding((ConstraintLayout) rootView, llNull, ivEmpty, pb, tvHint);
    }
}
