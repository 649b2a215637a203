/*
 * Bukkit event raised when an IRC user leaves a whole server. It holds the IRCServer directly
 * instead of a channel, along with the raw hostmask that its getters parse.
 */
package com.lanvilin.dev.TitanIRC.api.event;

import com.lanvilin.dev.TitanIRC.api.IRCServer;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class IRCUserQuitServerEvent extends Event {
	
	public static HandlerList handlerList = new HandlerList();
	private String hostmask;
	private IRCServer server;
		
	public static HandlerList getHandlerList() {
		return handlerList;
	}
		
	@Override
	public HandlerList getHandlers() {
		return handlerList;
	}
		
	public IRCUserQuitServerEvent(String hostmask, IRCServer server) {
		this.server = server;
		this.hostmask = hostmask;
	}

	public String getUserNick() {
		return hostmask.substring(1).split("!")[0];
	}
		
	public String getUserIdent() {
		return hostmask.split("!")[1].split("@")[0];
	}
		
	public String getUserHostname() {
		return hostmask.split("@")[1].split(" ")[0];
	}
		
	public String getUserHostmask() {
		return hostmask;
	}
		
	public IRCServer getServer() {
		// Returns the stored server; no channel is involved in this event.
		return server;
	}
}
