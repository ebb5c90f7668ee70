/*
 * Binds the fragment_phone layout to typed fields. inflate builds the view tree from the layout
 * and passes its root to bind. bind finds each required child by ID and throws as soon as one is
 * absent, so a binding is never built with only some of its views. bind then wraps the children
 * and the root in an object whose fields are all final. Callers read the public fields directly,
 * and getRoot hands back the same LinearLayout that bind received.
 */
package com.selbero.zhitaiapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selbero.zhitaiapp.R;

/**
 * FragmentPhoneBinding —— fragment_phone.xml 的 ViewBinding，包含：
 *   - 4 个 Tab（文档 / 图片 / 音乐 / 视频）
 *   - etSearch：搜索框
 *   - llFilter：筛选项（含 tvFilterText）
 *   - tvSelectAll：全选按钮
 *   - viewPager：ViewPager2
 */
public final class FragmentPhoneBinding implements ViewBinding {

    /**
     * Set once by the constructor from the view given to bind and never reassigned; getRoot
     * returns this exact instance.
     */
    @NonNull
    private final LinearLayout rootView;

    /** 根布局 LinearLayout。 */
    @Override
    @NonNull
    public final LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The four tab containers each come from their own layout ID, and bind throws before
     * construction if any is missing, so none of them is null on a built binding.
     */
    @NonNull public final FrameLayout  flTabDocument;
    @NonNull public final FrameLayout  flTabImage;
    @NonNull public final FrameLayout  flTabMusic;
    @NonNull public final FrameLayout  flTabVideo;
    @NonNull public final LinearLayout llFilter;     // 筛选项容器
    public final TextView tvSelectAll;
    public final TextView tvFilterText;
    public final EditText etSearch;
    public final View vFakeToolbar;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so instances come only from bind. Arguments are positional and ordered differently
     * from the field declarations. tvFilterText and tvSelectAll share the TextView type, so
     * swapping them still compiles but cross-wires the two views.
     */
    private FragmentPhoneBinding(
            @NonNull LinearLayout rootView,
            @NonNull EditText etSearch,
            @NonNull FrameLayout flTabDocument,
            @NonNull FrameLayout flTabImage,
            @NonNull FrameLayout flTabMusic,
            @NonNull FrameLayout flTabVideo,
            @NonNull LinearLayout llFilter,
            @NonNull TextView tvFilterText,
            @NonNull TextView tvSelectAll,
            @NonNull View vFakeToolbar,
            @NonNull ViewPager2 viewPager
    ) {
        this.rootView       = rootView;
        this.etSearch        = etSearch;
        this.flTabDocument        = flTabDocument;
        this.flTabImage        = flTabImage;
        this.flTabMusic        = flTabMusic;
        this.flTabVideo        = flTabVideo;
        this.llFilter        = llFilter;
        this.tvFilterText        = tvFilterText;
        this.tvSelectAll        = tvSelectAll;
        this.vFakeToolbar        = vFakeToolbar;
        this.viewPager       = viewPager;
    }

    /**
     * Calls the three-argument form with a null parent and no attachment. With no parent, the
     * inflater cannot turn the root's layout_ attributes into LayoutParams, so the caller must
     * place the root in a container itself.
     */
    @NonNull
    public static FragmentPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPhoneBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false here, so inflate returns the layout root rather than
        // parent, while a non-null parent still supplies matching LayoutParams. When
        // attachToParent is true the root is added by hand afterwards, and a null parent then
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhoneBinding bind(@NonNull View rootView) {
        // id is reused for every lookup, so the failure message names the resource that was just
        // searched. The lookups run in a fixed order, etSearch first and viewPager last, so when
        // several views are absent only the first one is reported.
        int id;

        id = R.id.etSearch;
        EditText etSearch = ViewBindings.findChildViewById(rootView, id);
        if (etSearch == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.flTabDocument;
        FrameLayout flTabDocument = ViewBindings.findChildViewById(rootView, id);
        if (flTabDocument == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.flTabImage;
        FrameLayout flTabImage = ViewBindings.findChildViewById(rootView, id);
        if (flTabImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.flTabMusic;
        FrameLayout flTabMusic = ViewBindings.findChildViewById(rootView, id);
        if (flTabMusic == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.flTabVideo;
        FrameLayout flTabVideo = ViewBindings.findChildViewById(rootView, id);
        if (flTabVideo == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.llFilter;
        LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
        if (llFilter == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvFilterText;
        TextView tvFilterText = ViewBindings.findChildViewById(rootView, id);
        if (tvFilterText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvSelectAll;
        TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
        if (tvSelectAll == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.vFakeToolbar;
        View vFakeToolbar = ViewBindings.findChildViewById(rootView, id);
        if (vFakeToolbar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.viewPager;
        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The cast needs the layout root to be a LinearLayout. Any other root type throws
        // ClassCastException here, after every child lookup has already succeeded.
        return new FragmentPhoneBinding(
                (LinearLayout) rootView,
                etSearch,
                flTabDocument,
                flTabImage,
                flTabMusic,
                flTabVideo,
                llFilter,
                tvFilterText,
                tvSelectAll,
                vFakeToolbar,
                viewPager
        );
    }
}
