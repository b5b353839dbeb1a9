/*
 * Marks a page view that adds no callbacks beyond PageView.
 */
package com.zalvotia.box.contract

import com.zalvotia.box.base.PageView

interface EmptyMvpView : PageView
