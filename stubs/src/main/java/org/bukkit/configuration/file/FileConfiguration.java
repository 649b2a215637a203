// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * YAML values read by dotted path ("options.use-display-name"), falling back to the defaults.
 */
public class FileConfiguration {
	
	private Map<String, Object> values = new LinkedHashMap<String, Object>();
	private Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final Options options = new Options();
	
	public class Options {
		
		private boolean copyDefaults;
		
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}
	
	public Options options() {
		return options;
	}
	
	public void load(InputStream in) {
		values = read(in);
	}
	
	/**
	 * Reads defaults from a YAML stream here; Bukkit's setDefaults takes a Configuration instead.
	 */
	public void setDefaults(InputStream in) {
		defaults = read(in);
	}
	
	@SuppressWarnings("unchecked")
	private static Map<String, Object> read(InputStream in) {
		Object yaml = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
		return yaml instanceof Map ? (Map<String, Object>) yaml : new LinkedHashMap<String, Object>();
	}
	
	/**
	 * Writes the values, with every missing default added first when copyDefaults is set.
	 */
	public void save(File file) throws IOException {
		if (options.copyDefaults)
			merge(defaults, values);
		file.getParentFile().mkdirs();
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(style).dump(values, out);
		}
	}
	
	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> from, Map<String, Object> into) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			if (!into.containsKey(entry.getKey()))
				into.put(entry.getKey(), entry.getValue());
			else if (entry.getValue() instanceof Map && into.get(entry.getKey()) instanceof Map)
				merge((Map<String, Object>) entry.getValue(), (Map<String, Object>) into.get(entry.getKey()));
		}
	}
	
	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}
	
	private static Object find(Object node, String path) {
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map))
				return null;
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}
	
	/**
	 * A value that is present but not a boolean gives false here; Bukkit falls back to the
	 * default's boolean in that case.
	 */
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
	
	/**
	 * A value that is present but not a number gives 0 here, where Bukkit would use the default's
	 * number.
	 */
	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}
	
	public String getString(String path) {
		Object value = get(path);
		return value != null ? value.toString() : null;
	}
	
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		if (get(path) instanceof List)
			for (Object value : (List<?>) get(path))
				list.add(String.valueOf(value));
		return list;
	}
	
	public List<Map<?, ?>> getMapList(String path) {
		List<Map<?, ?>> list = new ArrayList<Map<?, ?>>();
		if (get(path) instanceof List)
			for (Object value : (List<?>) get(path))
				if (value instanceof Map)
					list.add((Map<?, ?>) value);
		return list;
	}
}
