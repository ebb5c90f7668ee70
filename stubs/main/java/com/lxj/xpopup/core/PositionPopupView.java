// Stand-in for the XPopup library's PositionPopupView (com.lxj.xpopup), which no registry serves: a FrameLayout
// holding the subclass's layout; show() lays it over the top of the Activity's window
// and calls onShow().
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class PositionPopupView extends FrameLayout {

    public PositionPopupView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getImplLayoutId(), this, true);
    }

    protected abstract int getImplLayoutId();

    protected void onShow() {
    }

    public void show() {
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView())
            .addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        onShow();
    }
}
