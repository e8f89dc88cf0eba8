// Stand-in for the Bukkit server API, not Bukkit's code: only the members ExpMiner calls.
package org.bukkit;

public interface World {
	String getName();
}
