// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	
	public List<JavaPlugin> getPlugins() {
		return plugins;
	}
	
	public Plugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins)
			if (plugin.getDescription().getName().equals(name))
				return plugin;
		return null;
	}
	
	/**
	 * Files each @EventHandler method under the HandlerList of its event class, or of the nearest
	 * superclass that declares getHandlerList.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null || method.getParameterTypes().length != 1)
				continue;
			// With no getHandlerList up to Event, the handler is silently dropped; Bukkit throws
			// IllegalPluginAccessException.
			for (Class<?> type = method.getParameterTypes()[0]; Event.class.isAssignableFrom(type); type = type.getSuperclass()) {
				try {
					Method getter = type.getDeclaredMethod("getHandlerList");
					getter.setAccessible(true);
					((HandlerList) getter.invoke(null)).register(plugin, listener, method, handler);
					break;
				} catch (NoSuchMethodException e) {
					continue;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
	
	public void callEvent(Event event) {
		event.getHandlers().call(event);
		// Logging death messages is extra here; Bukkit's callEvent only dispatches to handlers.
		if (event instanceof PlayerDeathEvent && ((PlayerDeathEvent) event).getDeathMessage() != null)
			Logger.getLogger("Minecraft").info(((PlayerDeathEvent) event).getDeathMessage());
	}
}
