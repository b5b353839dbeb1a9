/*
 * Tracks one app download. buildTask registers a single download of the app's APK into the app
 * cache directory, creating it on first use, and attaches a listener that mirrors start, progress,
 * success, failure and pause onto every registered ProgressButton. Buttons can be added with
 * addProgressButton before or after buildTask, because each callback reads the list again. A
 * finished download starts installation of the cached file, and both success and failure are
 * reported as an analytics event built from the app bean.
 */
package com.zalvotia.box.model.bean;

import com.zalvotia.box.app.base.BaseApp;
import com.zalvotia.box.stat.UmengAnalyticsUtil;
import com.zalvotia.box.utils.AppUtils;
import com.zalvotia.box.view.weight.ProgressButton;
import com.excellence.downloader.FileDownloader;
import com.excellence.downloader.exception.DownloadError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownTask {

    private DataAppBean appBean;

    /**
     * Created by addProgressButton and null until then, which is why every callback checks it for
     * null before looping.
     */
    private List<ProgressButton> progressButtons;

    /**
     * Set once by buildTask and reused afterwards, so repeated calls return the same task instead
     * of queuing another.
     */
    private FileDownloader.DownloadTask mDownloadTask;

    public DownTask(DataAppBean app) {
        appBean = app;
    }

    private void reportDownloadResult(boolean isSuccess) {

        if (appBean == null)
            return;

        Map<String, Object> map = new HashMap<>(5);
        // state is "1" when AppUtils.isAppLabelMatch returns true for the bean's package name and
        // title, otherwise "0"; only the event name tells success from failure.
        String isMatch = AppUtils.isAppLabelMatch(BaseApp.getContext(), appBean.getPackage_name(), appBean.getTitle()) ? "1" : "0";
        map.put("state", isMatch);
        map.put("name", appBean.getTitle());
        map.put("apk", appBean.getPackage_name());
        map.put("size", appBean.getSize());
        map.put("sort", appBean.getCategory_name());
        UmengAnalyticsUtil.onEventWithMap(isSuccess ? "game_download_success" : "game_download_fail", map);
    }

    public FileDownloader.DownloadTask buildTask() {
        if (mDownloadTask == null) {
            // Wrapping the name in a File and taking getName keeps only its last path segment, so
            // a package name "x/y" yields "y.apk" directly inside the cache directory.
            final File cacheFile = new File(BaseApp.getContext().getCacheDir(), new File(getAppBean().getPackage_name() + ".apk").getName());
            FileDownloader.DownloadTask task = com.excellence.downloader.Downloader.addTask(new com.excellence.downloader.Downloader.Task.Builder(cacheFile, getAppBean().getDownload_url()).build());
            // Stored before the listener is attached, so callbacks such as onError and onCancel
            // can use mDownloadTask.
            mDownloadTask = task;
            task.setListener(new com.excellence.downloader.utils.IListener() {
                @Override
                public void onPreExecute(long fileSize) {
                    if (getProgressButtons() != null) {
                        for (ProgressButton progressButton : getProgressButtons()) {
                            progressButton.setCurrentText("下载中...");
                            progressButton.setState(1);
                        }
                    }
                }


                @Override
                public void onSuccess() {
                    if (getProgressButtons() != null) {
                        for (ProgressButton progressButton : getProgressButtons()) {
                            progressButton.setCurrentText("继续");
                            progressButton.setState(3);
                        }
                    }
                    // Installs from the same cache path the download wrote to, then logs the
                    // success event.
                    AppUtils.installApk(cacheFile.getPath(), BaseApp.getContext());
                    reportDownloadResult(true);
                }

                @Override
                public void onProgressChange(long fileSize, long downloadedSize) {
                    if (getProgressButtons() != null) {
                        for (ProgressButton progressButton : getProgressButtons()) {
                            progressButton.setCurrentText("下载中...");
                            // Percentage as a float: 512 of 2048 bytes gives 25.0. A fileSize of
                            // zero gives Infinity or NaN, because float division does not throw.
                            progressButton.setProgress(downloadedSize * 100.0F / fileSize);
                        }
                    }
                }

                @Override
                public void onProgressChange(long fileSize, long downloadedSize, long speed) {

                }


                @Override
                public void onError(DownloadError downloadError) {
                    if (getProgressButtons() != null) {
                        for (ProgressButton progressButton : getProgressButtons()) {
                            progressButton.setCurrentText("下载失败");
                            progressButton.setState(0);
                        }
                    }
                    // Discards the failed task before the failure event is reported.
                    mDownloadTask.discard();
                    reportDownloadResult(false);
                }

                @Override
                public void onCancel() {
                    // Buttons are relabelled only when the task status equals 2; otherwise a
                    // cancel leaves them unchanged.
                    if (getProgressButtons() != null && mDownloadTask.getStatus() == 2) {
                        for (ProgressButton progressButton : getProgressButtons()) {
                            progressButton.setCurrentText("暂停");
                            mDownloadTask.pause();
                        }
                    }
                }

            });
        }
        return mDownloadTask;
    }

    public DataAppBean getAppBean() {
        return appBean;
    }

    public List<ProgressButton> getProgressButtons() {
        return progressButtons;
    }

    public FileDownloader.DownloadTask getmDownloadTask() {
        return mDownloadTask;
    }

    /**
     * The equality-based contains check keeps a button from being registered twice, so it receives
     * each update once.
     */
    public void addProgressButton( ProgressButton progressButton) {
        if (progressButtons == null)
            progressButtons = new ArrayList<>();
        if (!progressButtons.contains(progressButton))
            progressButtons.add(progressButton);
    }
}
