// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
