/*
 * A Runnable whose run wraps doWork between the listener's onTaskStart and onTaskEnd. TaskExecutor
 * sets taskId through the package-private setter.
 */
package com.torvanix.plugin.splash.task;

public abstract class Task implements Runnable {
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MEDIUM = 2;
    public static final int PRIORITY_HIGH = 3;
    protected boolean enabled = true;
    protected int priority = PRIORITY_LOW;
    protected TaskListener listener;
    private int taskId = 0;

    void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) listener.onTaskStart(this);

        // There is no try/finally, so if doWork throws, onTaskEnd is not called.
        this.doWork();

        if (listener != null) listener.onTaskEnd(this);
    }

    public abstract void doWork();


}
