/*
 * Runs the duels command for players. With one argument it shows the help or admin menu, puts the
 * caller into the first free arena, or stores the caller's current location as a pending spawn
 * point. With two arguments, which require admin permission, it builds a named arena from those
 * pending spawns. The three static maps are keyed by player name and are shared with other
 * classes: locMap keeps where a player stood before joining and is read and cleared by the respawn
 * listener, while spawnOne and spawnTwo hold each admin's spawns until createarena uses and
 * removes them. Creating an arena writes it to the arenas file, saves the file, reads the block
 * coordinates back and registers the arena with the plugin's arena manager.
 */
package main.dartanman.duels.commands;

import java.util.HashMap;
import java.util.List;

import main.dartanman.duels.Main;
import main.dartanman.duels.arena.Arena;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DuelsCmd implements CommandExecutor {
	
	/**
	 * Gives access to the arena manager am and to the arenas file.
	 */
	public Main plugin;
	
	public DuelsCmd(Main pl) {
		plugin = pl;
	}
	
	/**
	 * Filled on join and read again after the duel, so the player can be sent back where they
	 * were.
	 */
	public static HashMap<String, Location> locMap = new HashMap<String, Location>();
	/**
	 * Spawn point 1 set by each admin, later stored as blueSpawn; an entry lasts until createarena
	 * succeeds.
	 */
	public static HashMap<String, Location> spawnOne = new HashMap<String, Location>();
	/**
	 * Spawn point 2 set by each admin, later stored as redSpawn.
	 */
	public static HashMap<String, Location> spawnTwo = new HashMap<String, Location>();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		
		// Returning false here makes Bukkit also show the command's usage text to the console or
		// command block.
		if(!(sender instanceof Player)) {
			sender.sendMessage("You must be a Player to use this command!");
			return false;
		}
		
		Player player = (Player) sender;
		
		if(args.length == 0) {
			player.sendMessage(ChatColor.RED + "Try /duels help");
			return true;
		}
		
		if(args.length == 1) {
			
			if(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?")) {
				
				player.sendMessage("[" + ChatColor.BLUE + "Duels Help Menu" + ChatColor.RESET + "]");
				player.sendMessage(ChatColor.GOLD + "/duels help " + ChatColor.RESET + "- " + ChatColor.GREEN + "Shows this help menu");
				player.sendMessage(ChatColor.GOLD + "/duel join " + ChatColor.RESET + "- " + ChatColor.GREEN + "Join a random duel");
				player.sendMessage(ChatColor.GOLD + "/duel admin " + ChatColor.RESET + "- " + ChatColor.GREEN + "Shows the Admin help menu");
				
				return true;
				
			} else if(args[0].equalsIgnoreCase("join")) {
				
				// Stays false when every arena is playing or the player is already in an arena.
				boolean joined = false;
				// Only the first arena that is not playing is taken, none while the player is already
				// in an arena, and the loop breaks once the player is added. The location is saved
				// before addPlayer so it exists by the time the game can end.
				for(Arena arena : plugin.am.getArenas()) {
					
					if(arena.isArenaPlaying() || plugin.am.getArena(player) != null) {
						continue;
					}
					//Saving Prev Location
					locMap.put(player.getName(), player.getLocation());
					joined = true;
					arena.addPlayer(player);
					// Runs after addPlayer so the start check counts the player who just joined.
					arena.checkToStart();
					break;
				}
				
				if(!joined) {
					player.sendMessage("[" + ChatColor.BLUE + "Duels" + ChatColor.RESET + "] " + ChatColor.RED + "There are no available games right now! Try again later!");
				} else {
					player.sendMessage("[" + ChatColor.BLUE + "Duels" + ChatColor.RESET + "] You will join the next available game!");
				}
				
				return true;
				
			} else if(args[0].equalsIgnoreCase("admin")) {
				
				// Each admin subcommand checks duels.admin itself; help and join need no
				// permission.
				if(!player.hasPermission("duels.admin")) {
					player.sendMessage(ChatColor.RED + "You don't have permission for that!");
					return true;
				}
				
				player.sendMessage(ChatColor.GOLD + "/duel setspawn1 " + ChatColor.RESET + "- " + ChatColor.GREEN + "Save your current location as SpawnPoint 1 for the next arena you make." );
				player.sendMessage(ChatColor.GOLD + "/duel setspawn2 " + ChatColor.RESET + "- " + ChatColor.GREEN + "Save your current location as SpawnPoint 2 for the next arena you make.");
				player.sendMessage(ChatColor.GOLD + "/duel createarena <arena> " + ChatColor.RESET + "- " + ChatColor.GREEN + "Create an Arena with the 2 SpawnPoints you just set.");
				
				return true;
				
			} else if(args[0].equalsIgnoreCase("setspawn1")) {
				
				if(!player.hasPermission("duels.admin")) {
					player.sendMessage(ChatColor.RED + "You don't have permission for that!");
					return true;
				}
				
				// The whole location is stored, but createarena keeps only its world and block
				// coordinates.
				spawnOne.put(player.getName(), player.getLocation());
				player.sendMessage("[" + ChatColor.BLUE + "Duels" + ChatColor.RESET + "] SpawnPoint 1 Set!");
				return true;
				
			} else if(args[0].equalsIgnoreCase("setspawn2")) {
				
				if(!player.hasPermission("duels.admin")) {
					player.sendMessage(ChatColor.RED + "You don't have permission for that!");
					return true;
				}
				
				spawnTwo.put(player.getName(), player.getLocation());
				player.sendMessage("[" + ChatColor.BLUE + "Duels" + ChatColor.RESET + "] SpawnPoint 2 Set!");
				
				return true;
				
			} else {
			
				player.sendMessage(ChatColor.RED + "Try /duels help");
				
				return true;
			
			}
			
		} else if(args.length == 2) {
			
			// All two-argument forms need duels.admin, and the check happens before the subcommand
			// name is read.
			if(!player.hasPermission("duels.admin")) {
				player.sendMessage(ChatColor.RED + "You don't have permission for that!");
				player.sendMessage(ChatColor.RED + "Try /duels help");
				return true;
			}
			
			if(args[0].equalsIgnoreCase("createarena")) {
				
				// Both spawns must have been set under this same player name.
				if(spawnOne.containsKey(player.getName()) && spawnTwo.containsKey(player.getName())) {
					
					String name = args[1];
					// List.contains compares names with case, so "Arena" and "arena" can both
					// exist.
					List<String> list = plugin.getArenasFile().getStringList("ArenaList");
					if(list.contains(name)) {
						player.sendMessage("[" + ChatColor.BLUE + "Duels" + ChatColor.RESET + "] " + ChatColor.RED + "An arena named " + name + " already exists!");
						return true;
					}
					
					list.add(name);
					
					plugin.getArenasFile().set("ArenaList", list);
					
					// Each arena is stored under Arenas.<name>, with player limits fixed at 2 and
					// 2.
					plugin.getArenasFile().set("Arenas." + name + ".maxPlayers", 2);
					plugin.getArenasFile().set("Arenas." + name + ".minPlayers", 2);
					// Only spawn one's world is stored, and both spawns are rebuilt in that world.
					plugin.getArenasFile().set("Arenas." + name + ".World", spawnOne.get(player.getName()).getWorld().getName());
					// getBlockX floors, so a spawn at (10.7, 64.0, -3.2) is stored as 10, 64, -4.
					plugin.getArenasFile().set("Arenas." + name + ".blueSpawn.X", spawnOne.get(player.getName()).getBlockX());
					plugin.getArenasFile().set("Arenas." + name + ".blueSpawn.Y", spawnOne.get(player.getName()).getBlockY());
					plugin.getArenasFile().set("Arenas." + name + ".blueSpawn.Z", spawnOne.get(player.getName()).getBlockZ());
					plugin.getArenasFile().set("Arenas." + name + ".redSpawn.X", spawnTwo.get(player.getName()).getBlockX());
					plugin.getArenasFile().set("Arenas." + name + ".redSpawn.Y", spawnTwo.get(player.getName()).getBlockY());
					plugin.getArenasFile().set("Arenas." + name + ".redSpawn.Z", spawnTwo.get(player.getName()).getBlockZ());
					
					plugin.saveArenasFile();
					
					// The coordinates are read back from the file after saving, so the live arena
					// matches what will be loaded later.
					int bX = plugin.getArenasFile().getInt("Arenas." + name + ".blueSpawn.X");
					int bY = plugin.getArenasFile().getInt("Arenas." + name + ".blueSpawn.Y");
					int bZ = plugin.getArenasFile().getInt("Arenas." + name + ".blueSpawn.Z");
					int rX = plugin.getArenasFile().getInt("Arenas." + name + ".redSpawn.X");
					int rY = plugin.getArenasFile().getInt("Arenas." + name + ".redSpawn.Y");
					int rZ = plugin.getArenasFile().getInt("Arenas." + name + ".redSpawn.Z");
					
					// These locations are built from whole block numbers with yaw and pitch 0, so
					// the spawn from the example becomes (10.0, 64.0, -4.0) facing the default
					// direction.
					Location blueSpawn = new Location( Bukkit.getWorld(plugin.getArenasFile().getString("Arenas." + name + ".World")),bX, bY, bZ);
					Location redSpawn = new Location( Bukkit.getWorld(plugin.getArenasFile().getString("Arenas." + name + ".World")),rX, rY, rZ);
					
					// Passes the same limits of 2 and 2 that were written to the file.
					plugin.am.createArena(name, 2, 2, blueSpawn, redSpawn, Bukkit.getWorld(plugin.getArenasFile().getString("Arenas." + name + ".World")));
					
					player.sendMessage("[" + ChatColor.BLUE + "Duels" + ChatColor.RESET + "] Arena \"" + name  + "\" Created!");
					
					// Clearing the pending spawns means the next arena needs both spawns to be set
					// again.
					spawnOne.remove(player.getName());
					spawnTwo.remove(player.getName());
					
					return true;
				}
				
				player.sendMessage(ChatColor.RED +"You must set both SpawnPoints first!");
				
				return true;
				
			} else {
				player.sendMessage(ChatColor.RED + "Try /duels help");
				return true;
			}
			
		}
		
		// Reached only with three or more arguments; the broadcast goes only to players with
		// duels.admin.
		sender.sendMessage(ChatColor.RED + "An error has occurred! Online Admins have been contacted.");
		Bukkit.broadcast(ChatColor.RED + "[DUELS] Broadcast To Admins: Error: Went Through DuelsCmd! Contact Avery Lane!", "duels.admin");
		
		return false;
	}

}
