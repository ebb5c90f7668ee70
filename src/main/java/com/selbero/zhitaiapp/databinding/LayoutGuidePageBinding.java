/*
 * Binds the layout_guide_page layout. inflate builds the view tree, and bind finds the single
 * Banner child by ID, throwing if it is absent. bind then wraps it with the ConstraintLayout root.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.youth.banner.Banner;
import com.selbero.zhitaiapp.R;

/**
 * LayoutGuidePageBinding —— layout_guide_page.xml 的 ViewBinding。
 * 唯一字段对应 Banner 控件。
 */
public final class LayoutGuidePageBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /** 引导页 Banner。 */
    @NonNull
    public final Banner banner;

    /**
     * Private; bind calls it only after the Banner lookup has succeeded.
     */
    private LayoutGuidePageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Banner banner
    ) {
        this.rootView = rootView;
        this.banner = banner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGuidePageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false so the layout root is bound. A true attachToParent adds
        // that root to parent, which throws NullPointerException when parent is null.
        View root = inflater.inflate(R.layout.layout_guide_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGuidePageBinding bind(@NonNull View rootView) {
        int id = R.id.banner;
        // A view found under this ID that is not a Banner throws ClassCastException at this
        // assignment, before the null check runs.
        Banner banner = ViewBindings.findChildViewById(rootView, id);
        if (banner == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The cast needs the layout root to be a ConstraintLayout.
        return new LayoutGuidePageBinding((ConstraintLayout) rootView, banner);
    }
}
