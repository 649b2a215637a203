// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.entity;

/**
 * A tamed animal's owner: a player, online or offline.
 */
public interface AnimalTamer {
}
