// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.event;

public abstract class Event {
	
	private final String name;
	
	public Event() {
		this.name = getClass().getSimpleName();
	}
	
	public Event(String name) {
		this.name = name;
	}
	
	public String getEventName() {
		return name;
	}
	
	public abstract HandlerList getHandlers();
}
