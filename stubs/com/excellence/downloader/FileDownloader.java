// Stand-in for the VeiZhang downloader (com.excellence:downloader), which no registry serves: a download
// task fetching one URL over HttpURLConnection on its own thread into "<file>.tmp", renamed to the file
// when complete. Pausing keeps the partial file; resuming asks for the rest with a Range header.
// Listener calls are posted to the main thread.
package com.excellence.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.excellence.downloader.exception.DownloadError;
import com.excellence.downloader.utils.IListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    public static class DownloadTask {
        private static final int STATUS_DOWNLOADING = 1;
        private static final int STATUS_PAUSE = 2;
        private static final int STATUS_SUCCESS = 3;
        private static final int STATUS_ERROR = 4;
        private static final int STATUS_DISCARD = 5;

        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private final File storeFile;
        private final File tmpFile;
        private final String url;
        private volatile IListener listener;
        private int status;
        /** Bumped on every start, so a thread left over from before a pause stops writing. */
        private int run;

        DownloadTask(File storeFile, String url) {
            this.storeFile = storeFile;
            this.tmpFile = new File(storeFile.getPath() + ".tmp");
            this.url = url;
        }

        public void setListener(IListener listener) {
            this.listener = listener;
        }

        public synchronized int getStatus() {
            return status;
        }

        public String getFilePath() {
            return storeFile.getPath();
        }

        public synchronized void pause() {
            if (status != STATUS_DOWNLOADING) {
                return;
            }
            status = STATUS_PAUSE;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    IListener l = listener;
                    if (l != null) {
                        l.onCancel();
                    }
                }
            });
        }

        public synchronized void resume() {
            if (status == STATUS_PAUSE) {
                start();
            }
        }

        /** Stops the task and deletes the partial file. */
        public synchronized void discard() {
            status = STATUS_DISCARD;
            run++;
            tmpFile.delete();
        }

        synchronized void start() {
            status = STATUS_DOWNLOADING;
            final int myRun = ++run;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(myRun);
                }
            }, "FileDownloader").start();
        }

        private synchronized boolean isCurrent(int myRun) {
            return run == myRun && status == STATUS_DOWNLOADING;
        }

        private void download(int myRun) {
            HttpURLConnection conn = null;
            try {
                long done = tmpFile.length();
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                if (done > 0) {
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    done = 0; // the server sent the whole file
                }
                long length = conn.getContentLength();
                final long total = length < 0 ? -1 : done + length;
                post(myRun, new Callback() {
                    @Override
                    public void call(IListener l) {
                        l.onPreExecute(total);
                    }
                });
                long startDone = done;
                long startTime = SystemClock.elapsedRealtime();
                long lastPost = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = conn.getInputStream();
                     OutputStream out = new FileOutputStream(tmpFile, done > 0)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        synchronized (this) {
                            if (!isCurrent(myRun)) {
                                return;
                            }
                            out.write(buffer, 0, n);
                        }
                        done += n;
                        long now = SystemClock.elapsedRealtime();
                        if (now - lastPost >= 200) {
                            lastPost = now;
                            postProgress(myRun, total, done, (done - startDone) * 1000 / Math.max(1, now - startTime));
                        }
                    }
                }
                synchronized (this) {
                    if (!isCurrent(myRun)) {
                        return;
                    }
                    storeFile.delete();
                    if (!tmpFile.renameTo(storeFile)) {
                        throw new IOException("cannot rename " + tmpFile);
                    }
                    status = STATUS_SUCCESS;
                }
                postProgress(myRun, done, done, 0);
                post(myRun, new Callback() {
                    @Override
                    public void call(IListener l) {
                        l.onSuccess();
                    }
                });
            } catch (final IOException e) {
                synchronized (this) {
                    if (!isCurrent(myRun)) {
                        return;
                    }
                    status = STATUS_ERROR;
                }
                post(myRun, new Callback() {
                    @Override
                    public void call(IListener l) {
                        l.onError(new DownloadError(e));
                    }
                });
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void postProgress(int myRun, final long total, final long done, final long speed) {
            post(myRun, new Callback() {
                @Override
                public void call(IListener l) {
                    l.onProgressChange(total, done);
                    l.onProgressChange(total, done, speed);
                }
            });
        }

        private interface Callback {
            void call(IListener l);
        }

        /** Runs the callback on the main thread unless the task was paused or discarded meanwhile. */
        private void post(final int myRun, final Callback callback) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    IListener l = listener;
                    synchronized (DownloadTask.this) {
                        if (run != myRun || status == STATUS_PAUSE) {
                            return;
                        }
                    }
                    if (l != null) {
                        callback.call(l);
                    }
                }
            });
        }
    }
}
