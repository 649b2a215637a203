// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * A class here, though Bukkit's World is an interface.
 */
public class World {
	
	private final List<Entity> entities = new ArrayList<Entity>();
	
	public List<Entity> getEntities() {
		return entities;
	}
	
	public List<Player> getPlayers() {
		return new ArrayList<Player>(getEntitiesByClass(Player.class));
	}
	
	public <T extends Entity> List<T> getEntitiesByClass(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Entity entity : entities)
			if (type.isInstance(entity))
				found.add(type.cast(entity));
		return found;
	}
}
