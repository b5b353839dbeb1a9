// Stand-in for the VeiZhang downloader (com.excellence:downloader), which no registry serves: the error
// handed to IListener.onError.
package com.excellence.downloader.exception;

public class DownloadError extends Exception {
    public DownloadError(Throwable cause) {
        super(cause);
    }
}
