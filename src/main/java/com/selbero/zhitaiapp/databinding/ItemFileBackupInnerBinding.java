/*
 * Binds the item_file_backup_inner layout. inflate builds the view tree and bind resolves five
 * children by ID: an inner FrameLayout, a RoundedImageView, two ImageViews and a TextView. bind
 * throws on the first one missing and only then constructs the binding. getRoot returns the view
 * passed to bind, which is a separate field from flContainer even though both are FrameLayouts.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.selbero.zhitaiapp.R;

/**
 * item_file_backup_inner.xml 的 ViewBinding，包含：
 *   - flContainer：外容器
 *   - ivImage：圆角图片
 *   - ivPlay：播放图标
 *   - ivSelect：勾选图标
 *   - tvName：文件名
 */
public final class ItemFileBackupInnerBinding implements ViewBinding {

    /**
     * Holds the view given to bind, cast to FrameLayout. Code that needs the outer view should use
     * getRoot, not flContainer.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /** 外容器。 */
    @NonNull
    public final FrameLayout flContainer;

    /** 圆角图片。 */
    @NonNull
    public final RoundedImageView ivImage;

    /** 播放图标。 */
    @NonNull
    public final ImageView ivPlay;

    /** 勾选图标。 */
    @NonNull
    public final ImageView ivSelect;

    /** 文件名。 */
    @NonNull
    public final TextView tvName;

    /**
     * Private and positional. ivPlay and ivSelect are both ImageView, so swapping them compiles
     * but exchanges the play and select icons.
     */
    private ItemFileBackupInnerBinding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout flContainer,
            @NonNull RoundedImageView ivImage,
            @NonNull ImageView ivPlay,
            @NonNull ImageView ivSelect,
            @NonNull TextView tvName
    ) {
        this.rootView     = rootView;
        this.flContainer = flContainer;
        this.ivImage      = ivImage;
        this.ivPlay       = ivPlay;
        this.ivSelect     = ivSelect;
        this.tvName       = tvName;
    }

    @NonNull
    public static ItemFileBackupInnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFileBackupInnerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot stays false so the layout root is returned and bound. A true attachToParent
        // then adds that root to parent, and a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_file_backup_inner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFileBackupInnerBinding bind(@NonNull View rootView) {
        // Lookups run in the order flContainer, ivImage, ivPlay, ivSelect, tvName, and id always
        // holds the ID just searched. For example, if ivPlay and tvName are both absent, the
        // message names only ivPlay.
        int id;

        id = R.id.flContainer;
        FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
        if (flContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.ivImage;
        // findChildViewById is generic, so the RoundedImageView type is enforced only by this
        // assignment. A view with this ID but of another class fails with ClassCastException
        // instead of the missing-view NullPointerException.
        RoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
        if (ivImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.ivPlay;
        ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
        if (ivPlay == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.ivSelect;
        ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
        if (ivSelect == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvName;
        TextView tvName = ViewBindings.findChildViewById(rootView, id);
        if (tvName == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The cast needs the layout root to be a FrameLayout; the five children were already found
        // before this point.
        return new ItemFileBackupInnerBinding(
                (FrameLayout) rootView,
                flContainer,
                ivImage,
                ivPlay,
                ivSelect,
                tvName
        );
    }
}
