package com.player.kmplayer.model;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous runnable
 * @param <D> type of the result data
 */
public abstract class BackgroundTask<D> {
    /**
     * single background thread
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * main thread handler
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * if background task has been started or not
     */
    private boolean running = false;
    /**
     * Never changed here, so results are always posted without delay.
     */
    private int delayMillis = 0;
    private DataHolder<D> result;

    /**
     * Runs the work in the background, then posts the result to the main thread
     */
    private Runnable startTask = new Runnable() {
        @Override
        public void run() {
            // process runs on the background thread. The result field is handed to the main thread
            // through the handler post.
            result = process(new DataHolder<D>());
            mainHandler.postDelayed(postResultTask,delayMillis);
        }
    };

    private Runnable postResultTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread.
            onResult(result);
        }
    };

    /**
     * Logic to execute at background
     */
    protected abstract DataHolder<D> process(DataHolder<D> input);

    /**
     * Called on the main thread with the result
     */
    protected void onResult(DataHolder<D> result) {}

    /**
     * Start the background task; may only be called once
     */
    public synchronized void start() {
        // synchronized, so two concurrent calls cannot both pass this check.
        if (running) {
            throw new RuntimeException("该任务已经运行过，不能再次调用");
        }
        // Never reset, so each instance can run only once.
        running = true;

        executor.execute(startTask);
    }
}
