// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.entity;

public class Wolf extends LivingEntity {
	
	private Player owner;
	
	public boolean isTamed() {
		return owner != null;
	}
	
	public Player getOwner() {
		return owner;
	}
	
	public void setOwner(Player owner) {
		this.owner = owner;
	}
}
