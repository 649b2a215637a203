// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/**
 * The handlers of one event class, called in priority order.
 */
public class HandlerList {
	
	private static final List<HandlerList> allLists = new ArrayList<HandlerList>();
	
	private final List<Handler> handlers = new ArrayList<Handler>();
	
	private static class Handler {
		Plugin plugin;
		Listener listener;
		Method method;
		EventHandler options;
	}
	
	public HandlerList() {
		synchronized (allLists) {
			allLists.add(this);
		}
	}
	
	/**
	 * Takes the method and its annotation directly; Bukkit's register takes a RegisteredListener
	 * instead.
	 */
	public synchronized void register(Plugin plugin, Listener listener, Method method, EventHandler options) {
		Handler handler = new Handler();
		handler.plugin = plugin;
		handler.listener = listener;
		method.setAccessible(true);
		handler.method = method;
		handler.options = options;
		handlers.add(handler);
		handlers.sort(Comparator.comparing(h -> h.options.priority()));
	}
	
	/**
	 * Bukkit's HandlerList has no call method; its PluginManager.callEvent walks the registered
	 * listeners.
	 */
	public void call(Event event) {
		List<Handler> copy;
		synchronized (this) {
			copy = new ArrayList<Handler>(handlers);
		}
		for (Handler handler : copy) {
			if (!handler.method.getParameterTypes()[0].isInstance(event))
				continue;
			if (handler.options.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled())
				continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException e) {
				Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass " + event.getEventName() + " to " + handler.plugin, e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
	
	public static void unregisterAll(Plugin plugin) {
		synchronized (allLists) {
			for (HandlerList list : allLists)
				synchronized (list) {
					list.handlers.removeIf(h -> h.plugin == plugin);
				}
		}
	}
}
