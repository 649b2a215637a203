// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.command;

public interface CommandSender {
	
	void sendMessage(String message);
	
	boolean hasPermission(String permission);
}
