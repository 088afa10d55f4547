/*
 * Runs AdTasks in groups with a cap on concurrent groups. A new task joins an existing group when
 * it can share that group's head task, then takes the head's scheduler. Otherwise it opens a new
 * group in the waiting list. dispatch moves groups from the front of waiting into running while
 * fewer than maxConcurrent run, and starts every task in each moved group. removeTask drops a
 * task, discards its group once empty and posts one deferred dispatch to fill freed slots. paused
 * blocks dispatch until resume.
 */
package app.task.queue;

import com.meta.android.jerry.task2.AdTask;
import com.meta.android.sdk.common.log.LoggerHelper;

import java.util.ArrayList;
import java.util.List;

import ads.preload.task.AdLoadTask;

public class TaskQueue {

    public static final String TAG = "c";

    /**
     * Both lists hold groups of tasks, not single tasks, and index 0 of waiting is the next group
     * to run.
     */
    public List<List<AdTask>> running;
    public List<List<AdTask>> waiting;
    public boolean                  paused;
    public int                      maxConcurrent;
    public RepeatTimer              dispatchTimer;
    public boolean                  autoDispatch;

    public TaskQueue(int maxConcurrent, boolean autoDispatch) {
        this.maxConcurrent = maxConcurrent;
        // The argument is only an initial capacity, and the running limit is enforced in dispatch.
        this.running = new ArrayList<>(maxConcurrent);
        this.waiting = new ArrayList<>();
        this.autoDispatch = autoDispatch;
    }

    public static void runDispatch(TaskQueue queue) {
        queue.dispatch();
    }

    public int getMaxConcurrent() {
        return maxConcurrent;
    }

    /**
     * Only waiting tasks are returned, flattened into a new list, and tasks already running are
     * left out.
     */
    public synchronized List<AdTask> getPool() {
        List<AdTask> adLoaderList = new ArrayList<>();
        for (List<AdTask> list : waiting) {
            if (list != null) {
                adLoaderList.addAll(list);
            }
        }
        return adLoaderList;
    }

    public final void dispatchIfAuto() {
        if (autoDispatch) {
            dispatch();
        }
    }

    public void enqueue(AdTask adLoader) {
        enqueueTask(adLoader, false);
    }

    /**
     * setTaskGroup runs before any matching, so even a task that joins a running group knows its
     * queue.
     */
    public final synchronized void enqueueTask(AdTask adLoader, boolean jumpTheQueue) {
        if (adLoader == null) return;
        adLoader.setTaskGroup(this);
        int groupIndex = addToCompatibleGroup(adLoader, running);
        if (groupIndex >= 0) {
            // A task that joins a running group returns here without being started by this method
            // and without a dispatch.
            return;
        }

        groupIndex = addToCompatibleGroup(adLoader, waiting);
        if (groupIndex < 0) {
            groupIndex = waiting.size();
            List<AdTask> adLoaderList = new ArrayList<>();
            adLoaderList.add(adLoader);
            waiting.add(adLoaderList);
        }
        // Move the group to the front of the wait queue instead of leaving it at the end.
        if (jumpTheQueue && groupIndex != 0) {
            // Example: with three waiting groups, a new group lands at index 3, is removed, and is
            // reinserted at 0, shifting the others to 1 to 3.
            List<AdTask> adLoaders = waiting.remove(groupIndex);
            waiting.add(0, adLoaders);
        }
        dispatchIfAuto();
    }

    // Adds the task to the first group whose head task it can share; returns that group's index or -1.
    public final int addToCompatibleGroup(AdTask adLoader, List<List<AdTask>> groups) {
        for (int i = 0; i < groups.size(); i++) {
            List<AdTask> group = groups.get(i);
            if (group.isEmpty()) continue;
            AdTask other = group.get(0);
            // Compatibility is tested only against each group's head, so the first matching group
            // in list order wins.
            if (adLoader != null && adLoader.execute(other)) {
                adLoader.moveTo(other.getScheduler());
                group.add(adLoader);
                return i;
            }
        }

        return -1;
    }

    public void resume() {
        paused = false;
        dispatch();
    }

    public final synchronized void dispatch() {
        LoggerHelper.getInstance().d(TAG, "dispatch", paused);
        // While paused, nothing leaves the waiting list. Only resume or a later dispatch after
        // unpausing will start groups.
        if (paused) return;
        LoggerHelper.getInstance().d(TAG, "execute queue size", getMaxConcurrent());
        // The limit counts groups. With maxConcurrent 2, one running group and three waiting, one
        // group moves over and two stay waiting.
        while (running.size() < maxConcurrent && waiting.size() > 0) {
            List<AdTask> group = waiting.get(0);
            waiting.remove(0);
            // A null group is dropped from waiting without taking a running slot.
            if (group != null) {
                running.add(group);
                // A copy is iterated so that any change to the group made while its tasks start
                // does not disturb this loop.
                List<AdTask> pending = new ArrayList<>(group);
                for (final AdTask adLoader : pending) {
                    adLoader.start();
                }
            }
        }
        LoggerHelper.getInstance().d(TAG, "wait queue size", waiting.size(),
                "execute queue size", running.size());
    }

    public synchronized void cleanPendingTask() {
        LoggerHelper.getInstance().d(TAG, "cleanAndCancelPendingTasks");

        // The loops advance only if adLoader.cancel removes the head task from its group and the
        // emptied group from waiting, as removeTask through removeFromList does.
        while (!waiting.isEmpty()) {
            List<AdTask> group = waiting.get(0);
            while (group != null && !group.isEmpty()) {
                AdTask adLoader = group.get(0);
                adLoader.cancel();
            }
        }
    }

    public synchronized void removeTask(final AdTask adLoader) {
        if (adLoader instanceof AdLoadTask) {
            LoggerHelper.getInstance().d(
                    TAG,
                    "remove task",
                    ((AdLoadTask) adLoader).getAdUnit().getProvider(),
                    ((AdLoadTask) adLoader).getAdUnit().getUnitId());
        }
        // Running groups are searched first, and waiting is searched only when the task was not
        // found there.
        if (!removeFromList(adLoader, running)) {
            removeFromList(adLoader, waiting);
        }
        if (running.isEmpty() && waiting.isEmpty()) {
            LoggerHelper.getInstance().d(TAG, "dispatcher size", getMaxConcurrent());
        }
        //Call dispatch to load the next tasks on a later task, so it's only called once in the
        // case when lots of items are queued in a group.
        if (dispatchTimer != null) {
            // Cancelling the previous deferred dispatch collapses a burst of removals into a
            // single dispatch.
            dispatchTimer.cancel();
        }
        dispatchTimer = new RepeatTimer();
        dispatchTimer.post(new Runnable() {
            @Override
            public void run() {
                dispatch();
            }
        });
    }

    public final synchronized boolean removeFromList(AdTask adLoader, List<List<AdTask>> queue) {
        List<AdTask> foundGroup = null;
        boolean removed = false;
        for (List<AdTask> group : queue) {
            // Only the first group holding the task loses it, and List.remove drops one
            // occurrence.
            if (group.remove(adLoader)) {
                removed = true;
                foundGroup = group;
                break;
            }
        }
        // An emptied group is removed so it no longer counts against maxConcurrent or blocks
        // waiting.
        if (removed && foundGroup.isEmpty()) {
            queue.remove(foundGroup);
        }
        return removed;
    }

    /**
     * Running tasks are counted one by one, but each waiting group counts as one. Running groups
     * of 2 and 3 plus 4 waiting groups give 5 + 4 = 9.
     */
    public synchronized int onRoundEnd() {
        int total = 0;
        for (List<AdTask> group : running) {
            total += group.size();
        }
        total += waiting.size();
        return total;
    }
}
