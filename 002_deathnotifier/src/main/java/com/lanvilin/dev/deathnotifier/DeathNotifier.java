/*
 * Bukkit plugin entry point that owns the configuration, registers the death listener and gives it
 * config switches and optional IRC hooks. On enable it writes the default config if none exists,
 * registers a DeathNotifierListener bound to this plugin, then looks up the CraftIRC and
 * IRCDeathNotifier plugins. The report switches read false until those lookups succeed. Two
 * commands reload the config or report the version.
 */
package com.lanvilin.dev.deathnotifier;

import com.ensifera.animosity.craftirc.CraftIRC;
import com.lanvilin.nodinchan.deathnotifier.IRCDeathNotifier;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class DeathNotifier extends JavaPlugin {
	
	protected CraftIRC craftIRC;
	
	protected IRCDeathNotifier irc;
	
	private static final Logger log = Logger.getLogger("TitanLog");
	
	public void deployHook(PluginManager pm) {
		// CraftIRC is kept only when its declared version starts with "2"; any other version
		// leaves craftIRC null, so enableIRC2Report stays false.
		if (pm.getPlugin("CraftIRC") != null && pm.getPlugin("CraftIRC").getDescription().getVersion().startsWith("2")) {
			craftIRC = (CraftIRC) pm.getPlugin("CraftIRC");
		}
		
		if (pm.getPlugin("IRCDeathNotifier") != null) {
			irc = (IRCDeathNotifier) pm.getPlugin("IRCDeathNotifier");
		}
	}
	
	public boolean enableAllNames() {
		return getConfig().getBoolean("enable-all-names");
	}
	
	public boolean useDisplayName() {
		return getConfig().getBoolean("use-display-name");
	}
	
	/**
	 * Both IRC switches read the same report-to-irc key, but each is true only if its own hook was
	 * found at enable time.
	 */
	public boolean enableIRC2Report() {
		if (craftIRC == null)
			return false;
		return getConfig().getBoolean("report-to-irc");
	}
	
	public boolean enableIRC3Report() {
		if (irc == null)
			return false;
		return getConfig().getBoolean("report-to-irc");
	}
	
	public CraftIRC getCraftIRC() {
		return craftIRC;
	}
	
	public void infoLog(String infolog) {
		// Prefixes each line with the plugin's string form in brackets.
		log.info("[" + this + "] " + infolog);
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Matches the label the sender typed rather than the command's registered name; returning
		// false lets Bukkit reply with the command's usage.
		if (label.equalsIgnoreCase("dnreload")) {
			reloadConfig();
			sender.sendMessage(ChatColor.GREEN + "[DeathNotifier] Config reloaded");
			infoLog("Config reloaded");
			return true;
		}
		if (label.equalsIgnoreCase("dnversion")) {
			sender.sendMessage(ChatColor.GREEN + "[DeathNotifier] The server is running version " + this.getDescription().getVersion());
			return true;
		}
		return false;
	}
	
	public void onDisable() {
		infoLog("is now disabled");
	}
	
	public void onEnable() {
		infoLog("is now enabling...");
		saveDefaultConfig();
		PluginManager pm = getServer().getPluginManager();
		// The listener reads the config through this plugin on every death, so it is registered
		// after saveDefaultConfig has made sure a config file exists.
		pm.registerEvents(new DeathNotifierListener(this), this);
		deployHook(pm);
		infoLog("is now enabled");
	}
	
	public void sendWarning(Player player, String warning) {
		player.sendMessage(ChatColor.RED + "[DeathNotifier] " + warning);
	}
}
