// Stand-in for Bukkit's reading of plugin.yml.
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(Map<String, Object> yaml) {
		this.yaml = yaml;
	}

	public String getName() {
		return (String) yaml.get("name");
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return (String) yaml.get("main");
	}

	/** Each command's name with its usage. */
	public Map<String, String> getCommands() {
		// Bukkit gives each command's full map; here only usage, as the text null when unset.
		Map<String, String> usages = new LinkedHashMap<>();
		section("commands").forEach((name, command) -> usages.put(name, String.valueOf(command.get("usage"))));
		return usages;
	}

	public Set<String> getPermissions() {
		return section("permissions").keySet();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Map<String, Object>> section(String key) {
		return (Map<String, Map<String, Object>>) yaml.getOrDefault(key, Map.of());
	}
}
