// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Unlike Bukkit's, this event is not Cancellable and has no damage amount.
 */
public class EntityDamageEvent extends Event {
	
	public enum DamageCause {
		CONTACT, DROWNING, ENTITY_ATTACK, FALL, FIRE, FIRE_TICK, LAVA, LIGHTNING, MAGIC, POISON, STARVATION, SUFFOCATION, SUICIDE, VOID
	}
	
	private static final HandlerList handlers = new HandlerList();
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	private final Entity entity;
	private final DamageCause cause;
	
	public EntityDamageEvent(Entity damagee, DamageCause cause) {
		this.entity = damagee;
		this.cause = cause;
	}
	
	public Entity getEntity() {
		return entity;
	}
	
	public DamageCause getCause() {
		return cause;
	}
}
