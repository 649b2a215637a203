// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit;

import org.bukkit.entity.AnimalTamer;

/**
 * A player known to the server, whether online or not; an online one is a Player.
 */
public interface OfflinePlayer extends AnimalTamer {
	
	String getName();
}
