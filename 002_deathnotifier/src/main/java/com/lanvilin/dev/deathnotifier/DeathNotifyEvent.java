/*
 * Custom Bukkit event that carries a fixed, read-only death message, fired so other plugins can
 * react before the message is shown.
 */
package com.lanvilin.dev.deathnotifier;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class DeathNotifyEvent extends Event {
	
	private final String deathMsg;
	
	/**
	 * Bukkit finds listeners through the static getHandlerList, so both accessors return this one
	 * shared list.
	 */
	private static final HandlerList handlers = new HandlerList();
	
	public DeathNotifyEvent(String deathMsg) {
		super("DeathNotifyEvent");
		this.deathMsg = deathMsg;
	}
	
	public String getDeathMessage() {
		return deathMsg;
	}
	
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
}
