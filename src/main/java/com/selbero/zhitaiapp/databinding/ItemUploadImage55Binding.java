/*
 * Binds the item_upload_image_55 layout. inflate builds the view tree, and bind finds the close
 * icon and the rounded image preview by ID, throwing a NullPointerException for the first one
 * missing. bind then wraps both with the ConstraintLayout root.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selbero.zhitaiapp.R;

/**
 * item_upload_image_55.xml 的 ViewBinding。
 *   - ivClose : 关闭按钮
 *   - ivImage : 圆角图片预览
 */
public final class ItemUploadImage55Binding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /** 关闭按钮。 */
    @NonNull
    public final ImageView ivClose;

    /** 圆角图片预览视图。 */
    @NonNull
    public final RoundedImageView ivImage;

    /**
     * Private; only bind constructs it, and only after both lookups have returned non-null views.
     */
    private ItemUploadImage55Binding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView ivClose,
            @NonNull RoundedImageView ivImage
    ) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivImage = ivImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUploadImage55Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUploadImage55Binding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot stays false so the returned view is the layout root. With attachToParent
        // true the root is added manually, and a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_upload_image_55, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUploadImage55Binding bind(@NonNull View rootView) {
        // ivClose is searched first, so when both views are absent the exception names ivClose.
        int id = R.id.ivClose;
        ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
        if (ivClose == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.ivImage;
        // The generic result is cast at this assignment, so a non-RoundedImageView under this ID
        // throws ClassCastException instead of reaching the null check.
        RoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
        if (ivImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The cast needs a ConstraintLayout root; otherwise ClassCastException is thrown.
        return new ItemUploadImage55Binding((ConstraintLayout) rootView, ivClose, ivImage);
    }
}
