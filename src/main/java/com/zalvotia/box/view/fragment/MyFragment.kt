/*
 * Adds nothing to MineFragment but a factory, so the tab behaves exactly as MineFragment does, and
 * each factory call returns a new instance.
 */
package com.zalvotia.box.view.fragment

import androidx.fragment.app.Fragment

/**
 * Mine tab of MainActivity2: the main version's MineFragment under the name MainActivity2 uses.
 */
class MyFragment : MineFragment() {

    companion object factory {
        /**
         * The only caller, a bottom tab, passes false. Nothing in the tree says what true would
         * change, so the flag selects nothing.
         */
        fun generateFragment(showBack: Boolean): Fragment = MyFragment()
    }
}
