/*
 * Shows DataIntroBean items in a RecyclerView: every row is a new IntroView wrapped in
 * BaseViewHolder, and binding passes that row's bean, or null, to the view. setData swaps in a
 * whole new list.
 */
package com.zalvotia.box.view.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalvotia.box.model.bean.DataIntroBean
import com.zalvotia.box.view.adapter.view.BaseViewHolder
import com.zalvotia.box.view.adapter.view.IntroView

class IntroAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    var intros : List<DataIntroBean>? = null

    fun setData(intros : List<DataIntroBean>?){
        this.intros = intros
        // Redraws every row, since any item of the list may have changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseViewHolder(IntroView(parent.context))
    }

    override fun getItemCount(): Int {
        return intros?.run {
            size
        }?:0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = intros?.get(position)
        val introView = holder.itemView
        if (introView is IntroView){
            introView.setData(data)
        }
    }
}
