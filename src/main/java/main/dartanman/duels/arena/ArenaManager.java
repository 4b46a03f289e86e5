/*
 * Keeps the in-memory arena list and maps it to and from Arenas.yml. loadArenas reads every name
 * under ArenaList and creates an Arena for each; spawn coordinates stay in the configuration,
 * where each Arena reads them on demand. getArena finds an arena by case-insensitive name or by a
 * joined player's name and returns null when nothing matches. saveArena adds a new name to
 * ArenaList and copies limits, world and spawns into the configuration.
 */
package main.dartanman.duels.arena;

import java.util.ArrayList;
import java.util.List;

import main.dartanman.duels.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class ArenaManager {

	public Main plugin;

	public ArenaManager(Main pl) {
		plugin = pl;
	}

	/**
	 * Kept in insertion order, so when several arenas match a lookup the earliest added wins.
	 */
	private List<Arena> arenas = new ArrayList<Arena>();

	public void loadArenas() {
		List<String> arenaList = plugin.getArenasFile().getStringList("ArenaList");
		for (String name : arenaList) {
			int bX = plugin.getArenasFile().getInt("Arenas." + name + ".blueSpawn.X");
			int bY = plugin.getArenasFile().getInt("Arenas." + name + ".blueSpawn.Y");
			int bZ = plugin.getArenasFile().getInt("Arenas." + name + ".blueSpawn.Z");

			int rX = plugin.getArenasFile().getInt("Arenas." + name + ".redSpawn.X");
			int rY = plugin.getArenasFile().getInt("Arenas." + name + ".redSpawn.Y");
			int rZ = plugin.getArenasFile().getInt("Arenas." + name + ".redSpawn.Z");

			Location blueSpawn = new Location(Bukkit.getWorld(plugin.getArenasFile().getString("Arenas." + name + ".World")), bX, bY, bZ);
			Location redSpawn = new Location(Bukkit.getWorld(plugin.getArenasFile().getString("Arenas." + name + ".World")), rX, rY, rZ);

			// Both player limits are fixed at 2, whatever the file holds under maxPlayers and
			// minPlayers.
			createArena(name, 2, 2, blueSpawn, redSpawn, Bukkit.getWorld(plugin.getArenasFile().getString("Arenas." + name + ".World")));
		}
	}

	/**
	 * Appends without a name check, so a name listed twice in ArenaList yields two arenas and
	 * getArena(name) returns the first.
	 */
	public void createArena(String name, int maxPlayers, int minPlayers, Location blueSpawn, Location redSpawn, World world) {
		Arena arena = new Arena(name, maxPlayers, minPlayers, world, plugin);
		getArenas().add(arena);
	}

	public Arena getArena(String name) {
		for (Arena arena : getArenas()) {
			if (arena.getArenaName().equalsIgnoreCase(name))
				return arena;
		}
		return null;
	}

	public Arena getArena(Player p) {
		for (Arena arena : getArenas()) {
			if (arena.getPlayers().contains(p.getName()))
				return arena;
		}
		return null;
	}

	public void saveArena(Arena arena) {
		if (!plugin.getArenasFile().getStringList("ArenaList").contains(arena.getArenaName())) {
			// getStringList returns a copy, so the updated list has to be written back
			List<String> arenaList = plugin.getArenasFile().getStringList("ArenaList");
			arenaList.add(arena.getArenaName());
			plugin.getArenasFile().set("ArenaList", arenaList);
			// This save runs before the fields below are set, so they reach disk only on a later
			// saveArenasFile.
			plugin.saveArenasFile();
		}

		plugin.getArenasFile().set("Arenas." + arena.getArenaName() + ".maxPlayers", arena.getMaxPlayers());
		plugin.getArenasFile().set("Arenas." + arena.getArenaName() + ".minPlayers", arena.getMinPlayers());
		// The world is stored by name; loadArenas resolves it back through Bukkit.getWorld.
		plugin.getArenasFile().set("Arenas." + arena.getArenaName() + ".World", arena.getWorld().getName());

		Location blueSpawn = arena.getBlueSpawn();
		Location redSpawn = arena.getRedSpawn();

		plugin.getArenasFile().set("Arenas." + arena.getArenaName() + ".blueSpawn.X", blueSpawn.getBlockX());
		plugin.getArenasFile().set("Arenas." + arena.getArenaName() + ".blueSpawn.Y", blueSpawn.getBlockY());
		plugin.getArenasFile().set("Arenas." + arena.getArenaName() + ".blueSpawn.Z", blueSpawn.getBlockZ());

		plugin.getArenasFile().set("Arenas." + arena.getArenaName() + ".redSpawn.X", redSpawn.getBlockX());
		plugin.getArenasFile().set("Arenas." + arena.getArenaName() + ".redSpawn.Y", redSpawn.getBlockY());
		plugin.getArenasFile().set("Arenas." + arena.getArenaName() + ".redSpawn.Z", redSpawn.getBlockZ());
	}

	public List<Arena> getArenas() {
		return arenas;
	}
}
