package com.lanvilin.nodinchan.deathnotifier;

import com.lanvilin.nodinchan.deathnotifier.module.Manager;

import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

public final class DeathNotifier extends JavaPlugin {
	
	private static DeathNotifier instance;
	
	/**
	 * Causes never counted have no entry.
	 */
	private final Map<DeathCause, Integer> deaths = new EnumMap<DeathCause, Integer>(DeathCause.class);
	
	private Manager manager;
	
	public enum DeathCause {
		UNKNOWN, ENVIRONMENT, PVP, MOB
	}
	
	/**
	 * Counts one death of the given cause
	 * 
	 * @param cause The cause of the death
	 */
	public void deathIncrement(DeathCause cause) {
		Integer count = deaths.get(cause);
		// A missing entry counts as 0, so the first death stores 1.
		deaths.put(cause, (count != null ? count : 0) + 1);
	}
	
	public static DeathNotifier getInstance() {
		return instance;
	}
	
	public void log(Level level, String msg) {
		getLogger().log(level, msg);
	}
	
	@Override
	public void onDisable() {
		manager.unload();
	}
	
	@Override
	public void onEnable() {
		// Writes the bundled config.yml only when none exists.
		saveDefaultConfig();
		// The listener and the module manager read the instance as they are created.
		instance = this;
		getServer().getPluginManager().registerEvents(new DeathNotifierListener(), this);
		manager = new Manager();
		manager.load();
	}
}
