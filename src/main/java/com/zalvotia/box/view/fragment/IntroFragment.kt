/*
 * Shows the intro list through a RecyclerView wired to the presenter. createContentView builds the
 * list and its adapter and then asks the presenter to load; the presenter answers through
 * showIntroList or showEmpty. The adapter and the empty-state view are kept in fields so those
 * callbacks can reach them. Both stay null until the content view is made, and the ?. calls turn
 * earlier callbacks into no-ops.
 */
package com.zalvotia.box.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvotia.box.R
import com.zalvotia.box.adapter.IntroAdapter
import com.zalvotia.box.base.PageView
import com.zalvotia.box.contract.IntroListView
import com.zalvotia.box.model.bean.DataIntroBean
import com.zalvotia.box.presenter.IntroPresenter
import com.zalvotia.box.view.base.BaseMVPFragment

/**
 * Guide tab of MainActivity2: the intro list, loaded once when the view is first created. A row
 * opens IntroDetailActivity (see IntroView).
 */
class IntroFragment : BaseMVPFragment<IntroPresenter>(), IntroListView {

    private var adapter: IntroAdapter? = null
    private var emptyView: View? = null

    override fun createView(): PageView = this

    override fun createPresenter(): IntroPresenter = IntroPresenter()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_intro, container, false)
        emptyView = root.findViewById(R.id.tv_empty)
        val recyclerView: RecyclerView = root.findViewById(R.id.rv_intro)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter = IntroAdapter()
        recyclerView.adapter = adapter
        // The load is asked for only after the adapter is set, so a reply finds the list ready.
        presenter.loadIntroList()
        return root
    }

    /** Null clears the list; records replace the empty state. */
    override fun showIntroList(introBean: List<DataIntroBean?>?) {
        // Null rows are dropped: [a, null, b] reaches the adapter as two rows.
        adapter?.setIntroList(introBean?.filterNotNull()?.toMutableList())
        if (!introBean.isNullOrEmpty()) {
            emptyView?.visibility = View.GONE
        }
    }

    override fun showEmpty() {
        emptyView?.visibility = View.VISIBLE
    }

    companion object factory {
        fun generateFragment(): Fragment = IntroFragment()
    }
}
