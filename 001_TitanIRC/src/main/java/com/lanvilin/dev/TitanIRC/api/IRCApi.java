/*
 * Static entry points into the plugin's IRC connections. Each call looks up the TitanIRC plugin by
 * name and wraps its serverConnections in new IRCServer objects, so nothing is cached and every
 * call sees the list as it stands.
 */
package com.lanvilin.dev.TitanIRC.api;

import com.lanvilin.dev.TitanIRC.PermsBridge;
import com.lanvilin.dev.TitanIRC.ServerConnection;
import com.lanvilin.dev.TitanIRC.TitanIRC;

import java.util.ArrayList;
import java.util.Objects;

import org.bukkit.Bukkit;

public class IRCApi {
	public static IRCServer[] getIrcServers() {
		ArrayList<IRCServer> list = new ArrayList<IRCServer>();
		for(ServerConnection conn : ((TitanIRC) Bukkit.getServer().getPluginManager().getPlugin("TitanIRC")).serverConnections)
			list.add(new IRCServer(conn));
		return list.toArray(new IRCServer[list.size()]);
	}
	
	public static void messageAllChannels(String message) {
		for(IRCServer server : getIrcServers())
			for(IRCChannel chan : server.getChannels())
				chan.message(message);
	}
	
	/**
	 * Wrappers are rebuilt on each call, so channels are matched by value. One is skipped only
	 * when its name, bot name and server address all equal those of chan, and Objects.equals
	 * tolerates nulls.
	 */
	public static void messageAllChannelsExcept(IRCChannel chan, String message) {
		for(IRCServer server : getIrcServers())
			for(IRCChannel channel : server.getChannels())
				if (!(Objects.equals(channel.getName(), chan.getName()) && Objects.equals(channel.getServer().getBotName(), chan.getServer().getBotName()) && Objects.equals(channel.getServer().getServerAddress(), chan.getServer().getServerAddress())))
					channel.message(message);
	}
	
	public static PermsBridge getPermsBridge() {
		return ((TitanIRC) Bukkit.getServer().getPluginManager().getPlugin("TitanIRC")).bridge;
	}
}
