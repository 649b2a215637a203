/*
 * Creates and connects one ServerConnection for each entry of config.servers and registers a
 * PlayerListener; disabling disconnects each connection and empties the list.
 */
package com.lanvilin.dev.TitanIRC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Opens one ServerConnection per server in config.yml and relays the game to their channels.
 */
public class TitanIRC extends JavaPlugin {
	
	public List<ServerConnection> serverConnections = new ArrayList<ServerConnection>();
	public PermsBridge bridge;
	
	@Override
	public void onEnable() {
		saveDefaultConfig();
		bridge = new PermsBridge();
		for (Map<?, ?> server : getConfig().getMapList("config.servers")) {
			List<String> channels = new ArrayList<String>();
			// Each server entry needs channels, address, nick and a numeric port; a missing key or
			// another type fails enabling with a null or cast error.
			for (Object chan : (List<?>) server.get("channels"))
				channels.add(chan.toString());
			ServerConnection conn = new ServerConnection(this, server.get("address").toString(), ((Number) server.get("port")).intValue(), server.get("nick").toString(), channels);
			serverConnections.add(conn);
			conn.connect();
		}
		getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
	}
	
	@Override
	public void onDisable() {
		for (ServerConnection conn : serverConnections)
			conn.disconnect();
		serverConnections.clear();
	}
	
	/**
	 * The config is read on each call, so a reload takes effect immediately.
	 */
	public void debug(String message) {
		if (getConfig().getBoolean("config.debug"))
			getLogger().info("[Debug] " + message);
	}
}
