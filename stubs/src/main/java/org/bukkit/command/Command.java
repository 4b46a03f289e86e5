/* Stand-in for Bukkit's plug-in command: a command declared in plugin.yml, with its executor. */
package org.bukkit.command;

import java.util.Collections;
import java.util.List;

public class Command {

	private final String name;
	private final String usage;
	private final List<String> aliases;
	private CommandExecutor executor;

	public Command(String name, String usage, List<String> aliases) {
		this.name = name;
		this.usage = usage;
		this.aliases = aliases == null ? Collections.<String>emptyList() : aliases;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean matches(String label) {
		return name.equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
	}

	/** Runs the executor; when it returns false, or none is set, the sender gets the usage. */
	public void execute(CommandSender sender, String label, String[] args) {
		if ((executor == null || !executor.onCommand(sender, this, label, args)) && usage != null)
			sender.sendMessage(usage.replace("<command>", label));
	}
}
