/*
 * A frame layout that switches between a progress indicator and a clickable no-data panel,
 * inflating its layout only on first use. The hint string, image and background color resource ids
 * come from the resource constructor or stay at their defaults. The lazy binding applies them the
 * first time a state method or the click setter touches it.
 */
package com.selbero.zhitaiapp.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.selbero.zhitaiapp.R
import com.selbero.zhitaiapp.databinding.ViewEmptyBinding

/**
 *
 *<pre>
 *     desc   : null view impl
 *</pre>
 */

class EmptyViewImpl : FrameLayout, EmptyView {

    /**
     * Inflation waits until first access, by which time the constructor has already set the
     * resource ids read here.
     */
    private val binding: ViewEmptyBinding by lazy {
        ViewEmptyBinding.inflate(LayoutInflater.from(context), this, true).also {
            it.tvHint.text = context.getString(hintInt)
            it.ivEmpty.setImageResource(imgRes)
            it.clEmptyContainer.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    mBackgroundColor
                )
            )
        }
    }

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        emptyHintInt: Int,
        emptyImageRes: Int,
        backgroundColor: Int = R.color.colorBackground
    ) : super(context) {
        // These assignments run after the property defaults declared below, so they replace them.
        hintInt = emptyHintInt
        imgRes = emptyImageRes
        mBackgroundColor = backgroundColor
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    private var hintInt = R.string.hint_no_data
    private var imgRes = R.mipmap.ic_empty_no_data
    private var mBackgroundColor = R.color.colorBackground

    override fun showLoading() {
        binding.llNull.visibility = GONE
        binding.pb.visibility = VISIBLE
    }

    override fun setEmpty() {
        binding.llNull.visibility = GONE
        binding.pb.visibility = GONE
    }

    override fun setNullData(hint: String) {
        binding.pb.visibility = GONE
        binding.llNull.visibility = VISIBLE
        binding.tvHint.text = hint
    }

    fun setOnClickEmptyViewListener(listener: OnClickListener) {
        binding.llNull.setOnClickListener(listener)
    }
}
