// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/**
 * The name, version, main class and commands read from a plugin.yml.
 */
public class PluginDescriptionFile {
	
	private final String name;
	private final String version;
	private final String main;
	private final Set<String> commands = new HashSet<String>();
	
	public PluginDescriptionFile(String name, String version, String main) {
		this.name = name;
		this.version = version;
		this.main = main;
	}
	
	public PluginDescriptionFile(InputStream in) {
		Map<?, ?> yaml = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
		// Missing keys give the text "null"; Bukkit throws InvalidDescriptionException.
		name = String.valueOf(yaml.get("name"));
		version = String.valueOf(yaml.get("version"));
		main = String.valueOf(yaml.get("main"));
		if (yaml.get("commands") instanceof Map)
			for (Object command : ((Map<?, ?>) yaml.get("commands")).keySet())
				commands.add(command.toString().toLowerCase());
	}
	
	public String getName() {
		return name;
	}
	
	public String getVersion() {
		return version;
	}
	
	public String getMain() {
		return main;
	}
	
	/**
	 * Bukkit returns a map from command name to its settings, not a set.
	 */
	public Set<String> getCommands() {
		return commands;
	}
}
