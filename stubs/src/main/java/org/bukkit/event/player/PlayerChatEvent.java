// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerChatEvent extends PlayerEvent implements Cancellable {
	
	private static final HandlerList handlers = new HandlerList();
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	private boolean cancelled;
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
	
	private final String message;
	
	public PlayerChatEvent(Player player, String message) {
		super(player);
		this.message = message;
	}
	
	public String getMessage() {
		return message;
	}
	
	/**
	 * A String.format pattern taking the display name, then the message.
	 */
	public String getFormat() {
		// Fixed here; Bukkit's format can be changed with setFormat.
		return "<%1$s> %2$s";
	}
}
