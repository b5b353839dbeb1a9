/*
 * Callback that takes a click-type code and the position of the clicked row.
 */
package com.zalvotia.box.adapter

interface ItemClickListener {
    fun onItemClick(type: Int, position: Int)
}
