// Stand-in for the Bukkit server API, not Bukkit's code: only the members ExpMiner calls.
package org.bukkit.event;

public abstract class Event {
	public enum Type { BLOCK_BREAK, BLOCK_PLACE }

	public enum Priority { Normal }
}
