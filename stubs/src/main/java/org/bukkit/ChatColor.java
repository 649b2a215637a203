// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit;

public enum ChatColor {
	/**
	 * Only two colors here; Bukkit defines all sixteen colors and the formats.
	 */
	GREEN('a'), RED('c');
	
	private final char code;
	
	ChatColor(char code) {
		this.code = code;
	}
	
	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
