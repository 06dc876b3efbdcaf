// Stand-in for Bukkit's plug-in base; PluginManager sets `loading` before it creates one.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * An abstract class in this stub; in Bukkit, Plugin is an interface and JavaPlugin carries this
 * state.
 */
public abstract class Plugin {
	static PluginDescriptionFile loading;
	boolean enabled;
	private final PluginDescriptionFile description = loading;
	private final File dataFolder = new File(Bukkit.getServer().pluginsFolder, description.getName());
	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/**
	 * Gives any registered command of that name, whoever owns it; Bukkit's returns null for
	 * another plug-in's command.
	 */
	public Command getCommand(String name) {
		return getServer().commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			if (in == null)
				return;
			FileConfiguration defaults = new FileConfiguration();
			defaults.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			config.setDefaults(defaults);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists())
			return;
		dataFolder.mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
