// Stand-in for the Bukkit server API: the scheduler, driven by ticks (20 to a second of game time).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final Server server;
	private final Map<Integer, Task> tasks = new TreeMap<>();
	private long currentTick;
	private int nextId = 1;

	public BukkitScheduler(Server server) {
		this.server = server;
	}

	private static class Task {
		final Runnable runnable;
		final long period;
		long nextRun;

		Task(Runnable runnable, long nextRun, long period) {
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}
	}

	/**
	 * The plug-in argument is ignored here, while Bukkit ties each task to its plug-in.
	 */
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(task, delay, -1);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, Math.max(1, period));
	}

	private int schedule(Runnable runnable, long delay, long period) {
		int id = nextId++;
		tasks.put(id, new Task(runnable, currentTick + Math.max(1, delay), period));
		return id;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void cancelAllTasks() {
		tasks.clear();
	}

	/** One tick: every task that is due runs, in the order it was scheduled. */
	public void tick() {
		currentTick++;
		for (Integer id : new ArrayList<>(tasks.keySet())) {
			Task task = tasks.get(id);
			if (task == null || task.nextRun > currentTick) {
				continue;
			}
			if (task.period < 0) {
				tasks.remove(id);
			} else {
				task.nextRun = currentTick + task.period;
			}
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				server.printError("Task #" + id + " generated an exception", e);
			}
		}
	}
}
