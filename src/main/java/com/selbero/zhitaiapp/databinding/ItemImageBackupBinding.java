/*
 * Binds the item_image_backup layout. inflate builds the view tree, and bind finds the select icon
 * and the date text by ID, throwing on the first one missing. bind then wraps both with the
 * ConstraintLayout root.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selbero.zhitaiapp.R;

/**
 * item_image_backup.xml 的 ViewBinding。
 * 字段对应 XML ID：
 *   - ivSelect  : 勾选图标
 *   - tvDate    : 日期文本
 */
public final class ItemImageBackupBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /** 勾选图标。 */
    @NonNull
    public final ImageView ivSelect;

    /** 日期文本。 */
    @NonNull
    public final TextView tvDate;

    /**
     * Private; bind is the only caller, and it passes ivSelect and tvDate only after both lookups
     * succeed.
     */
    private ItemImageBackupBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView ivSelect,
            @NonNull TextView tvDate
    ) {
        this.rootView = rootView;
        this.ivSelect = ivSelect;
        this.tvDate = tvDate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImageBackupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImageBackupBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false so the layout root is what gets bound. A true
        // attachToParent adds it to parent afterwards, which requires parent to be non-null or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_image_backup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImageBackupBinding bind(@NonNull View rootView) {
        // ivSelect is checked before tvDate, so if both are missing the message names ivSelect.
        int id = R.id.ivSelect;
        ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
        if (ivSelect == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvDate;
        TextView tvDate = ViewBindings.findChildViewById(rootView, id);
        if (tvDate == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The cast needs the layout root to be a ConstraintLayout; any other type throws
        // ClassCastException after both lookups pass.
        return new ItemImageBackupBinding((ConstraintLayout) rootView, ivSelect, tvDate);
    }
}
