/*
 * Holds the modules loaded from the modules subdirectory of the plugin's data folder. load appends
 * the Loader's sorted results, so calling it twice without unload keeps both sets, and unload
 * empties the list.
 */
package com.lanvilin.nodinchan.deathnotifier.module;

import com.nodinchan.ncbukkit.loader.Loader;
import com.lanvilin.nodinchan.deathnotifier.DeathNotifier;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

public class Manager {
	
	private final List<Module> modules = new LinkedList<Module>();
	
	public Manager() {
		// mkdir is true only when it actually created the directory, so the message logs just on
		// first setup.
		if (getModuleDir().mkdir()) {
			DeathNotifier.getInstance().log(Level.INFO, "Creating Module Directory...");
		}
	}
	
	public File getModuleDir() {
		return new File(DeathNotifier.getInstance().getDataFolder(), "modules");
	}
	
	public void load() {
		Loader<Module> loader = new Loader<Module>(DeathNotifier.getInstance(), getModuleDir());
		this.modules.addAll(loader.sort(loader.load()));
	}
	
	public void unload() {
		modules.clear();
	}
}
