/*
 * Banner adapter that shows each ReasonBean as one page, with an image loaded through Glide from
 * its imageID and the reason text beneath it.
 */
package com.selbero.zhitaiapp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import com.selbero.zhitaiapp.data.ReasonBean
import com.selbero.zhitaiapp.databinding.ItemDisconnectReasonBinding

class DisconnectReasonAdapter(list: List<ReasonBean>) :
    BannerAdapter<ReasonBean, DisconnectReasonAdapter.ItemVH>(list) {

    private val selectedIndex: MutableList<Int> = mutableListOf()

    class ItemVH(val viewBinding: ItemDisconnectReasonBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ItemVH {
        val viewBinding =
            ItemDisconnectReasonBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ItemVH(viewBinding)
    }

    override fun onBindView(holder: ItemVH?, data: ReasonBean?, position: Int, size: Int) {

        holder?.viewBinding?.let {
            // A null holder skips binding entirely, while a null data item throws at data!!.
            Glide.with(holder.viewBinding.iv.context).load(data!!.imageID)
                .into(holder.viewBinding.iv)

            holder.viewBinding.tv.text = data.reason
        }
    }

}
