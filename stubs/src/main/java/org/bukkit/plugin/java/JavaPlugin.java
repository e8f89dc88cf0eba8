// Stand-in for the Bukkit server API, not Bukkit's code: only the members ExpMiner calls.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/* The stand-in server sets server before onEnable. */
public abstract class JavaPlugin implements Plugin {
	private Server server;

	public Server getServer() {
		return server;
	}
}
