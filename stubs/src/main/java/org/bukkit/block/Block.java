// Stand-in for the Bukkit server API, not Bukkit's code: only the members ExpMiner calls.
package org.bukkit.block;

public interface Block {
	int getTypeId();
}
