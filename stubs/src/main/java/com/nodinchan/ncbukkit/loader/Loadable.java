// Stand-in for NodinChan's loader library (not served by any registry): a named loadable.
package com.nodinchan.ncbukkit.loader;

public class Loadable {
	
	private final String name;
	
	public Loadable(String name) {
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}
}
