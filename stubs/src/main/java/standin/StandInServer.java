// Stand-in for the Bukkit server, not Bukkit's code: loads the jars of plugins/, then reads one
// event a line on standard input and delivers it to the registered listeners.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plays both the Bukkit server and its plugin manager. Unlike Bukkit, registerEvent ignores the
 * priority and the plugin and calls listeners in the order they were registered. broadcastMessage
 * only prints to standard output and returns how many player names have ever been seen, not how
 * many players received the message.
 */
public class StandInServer implements Server, PluginManager {

	private List<Plugin> plugins = new ArrayList<Plugin>();
	private Map<Event.Type, List<Listener>> listeners = new HashMap<Event.Type, List<Listener>>();
	private Map<String, Joueur> joueurs = new HashMap<String, Joueur>();

	public StandInServer() {
		new File("plugins").mkdir();
		listeners.put(Event.Type.BLOCK_BREAK, new ArrayList<Listener>());
		listeners.put(Event.Type.BLOCK_PLACE, new ArrayList<Listener>());
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		for (File jar : new File("plugins").listFiles()) {
			if (jar.getName().endsWith(".jar")) {
				ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() });
				Properties yml = new Properties();
				yml.load(loader.getResourceAsStream("plugin.yml"));
				server.enable((JavaPlugin) loader.loadClass(yml.getProperty("main")).newInstance());
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String ligne;
		while ((ligne = in.readLine()) != null) {
			String[] mots = ligne.trim().split(" +");
			if (mots.length == 4 && mots[3].matches("\\d+") && mots[0].matches("break|place")) {
				Player p = server.joueur(mots[1], mots[2]);
				Block b = bloc(Integer.parseInt(mots[3]));
				server.callEvent(mots[0].equals("break") ? new BlockBreakEvent(b, p) : new BlockPlaceEvent(b, p));
			}
			else {
				System.out.println("usage : break|place <joueur> <monde> <id du bloc>");
			}
		}
		for (Plugin plugin : server.plugins) {
			plugin.onDisable();
		}
	}

	public void enable(JavaPlugin plugin) throws Exception {
		Field field = JavaPlugin.class.getDeclaredField("server");
		field.setAccessible(true);
		field.set(plugin, this);
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** The one player of that name, now standing in that world. */
	public Joueur joueur(String nom, String monde) {
		if (!joueurs.containsKey(nom)) {
			joueurs.put(nom, new Joueur(nom));
		}
		joueurs.get(nom).monde = monde;
		return joueurs.get(nom);
	}

	public static Block bloc(final int id) {
		return new Block() {
			public int getTypeId() {
				return id;
			}
		};
	}

	public int broadcastMessage(String message) {
		System.out.println(message);
		return joueurs.size();
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		listeners.get(type).add(listener);
	}

	public void callEvent(Event event) {
		boolean casse = event instanceof BlockBreakEvent;
		for (Listener l : listeners.get(casse ? Event.Type.BLOCK_BREAK : Event.Type.BLOCK_PLACE)) {
			if (casse) {
				((BlockListener) l).onBlockBreak((BlockBreakEvent) event);
			}
			else {
				((BlockListener) l).onBlockPlace((BlockPlaceEvent) event);
			}
		}
	}

	public static class Joueur implements Player {
		private String nom;
		private String monde;
		public int total;

		Joueur(String nom) {
			this.nom = nom;
		}

		public Location getLocation() {
			return new Location(new World() {
				public String getName() {
					return monde;
				}
			});
		}

		public String getDisplayName() {
			return nom;
		}

		public void giveExp(int exp) {
			total += exp;
			System.out.println(nom + " gagne " + exp + " exp, total " + total);
		}
	}
}
