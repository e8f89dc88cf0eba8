/*
 * Runs the plugin on a StandInServer that is made fresh for each test. Each test fires break and
 * place events by player, world and block id, then checks the exp total that the shared player
 * object accumulates. Standard output is captured, so assertions see the broadcasts and the lines
 * that giveExp prints. Each test starts with no config file unless it writes its own.
 */
package Daredevil.ExpMiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/** Runs in target/essais, where the server finds plugins/ExpMiner/config.yml. */
public class ExpMinerTest {

	private static final PrintStream console = System.out;
	private File config = new File("plugins/ExpMiner/config.yml");
	private StandInServer server = new StandInServer();
	private ByteArrayOutputStream sortie = new ByteArrayOutputStream();

	@Before
	public void avant() {
		config.delete();
		System.setOut(new PrintStream(sortie, true));
	}

	@After
	public void apres() {
		System.setOut(console);
	}

	/**
	 * joueur returns one object per name and total only grows, so a test's totals add up across
	 * calls; the value returned is the total after the last break.
	 */
	private StandInServer.Joueur casser(String nom, String monde, int id, int fois) {
		for (int i = 0; i < fois; i++) {
			server.getPluginManager().callEvent(new BlockBreakEvent(StandInServer.bloc(id), server.joueur(nom, monde)));
		}
		return server.joueur(nom, monde);
	}

	private void poser(String nom, String monde, int id) {
		server.getPluginManager().callEvent(new BlockPlaceEvent(StandInServer.bloc(id), server.joueur(nom, monde)));
	}

	private void ecrire(String texte) throws Exception {
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), texte.getBytes("UTF-8"));
	}

	private String lire() throws Exception {
		return new String(Files.readAllBytes(config.toPath()), "UTF-8");
	}

	@Test
	public void activationEcritLaConfigurationParDefaut() throws Exception {
		server.enable(new ExpMiner());
		assertTrue(lire().contains("world: world\ndiamond: true\n"));
		assertEquals(5, casser("bob", "world", 56, 1).total);
	}

	@Test
	public void minageCompteParJoueurDansLeMondeConfigure() throws Exception {
		server.enable(new ExpMiner());
		casser("alice", "world", 1, 9);
		assertEquals(0, casser("bob", "world", 1, 9).total);
		assertEquals(2, casser("bob", "world", 1, 1).total);
		assertEquals(0, casser("alice", "nether", 1, 10).total);
	}

	@Test
	public void mineraiPoseNeRapporteRien() throws Exception {
		server.enable(new ExpMiner());
		// Expects that, after these placements, the fifth break of 15 is the first to give exp
		// (3), and that 14 gives its 3 only on the third break.
		poser("bob", "world", 15);
		poser("bob", "world", 15);
		poser("bob", "nether", 15);
		poser("bob", "world", 14);
		assertEquals(0, casser("bob", "world", 15, 4).total);
		assertEquals(3, casser("bob", "world", 15, 1).total);
		assertEquals(3, casser("bob", "world", 14, 2).total);
		assertEquals(6, casser("bob", "world", 14, 1).total);
	}

	@Test
	public void serieDeDiamantsAnnonceeDansToutMonde() throws Exception {
		server.enable(new ExpMiner());
		// sortie must hold exactly this one line, so no giveExp line was printed: none of the six
		// breaks gave exp, and the streak of 3 is broadcast once.
		casser("bob", "nether", 56, 3);
		casser("alice", "world", 1, 1);
		casser("bob", "world", 1, 2);
		assertEquals("* bob viens de trouver 3 diamants !\n", sortie.toString());
	}

	@Test
	public void configurationExistanteLueParPosition() throws Exception {
		// The num/exp keys repeat, so the test expects each pair to apply to a block by its order,
		// pair i to ids[i].
		String texte = "#\n#\nworld: mine\ndiamond: false\ndiamondMsg: x\n";
		for (int i = 0; i < 7; i++) {
			texte += "num: " + (i + 2) + "\nexp: " + (1 << i) + "\n";
		}
		ecrire(texte);
		server.enable(new ExpMiner());
		assertEquals(texte, lire());
		int[] ids = { 1, 16, 73, 15, 14, 21, 56 };
		int total = 0;
		for (int i = 0; i < 7; i++) {
			// Trace for i = 3 (id 15, num 5, exp 8): four breaks keep the total at 1+2+4 = 7, and
			// the fifth brings it to 15. After the loop the total is 127.
			assertEquals(total, casser("bob", "mine", ids[i], i + 1).total);
			total += 1 << i;
			// 74 ends the count that 73 began.
			assertEquals(total, casser("bob", "mine", ids[i] == 73 ? 74 : ids[i], 1).total);
		}
		// The count starts again after a gain; with diamond false the streak is not told.
		assertEquals(total + 1, casser("bob", "mine", 1, 2).total);
		assertFalse(sortie.toString().contains("*"));
	}

	@Test
	public void ligneIllisibleSignalee() throws Exception {
		ecrire("#\n#\nworld: mine\ndiamond: true\ndiamondMsg: x\nstoneNum: dix\n");
		final StringBuilder avertis = new StringBuilder();
		Handler handler = new Handler() {
			public void publish(LogRecord r) {
				if (r.getLevel() == Level.WARNING) {
					avertis.append(r.getMessage());
				}
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger.getLogger("Minecraft").addHandler(handler);
		server.enable(new ExpMiner());
		Logger.getLogger("Minecraft").removeHandler(handler);
		assertTrue(avertis.toString().contains("dix"));
		// As on a fresh start, with nothing loaded yet: breaks must still run.
		for (String fin : new String[] { "diamond vrai\n", "diamond: true\ndiamondMsg x\n" }) {
			// These are static, so every listener instance shares them. The files below end early
			// or lack the colon.
			ExpMinerBlockListener.diamond = ExpMinerBlockListener.diamondMsg = null;
			ecrire("#\n#\nworld: mine\n" + fin);
			// The same server is used, and registerEvent only appends, so each break reaches every
			// listener enabled so far; the test passes only if none of them throws.
			server.enable(new ExpMiner());
			casser("bob", "mine", 56, 1);
			casser("bob", "mine", 1, 1);
		}
	}
}
