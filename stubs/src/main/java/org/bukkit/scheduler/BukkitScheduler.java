// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Main-thread tasks run only when tick advances time; a delay of 0 means the next tick. */
public class BukkitScheduler {
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final List<Thread> asyncTasks = new CopyOnWriteArrayList<>();
    private long currentTick;

    private static class Task {
        private final Runnable runnable;
        private final long period;
        private long nextRun;

        Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }

    public void runTask(Plugin plugin, Runnable task) {
        runTaskLater(plugin, task, 0);
    }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        runTaskTimer(plugin, task, delay, 0);
    }

    /** A period of 0 runs the task once. */
    public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Unlike Bukkit, which treats a period of 0 as 1 and repeats every tick.
        tasks.add(new Task(task, currentTick + delay, period));
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task);
        asyncTasks.add(thread);
        thread.start();
    }

    /** Waits for every asynchronous task started so far. */
    public void awaitAsync() throws InterruptedException {
        for (Thread thread : asyncTasks) thread.join();
    }

    /** 20 ticks are a second; a task that throws is logged. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : tasks) {
                if (task.nextRun > currentTick) continue;
                if (task.period > 0) task.nextRun = currentTick + task.period;
                else tasks.remove(task);
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    Bukkit.getServer().log("[SEVERE] A task threw " + e);
                }
            }
        }
    }
}
