// Stand-in for the Bukkit server API, not Bukkit's code: only the members ExpMiner calls.
package org.bukkit.plugin;

public interface Plugin {
	void onEnable();

	void onDisable();
}
