/*
 * Process-wide holder of three pools: a two-thread fixed pool, an unbounded cached pool and a
 * bounded queue pool. execute, executeDelayed and executeWithoutDelay wrap a Runnable in a Task
 * and send it to the queue pool. executeOnPool chooses the pool by type. Submission failures,
 * including rejection by a full or shut-down pool, are swallowed, and the task then never runs.
 */
package com.torvanix.plugin.splash.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public static final int TYPE_CACHED = 2;//缓存线程池，在需要的时候会自动创建新的线程
    public static final int TYPE_FIXED = 3;
    public static final int TYPE_QUEUE = 4;

    private static TaskExecutor instance = null;

    /**
     * 缓存线程池
     */
    private ExecutorService cachedPool = null;

    /**
     * 自定义线程池
     */
    private ThreadPoolExecutor queuePool = null;

    /**
     * 固定大小的线程池大小
     */
    private final int fixedSize = 2;

    private ExecutorService fixedPool = null;

    /**
     * 核心线程数
     */
    private final int coreSize = 5;

    protected TaskExecutor() {
        fixedPool = Executors.newFixedThreadPool(fixedSize);
        cachedPool = Executors.newCachedThreadPool();

        // Fills 5 core threads first, then up to 15 waiting tasks, then extra threads up to 50
        // that end after 3 idle seconds. With 50 threads busy and 15 queued, the next task is
        // rejected.
        queuePool = new ThreadPoolExecutor(coreSize, 50, 3, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(15),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread th = new Thread(r);
                        // Threads started in the same millisecond share a name.
                        th.setName("apk_thread_" + System.currentTimeMillis());
                        return th;
                    }
                });
    }

    public static TaskExecutor getInstance() {
        if (null == instance) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    /**
     * Replaces the shared instance, for example with a subclass built through the protected
     * constructor.
     */
    protected static void setInstance(TaskExecutor taskExecutor) {
        instance = taskExecutor;
    }

    /**
     * 在线程池中执行
     *
     * @param task 执行任务
     */
    public void executeOnPool(Task task, int type) {
        try {
            switch (type) {
                case TYPE_CACHED:
                    cachedPool.execute(task);
                    break;
                case TYPE_FIXED:
                    fixedPool.execute(task);
                    break;
                case TYPE_QUEUE:
                    queuePool.execute(task);
                    break;
                // Unknown types go to the cached pool.
                default:
                    cachedPool.execute(task);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 在队列中执行
     *
     * @param task 执行的任务
     */
    public void executeOnQueue(Task task) {
        executeOnPool(task, TYPE_QUEUE);
    }

    /**
     * 直接插入队列中执行
     *
     * @param runnable 执行的任务
     */
    public void execute(final Runnable runnable) {
        if (runnable != null) {
            Task task = new Task() {
                @Override
                public void doWork() {
                    runnable.run();
                }
            };
            // The id is seconds since the epoch cast to int, so tasks submitted in the same second
            // share an id.
            task.setTaskId((int) (System.currentTimeMillis() / 1000));
            executeOnPool(task, TYPE_QUEUE);
        }
    }

    /**
     * 直接执行，不需要等待
     */
    public void executeWithoutDelay(final Runnable runnable) {
        executeDelayed(runnable, 0);
    }

    /**
     * @param delay    延时执行
     */
    public void executeDelayed(final Runnable runnable, final long delay) {
        if (runnable != null) {
            Task task = new Task() {
                @Override
                public void doWork() {
                    try {
                        // The sleep holds a pool thread for the whole delay. An interrupt ends it
                        // early, and the runnable still runs.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                    }
                    runnable.run();
                }
            };
            task.setTaskId((int) (System.currentTimeMillis() / 1000));
            executeOnQueue(task);
        }
    }

    /**
     * Later submissions are rejected and dropped, and getInstance keeps returning this stopped
     * executor.
     */
    public void shutdown() {
        cachedPool.shutdown();
        fixedPool.shutdown();
        queuePool.shutdown();
    }
}
