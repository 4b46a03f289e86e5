/* Stand-in for Bukkit's BukkitScheduler: runs each task once its delay in ticks has passed. */
package org.bukkit.scheduler;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final List<Entry<Long, Runnable>> tasks = new ArrayList<>();
	private long now;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new SimpleEntry<>(now + Math.max(delay, 1), task));
		// Ids can repeat here, unlike Bukkit's.
		return tasks.size();
	}

	public void tick() {
		now++;
		for (Entry<Long, Runnable> task : new ArrayList<>(tasks))
			if (task.getKey() <= now && tasks.remove(task))
				task.getValue().run();
	}
}
