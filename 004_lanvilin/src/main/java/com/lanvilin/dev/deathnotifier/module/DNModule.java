package com.lanvilin.dev.deathnotifier.module;

import com.nodinchan.ncloader.Loadable;

/**
 * A module of DeathNotifier, loaded from its own jar.
 */
public class DNModule extends Loadable {
	
	/**
	 * The name is passed unchanged to Loadable.
	 */
	public DNModule(String name) {
		super(name);
	}
}
