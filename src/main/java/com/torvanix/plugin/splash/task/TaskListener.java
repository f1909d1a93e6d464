/*
 * Receives Task.run's calls just before and just after doWork.
 */
package com.torvanix.plugin.splash.task;

public interface TaskListener {
    void onTaskStart(Task task);
    void onTaskEnd(Task task);
}
