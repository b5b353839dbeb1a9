/*
 * Lists DataDaySign entries as SignView rows and gives each new SignView the current click
 * listener. updateSigns replaces the list and redraws it. Each row is told whether it is the last
 * one.
 */
package com.zalvotia.box.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalvotia.box.model.bean.DataDaySign
import com.zalvotia.box.view.adapter.view.PlainViewHolder
import com.zalvotia.box.view.adapter.view.SignView

class SignAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Click-type code, distinct from TaskAdapter.CLICK_TYPE_TASK (1000).
         */
        const val CLICK_TYPE_SIGN: Int = 1001
    }

    var signs: MutableList<DataDaySign> = mutableListOf()
    private var itemClickListener: ItemClickListener? = null

    fun updateSigns(signList: MutableList<DataDaySign>?) {
        // Null or empty input is ignored, so the list already shown stays in place.
        if (signList == null || signList.size == 0) {
            return
        } else {
            this.signs = signList
            notifyDataSetChanged()
        }
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun getItemCount(): Int {
        return signs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With 7 signs, only position 6 is passed true as the last-item flag.
        val sign = signs[position]
        if (holder.itemView is SignView) {
            (holder.itemView as SignView).bindData(sign, position, position == getItemCount() - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val signView = SignView(parent.context)
        // The listener is handed over when the view is created, so views built before
        // setItemClickListener keep whatever value was set then.
        signView.setItemClickListener(itemClickListener)
        return PlainViewHolder(signView)
    }

}
