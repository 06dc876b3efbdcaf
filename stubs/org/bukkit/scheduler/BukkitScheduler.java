// Stand-in for Bukkit's scheduler: delayed tasks run once their ticks pass, sync ones on the
// caller's thread, async ones on a thread of their own.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private record Task(Plugin plugin, Runnable runnable, long due, boolean async) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private final List<Thread> threads = new ArrayList<>();
	private long tick;

	public void scheduleSyncDelayedTask(Plugin plugin, Runnable runnable, long delay) {
		tasks.add(new Task(plugin, runnable, tick + delay, false));
	}

	public void scheduleAsyncDelayedTask(Plugin plugin, Runnable runnable, long delay) {
		tasks.add(new Task(plugin, runnable, tick + delay, true));
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	/**
	 * Time passes only through this call, not on its own as on a Bukkit server.
	 */
	public void tick(long ticks) {
		for (long end = tick + ticks; tick < end;) {
			tick++;
			for (Task task : new ArrayList<>(tasks))
				if (task.due <= tick && tasks.remove(task))
					if (task.async) {
						Thread thread = new Thread(task.runnable);
						threads.add(thread);
						thread.start();
					} else
						task.runnable.run();
		}
	}

	/** Waits for the async tasks started so far to finish. */
	public void awaitAsync() throws InterruptedException {
		for (Thread thread : new ArrayList<>(threads))
			thread.join();
	}
}
