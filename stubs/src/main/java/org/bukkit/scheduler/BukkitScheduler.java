// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Runs tasks on the main thread, one tick (1/20 s) at a time as the server loop calls tick().
 */
public class BukkitScheduler {
	
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	
	private static class Task {
		Plugin plugin;
		Runnable runnable;
		long nextTick;
		long period;
	}
	
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delayTicks, long periodTicks) {
		Task task = new Task();
		task.plugin = plugin;
		task.runnable = runnable;
		task.nextTick = currentTick + delayTicks;
		task.period = Math.max(1, periodTicks);
		tasks.add(task);
		// Ids repeat after cancelTasks here; Bukkit ids stay unique.
		return tasks.size();
	}
	
	public void tick() {
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.nextTick <= currentTick) {
				task.nextTick += task.period;
				task.runnable.run();
			}
		}
		currentTick++;
	}
	
	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}
}
