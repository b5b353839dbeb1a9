/*
 * A page with no behaviour of its own: it acts as its own page view, gets a new
 * GameHelperPresenter each time one is asked for, and inflates a fixed layout, leaving the
 * lifecycle to BaseMVPFragment.
 */
package com.zalvotia.box.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zalvotia.box.R
import com.zalvotia.box.base.PageView
import com.zalvotia.box.view.base.BaseMVPFragment
import com.zalvotia.box.view.presenter.GameHelperPresenter
import com.zalvotia.box.view.ui.IGameHelperView

/**
 * First tab of MainActivity2. Nothing in the tree says what it lists, so it shows only its title.
 */
class GameHelperFragment : BaseMVPFragment<GameHelperPresenter>(), IGameHelperView {

    override fun createView(): PageView = this

    override fun createPresenter(): GameHelperPresenter = GameHelperPresenter()

    /**
     * attachToRoot is false because the fragment's container adds the returned view itself.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_game_helper, container, false)

    companion object factory {
        fun generateFragment(): Fragment = GameHelperFragment()
    }
}
