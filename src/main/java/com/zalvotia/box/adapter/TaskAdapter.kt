/*
 * Mixes tasks, an optional sign header and ads in one RecyclerView. Every row is a DataTaskBean in
 * a single list, and its item type picks the view. addHeader puts the header at the top, while
 * addTasks and addAd append at the end, and each notifies only the rows it inserted. The header is
 * one SignHeaderView built outside the adapter and reused as its row. updateSignInfo writes into
 * that header directly instead of going through binding.
 */
package com.zalvotia.box.adapter

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zalvotia.box.R
import com.zalvotia.box.ad.AdViewUtils
import com.zalvotia.box.app.base.BaseApp
import com.zalvotia.box.model.bean.DataSignBean
import com.zalvotia.box.model.bean.DataTaskBean
import com.zalvotia.box.view.adapter.view.AdView
import com.zalvotia.box.view.adapter.view.PlainViewHolder
import com.zalvotia.box.view.adapter.view.SignHeaderView
import com.zalvotia.box.view.adapter.view.TaskView
import com.zalvotia.box.view.adapter.view.TitleView

import java.util.ArrayList

class TaskAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_TASK: Int = 0
        const val VIEW_TYPE_TITLE: Int = 1
        const val VIEW_TYPE_AD: Int = 2
        const val VIEW_TYPE_SIGN_HEADER: Int = 3
        /**
         * Click-type code, distinct from SignAdapter.CLICK_TYPE_SIGN (1001).
         */
        const val CLICK_TYPE_TASK: Int = 1000
    }

    private val tasks = ArrayList<DataTaskBean>()
    private var itemClickListener: ItemClickListener? = null
    /**
     * Set only by addHeader. Both updateSignInfo and creating a header row need it set first,
     * since reading an unset lateinit property throws.
     */
    private lateinit var headerView: SignHeaderView
    private var hasAd: Boolean = false

    fun getTask(position: Int): DataTaskBean? {
        val size = tasks.size
        if (size == 0) {
            return null
        }
        // Out-of-range positions return null instead of throwing; with 3 rows, position 3 or -1
        // returns null.
        if (position < 0 || size <= position) return null
        return tasks[position]
    }

    fun hasAd(): Boolean {
        return hasAd
    }

    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun addAd(adData: TTFeedAd) {
        val data = DataTaskBean()
        data.setNativeAd(adData)
        data.setItemType(VIEW_TYPE_AD)
        // The old size becomes the new row's index; with 5 rows, the ad lands at position 5.
        val start = tasks.size
        tasks.add(data)
        hasAd = true
        notifyItemInserted(start)
    }

    fun addHeader(headerView: SignHeaderView?) {
        if (headerView != null) {
            this.headerView = headerView
            val data = DataTaskBean()
            data.setItemType(VIEW_TYPE_SIGN_HEADER)
            // Inserting at 0 shifts every existing row down by one position.
            tasks.add(0, data)
            notifyItemInserted(0)
        }
    }

    fun addTasks(taskList: List<DataTaskBean>?) {
        if (taskList == null || taskList.size == 0) return
        val start = tasks.size
        tasks.addAll(taskList)
        notifyItemRangeInserted(start, taskList.size)
    }

    fun updateSignInfo(signData: DataSignBean?) {
        if (signData != null) {
            // Changes the header view in place, with no notify call, because binding does nothing
            // for the header row.
            headerView.setSignInfo(signData)
        }
    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    override fun getItemViewType(position: Int): Int {
        // Each bean's stored item type decides which view onCreateViewHolder builds.
        return tasks[position].getItemType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val task = tasks[position]
        if (holder.itemView is TaskView) {
            (holder.itemView as TaskView).bindData(task, position)
        } else if (holder.itemView is TitleView) {
            val view = holder.itemView as TitleView
            // Padding and background are set at bind time, so a recycled TitleView is restyled
            // each time it is bound.
            view.setPadding(AdViewUtils.dpToPx(BaseApp.getContext(), 17f), 0, 0, 0)
            view.setBackground(ContextCompat.getDrawable(BaseApp.getContext(), R.drawable.rect_ffffff_c10_top))
            view.setData(holder.itemView.context.getString(R.string.task_title))
        } else if (holder.itemView is AdView) {
            (holder.itemView as AdView).setData(task.getNativeAd())
        } else if (holder.itemView is SignHeaderView) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_TASK -> {
                val taskView = TaskView(parent.context)
                taskView.setItemClickListener(itemClickListener)
                return PlainViewHolder(taskView)
            }
            VIEW_TYPE_AD -> {
                return PlainViewHolder(AdView(parent.context))
            }
            VIEW_TYPE_TITLE -> {
                val titleView = TitleView(parent.context)
                (titleView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = AdViewUtils.dpToPx(parent.context, 10f)
                return PlainViewHolder(titleView)
            }
            VIEW_TYPE_SIGN_HEADER -> {
                // The same header instance is returned every time this view type is requested.
                return PlainViewHolder(headerView)
            }
        }
        // Any view type not matched above gets an empty plain View.
        return PlainViewHolder(View(parent.context))
    }

}
