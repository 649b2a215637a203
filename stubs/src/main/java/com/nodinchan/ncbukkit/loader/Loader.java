// Stand-in for NodinChan's loader library (not served by any registry): loads one Loadable per jar.
package com.nodinchan.ncbukkit.loader;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class Loader<T extends Loadable> {
	
	private final Plugin plugin;
	private final File dir;
	
	public Loader(Plugin plugin, File dir) {
		this.plugin = plugin;
		this.dir = dir;
	}
	
	/**
	 * Creates the class that each jar's manifest names as Main-Class, with the plugin's class
	 * loader as parent.
	 */
	@SuppressWarnings("unchecked")
	public List<T> load() {
		List<T> loadables = new ArrayList<T>();
		File[] jars = dir.listFiles((folder, name) -> name.endsWith(".jar"));
		if (jars == null)
			return loadables;
		for (File jar : jars) {
			try (JarFile jarFile = new JarFile(jar)) {
				String main = jarFile.getManifest().getMainAttributes().getValue("Main-Class");
				ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, plugin.getClass().getClassLoader());
				loadables.add((T) Class.forName(main, true, loader).getDeclaredConstructor().newInstance());
			} catch (Exception e) {
				Logger.getLogger("Minecraft").log(Level.WARNING, "Could not load " + jar, e);
			}
		}
		return loadables;
	}
	
	public List<T> sort(List<T> loadables) {
		Collections.sort(loadables, Comparator.comparing(Loadable::getName));
		return loadables;
	}
}
