/*
 * Binds the item_file layout. inflate builds the view tree and bind resolves two
 * RoundedImageViews, one ImageView and three TextViews by ID. bind throws a NullPointerException
 * naming the first ID it cannot find. getRoot returns the ConstraintLayout that bind received.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.selbero.zhitaiapp.R;

/**
 * ItemFileBinding —— item_file.xml 的 ViewBinding。
 * 字段名对应 XML 中的控件 ID。
 */
public final class ItemFileBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    /**
     * ivIcon and ivImage are distinct views found under different IDs, even though they share the
     * RoundedImageView type.
     */
    @NonNull
    public final RoundedImageView ivIcon;
    @NonNull
    public final RoundedImageView ivImage;
    @NonNull
    public final ImageView ivSelect;
    public final TextView tvSelect;
    public final TextView tvTime;
    public final TextView tvName;

    /**
     * Arguments are positional. ivIcon and ivImage are both RoundedImageView. The TextViews
     * arrive as tvName, tvSelect, tvTime, so a swap among same-typed arguments compiles but
     * cross-wires the views.
     */
    private ItemFileBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull RoundedImageView ivIcon,
            @NonNull RoundedImageView ivImage,
            @NonNull ImageView ivSelect,
            TextView tvName,
            TextView tvSelect,
            TextView tvTime
    ) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.ivImage = ivImage;
        this.ivSelect = ivSelect;
        this.tvName = tvName;
        this.tvSelect = tvSelect;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root's XML layout_ attributes yield no
        // LayoutParams until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFileBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is kept false so the returned view is the layout root; with attachToParent
        // true it is added by hand, and a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** 把 XML 里的控件 ID 对应到 Binding 字段。 */
    @NonNull
    public static ItemFileBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.ivIcon;
        // The generic lookup's result is cast at this assignment, so a view under this ID that is
        // not a RoundedImageView throws ClassCastException rather than the missing-view error.
        RoundedImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
        if (ivIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.ivImage;
        RoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
        if (ivImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.ivSelect;
        ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
        if (ivSelect == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The TextViews are checked in the order tvName, tvSelect, tvTime, so the first absent one
        // in that order is the one named in the exception.
        id = R.id.tvName;
        TextView tvName = ViewBindings.findChildViewById(rootView, id);
        if (tvName == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvSelect;
        TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
        if (tvSelect == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvTime;
        TextView tvTime = ViewBindings.findChildViewById(rootView, id);
        if (tvTime == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Arguments follow the constructor's order, with tvName before tvSelect and tvTime, not
        // the field declaration order. The cast needs a ConstraintLayout root, otherwise
        // ClassCastException.
        return new ItemFileBinding((ConstraintLayout) rootView, ivIcon, ivImage, ivSelect, tvName, tvSelect, tvTime);
    }
}
