// Stand-in for the Bukkit server API, not Bukkit's code: only the members ExpMiner calls.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Player {
	Location getLocation();

	String getDisplayName();

	void giveExp(int amount);
}
