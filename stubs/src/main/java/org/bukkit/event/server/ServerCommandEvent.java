// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.event.server;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ServerCommandEvent extends Event {
	
	private static final HandlerList handlers = new HandlerList();
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	private final String command;
	
	/**
	 * No sender or setCommand, unlike Bukkit.
	 */
	public ServerCommandEvent(String command) {
		this.command = command;
	}
	
	public String getCommand() {
		return command;
	}
}
