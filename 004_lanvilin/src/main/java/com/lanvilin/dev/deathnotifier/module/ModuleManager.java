/*
 * Holds one shared map from each loaded DNModule to the JarFile it came from. Calling setJarFile
 * again for the same module key replaces the earlier jar.
 */
package com.lanvilin.dev.deathnotifier.module;

import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;

/**
 * Keeps the jar each loaded module came from.
 */
public class ModuleManager {
	
	private static final ModuleManager instance = new ModuleManager();
	
	private final Map<DNModule, JarFile> jarFiles = new HashMap<DNModule, JarFile>();
	
	public static ModuleManager getInstance() {
		return instance;
	}
	
	public void setJarFile(DNModule module, JarFile jarFile) {
		jarFiles.put(module, jarFile);
	}
}
