// Stand-in for the VeiZhang downloader (com.excellence:downloader), which no registry serves: the entry
// point. addTask starts the download at once; no init call is needed.
package com.excellence.downloader;

import java.io.File;

public class Downloader {

    public static FileDownloader.DownloadTask addTask(Task task) {
        FileDownloader.DownloadTask downloadTask = new FileDownloader.DownloadTask(task.storeFile, task.url);
        downloadTask.start();
        return downloadTask;
    }

    public static class Task {
        final File storeFile;
        final String url;

        Task(File storeFile, String url) {
            this.storeFile = storeFile;
            this.url = url;
        }

        public static class Builder {
            private final File storeFile;
            private final String url;

            public Builder(File storeFile, String url) {
                this.storeFile = storeFile;
                this.url = url;
            }

            public Task build() {
                return new Task(storeFile, url);
            }
        }
    }
}
