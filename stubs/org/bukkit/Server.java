// Stand-in for a Bukkit server, with the update site (standin.UpdateServer) started with it.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

import standin.UpdateServer;

public class Server {
	public final File pluginsFolder;
	public final World world = new World("world");
	public final Economy economy = new Economy();
	public final UpdateServer updates;
	public final Map<String, Command> commands = new HashMap<>();
	public final List<String> consoleMessages = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender() {
		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			consoleMessages.add(message);
			System.out.println("[console] " + net.md_5.bungee.api.ChatColor.stripColor(message));
		}
	};

	public Server(File root) throws IOException {
		pluginsFolder = new File(root, "plugins");
		updates = new UpdateServer();
		// Each new Server silently replaces the static one here, whereas Bukkit refuses to set its
		// server a second time.
		Bukkit.server = this;
	}

	/** Loads and enables Vault (if asked) and plugin.yml's plug-in; latest null is its own version. */
	public Plugin start(boolean vault, String latest) throws Exception {
		if (vault) {
			pluginManager.enablePlugin(pluginManager.loadPlugin(new PluginDescriptionFile(
					Map.of("name", "Vault", "version", "1.7", "main", JavaPlugin.class.getName()))));
			servicesManager.register(Economy.class, economy);
		}
		Plugin plugin;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			plugin = pluginManager.loadPlugin(new PluginDescriptionFile(new Yaml().load(in)));
		}
		updates.latest.put("61719", latest == null ? plugin.getDescription().getVersion() : latest);
		pluginManager.enablePlugin(plugin);
		return plugin;
	}

	/** A player joins with every permission the plug-ins declare. */
	public Player join(String name) {
		Player player = new Player(name, new Location(world, 0, 64, 0));
		// Every declared permission is granted here, unlike Bukkit, where each permission's
		// default, often op only, decides.
		for (Plugin plugin : pluginManager.getPlugins())
			player.permissions.addAll(plugin.getDescription().getPermissions());
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}
