/*
 * Share entry point and helpers. share() shows a loading dialog and shares the cached
 * share_pic1.png when it exists and is non-empty. Otherwise, for a logged-in user, it downloads
 * the avatar through Glide, and ShareImageListener, ShareImageTask and ShareAfterSaveTask carry
 * the result back to shareImage. shareImage wraps a File or Bitmap as a PNG UMImage with a
 * thumbnail and starts the ShareAction.
 */
package com.zalvotia.box.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;

import com.zalvotia.box.R;
import com.zalvotia.box.common.UserManager;
import com.zalvotia.box.app.SafeHandler;
import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.model.bean.DataUserBean;
import com.zalvotia.box.view.base.BaseActivity;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ShareUtils {
	/**
	 * Of the callbacks, only onError acts: it reports the throwable to analytics against the
	 * application context.
	 */
	static final UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			MobclickAgent.reportError(BaseApp.getContext(), t);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	public static void copyInviteUrl(Activity activity) {
		final String url = UserManager.getInstance().getInviteUrl();
		// With no invite URL stored, nothing is copied and no toast appears.
		if (!TextUtils.isEmpty(url)) {
			AppUtils.copyToClipboard(url);
			ToastUtils.showLong(activity.getString(R.string.copy_invite_url_success));
		}
	}

	public static void share(Activity activity, SHARE_MEDIA platform) {
		if (activity == null) return;
		// The failure paths below call dismissLoadingDialog() on whichever BaseActivity is current at that
		// time.
		if (BaseApp.getCurrentActivity() instanceof BaseActivity) {
			((BaseActivity) BaseApp.getCurrentActivity()).showLoadingDialog(R.string.share_loading);
		}
		File sourceImage = new File(activity.getExternalCacheDir(), "share_pic1.png");
		// A zero-length cached file counts as absent, so the image is rebuilt from the avatar
		// instead.
		if (sourceImage.exists() && sourceImage.length() > 0) {
			shareImage(activity, sourceImage, platform);
			return;
		}
		final DataUserBean bean = UserManager.getInstance().getUser();
		// With no user there is no avatar or invite data to draw, so the dialog shown above is
		// dismissed here.
		if (bean == null) {
			if (BaseApp.getCurrentActivity() instanceof BaseActivity) {
				((BaseActivity) BaseApp.getCurrentActivity()).dismissLoadingDialog();
			}
			return;
		}
		ImageLoader.downloadImageToFile(activity, bean.getAvatar(), new ShareImageListener(bean, activity, platform));
	}

	/**
	 * Shared by ShareImageListener and ShareImageTask to post their follow-up work onto the main
	 * looper.
	 */
	static SafeHandler mainHandler = new SafeHandler(Looper.getMainLooper());

	static void shareImage(Activity activity, Object resource, SHARE_MEDIA platform) {
		UMImage umImage;
		// Anything that is not a File is cast to Bitmap, so callers must pass one of these two
		// types or a ClassCastException follows.
		if (resource instanceof File) {
			umImage = new UMImage(activity, (File) resource);
		} else {
			umImage = new UMImage(activity, (Bitmap) resource);
		}
		UMImage thumb = new UMImage(activity, R.mipmap.icon_share_thumb);
		umImage.setThumb(thumb);
		// 压缩格式设置
		umImage.compressStyle = UMImage.CompressStyle.QUALITY;
		umImage.compressFormat = Bitmap.CompressFormat.PNG;

		if (platform == SHARE_MEDIA.QQ && Tencent.isPermissionNotGranted()) {
			Tencent.setIsPermissionGranted(true); // 告诉SDK用户已经授权了需要的权限，禁止动态申请权限
		}
		// The share text is the app name, and the results go to shareListener.
		new ShareAction(activity)
				.setPlatform(platform)
				.withText(activity.getString(R.string.app_name))
				.withMedia(umImage)
				.setCallback(shareListener)
				.share();
	}
}
