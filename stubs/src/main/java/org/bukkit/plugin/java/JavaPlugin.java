/* Stand-in for Bukkit's JavaPlugin: a plug-in's main class, loaded and enabled by the stand-in Server. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;

public class JavaPlugin {

	private Server server;
	private File dataFolder;
	private ClassLoader loader;

	public void init(Server server, File dataFolder, ClassLoader loader) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.loader = loader;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return Logger.getLogger(dataFolder.getName());
	}

	/** The command that plugin.yml declares by this name, or null. */
	public Command getCommand(String name) {
		return server.getPluginCommand(name);
	}

	/** Copies the resource out of the plug-in's jar into its data folder. */
	public void saveResource(String name, boolean replace) {
		File file = new File(dataFolder, name);
		if (file.exists() && !replace)
			return;
		file.getParentFile().mkdirs();
		// A missing resource gives a NullPointerException here; Bukkit throws
		// IllegalArgumentException.
		try (InputStream in = loader.getResourceAsStream(name)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
