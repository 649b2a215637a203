package com.lanvilin.nodinchan.deathnotifier.util;

import org.bukkit.World;

/**
 * A queued death message and the world where the player died.
 */
public final class DeathMessage {
	
	/**
	 * Both fields are fixed at death, since the message waits in a queue before it is sent.
	 */
	private final World world;
	private final String message;
	
	public DeathMessage(World world, String message) {
		this.world = world;
		this.message = message;
	}
	
	public World getWorld() {
		return world;
	}
	
	public String getMessage() {
		return message;
	}
}
