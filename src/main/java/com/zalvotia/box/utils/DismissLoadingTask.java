package com.zalvotia.box.utils;

import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.view.base.BaseActivity;

/**
 * Posted to the main thread so dismissLoadingDialog() runs on the UI thread.
 */
class DismissLoadingTask implements Runnable {
	final ShareImageTask task;

	DismissLoadingTask(ShareImageTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (BaseApp.getCurrentActivity() instanceof BaseActivity) {
			((BaseActivity) BaseApp.getCurrentActivity()).dismissLoadingDialog();
		}
	}
}
