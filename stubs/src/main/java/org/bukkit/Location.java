// Stand-in for the Bukkit server API, not Bukkit's code: only the members ExpMiner calls.
package org.bukkit;

public class Location {
	private World world;

	public Location(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
