/*
 * A Bukkit event that carries a death message string, so listeners registered for it can read the
 * message when the event is dispatched.
 */
package com.lanvilin.dev.deathnotifier;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class DeathNotifiedEvent extends Event {
	
	/**
	 * One handler list shared by every instance; the instance and static getters both return it,
	 * as Bukkit event registration requires.
	 */
	private static final HandlerList handlers = new HandlerList();
	private final String deathMsg;
	
	public DeathNotifiedEvent(String deathMsg) {
		super("DeathNotifiedEvent");
		this.deathMsg = deathMsg;
	}
	
	public String getDeathMessage() { return this.deathMsg; }
	
	public HandlerList getHandlers() { return handlers; }
	
	public static HandlerList getHandlerList() { return handlers; }

}
