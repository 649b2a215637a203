// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerQuitEvent extends PlayerEvent {
	
	private static final HandlerList handlers = new HandlerList();
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	/**
	 * No quit message, unlike Bukkit.
	 */
	public PlayerQuitEvent(Player player) {
		super(player);
	}
}
