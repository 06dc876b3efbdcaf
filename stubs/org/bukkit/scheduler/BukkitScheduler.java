// Stand-in for Bukkit's scheduler: delayed tasks run on the caller's thread once their ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private record Task(Plugin plugin, Runnable runnable, long due) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	public void scheduleSyncDelayedTask(Plugin plugin, Runnable runnable, long delay) {
		tasks.add(new Task(plugin, runnable, tick + delay));
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	public void tick(long ticks) {
		for (long end = tick + ticks; tick < end;) {
			tick++;
			for (Task task : new ArrayList<>(tasks))
				if (task.due <= tick && tasks.remove(task))
					task.runnable.run();
		}
	}
}
