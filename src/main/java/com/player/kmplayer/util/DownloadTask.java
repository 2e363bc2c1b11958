/*
 * Wraps one FileDownloader transfer from url to path and keeps the app-wide queue moving. Each
 * ending callback (completed, paused or error) runs finish. finish drops this task from
 * App.downloadingTasks, moves the head of App.waitingTasks into it and starts that task, then
 * refreshes the downloading and downloaded lists. Only completion records a DownloadEntry in
 * App.downloadCache and App.history. prepare must set url before start is called, because the
 * constructor leaves url unset.
 */
package com.player.kmplayer.util;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.player.kmplayer.adapter.DownloadedAdapter;
import com.player.kmplayer.adapter.DownloadingAdapter;
import com.player.kmplayer.app.App;
import com.player.kmplayer.fragment.DownloadingFragment;
import com.player.kmplayer.model.DownloadEntry;

import common.toast.util.ToastUtil;

/**
 * One download through FileDownloader. While it runs it is in App.downloadingTasks; when it ends
 * it leaves them, a completed one is recorded in App.downloadCache and App.history, and the next
 * task of App.waitingTasks starts.
 */
public class DownloadTask {
    public String name;
    private String from;
    private String url;
    private String path;
    private long soFarBytes;
    private long totalBytes;

    public DownloadTask(Context context, String name, String from, String path) {
        this.name = name;
        this.from = from;
        this.path = path;
    }

    public void prepare(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public long getSoFarBytes() {
        return soFarBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void start() {
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The callback's int parameters cannot hold sizes past the int range, so the
                // task's long counters are stored instead. getSoFarBytes and getTotalBytes return
                // these stored values.
                DownloadTask.this.soFarBytes = task.getLargeFileSoFarBytes();
                DownloadTask.this.totalBytes = task.getLargeFileTotalBytes();
                refreshList();
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // The entry keeps the display name, the origin and the saved path. A paused or
                // failed task never reaches this point and records nothing.
                DownloadEntry entry = new DownloadEntry(name, from, path);
                App.downloadCache.addDownload(entry);
                App.history.add(entry);
                ToastUtil.show("Download complete " + name);
                finish();
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                finish();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                ToastUtil.show("Download failed " + name);
                finish();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }

    /**
     * Removes this task first, then moves at most one waiting task, oldest first, into
     * downloadingTasks and starts it. A failed or paused download therefore never stalls the tasks
     * queued behind it.
     */
    private void finish() {
        App.downloadingTasks.remove(this);
        if (App.waitingTasks.size() > 0) {
            DownloadTask next = App.waitingTasks.remove(0);
            App.downloadingTasks.add(next);
            next.start();
        }
        refreshList();
        DownloadedAdapter downloaded = DownloadedAdapter.getInstance();
        if (downloaded != null) downloaded.notifyDataSetChanged();
    }

    /**
     * Does nothing when the adapter is not bound or no fragment instance exists, so progress
     * callbacks arriving while no manager screen is shown leave the UI alone.
     */
    private void refreshList() {
        DownloadingFragment fragment = DownloadingFragment.getInstance();
        if (DownloadingAdapter.bound && fragment != null) {
            fragment.refreshAdapters();
            fragment.updateEmptyViews();
        }
    }
}
