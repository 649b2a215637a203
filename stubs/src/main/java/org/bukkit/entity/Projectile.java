// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.entity;

public class Projectile extends Entity {
	
	private final LivingEntity shooter;
	
	/**
	 * A null shooter is a dispenser.
	 */
	public Projectile(LivingEntity shooter) {
		this.shooter = shooter;
	}
	
	public LivingEntity getShooter() {
		return shooter;
	}
}
