// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * Filed under EntityDeathEvent's handler list, as it declares none of its own.
 */
public class PlayerDeathEvent extends EntityDeathEvent {
	
	private String deathMessage;
	
	public PlayerDeathEvent(Player player, String deathMessage) {
		super(player);
		this.deathMessage = deathMessage;
	}
	
	@Override
	public Player getEntity() {
		return (Player) super.getEntity();
	}
	
	public String getDeathMessage() {
		return deathMessage;
	}
	
	public void setDeathMessage(String deathMessage) {
		this.deathMessage = deathMessage;
	}
}
