package com.lanvilin.nodinchan.deathnotifier.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class DeathNotifyEvent extends Event {
	
	/**
	 * Bukkit needs this static list, returned by both getHandlers and getHandlerList, to dispatch
	 * the event.
	 */
	private static final HandlerList handlers = new HandlerList();
	
	private String deathMsg;
	
	/**
	 * DeathNotifyEvent class constructor
	 * 
	 * @param deathMsg The death message
	 */
	public DeathNotifyEvent(String deathMsg) {
		this.deathMsg = deathMsg;
	}
	
	/**
	 * <b>Method: getDeathMessage</b>
	 * 
	 * @return The death message
	 */
	public String getDeathMessage() {
		return deathMsg;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	/**
	 * <b>Method: getHandlerList</b>
	 * 
	 * @return The list of event handlers
	 */
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	/**
	 * <b>Method: setDeathMessage</b>
	 * 
	 * @param deathMsg The death message which will be broadcast
	 */
	public void setDeathMessage(String deathMsg) {
		// Whatever is set here is the text that is queued and broadcast.
		this.deathMsg = deathMsg;
	}
}
