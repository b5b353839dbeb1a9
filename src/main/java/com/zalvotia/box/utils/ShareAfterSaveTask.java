/*
 * Posted back to the main handler once the share image is composed and saved; it passes that
 * bitmap to ShareUtils.shareImage with the listener's activity and platform.
 */
package com.zalvotia.box.utils;

import android.graphics.Bitmap;

class ShareAfterSaveTask implements Runnable {
	final ShareImageTask task;
	final Bitmap bitmap;

	ShareAfterSaveTask(ShareImageTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ShareImageListener listener = task.listener;
		ShareUtils.shareImage(listener.activity, bitmap, listener.media);
	}
}
