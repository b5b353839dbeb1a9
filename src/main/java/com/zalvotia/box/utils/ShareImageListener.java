/*
 * Glide listener for the downloaded avatar file, carrying the user bean, activity and platform
 * that later steps read. A failure posts a loading-dialog dismissal to the shared main handler,
 * while success hands the file to a ShareImageTask on the thread pool so bitmap composition stays
 * off the UI thread.
 */
package com.zalvotia.box.utils;

import android.app.Activity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.task.ThreadPoolManager;
import com.zalvotia.box.view.base.BaseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

final class ShareImageListener implements RequestListener<File> {
	final DataUserBean bean;
	final Activity activity;
	final SHARE_MEDIA media;

	ShareImageListener(DataUserBean bean, Activity activity, SHARE_MEDIA media) {
		this.bean = bean;
		this.activity = activity;
		this.media = media;
	}

	@Override
	public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
		ShareUtils.mainHandler.postTask(new Runnable() {
			@Override
			public void run() {
				if (BaseApp.getCurrentActivity() instanceof BaseActivity) {
					((BaseActivity) BaseApp.getCurrentActivity()).dismissLoadingDialog();
				}
			}
		});
		// Returning false leaves Glide's own handling of the result in place.
		return false;
	}

	@Override
	public boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
		// The task reads bean, activity and media back through this listener, so these fields must
		// be set for every share.
		ThreadPoolManager.getInstance().submit(new ShareImageTask(this, file));
		return false;
	}
}
