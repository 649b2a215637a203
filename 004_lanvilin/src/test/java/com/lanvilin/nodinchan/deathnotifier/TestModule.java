package com.lanvilin.nodinchan.deathnotifier;

import com.lanvilin.nodinchan.deathnotifier.events.DeathNotifyEvent;
import com.lanvilin.nodinchan.deathnotifier.module.Module;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;

/**
 * A module as a module jar holds it: it registers itself as it is created.
 */
public class TestModule extends Module {
	
	/**
	 * Shared by every instance and never cleared here, so it keeps each message heard since the
	 * class loaded.
	 */
	static final List<String> heard = new ArrayList<String>();
	
	public TestModule() {
		super("Test");
		register(this);
	}
	
	@EventHandler
	public void onDeathNotify(DeathNotifyEvent event) {
		heard.add(event.getDeathMessage());
	}
}
