package com.lanvilin.dev.deathnotifier;

import com.ensifera.animosity.craftirc.EndPoint;

/**
 * The source endpoint of the death messages sent through CraftIRC
 */

public class DeathNotifierPoint implements EndPoint {
	
	private final DeathNotifier plugin;
	
	/**
	 * CraftIRC receives this object as the source of each relayed death.
	 */
	public DeathNotifierPoint(DeathNotifier plugin) {
		this.plugin = plugin;
	}
	
}
