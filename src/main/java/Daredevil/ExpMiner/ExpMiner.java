/*
 * Builds one block listener from the plugin when it is enabled and registers that same listener
 * for both block-break and block-place events at normal priority; disabling does nothing.
 */
package Daredevil.ExpMiner;

import org.bukkit.event.Event;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ExpMiner extends JavaPlugin{

	public void onEnable(){
		ExpMinerBlockListener blockListener = new ExpMinerBlockListener(this);
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvent(Event.Type.BLOCK_BREAK, blockListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.BLOCK_PLACE, blockListener, Event.Priority.Normal, this);
	}

	public void onDisable(){
	}
}
