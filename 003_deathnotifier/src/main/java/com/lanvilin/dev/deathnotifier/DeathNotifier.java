/*
 * Plugin entry point holding the config and an optional CraftIRC handle for the death listener.
 * onEnable writes default config keys, registers the listener, then looks up CraftIRC. The
 * listener later calls enableAllNames, enableIRCReport and getCraftIRC on each death. Since those
 * read getConfig() on every call, a dnreload takes effect at once without a restart.
 */
package com.lanvilin.dev.deathnotifier;

import com.ensifera.animosity.craftirc.CraftIRC;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class DeathNotifier extends JavaPlugin {
	
	/**
	 * Null unless CraftIRC was found in onEnable. Because enableIRCReport checks it, callers can
	 * rely on getCraftIRC being non-null whenever reporting is on.
	 */
	protected CraftIRC craftIRC;
	private static final Logger log = Logger.getLogger("TitanLog");
	
	/**
	 * Returns whether to enable all names  
	 */
	
	public boolean enableAllNames() {
		return getConfig().getBoolean("enable-all-names");
	}
	
	/**
	 * Returns whether to enable the sending of death messages
	 * to IRC
	 */
	
	public boolean enableIRCReport() {
		// Without CraftIRC, reporting is off whatever report-to-irc says.
		if (craftIRC == null)
			return false;
		return getConfig().getBoolean("report-to-irc");
	}
	
	/**
	 * Returns a CraftIRC object
	 */
	
	public CraftIRC getCraftIRC() {
		return this.craftIRC;
	}
	
	/**
	 * Logs infos
	 */
	
	public void infoLog(String infolog) {
		log.info("[" + this + "] " + infolog);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (label.equalsIgnoreCase("dnreload")) {
			// Players need the permission, while console senders reload without a check. Returning
			// false for a refused player makes Bukkit show the command's usage text.
			if (sender instanceof Player) {
				if (sender.hasPermission("DeathNotifier.reload")) {
					this.reloadConfig();
					sender.sendMessage(ChatColor.GREEN + "[DeathNotifier] Reloaded Config");
				}
				else {
					this.sendWarning((Player)sender, "You do not have permission to reload the config.");
					return false;
				}
			}
			else {
				this.reloadConfig();
				this.infoLog("Reloaded Config");
			}
			return true;
		}
		return false;
	}

	@Override
	public void onDisable() {
		this.infoLog("Unloaded");
	}

	@Override
	public void onEnable() {
		this.infoLog("Loading...");

		// Adds keys missing from config.yml from the bundled defaults and saves the file, so later
		// getBoolean and getStringList lookups find every key.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		
		PluginManager pm = this.getServer().getPluginManager();
		
		pm.registerEvents(new DeathNotifierListener(this), this);
		
		if (pm.getPlugin("CraftIRC")!=null) {
			this.craftIRC = (CraftIRC) pm.getPlugin("CraftIRC");
			this.infoLog("CraftIRC Support Enabled");
		}
		
		if (!this.enableIRCReport() && this.craftIRC!=null)
			this.infoLog("CraftIRC is detected. If you would like to send death messages to IRC, check the config.yml");

		this.infoLog("Loaded");
	}
	
	/**
	 * Sends a warning message
	 */
	
	public void sendWarning(Player player, String warning) {
		player.sendMessage(ChatColor.RED + "[DeathNotifier] " + warning);
	}
	
}
