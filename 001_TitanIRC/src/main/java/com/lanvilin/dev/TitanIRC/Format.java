package com.lanvilin.dev.TitanIRC;

import org.bukkit.Bukkit;

/**
 * Fills the patterns of config.format and turns the game's colour codes into IRC's.
 */
public class Format {
	
	/**
	 * mIRC colour numbers for the game's colour codes 0 to f.
	 */
	private static final String[] IRC_COLOURS = { "01", "02", "03", "10", "05", "06", "07", "15", "14", "12", "09", "11", "04", "13", "08", "00" };
	
	/**
	 * Patterns under config.format.game-to-irc; %name is filled first, so a message or reason
	 * containing "%name" stays as typed.
	 */
	public static class GameToIRC {
		
		public static String Join(String name) {
			return pattern("join").replace("%name", name);
		}
		
		public static String Quit(String name) {
			return pattern("quit").replace("%name", name);
		}
		
		public static String Kick(String name, String reason) {
			return pattern("kick").replace("%name", name).replace("%reason", reason);
		}
		
		public static String Message(String name, String message) {
			return pattern("message").replace("%name", name).replace("%message", message);
		}
		
		public static String Death(String name) {
			return pattern("death").replace("%name", name);
		}
		
		public static String Action(String name, String action) {
			return pattern("action").replace("%name", name).replace("%message", action);
		}
		
		private static String pattern(String key) {
			return ((TitanIRC) Bukkit.getServer().getPluginManager().getPlugin("TitanIRC")).getConfig().getString("config.format.game-to-irc." + key);
		}
	}
	
	/**
	 * "\u00A7c" becomes colour 04, "\u00A7l" bold, "\u00A7n" underline, "\u00A7o" italic and
	 * "\u00A7r" reset; other codes are dropped.
	 */
	public static String convertToIRC(String message) {
		StringBuilder irc = new StringBuilder();
		for (int i = 0; i < message.length(); i++) {
			char c = message.charAt(i);
			if (c != '\u00A7') {
				irc.append(c);
				continue;
			}
			if (++i == message.length())
				break;
			char code = Character.toLowerCase(message.charAt(i));
			int colour = "0123456789abcdef".indexOf(code);
			if (colour >= 0)
				irc.append('\u0003').append(IRC_COLOURS[colour]);
			else if (code == 'l')
				irc.append('\u0002');
			else if (code == 'n')
				irc.append('\u001F');
			else if (code == 'o')
				irc.append('\u001D');
			else if (code == 'r')
				irc.append('\u000F');
		}
		return irc.toString();
	}
}
