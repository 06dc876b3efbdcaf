// Stand-in for Bukkit's JavaPlugin; a bare one stands for a plug-in with no code of its own (Vault).
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class JavaPlugin extends Plugin {
	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		for (Plugin plugin : Bukkit.getServer().getPluginManager().getPlugins())
			if (type.isInstance(plugin))
				return type.cast(plugin);
		throw new IllegalArgumentException(type.getName() + " is not loaded");
	}
}
