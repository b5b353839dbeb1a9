/*
 * Builds the share image on a pool thread: the asset template is layered with a QR code of the
 * user's invite URL, the downloaded avatar, then a nickname and invite-code watermark. The result
 * is saved and then shared on the main handler. Any early exit only dismisses the loading dialog.
 */
package com.zalvotia.box.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

class ShareImageTask implements Runnable {
	final ShareImageListener listener;
	final File file;

	ShareImageTask(ShareImageListener listener, File file) {
		this.listener = listener;
		this.file = file;
	}

	@Override
	public void run() {
		String url = listener.bean.getInvite_url();
		// Without an invite URL there is nothing to encode, so the error is reported and only the
		// dialog is dismissed.
		if (TextUtils.isEmpty(url)) {
			MobclickAgent.reportError(listener.activity, "invite url is null");
			ShareUtils.mainHandler.postTask(new DismissLoadingTask(ShareImageTask.this));
			return;
		}
		try {
			Bitmap bgBitmap = QrCodeUtils.loadAssetBitmap(listener.activity, "share_template.png");
			Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(url, 215, "utf-8", null, "1", Color.BLACK, Color.WHITE, null);
			// Each overlay returns the bitmap used by the next step, so the layers are drawn in
			// this order.
			bgBitmap = QrCodeUtils.overlayBitmap(bgBitmap, qrCodeBitmap, 490, 940);
			bgBitmap = QrCodeUtils.overlayBitmap(bgBitmap, BitmapFactory.decodeFile(file.getPath()), 30, 986);
			bgBitmap = QrCodeUtils.drawInviteWatermark(bgBitmap, listener.bean.getNickname(), listener.bean.getInvite_code());
			QrCodeUtils.saveShareImage(listener.activity, bgBitmap);
			// Sharing is posted only after the save call returns, using the in-memory bitmap
			// rather than the saved file.
			ShareUtils.mainHandler.postTask(new ShareAfterSaveTask(ShareImageTask.this, bgBitmap));
		} catch (Exception e) {
			MobclickAgent.reportError(listener.activity, e);
			// Nothing to share, so loading is dismissed as without an invite URL.
			ShareUtils.mainHandler.postTask(new DismissLoadingTask(ShareImageTask.this));
		}
	}
}
