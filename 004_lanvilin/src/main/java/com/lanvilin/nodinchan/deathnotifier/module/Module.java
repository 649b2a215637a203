/*
 * Base class for loadable modules that also act as event listeners. It exposes the plugin instance
 * and the same colour-code helpers as the death listener, and register hooks any listener into the
 * server under the main plugin.
 */
package com.lanvilin.nodinchan.deathnotifier.module;

import com.nodinchan.ncbukkit.loader.Loadable;
import com.lanvilin.nodinchan.deathnotifier.DeathNotifier;

import org.bukkit.event.Listener;

public class Module extends Loadable implements Listener {
	
	protected final DeathNotifier plugin = DeathNotifier.getInstance();
	
	public Module(String name) {
		super(name);
	}
	
	public final String colourise(String text) {
		return text.replaceAll("(&([a-f0-9A-Fk-oK-O]))", "\u00A7$2");
	}
	
	public final String decolourise(String text) {
		return text.replaceAll("(&([a-f0-9A-Fk-oK-O]))", "");
	}
	
	public final void register(Listener listener) {
		plugin.getServer().getPluginManager().registerEvents(listener, plugin);
	}
}
