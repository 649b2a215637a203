// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Has a handler list of its own, so chat handlers do not hear commands.
 */
public class PlayerCommandPreprocessEvent extends PlayerChatEvent {
	
	private static final HandlerList handlers = new HandlerList();
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player, message);
	}
}
