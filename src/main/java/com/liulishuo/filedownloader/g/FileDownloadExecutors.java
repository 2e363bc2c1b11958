/*
 * Builds fixed-size thread pools whose idle threads exit, so an unused pool holds no threads. Each
 * pool gets its own thread factory, which names workers from a prefix and a counter and resets
 * their daemon status and priority.
 */
package com.liulishuo.filedownloader.g;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class FileDownloadExecutors {

  /**
   * Uses an unbounded queue, so tasks beyond the thread count wait instead of being rejected.
   */
  public static ThreadPoolExecutor newDefaultThreadPool(final int threadPoolCount, final String name) {
    return newDefaultThreadPool(threadPoolCount, new LinkedBlockingQueue<Runnable>(), name);
  }

  public static ThreadPoolExecutor newDefaultThreadPool(final int threadPoolCount,
                                     final LinkedBlockingQueue<Runnable> queue,
                                     final String name) {
    // Core and maximum size are both threadPoolCount, so the pool never grows past it.
    final ThreadPoolExecutor executor = new ThreadPoolExecutor(threadPoolCount, threadPoolCount,
        5L, TimeUnit.SECONDS,
        queue, new FileDownloadThreadFactory(name));
    // Idle core threads also end after 5 seconds: with count 3 and 10 tasks, 3 run, 7 queue, and
    // all 3 threads exit once the queue drains.
    executor.allowCoreThreadTimeOut(true);

    return executor;
  }

  /**
   * Names each thread with the given prefix followed by a running number.
   */
  static class FileDownloadThreadFactory implements ThreadFactory {
    private static final AtomicInteger POOL_SEQ = new AtomicInteger(1);
    /**
     * Per factory, so each pool numbers its threads from 1.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final String namePrefix;

    FileDownloadThreadFactory(String name) {
      // Workers join the thread group of whichever thread built the factory.
      group = Thread.currentThread().getThreadGroup();
      namePrefix = FileDownloadUtils.getThreadPoolName(name);
    }

    @Override
    public Thread newThread(Runnable r) {
      Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0L);
      // A new thread inherits daemon status and priority from the thread creating it, so both are
      // reset here.
      if (t.isDaemon()) {
        t.setDaemon(false);
      }
      if (t.getPriority() != (Thread.NORM_PRIORITY)) {
        t.setPriority(Thread.NORM_PRIORITY);
      }
      return t;
    }
  }
}
