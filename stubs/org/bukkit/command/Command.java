// Stand-in for Bukkit's command as a plug-in declares it in plugin.yml: name, usage, executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class Command {
	private final String name, usage;
	private final Plugin plugin;
	private CommandExecutor executor;

	public Command(String name, String usage, Plugin plugin) {
		this.name = name;
		this.usage = usage;
		this.plugin = plugin;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		// Bukkit throws a CommandException here and then tests the command's permission; this stub
		// only messages and returns false.
		if (!plugin.isEnabled()) {
			sender.sendMessage("Cannot execute command '" + label + "' in plugin "
					+ plugin.getDescription().getName() + " - plugin is disabled.");
			return false;
		}
		if (executor.onCommand(sender, this, label, args))
			return true;
		sender.sendMessage(usage.replace("<command>", label));
		return false;
	}
}
