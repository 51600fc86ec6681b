package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): runs tasks off the main thread.
 */
public class BukkitScheduler {
    private final List<Thread> running = new ArrayList<>();

    /**
     * Unlike Bukkit, returns no BukkitTask.
     */
    public synchronized void runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task, plugin.getName() + " task");
        running.add(thread);
        thread.start();
    }

    /** The stand-in server waits here after each line, so what tasks print keeps the lines' order. */
    public void await() throws InterruptedException {
        while (true) {
            Thread thread;
            synchronized (this) {
                if (running.isEmpty())
                    return;
                thread = running.remove(0);
            }
            thread.join();
        }
    }
}
