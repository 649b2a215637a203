// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityDeathEvent extends Event {
	
	private static final HandlerList handlers = new HandlerList();
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	private final LivingEntity entity;
	
	/**
	 * Bukkit's constructor also takes the drops list.
	 */
	public EntityDeathEvent(LivingEntity entity) {
		this.entity = entity;
	}
	
	public LivingEntity getEntity() {
		return entity;
	}
}
