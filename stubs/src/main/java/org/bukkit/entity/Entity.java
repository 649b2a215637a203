// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;

public class Entity {
	
	private World world;
	private EntityDamageEvent lastDamageCause;
	
	/**
	 * Puts the entity in a world, as spawning or logging in does.
	 */
	public void join(World world) {
		this.world = world;
		world.getEntities().add(this);
	}
	
	public World getWorld() {
		return world;
	}
	
	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}
	
	public void setLastDamageCause(EntityDamageEvent event) {
		lastDamageCause = event;
	}
	
	public EntityType getType() {
		for (Class<?> type = getClass(); type != null; type = type.getSuperclass())
			for (EntityType entityType : EntityType.values())
				if (entityType.getEntityClass() == type)
					return entityType;
		return null;
	}
}
