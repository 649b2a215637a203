// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit;

public enum Material {
	/**
	 * Only five materials here; Bukkit's enum holds many more.
	 */
	AIR, BOW, DIAMOND_SWORD, IRON_PICKAXE, STICK
}
