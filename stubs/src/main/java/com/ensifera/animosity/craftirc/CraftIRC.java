// Stand-in for the CraftIRC plug-in (not served by any registry): logs what it would relay to IRC.
package com.ensifera.animosity.craftirc;

import org.bukkit.plugin.java.JavaPlugin;

public class CraftIRC extends JavaPlugin {
	
	public void sendMessageToTag(String message, String tag) {
		getLogger().info("to tag " + tag + ": " + message);
	}
	
	public RelayedMessage newMsg(EndPoint source, EndPoint target, String eventType) {
		return new RelayedMessage(this, source);
	}
}
