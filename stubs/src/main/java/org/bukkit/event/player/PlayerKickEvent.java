// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerKickEvent extends PlayerEvent implements Cancellable {
	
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
	
	/**
	 * Final here, with no setter; Bukkit's PlayerKickEvent offers setReason to change it.
	 */
	private final String reason;
	
	public PlayerKickEvent(Player player, String reason) {
		super(player);
		this.reason = reason;
	}
	
	public String getReason() {
		return reason;
	}
}
