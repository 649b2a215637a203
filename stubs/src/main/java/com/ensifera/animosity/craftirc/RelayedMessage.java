// Stand-in for CraftIRC's RelayedMessage: posting writes what CraftIRC would relay to the server log.
package com.ensifera.animosity.craftirc;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

public class RelayedMessage {
	
	private final CraftIRC plugin;
	private final EndPoint source;
	private final Map<String, String> fields = new HashMap<String, String>();
	
	RelayedMessage(CraftIRC plugin, EndPoint source) {
		this.plugin = plugin;
		this.source = source;
	}
	
	public void setField(String key, String value) {
		fields.put(key, value);
	}
	
	public void post() {
		// The source goes along as the record's parameter.
		plugin.getLogger().log(Level.INFO, fields.get("sender") + " " + fields.get("message"), source);
	}
}
