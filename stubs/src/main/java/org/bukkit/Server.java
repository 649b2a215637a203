// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A class here; Bukkit's Server is an interface the server software implements.
 */
public class Server {
	
	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<Player> onlinePlayers = new ArrayList<Player>();
	private final Logger logger = Logger.getLogger("Minecraft");
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			logger.info(message);
		}
		
		public boolean hasPermission(String permission) {
			return true;
		}
	};
	
	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	public BukkitScheduler getScheduler() {
		return scheduler;
	}
	
	/**
	 * Returns the live list, so callers can add players to it; Bukkit's result cannot be added to.
	 */
	public List<Player> getOnlinePlayers() {
		return onlinePlayers;
	}
	
	public JavaPlugin loadPlugin(File jar) throws Exception {
		return loadPlugin(new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader()));
	}
	
	/**
	 * Reads plugin.yml through the loader and creates the main class it names.
	 */
	public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		addPlugin(plugin, description);
		return plugin;
	}
	
	public void addPlugin(JavaPlugin plugin, PluginDescriptionFile description) {
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		pluginManager.getPlugins().add(plugin);
	}
	
	public void enablePlugins() {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			logger.info("Enabling " + plugin);
			try {
				plugin.onEnable();
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error enabling " + plugin, e);
			}
		}
	}
	
	public void disablePlugins() {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			logger.info("Disabling " + plugin);
			plugin.onDisable();
			scheduler.cancelTasks(plugin);
			HandlerList.unregisterAll(plugin);
		}
		pluginManager.getPlugins().clear();
	}
	
	/**
	 * A line typed at the console: say broadcasts, other words go to the plugin naming the command.
	 */
	public void consoleCommand(String line) {
		pluginManager.callEvent(new ServerCommandEvent(line));
		if (line.toLowerCase().startsWith("say ")) {
			String message = "[Server] " + line.substring(4);
			logger.info(message);
			for (Player player : onlinePlayers)
				player.sendMessage(message);
		} else {
			dispatchCommand(console, line);
		}
	}
	
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			if (plugin.getDescription().getCommands().contains(words[0].toLowerCase())) {
				// No permission check comes before onCommand, and a false result prints a fixed
				// usage line; Bukkit tests the command's permission first and prints its usage
				// text from plugin.yml.
				if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
					sender.sendMessage("Usage: /" + words[0]);
				return true;
			}
		}
		sender.sendMessage("Unknown command. Type \"help\" for help.");
		return false;
	}
}
