/*
 * Wraps a queue Task, kept as scheduler, and relays its outcome to one TaskListener. start moves
 * INIT to RUNNING and starts the scheduler. succeed, cancel and fail each set their end state,
 * notify the listener if one is set, then call finish. finish drops the listener, unregisters from
 * the scheduler, leaves the group and cancels the finish timer. moveTo rebinds to another Task and
 * takes over its state, and subclasses supply execute.
 */
package com.meta.android.jerry.task2;

import com.meta.android.jerry.protocol.base.AdErrorBuilder;
import com.meta.android.sdk.common.log.LoggerHelper;

import app.task.queue.RepeatTimer;
import app.task.queue.Task;
import app.task.queue.TaskQueue;

/**
 * 包含某一类型Task的引用(scheduler), 并把执行结果回调给listener.
 */

public abstract class AdTask {


    public static final String TAG = "a";
    /**
     * 调度任务
     */
    public Task scheduler;
    /**
     * 执行结果回调层
     */
    public TaskListener listener;
    /**
     * 当前task状态
     */
    public TaskState state;
    /**
     * 所属的taskGroup
     */
    public TaskQueue taskGroup;

    /**
     * task结束时会被取消.
     */
    public RepeatTimer finishCallback;

    public AdTask(Task scheduler) {
        state = TaskState.INIT;
        this.scheduler = scheduler;
        // Registered from construction on; finish and moveTo are what remove this registration.
        scheduler.addListener(this);
    }

    /**
     * 开始执行
     */
    public void start() {
        // Only an INIT task starts; a repeated call, or one after moveTo copied a non-INIT state,
        // does nothing.
        if (state == TaskState.INIT) {
            state = TaskState.RUNNING;
            scheduler.start();
        }
    }

    /**
     * 获得任务对象
     */
    public Task getScheduler() {
        return scheduler;
    }

    /**
     * 结束task创建过程中的各种引用
     */
    public void finish() {
        LoggerHelper.getInstance().d(TAG, "task finish");
        // Cleared before anything else, so a second succeed, cancel or fail after finish changes
        // the state but notifies nobody.
        listener = null;
        scheduler.removeListener(this);
        if (taskGroup != null) {
            taskGroup.removeTask(this);
        }
        if (finishCallback != null) {
            finishCallback.cancel();
        }
    }

    /**
     * Task所有流程处理成功
     */
    public void succeed() {
        LoggerHelper.getInstance().d(TAG, "executeSuccess");
        state = TaskState.SUCCESS;
        // The listener runs before finish, so it can still read this task's scheduler and group.
        if (listener != null) {
            listener.onSuccess(this);
        }
        finish();
    }

    /**
     * Task 被取消了
     */

    public void cancel() {
        LoggerHelper.getInstance().d(TAG, "task execute cancel");
        state = TaskState.CANCELED;
        if (listener != null) {
            listener.onCancel(this);
        }
        finish();
    }

    /**
     * 设置任务监听
     */
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * 执行失败
     */
    public void fail(AdErrorBuilder errorBuilder) {
        LoggerHelper.getInstance().d(TAG, "executeFailed",errorBuilder);
        state = TaskState.FAILED;
        if (listener != null) {
            listener.onFail(this, errorBuilder);
        }
        finish();
    }


    /**
     * 转到另一个Task执行；
     */
    public void moveTo(Task task) {
        this.scheduler.removeListener(this);
        this.scheduler = task;

        // The state is copied from the new task, so if that task is already running, start will
        // not start it again.
        state = task.getState();
        this.scheduler.addListener(this);

    }

    /**
     * 设置所属的分组
     */
    public void setTaskGroup(TaskQueue taskGroup) {
        this.taskGroup = taskGroup;
    }

    public abstract boolean execute(AdTask task);

    /**
     * 执行结果监听
     */
    public interface TaskListener {

        void onFail(AdTask task, AdErrorBuilder errorBuilder);

        void onCancel(AdTask task);

        void onSuccess(AdTask task);

    }

    public enum TaskState {
        INIT, RUNNING, SUCCESS, FAILED, CANCELED
    }
}
