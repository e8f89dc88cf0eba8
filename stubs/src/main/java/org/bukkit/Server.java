// Stand-in for the Bukkit server API, not Bukkit's code: only the members ExpMiner calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
	int broadcastMessage(String message);

	PluginManager getPluginManager();
}
