/*
 * Custom Bukkit event carrying a death message, the killed player and the killing entity, which is
 * null for non-entity deaths. Listeners may replace the message, and the firing code reads it
 * back.
 */
package com.lanvilin.dev.deathnotifier;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class DeathNotifyEvent extends Event {
	
	/**
	 * Bukkit finds handlers through the static getHandlerList, so one shared list serves every
	 * instance.
	 */
	private static final HandlerList handlers = new HandlerList();
	
	private String deathMsg;
	
	private final Player killed;
	private final Entity killer;
	
	public DeathNotifyEvent(String deathMsg, Player killed, Entity killer) {
		this.deathMsg = deathMsg;
		this.killed = killed;
		this.killer = killer;
	}
	
	public String getDeathMessage() {
		return deathMsg;
	}
	
	public Player getKilled() {
		return killed;
	}
	
	public Entity getKiller() {
		return killer;
	}
	
	public void setDeathMessage(String deathMsg) {
		this.deathMsg = deathMsg;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
        return handlers;
    }
}
