// Stand-in for NodinChan's older loader library (not served by any registry): a loadable was loaded.
package com.nodinchan.ncloader;

import java.util.jar.JarFile;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;

public class LoadEvent extends Event {
	
	private static final HandlerList handlers = new HandlerList();
	
	private final Plugin plugin;
	private final Loadable loadable;
	private final JarFile jarFile;
	
	public LoadEvent(Plugin plugin, Loadable loadable, JarFile jarFile) {
		this.plugin = plugin;
		this.loadable = loadable;
		this.jarFile = jarFile;
	}
	
	public Plugin getPlugin() {
		return plugin;
	}
	
	public Loadable getLoadable() {
		return loadable;
	}
	
	public JarFile getJarFile() {
		return jarFile;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
}
