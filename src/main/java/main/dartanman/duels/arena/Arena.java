/*
 * Represents one duel arena: a name, a world and the names of joined players, with spawn points
 * kept in the shared Arenas.yml configuration under Arenas.<name>. Players join through addPlayer,
 * and checkToStart starts a duel once exactly two are present. start snapshots both inventories,
 * puts both players in adventure mode at their spawns and hands out a fixed kit. end clears both
 * inventories and restores the winner's saved inventory, health, location and survival mode. The
 * first joined name plays blue and the second red.
 */
package main.dartanman.duels.arena;

import java.util.ArrayList;
import java.util.List;

import main.dartanman.duels.Main;
import main.dartanman.duels.commands.DuelsCmd;
import main.dartanman.duels.utils.SavedInventory;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Arena {

	public Main plugin;
	private String name;
	private int maxPlayers;
	private int minPlayers;
	/**
	 * Changed only through its setter; the list of names, not this count, decides when a duel
	 * starts.
	 */
	private int currentPlayerCount;
	private boolean isPlaying;
	private World world;

	/**
	 * Player names in join order; position 0 becomes blue and 1 red. Names stay listed after a
	 * logout until checkToStart prunes them.
	 */
	private List<String> currentPlayers = new ArrayList<String>();
	private List<SavedInventory> savedInvs = new ArrayList<SavedInventory>();

	private Player bluePlayer;
	private Player redPlayer;

	public Arena(String name, int maxPlayers, int minPlayers, World world, Main pl) {
		this.name = name;
		this.maxPlayers = maxPlayers;
		this.minPlayers = minPlayers;
		this.world = world;
		plugin = pl;
	}

	/**
	 * Players who have logged off are dropped first. Starts only at exactly two joined players. Any
	 * other count leaves the arena idle.
	 */
	public void checkToStart() {
		getPlayers().removeIf(s -> Bukkit.getPlayer(s) == null);
		// Example: three names with one offline prune to two and the duel starts, while three
		// online players leave it idle.
		if (getPlayers().size() == 2) {
			start(Bukkit.getPlayer(getPlayers().get(0)), Bukkit.getPlayer(getPlayers().get(1)), this.getBlueSpawn(), this.getRedSpawn());
			for (String s : getPlayers()) {
				Player p = Bukkit.getPlayer(s);
				p.sendMessage("[" + ChatColor.BLUE + "Duels" + ChatColor.RESET + "] Your duel is starting!");
			}
		} else
			return;
	}

	public Player getBluePlayer() {
		return bluePlayer;
	}

	public Player getRedPlayer() {
		return redPlayer;
	}

	@SuppressWarnings("static-access")
	public void start(Player bluePlayer, Player redPlayer, Location blueSpawn, Location redSpawn) {
		// Sides come from the list positions, so blue is always the first name joined.
		bluePlayer = Bukkit.getPlayer(this.getPlayers().get(0));
		this.bluePlayer = bluePlayer;

		redPlayer = Bukkit.getPlayer(this.getPlayers().get(1));
		this.redPlayer = redPlayer;

		// Spawns are rebuilt from the configuration's integer keys, so they land on whole-block
		// coordinates in the arena's world.
		blueSpawn = this.getBlueSpawn();
		redSpawn = this.getRedSpawn();

		// Inventories are saved before setGameInv clears them. savedInvs holds this duel's two only:
		// index 0 is blue and 1 is red, the order end() depends on.
		SavedInventory bInv = new SavedInventory(bluePlayer, bluePlayer.getInventory());
		SavedInventory rInv = new SavedInventory(redPlayer, redPlayer.getInventory());

		savedInvs.clear();
		savedInvs.add(bInv);
		savedInvs.add(rInv);

		// Adventure mode stops the duelists from breaking or placing blocks.
		bluePlayer.setGameMode(GameMode.ADVENTURE);
		redPlayer.setGameMode(GameMode.ADVENTURE);

		bluePlayer.teleport(blueSpawn);
		redPlayer.teleport(redSpawn);

		setGameInv();

		this.setPlaying(true);
	}

	public List<SavedInventory> getSavedInvs() {
		return savedInvs;
	}

	/**
	 * Restores only the winner: full health, their snapshot from savedInvs, the location stored
	 * under their name in DuelsCmd.locMap, and survival mode. The loser's inventory is just
	 * cleared. dead counts as blue when the names match ignoring case; any other player makes blue
	 * the winner.
	 */
	public void end(Player bluePlayer, Player redPlayer, Player dead) {
		bluePlayer.getInventory().clear();
		redPlayer.getInventory().clear();

		// For example, dead named "ab" against blue "AB" matches, so red is restored.
		if (dead.getName().equalsIgnoreCase(bluePlayer.getName())) {
			bluePlayer.sendMessage("[" + ChatColor.BLUE + "Duels" + ChatColor.RESET + "] You lost the Duel!");
			redPlayer.sendMessage("[" + ChatColor.BLUE + "Duels" + ChatColor.RESET + "] You won the Duel!");

			redPlayer.setHealth(redPlayer.getMaxHealth());
			savedInvs.get(1).apply(redPlayer);

			redPlayer.teleport(DuelsCmd.locMap.get(redPlayer.getName()));
			redPlayer.setGameMode(GameMode.SURVIVAL);

		} else {
			redPlayer.sendMessage("[" + ChatColor.BLUE + "Duels" + ChatColor.RESET + "] You lost the Duel!");
			bluePlayer.sendMessage("[" + ChatColor.BLUE + "Duels" + ChatColor.RESET + "] You won the Duel!");

			bluePlayer.setHealth(bluePlayer.getMaxHealth());
			savedInvs.get(0).apply(bluePlayer);

			bluePlayer.teleport(DuelsCmd.locMap.get(bluePlayer.getName()));
			bluePlayer.setGameMode(GameMode.SURVIVAL);
		}
	}

	/**
	 * Gives every listed player the same kit after clearing their inventory: four leather armor
	 * pieces, a wooden sword and 64 cooked beef. addItem puts the armor into storage slots, so it
	 * is not worn until equipped.
	 */
	public void setGameInv() {
		for (String s : this.getPlayers()) {
			Player p = Bukkit.getPlayer(s);

			p.getInventory().clear();

			ItemStack helmet = new ItemStack(Material.LEATHER_HELMET);
			ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
			ItemStack leggings = new ItemStack(Material.LEATHER_LEGGINGS);
			ItemStack boots = new ItemStack(Material.LEATHER_BOOTS);
			ItemStack sword = new ItemStack(Material.WOOD_SWORD);
			ItemStack beef = new ItemStack(Material.COOKED_BEEF, 64);

			p.getInventory().addItem(helmet, chestplate, leggings, boots, sword, beef);
		}
	}

	/**
	 * Empties the four worn armor slots by setting each to an air stack.
	 */
	public void clearArmor(Player p) {
		ItemStack air = new ItemStack(Material.AIR);

		p.getInventory().setHelmet(air);
		p.getInventory().setChestplate(air);
		p.getInventory().setLeggings(air);
		p.getInventory().setBoots(air);
	}

	public List<String> getPlayers() {
		return currentPlayers;
	}

	/**
	 * No duplicate check: adding a player twice lists the name twice, and both entries count
	 * toward the two needed to start.
	 */
	public void addPlayer(Player p) {
		this.currentPlayers.add(p.getName());
	}

	public void removePlayer(Player p) {
		this.currentPlayers.remove(p.getName());
	}

	/**
	 * Writes only to the in-memory configuration; the spawn reaches disk when Main.saveArenasFile
	 * runs next.
	 */
	public void setBlueSpawn(int x, int y, int z) {
		plugin.getArenasFile().set("Arenas." + this.getArenaName() + ".blueSpawn.X", x);
		plugin.getArenasFile().set("Arenas." + this.getArenaName() + ".blueSpawn.Y", y);
		plugin.getArenasFile().set("Arenas." + this.getArenaName() + ".blueSpawn.Z", z);
	}

	public World getWorld() {
		return world;
	}

	public void setRedSpawn(int x, int y, int z) {
		plugin.getArenasFile().set("Arenas." + this.getArenaName() + ".redSpawn.X", x);
		plugin.getArenasFile().set("Arenas." + this.getArenaName() + ".redSpawn.Y", y);
		plugin.getArenasFile().set("Arenas." + this.getArenaName() + ".redSpawn.Z", z);
	}

	public Location getBlueSpawn() {
		// Missing keys read as 0, so an unset spawn becomes 0, 0, 0 in the arena's world.
		int x = plugin.getArenasFile().getInt("Arenas." + this.getArenaName() + ".blueSpawn.X");
		int y = plugin.getArenasFile().getInt("Arenas." + this.getArenaName() + ".blueSpawn.Y");
		int z = plugin.getArenasFile().getInt("Arenas." + this.getArenaName() + ".blueSpawn.Z");

		return new Location(this.getWorld(), x, y, z);
	}

	public Location getRedSpawn() {
		int x = plugin.getArenasFile().getInt("Arenas." + this.getArenaName() + ".redSpawn.X");
		int y = plugin.getArenasFile().getInt("Arenas." + this.getArenaName() + ".redSpawn.Y");
		int z = plugin.getArenasFile().getInt("Arenas." + this.getArenaName() + ".redSpawn.Z");

		return new Location(this.getWorld(), x, y, z);
	}

	public void setPlaying(boolean b) {
		isPlaying = b;
	}

	public boolean isArenaPlaying() {
		return isPlaying;
	}

	public void setArenaName(String name) {
		this.name = name;
	}

	public void setCurrentPlayerCount(int currentPlayerCount) {
		this.currentPlayerCount = currentPlayerCount;
	}

	public int getCurrentPlayerCount() {
		return currentPlayerCount;
	}

	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}

	public void setMinPlayers(int minPlayers) {
		this.minPlayers = minPlayers;
	}

	public String getArenaName() {
		return this.name;
	}

	public int getMaxPlayers() {
		return this.maxPlayers;
	}

	public int getMinPlayers() {
		return this.minPlayers;
	}
}
