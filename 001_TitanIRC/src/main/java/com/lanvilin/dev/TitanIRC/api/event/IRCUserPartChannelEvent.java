/*
 * Bukkit event raised when an IRC user leaves a channel. It keeps the hostmask and the channel,
 * and derives nick, ident and hostname from the hostmask on each call.
 */
package com.lanvilin.dev.TitanIRC.api.event;

import com.lanvilin.dev.TitanIRC.api.IRCChannel;
import com.lanvilin.dev.TitanIRC.api.IRCServer;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class IRCUserPartChannelEvent extends Event {	

	public static HandlerList handlerList = new HandlerList();
	private String hostmask;
	private IRCChannel chan;
	
	public static HandlerList getHandlerList() {
		return handlerList;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlerList;
	}
	
	public IRCUserPartChannelEvent(String hostmask, IRCChannel chan) {
		this.chan = chan;
		this.hostmask = hostmask;
	}
	
	public String getUserNick() {
		// Drops the first character, then cuts at "!", so ":nick!ident@host" gives "nick".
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
		return chan.getServer();
	}
	
	public IRCChannel getChannel() {
		return chan;
	}
}
