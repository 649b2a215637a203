// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.event.server;

import org.bukkit.command.CommandSender;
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
	
	private final CommandSender sender;
	private final String command;
	
	public ServerCommandEvent(CommandSender sender, String command) {
		this.sender = sender;
		this.command = command;
	}
	
	public CommandSender getSender() {
		return sender;
	}
	
	public String getCommand() {
		return command;
	}
}
