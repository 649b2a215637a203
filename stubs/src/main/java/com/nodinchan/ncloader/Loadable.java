// Stand-in for NodinChan's older loader library (not served by any registry): a named loadable.
package com.nodinchan.ncloader;

public class Loadable {
	
	private final String name;
	
	public Loadable(String name) {
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}
}
