/*
 * Awards experience to players for breaking certain block ids while they stand in one configured
 * world. Each counted break raises a per-player counter, and when the counter reaches the
 * configured count the player gets the configured experience and the counter resets to 0. Placing
 * ids 15 or 14 gives a credit, and a later break of that id uses up the credit instead of
 * counting. An optional streak counter tracks consecutive id 56 breaks and broadcasts the total
 * when the player breaks any other block. The constructor writes a default config.yml if none
 * exists, then loads it by line position into static fields shared by every instance.
 */
package Daredevil.ExpMiner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;

public class ExpMinerBlockListener extends BlockListener{
	
	/**
	 * Set by each constructor call and used only to reach the server for the streak broadcast.
	 */
	public static ExpMiner plugin;

	/**
	 * Per-player break counters, keyed by the Player object and reset to 0 whenever a reward is
	 * paid.
	 */
	private HashMap<Player, Integer> blocbreakStone = new HashMap<Player, Integer>();
	private HashMap<Player, Integer> blocbreakCoal = new HashMap<Player, Integer>();
	private HashMap<Player, Integer> blocbreakIron = new HashMap<Player, Integer>();
	private HashMap<Player, Integer> blocbreakGold = new HashMap<Player, Integer>();
	private HashMap<Player, Integer> blocbreakRedstone = new HashMap<Player, Integer>();
	private HashMap<Player, Integer> blocbreakLapis = new HashMap<Player, Integer>();
	private HashMap<Player, Integer> blocbreakDiamand = new HashMap<Player, Integer>();
	/**
	 * Streak of id 56 breaks since the player's last other break, removed once it is announced.
	 */
	private HashMap<Player, Integer> combotBreakDiamand = new HashMap<Player, Integer>();

	/**
	 * Count of id 15 blocks the player has placed and not yet broken back.
	 */
	private HashMap<Player, Integer> blocPlaceFer = new HashMap<Player, Integer>();
	private HashMap<Player, Integer> blocPlaceOr = new HashMap<Player, Integer>();

	/**
	 * Both arrays are indexed in config order: 0 stone, 1 coal, 2 redstone, 3 iron, 4 gold, 5
	 * lapis, 6 diamond.
	 */
	protected static int[] gain;
	protected static int[] block;

	protected static String world;
	protected static String diamond;
	protected static String diamondMsg;
	
    
    private static final Logger log = Logger.getLogger("Minecraft");
	

	public ExpMinerBlockListener(ExpMiner instance)
    { 
        plugin = instance;
        createDefaultConfig();
		loadConfiguration();
    }

	
	public void onBlockBreak (BlockBreakEvent event){
		Player p = event.getPlayer();
		Block b = event.getBlock();

		// The streak logic runs in every world, unlike the counters below. For example, three id
		// 56 breaks and then a stone break broadcast diamondMsg with <nb> replaced by 3.
		if(diamond.equals("true")){
			if(b.getTypeId() == 56){
				if( combotBreakDiamand.containsKey(p)){
					combotBreakDiamand.put(p, combotBreakDiamand.get(p)+1);
				}
				else{
					combotBreakDiamand.put(p, 1);
				}
			}
			else{
				if(combotBreakDiamand.containsKey(p)){
					String diamondMsgaff = diamondMsg.replace("<nb>", combotBreakDiamand.get(p)+"");
					plugin.getServer().broadcastMessage("* "+p.getDisplayName()+" "+diamondMsgaff);
					combotBreakDiamand.remove(p);
				}

			}
		}

		// The world is taken from the player's location, not from the broken block.
		if(p.getLocation().getWorld().getName().equals(world)){
			if(b.getTypeId() == 1){
				if(blocbreakStone.containsKey(p)){
					blocbreakStone.put(p, blocbreakStone.get(p)+1);
				}
				else{
					blocbreakStone.put(p, 1);
				}
				// With stoneNum 10 and stoneExp 2, the tenth break gives 2 experience and the
				// count starts again from 0.
				if(blocbreakStone.get(p) == block[0]){
					p.giveExp(gain[0]);
					blocbreakStone.put(p, 0);
				}
			}
			if(b.getTypeId() == 16){
				if(blocbreakCoal.containsKey(p)){
					blocbreakCoal.put(p, blocbreakCoal.get(p)+1);
				}
				else{
					blocbreakCoal.put(p, 1);
				}
				if(blocbreakCoal.get(p) == block[1]){
					p.giveExp(gain[1]);
					blocbreakCoal.put(p, 0);
				}
			}
			if(b.getTypeId() == 73){
				if(blocbreakRedstone.containsKey(p)){
					blocbreakRedstone.put(p, blocbreakRedstone.get(p)+1);
				}
				else{
					blocbreakRedstone.put(p, 1);
				}
				if(blocbreakRedstone.get(p) == block[2]){
					p.giveExp(gain[2]);
					blocbreakRedstone.put(p, 0);
				}
			}
			
			// Id 74 shares the redstone counter and slot 2 with id 73.
			if(b.getTypeId() == 74){
				if(blocbreakRedstone.containsKey(p)){
					blocbreakRedstone.put(p, blocbreakRedstone.get(p)+1);
				}
				else{
					blocbreakRedstone.put(p, 1);
				}
				if(blocbreakRedstone.get(p) == block[2]){
					p.giveExp(gain[2]);
					blocbreakRedstone.put(p, 0);
				}
			}
			
			if(b.getTypeId() == 15){
				// After placing two of these blocks and breaking three, the first break lowers the
				// credit to 1, the second removes it, and only the third is counted.
				if(blocPlaceFer.containsKey(p)){
					if(blocPlaceFer.get(p)>1){
						blocPlaceFer.put(p, blocPlaceFer.get(p)-1);
					}
					else{
						blocPlaceFer.remove(p);
					}
				}
				else{
					if(blocbreakIron.containsKey(p)){
						blocbreakIron.put(p, blocbreakIron.get(p)+1);
					}
					else{
						blocbreakIron.put(p, 1);
					}
					if(blocbreakIron.get(p) == block[3]){
						p.giveExp(gain[3]);
						blocbreakIron.put(p, 0);
					}
				}
			}
			if(b.getTypeId() == 14){
				if(blocPlaceOr.containsKey(p)){
					if(blocPlaceOr.get(p)>1){
						blocPlaceOr.put(p, blocPlaceOr.get(p)-1);
					}
					else{
						blocPlaceOr.remove(p);
					}
				}
				else{
					if(blocbreakGold.containsKey(p)){
						blocbreakGold.put(p, blocbreakGold.get(p)+1);
					}
					else{
						blocbreakGold.put(p, 1);
					}
					if(blocbreakGold.get(p) == block[4]){
						p.giveExp(gain[4]);
						blocbreakGold.put(p, 0);
					}
				}
			}
			if(b.getTypeId() == 21){
				if(blocbreakLapis.containsKey(p)){
					blocbreakLapis.put(p, blocbreakLapis.get(p)+1);
				}
				else{
					blocbreakLapis.put(p, 1);
				}
				if(blocbreakLapis.get(p) == block[5]){
					p.giveExp(gain[5]);
					blocbreakLapis.put(p, 0);
				}
			}
			if(b.getTypeId() == 56){
				if(blocbreakDiamand.containsKey(p)){
					blocbreakDiamand.put(p, blocbreakDiamand.get(p)+1);
				}
				else{
					blocbreakDiamand.put(p, 1);
				}
				if(blocbreakDiamand.get(p) == block[6]){
					p.giveExp(gain[6]);
					blocbreakDiamand.put(p, 0);
				}
			}
		}

	}
	
	public void onBlockPlace(BlockPlaceEvent event) {
		Player p = event.getPlayer();
		Block b = event.getBlock();
		
		// Placements outside the configured world give no credit, so breaking such blocks there
		// later is counted as normal.
		if(p.getLocation().getWorld().getName().equals(world)){
			if(b.getTypeId() == 15){
				if(blocPlaceFer.containsKey(p)){
					blocPlaceFer.put(p, blocPlaceFer.get(p)+1);
				}
				else{
					blocPlaceFer.put(p, 1);
				}
			}

			if(b.getTypeId() == 14){
				if(blocPlaceOr.containsKey(p)){
					blocPlaceOr.put(p, blocPlaceOr.get(p)+1);
				}
				else{
					blocPlaceOr.put(p, 1);
				}
			}
		}
	}
		
	
	protected static void createDefaultConfig(){
		// The path is relative to the server's working directory.
		File yml = new File("plugins/ExpMiner/config.yml");
		if(!yml.exists()) {
			new File("plugins/ExpMiner/").mkdir();
	        try {
				yml.createNewFile();
			} catch (IOException ex) {
				log.warning("[ExpMiner] Cannot create file " + yml.getPath() );
			}
	        try{
		         // Write the default configuration
		         BufferedWriter out = new BufferedWriter(new FileWriter(yml,true)); 
		         // The order of these lines matters because loadConfiguration reads by position
		         // and ignores key names: two header lines, then world, diamond, diamondMsg, then
		         // a Num/Exp pair for each index 0 to 6.
		         String chaine ="#Fichier de configuration ExpMiner\n";
		         chaine+="#Version 1.0 - Zephyr\n";
		         chaine+="world: world\n";
		         chaine+="diamond: true\n";
		         chaine+="diamondMsg: viens de trouver <nb> diamants !\n";
		         chaine+="stoneNum: 10\n";
		         chaine+="stoneExp: 2\n";
		         chaine+="coalNum: 5\n";
		         chaine+="coalExp: 2\n";
		         chaine+="redstoneNum: 4\n";
		         chaine+="redstoneExp: 2\n";
		         chaine+="ironNum: 3\n";
		         chaine+="ironExp: 3\n";
		         chaine+="goldNum: 2\n";
		         chaine+="goldExp: 3\n";
		         chaine+="lapisNum: 2\n";
		         chaine+="lapisExp: 3\n";
		         chaine+="diamondNum: 1\n";
		         chaine+="diamantExp: 5\n";
		         out.write(chaine);
		         out.newLine();
		         //Close the output stream
		         out.close();
			 }catch (Exception e){//Catch exception if any
				 log.warning("ExpMiner Cannot write config file: " + e.getLocalizedMessage());
		     }
		}
	}


	public static void loadConfiguration(){
		// New arrays are made on each load, before the try, so they exist even if reading fails.
		block = new int[7] ;
		gain = new int[7] ;
		// What an error leaves unread stays empty or 0, so breaks still run.
		diamond = "" ;
		diamondMsg = "" ;
		int cpt = 0 ;
		BufferedReader br = null ;
		try{
		InputStream ips=new FileInputStream("plugins/ExpMiner/config.yml"); 
		InputStreamReader ipsr=new InputStreamReader(ips);
		br=new BufferedReader(ipsr);
		String ligne;
		// Skip the two header comment lines
		br.readLine();
		br.readLine();
		if ((ligne=br.readLine())!=null){
			// Only the text between the first and second colon is kept, so a value that itself
			// contains ':' is cut short. A line with no colon throws, and the catch below leaves
			// the later fields at their defaults.
			world = ligne.split(":")[1].trim();
		}
		if ((ligne=br.readLine())!=null){
			diamond = ligne.split(":")[1].trim();
		}
		if ((ligne=br.readLine())!=null){
			diamondMsg = ligne.split(":")[1].trim();
		}
		// Each pass reads a count line and then its experience line into the same index, for at
		// most seven pairs.
		while ((ligne=br.readLine())!=null && cpt < 7){
			block[cpt] = Integer.parseInt(ligne.split(":")[1].trim());
			if ((ligne=br.readLine())!=null){
				gain[cpt] = Integer.parseInt(ligne.split(":")[1].trim());				
			}
			cpt++;
		}
		log.info("ExpMiner configuration chargé");
		}		
		catch (Exception e){
		// Values read before the failure keep their parsed values, and the rest stay at 0 or
		// empty.
		log.warning(e.toString());
		}
		finally{
			try{
				// Closing the reader also closes the file stream it wraps.
				if(br != null) br.close();
			}catch (IOException e){
				log.warning(e.toString());
			}
		}
	}
	
}
