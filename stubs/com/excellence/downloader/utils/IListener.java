// Stand-in for the VeiZhang downloader (com.excellence:downloader), which no registry serves: the task
// listener. Every method is called on the main thread.
package com.excellence.downloader.utils;

import com.excellence.downloader.exception.DownloadError;

public interface IListener {
    void onPreExecute(long fileSize);

    void onProgressChange(long fileSize, long downloadedSize);

    void onProgressChange(long fileSize, long downloadedSize, long speed);

    /** The task was paused. */
    void onCancel();

    void onError(DownloadError error);

    void onSuccess();
}
