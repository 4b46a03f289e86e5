/*
 * Starts the duels plugin: it makes sure Arenas.yml exists in the data folder, loads it into
 * arenaFiles, builds arenas from it, then registers the duel command and the death and respawn
 * listeners. The loaded configuration is the one shared store for arena data; getArenasFile hands
 * it out and saveArenasFile writes it back to the same file.
 */
package main.dartanman.duels;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import main.dartanman.duels.arena.ArenaManager;
import main.dartanman.duels.commands.DuelsCmd;
import main.dartanman.duels.events.Death;
import main.dartanman.duels.events.Respawn;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public FileConfiguration arenaFiles = new YamlConfiguration();
	public ArenaManager am = new ArenaManager(this);
	public File arenasf;

	public HashMap<String, Location> locMap;
	public HashMap<String, GameMode> gmMap;

	public void onEnable() {
		// Must come before loadArenas, which reads arenaFiles.
		createFiles();
		am.loadArenas();

		getCommand("duel").setExecutor(new DuelsCmd(this));

		getServer().getPluginManager().registerEvents(new Death(this), this);
		getServer().getPluginManager().registerEvents(new Respawn(this), this);
	}

	public void onDisable() {
	}

	public FileConfiguration getArenasFile() {
		return arenaFiles;
	}

	public void saveArenasFile() {
		try {
			// Writes the whole shared configuration, including edits made earlier through the
			// arena setters.
			arenaFiles.save(arenasf);
		} catch (IOException e) {
			e.printStackTrace();
			getLogger().warning("Failed to save Arenas.yml!");
		}
	}

	/**
	 * Replaces the field's initial empty configuration with the contents of Arenas.yml. If loading
	 * fails, enabling stops here, so no save can overwrite the file with an empty configuration.
	 */
	private void createFiles() {
		arenasf = new File(getDataFolder(), "Arenas.yml");
		saveRes(arenasf, "Arenas.yml");
		arenaFiles = new YamlConfiguration();
		try {
			arenaFiles.load(arenasf);
		} catch (IOException | InvalidConfigurationException e) {
			throw new IllegalStateException("Failed to load Arenas.yml!", e);
		}
	}

	public void saveRes(File file, String name) {
		// Only a missing file gets the bundled copy, so an edited Arenas.yml survives restarts.
		if (!file.exists()) {
			// Creates the data folder if absent, so the copy has somewhere to go.
			file.getParentFile().mkdirs();
			saveResource(name, false);
		}
	}
}
