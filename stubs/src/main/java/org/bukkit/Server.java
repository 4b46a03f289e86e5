/*
 * Stand-in for the Bukkit server: not a game server. It loads one plug-in, keeps its worlds and
 * online players, and plays them from console lines (see the README). Every message a player or
 * the console receives is printed as "[name] text", colour codes left out.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File folder;
	private final PrintStream out;
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Command> commands = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private JavaPlugin plugin;

	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			say(getName(), message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/** A server whose plug-ins keep their data under folder/plugins. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		world("world");
		Bukkit.setServer(this);
	}

	/** Loads and enables the plug-in whose plugin.yml the loader holds; an error enabling it is printed. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		declared.forEach((name, c) -> commands.add(new Command(name, (String) c.get("usage"), (List<String>) c.get("aliases"))));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")), loader);
		// Only a RuntimeException from onEnable is caught and printed here, whereas Bukkit catches
		// any Throwable while enabling a plug-in.
		try {
			plugin.onEnable();
		} catch (RuntimeException e) {
			out.println("Error occurred while enabling " + description.get("name"));
			e.printStackTrace(out);
		}
		return plugin;
	}

	public void disable() {
		plugin.onDisable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Command getPluginCommand(String name) {
		for (Command command : commands)
			if (command.getName().equals(name))
				return command;
		return null;
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	private World world(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public int broadcast(String message, String permission) {
		List<CommandSender> receivers = new ArrayList<CommandSender>(players.values());
		receivers.add(console);
		receivers.removeIf(receiver -> !receiver.hasPermission(permission));
		receivers.forEach(receiver -> receiver.sendMessage(message));
		return receivers.size();
	}

	public void say(String name, String message) {
		out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
	}

	/** Runs a command line typed without its slash, as the commands' executors answer it. */
	public void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		for (Command command : commands)
			if (command.matches(words[0])) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	/** Plays one console line. */
	public void line(String line) {
		String[] w = line.trim().split(" +");
		if (w[0].startsWith("/")) {
			dispatch(console, line.trim().substring(1));
			return;
		}
		if (w.length > 1 && w[1].startsWith("/")) {
			dispatch(getPlayer(w[0]), line.substring(line.indexOf('/') + 1));
			return;
		}
		Player p = w.length > 1 ? getPlayer(w[1]) : null;
		switch (w[0]) {
		case "online":
			players.put(w[1], new Player(w[1], w.length > 2 && w[2].equals("op"), world("world").getSpawnLocation()));
			break;
		case "offline":
			players.remove(w[1]);
			break;
		case "tp":
			World world = w.length > 5 ? world(w[5]) : p.getLocation().getWorld();
			p.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
			break;
		case "give":
			p.getInventory().addItem(new ItemStack(Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
			break;
		case "die":
			PlayerDeathEvent death = new PlayerDeathEvent(p, p.getInventory().items());
			p.setHealth(0);
			pluginManager.callEvent(death);
			out.println(p.getName() + " dropped " + death.getDrops());
			p.getInventory().clear();
			break;
		case "respawn":
			pluginManager.callEvent(new PlayerRespawnEvent(p));
			// The player always lands at the world spawn, because this event has no respawn
			// location for listeners to change, unlike Bukkit's setRespawnLocation.
			p.teleport(p.getLocation().getWorld().getSpawnLocation());
			p.setHealth(p.getMaxHealth());
			break;
		case "tick":
			for (int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; n > 0; n--)
				scheduler.tick();
			break;
		case "show":
			out.println(p);
			break;
		default:
			out.println("Unknown line: " + line);
		}
	}

	/** java -jar stand-in.jar plugin.jar: plays console lines from standard input until "stop". */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			if (line.trim().isEmpty())
				continue;
			System.out.println("> " + line);
			try {
				server.line(line);
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
		}
		server.disable();
	}
}
