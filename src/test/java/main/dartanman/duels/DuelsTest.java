/*
 * Drives the Duels plug-in end to end through console lines: each test makes a new Server over an
 * empty temporary folder, loads the plug-in from the test class path and brings four players
 * online. It then compares what the server printed and what Arenas.yml holds. Every message a
 * player or the console receives goes into one captured stream, and run clears that stream first,
 * so each assertion sees only its own lines. Calling enable() again mid-test loads the plug-in
 * afresh over the same folder, which is how saving and reloading are checked.
 */
package main.dartanman.duels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import main.dartanman.duels.arena.Arena;
import main.dartanman.duels.commands.DuelsCmd;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the plug-in in the stand-in server, playing it with the server's console lines.
 */
public class DuelsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Main plugin;

	@Before
	public void enable() throws Exception {
		// These maps are static, so a new Server does not empty them; without this, spawns set in
		// one test or before a reload would still be there.
		DuelsCmd.locMap.clear();
		DuelsCmd.spawnOne.clear();
		DuelsCmd.spawnTwo.clear();
		// load prints a RuntimeException from onEnable rather than throwing it, so a plug-in whose
		// enable failed is still returned.
		plugin = (Main) new Server(folder.getRoot(), new PrintStream(out, true)).load(getClass().getClassLoader());
		// Only alice is an operator, and a player's permission checks pass only for operators, so
		// she alone can use the admin commands.
		run("online alice op", "online bob", "online carol", "online dave");
	}

	/**
	 * Lines go through Bukkit.getServer, so after a second enable() they reach the newest server.
	 */
	private String run(String... lines) {
		out.reset();
		for (String line : lines)
			Bukkit.getServer().line(line);
		return out.toString();
	}

	/**
	 * Spawn one is 10 64 10 and spawn two is -10 64 -10; the duel test shows that the first player
	 * to join is sent to spawn one.
	 */
	private void createArena(String name) {
		run("tp alice 10 64 10", "alice /duel setspawn1", "tp alice -10 64 -10", "alice /duel setspawn2", "alice /duel createarena " + name);
	}

	private File arenasFile() {
		return new File(folder.getRoot(), "plugins/Duels/Arenas.yml");
	}

	private YamlConfiguration onDisk() throws Exception {
		YamlConfiguration disk = new YamlConfiguration();
		disk.load(arenasFile());
		return disk;
	}

	@Test
	public void enableWritesTheDefaultFileThenLoadsSavedArenasLeavingTheFile() throws Exception {
		assertEquals("ArenaList: []\n", new String(Files.readAllBytes(arenasFile().toPath())));
		createArena("Pit");
		byte[] saved = Files.readAllBytes(arenasFile().toPath());
		// Enabling over the same folder loads Pit and must leave the saved bytes as they were.
		enable();
		assertEquals("Pit", plugin.am.getArena("Pit").getArenaName());
		assertEquals(new String(saved), new String(Files.readAllBytes(arenasFile().toPath())));

		// A file that does not parse stops enabling and is left as it is.
		Files.write(arenasFile().toPath(), "ArenaList: [Pit".getBytes());
		enable();
		assertTrue(plugin.am.getArenas().isEmpty());
		// Creating Moat after the failed load does not rewrite the file, so the broken text stays.
		createArena("Moat");
		assertEquals("ArenaList: [Pit", new String(Files.readAllBytes(arenasFile().toPath())));
	}

	@Test
	public void helpNoArgumentAndUnknownArguments() {
		assertTrue(run("bob /duels help").startsWith("[bob] [Duels Help Menu]\n[bob] /duels help - Shows this help menu\n"));
		// No argument and an unknown single argument get the same hint, and so do two words, even
		// from an operator.
		assertEquals("[bob] Try /duels help\n", run("bob /duel"));
		assertEquals("[bob] Try /duels help\n", run("bob /duel dance"));
		assertEquals("[alice] Try /duels help\n", run("alice /duel dance now"));
	}

	@Test
	public void consoleIsRefusedWithTheUsage() {
		// Command.execute sends the usage only when the executor returns false, so the console is
		// refused by a false return.
		assertEquals("[CONSOLE] You must be a Player to use this command!\n"
				+ "[CONSOLE] /duel [help|join|admin|setspawn1|setspawn2|createarena <arena>]\n", run("/duel help"));
	}

	@Test
	public void adminCommandsNeedThePermission() {
		assertTrue(run("alice /duel admin").startsWith("[alice] /duel setspawn1 - "));
		for (String command : new String[] { "admin", "setspawn1", "setspawn2", "createarena Pit" })
			assertTrue(run("bob /duel " + command).startsWith("[bob] You don't have permission for that!\n"));
		assertTrue(plugin.am.getArenas().isEmpty());
	}

	@Test
	public void createArenaNeedsBothSpawnsAndANewName() throws Exception {
		// Block coordinates are floored, so 10.7 is saved as 10 and -3.2 as -4.
		run("tp alice 10.7 64 -3.2", "alice /duel setspawn1");
		assertEquals("[alice] You must set both SpawnPoints first!\n", run("alice /duel createarena Pit"));
		run("tp alice 5 70 5 nether", "alice /duel setspawn2");
		assertEquals("[alice] [Duels] Arena \"Pit\" Created!\n", run("alice /duel createarena Pit"));
		YamlConfiguration disk = onDisk();
		assertEquals(Arrays.asList("Pit"), disk.getStringList("ArenaList"));
		assertEquals("world", disk.getString("Arenas.Pit.World"));
		// Spawn one is saved as blueSpawn and spawn two as redSpawn, with maxPlayers 2.
		assertEquals(Arrays.asList(2, 10, 64, -4, 5, 70, 5), Arrays.asList(disk.getInt("Arenas.Pit.maxPlayers"),
				disk.getInt("Arenas.Pit.blueSpawn.X"), disk.getInt("Arenas.Pit.blueSpawn.Y"), disk.getInt("Arenas.Pit.blueSpawn.Z"),
				disk.getInt("Arenas.Pit.redSpawn.X"), disk.getInt("Arenas.Pit.redSpawn.Y"), disk.getInt("Arenas.Pit.redSpawn.Z")));

		// Spawns are spent only on success, so after the duplicate they still make Moat.
		run("alice /duel setspawn1", "alice /duel setspawn2");
		assertEquals("[alice] [Duels] An arena named Pit already exists!\n", run("alice /duel createarena Pit"));
		assertEquals("[alice] [Duels] Arena \"Moat\" Created!\n", run("alice /duel createarena Moat"));
		assertEquals(2, plugin.am.getArenas().size());
	}

	@Test
	public void threeOrMoreArgumentsReachTheAdmins() {
		// The error goes to the sender, and the broadcast reaches only those with the permission:
		// alice and the console, not bob.
		String said = run("bob /duel a b c");
		assertTrue(said.startsWith("[bob] An error has occurred! Online Admins have been contacted.\n"));
		assertTrue(said.contains("[alice] [DUELS] Broadcast To Admins"));
		assertTrue(said.contains("[CONSOLE] [DUELS] Broadcast To Admins"));
		assertFalse(said.contains("[bob] [DUELS]"));
	}

	@Test
	public void joinFindsNoArenaFreeNorASecondPlaceAndDropsWhoLeft() {
		String none = "[dave] [Duels] There are no available games right now! Try again later!\n";
		assertEquals(none, run("dave /duel join"));
		createArena("Pit");
		// A player already waiting in the only arena gets the no-games answer on joining again.
		run("bob /duel join");
		assertEquals(none.replace("dave", "bob"), run("bob /duel join"));
		// Bob goes offline while waiting, and once carol joins the arena lists only her.
		run("offline bob", "carol /duel join");
		assertEquals(Arrays.asList("carol"), plugin.am.getArena("Pit").getPlayers());
		run("dave /duel join");
		assertTrue(plugin.am.getArena("Pit").isArenaPlaying());
		// A second player starts the game, and a playing arena turns away anyone else.
		assertEquals(none.replace("dave", "alice"), run("alice /duel join"));
	}

	@Test
	public void arenaCallsForOtherPlugins() throws Exception {
		createArena("Pit");
		// Lookup by name ignores case, and an unknown name gives null.
		Arena pit = plugin.am.getArena("pIT");
		assertEquals("Pit", pit.getArenaName());
		assertNull(plugin.am.getArena("Moat"));
		run("bob /duel join");
		assertSame(pit, plugin.am.getArena(Bukkit.getPlayer("bob")));
		assertNull(plugin.am.getArena(Bukkit.getPlayer("carol")));

		// Arenas made through the manager are added to ArenaList after those already saved.
		plugin.am.createArena("Moat", 2, 2, null, null, Bukkit.getWorld("world"));
		plugin.am.saveArena(plugin.am.getArena("Moat"));
		assertEquals(Arrays.asList("Pit", "Moat"), onDisk().getStringList("ArenaList"));
	}

	@Test
	public void duelEndsOnDeathAndTheLoserReturnsAfterRespawning() {
		createArena("Pit");
		// Each player holds one item and stands apart before joining, so later checks can tell
		// that both place and inventory come back.
		run("give bob DIAMOND", "give carol STONE", "tp bob 100 70 100", "tp carol 200 70 200", "bob /duel join", "carol /duel join");
		String kit = "[LEATHER_HELMET x1, LEATHER_CHESTPLATE x1, LEATHER_LEGGINGS x1, LEATHER_BOOTS x1, WOOD_SWORD x1, COOKED_BEEF x64]\n";
		assertEquals("bob: world 10.0 64.0 10.0 ADVENTURE 20.0 " + kit, run("show bob"));
		assertEquals("carol: world -10.0 64.0 -10.0 ADVENTURE 20.0 " + kit, run("show carol"));

		// Carol is hurt first so that the next check shows the winner is healed back to 20.
		Bukkit.getPlayer("carol").setHealth(5);
		// The loser's drops are emptied, so neither the kit nor his own items fall.
		assertEquals("[bob] [Duels] You lost the Duel!\n[carol] [Duels] You won the Duel!\nbob dropped []\n", run("die bob"));
		assertEquals("carol: world 200.0 70.0 200.0 SURVIVAL 20.0 [STONE x1]\n", run("show carol"));
		// After respawning, bob already has his diamond but stays at the world spawn in adventure
		// mode for 19 ticks.
		assertEquals("bob: world 0.0 64.0 0.0 ADVENTURE 20.0 [DIAMOND x1]\n", run("respawn bob", "tick 19", "show bob"));
		// The twentieth tick runs the delayed return to where he stood before joining, in survival
		// mode.
		assertEquals("bob: world 100.0 70.0 100.0 SURVIVAL 20.0 [DIAMOND x1]\n", run("tick", "show bob"));
		Arena pit = plugin.am.getArena("Pit");
		assertFalse(pit.isArenaPlaying());
		assertTrue(pit.getPlayers().isEmpty());

		// Carol joins first this time, so she is blue.
		run("give bob STONE", "give carol DIAMOND", "carol /duel join", "bob /duel join", "die bob", "respawn bob", "tick 20");
		// Both inventories include items given after the first duel, in slot order, so each duel
		// restores what the player held when joining it.
		assertTrue(run("show carol").endsWith("[STONE x1, DIAMOND x1]\n"));
		assertTrue(run("show bob").endsWith("[DIAMOND x1, STONE x1]\n"));
	}
}
