// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.event;

public interface Listener {
}
