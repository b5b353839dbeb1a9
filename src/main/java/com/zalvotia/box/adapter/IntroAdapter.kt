/*
 * Shows a nullable list of DataIntroBean entries, one IntroView per row, and keeps the list by
 * reference. setIntroList swaps the list and redraws every row. setIntroListSilently only swaps
 * the list, so the caller must notify the adapter afterwards.
 */
package com.zalvotia.box.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalvotia.box.model.bean.DataIntroBean
import com.zalvotia.box.view.adapter.view.IntroView
import com.zalvotia.box.view.adapter.view.PlainViewHolder

class IntroAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var introList: MutableList<DataIntroBean>? = null

    fun getIntroList(): MutableList<DataIntroBean>? {
        return introList
    }

    fun setIntroList(introList: MutableList<DataIntroBean>?) {
        this.introList = introList
        notifyDataSetChanged()
    }

    /**
     * Stores the list without notifying the RecyclerView, so no redraw happens until some later
     * notify call.
     */
    fun setIntroListSilently(introList: MutableList<DataIntroBean>?) {
        this.introList = introList
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder is never reached while the list is
        // null.
        return introList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val intro = introList?.get(position)
        if (holder.itemView is IntroView) {
            (holder.itemView as IntroView).setData(intro)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = IntroView(parent.context)
        return PlainViewHolder(view)
    }
}
