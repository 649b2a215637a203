// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.entity;

public class Wolf extends LivingEntity {
	
	private AnimalTamer owner;
	
	public boolean isTamed() {
		return owner != null;
	}
	
	public AnimalTamer getOwner() {
		return owner;
	}
	
	public void setOwner(AnimalTamer owner) {
		this.owner = owner;
	}
}
