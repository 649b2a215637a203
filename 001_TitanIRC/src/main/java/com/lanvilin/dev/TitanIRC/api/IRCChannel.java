/*
 * Pairs a channel name with its IRCServer; messages, notices, joins and parts all become lines
 * written through that server's connection.
 */
package com.lanvilin.dev.TitanIRC.api;

import com.lanvilin.dev.TitanIRC.TitanIRC;

import org.bukkit.Bukkit;

public class IRCChannel {

	private String channelName;
	private IRCServer server;
	
	public IRCChannel(String channelName, IRCServer server) {
		this.channelName = channelName;
		this.server = server;
	}
	
	public String getName() {
		return channelName;
	}
	
	public IRCServer getServer() {
		return server;
	}
	
	public void message(String message) {
		// Sends first, then writes a debug line through the plugin.
		server.message(channelName, message);
		((TitanIRC) Bukkit.getServer().getPluginManager().getPlugin("TitanIRC")).debug("Sending " + message + " to channel " + channelName);
	}
	
	public void notice(String message) {
		server.notice(channelName, message);
	}
	
	public void part() {
		server.putRaw("PART " + getName());
	}
	
	public void join() {
		server.putRaw("JOIN " + getName());
	}
}
