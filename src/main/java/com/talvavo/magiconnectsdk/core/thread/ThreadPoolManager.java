/*
 * Runs submitted ThreadPoolCallable tasks on one process-wide ThreadPoolExecutor and keeps each
 * task's Future under a caller-chosen key so it can later be cancelled by that key. getInstance
 * lazily creates the single manager, whose constructor calls init to build the executor and the
 * key map. addTask submits a task and records it, removeTask cancels it and forgets it, and
 * shutDown or shutDownNow stop the executor. The executor and the map are shared by all callers of
 * the singleton.
 */
package com.talvavo.magiconnectsdk.core.thread;

import com.talvavo.magiconnectsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadPoolManager {

    private int process = Runtime.getRuntime().availableProcessors();
    /**
     * Sized from the processor count: with 4 processors corePoolSize is 9 and maxPoolSize is 40.
     */
    private int corePoolSize = (2 * process + 1);
    private int maxPoolSize = (process * 10);
    /**
     * Seconds an idle thread waits for work before it ends. Because init allows core threads to
     * time out, this applies to every thread, so an idle pool shrinks to zero threads.
     */
    private long keepAliveTime = 10;

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed manager.
     */
    private static volatile ThreadPoolManager sInstance;
    private ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * record all ThreadTask
     */
    private Map<String, Future<Integer>> mThreadFutureTaskMap;

    private ThreadPoolManager() {
        if (mThreadPoolExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (mThreadPoolExecutor == null) {
                    init();
                }
            }
        }
    }

    public static ThreadPoolManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPoolManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        // The queue is unbounded, so a running executor never rejects a submission for lack of
        // queue space.
        mThreadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit
                .SECONDS, new LinkedBlockingQueue<Runnable>()) {
            private boolean isPaused;
            private ReentrantLock pauseLock = new ReentrantLock();
            private Condition unpaused = pauseLock.newCondition();

            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                pauseLock.lock();
                try {
                    while (isPaused) {
                        unpaused.await();
                    }
                } catch (InterruptedException ie) {
                    t.interrupt();
                } finally {
                    pauseLock.unlock();
                }
            }

            public void pauseThreadPool() {
                pauseLock.lock();
                try {
                    isPaused = true;
                } finally {
                    pauseLock.unlock();
                }
            }

            public void resumeThreadPool() {
                pauseLock.lock();
                try {
                    isPaused = false;
                    unpaused.signalAll();
                } finally {
                    pauseLock.unlock();
                }
            }
        };
        // Created alongside the executor, so calling init again also discards every recorded key.
        mThreadFutureTaskMap = new HashMap<>();
        //允许CoreThread超时关闭
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * add ThreadPoolCallable to thread pool and put ThreadPoolCallable to list
     *
     * @param callable
     * @param threadKey
     */

    public Future addTask(ThreadPoolCallable callable, String threadKey) {
        // submit wraps the callable in a FutureTask. Its Integer result or its exception is read
        // through the returned Future.
        Future<Integer> future = mThreadPoolExecutor.submit(callable);
        // A duplicate key replaces the earlier Future in the map. After that, the earlier task can
        // no longer be cancelled through removeTask.
        mThreadFutureTaskMap.put(threadKey, future);
        Logger.i("AcmeNetPlayerServer_Pri", "addTask = " + threadKey);
        return future;
    }

    /**
     * remove ThreadPoolCallable from thread pool and from list
     *
     * @param threadKey
     */
    public boolean removeTask(String threadKey) {
        // Returns true only when this call cancelled the task. An unknown key gives false, and a
        // key whose Future was already cancelled is dropped and also gives false.
        if (mThreadFutureTaskMap.keySet().contains(threadKey)) {
            Future<Integer> future = mThreadFutureTaskMap.get(threadKey);
            // cancel(true) interrupts the worker thread if the task is running, and returns false
            // when the task has already completed.
            if (!future.isCancelled()) {
                //中断当前执行的任务
                boolean isCancel = future.cancel(true);
                Logger.i("AcmeNetPlayerServer_Pri", "contains = " + threadKey + " " + isCancel);
                // Cancelled now or already done: either way the task is over.
                mThreadFutureTaskMap.remove(threadKey);
                return isCancel;
            } else {
                mThreadFutureTaskMap.remove(threadKey);
            }
        }
        return false;
    }

    public void shutDown() {
        if (mThreadPoolExecutor != null) {
            // Lets queued and running tasks finish but accepts no new ones. The field is cleared,
            // so init has to run again before addTask can submit.
            mThreadPoolExecutor.shutdown();
            mThreadPoolExecutor = null;
        }
    }

    public void shutDownNow() {
        if (mThreadPoolExecutor != null) {
            // Interrupts running tasks and drops queued ones, then waits at most one microsecond
            // for the threads to end.
            mThreadPoolExecutor.shutdownNow();
            try {
                mThreadPoolExecutor.awaitTermination(1, TimeUnit.MICROSECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThreadPoolExecutor = null;
        }
    }
}
