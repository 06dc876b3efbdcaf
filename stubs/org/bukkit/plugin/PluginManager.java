// Stand-in for Bukkit's plugin manager: events go to the @EventHandler methods taking their class.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private record Handler(Plugin plugin, Listener listener, Method method) {
	}

	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	public Plugin loadPlugin(PluginDescriptionFile description) throws ReflectiveOperationException {
		Plugin.loading = description;
		Plugin plugin = (Plugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugins.put(description.getName(), plugin);
		description.getCommands().forEach((name, usage) -> Bukkit.getServer().commands.put(name, new Command(name, usage, plugin)));
		return plugin;
	}

	/**
	 * Runs onEnable even if already enabled; Bukkit skips a plug-in that is.
	 */
	public void enablePlugin(Plugin plugin) {
		plugin.enabled = true;
		plugin.onEnable();
	}

	public void disablePlugin(Plugin plugin) {
		if (!plugin.enabled)
			return;
		plugin.enabled = false;
		plugin.onDisable();
		handlers.removeIf(handler -> handler.plugin == plugin);
		Bukkit.getScheduler().cancelTasks(plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public Collection<Plugin> getPlugins() {
		return plugins.values();
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.add(new Handler(plugin, listener, method));
	}

	/**
	 * EventHandler priority is ignored, so handlers run in registration order; Bukkit orders them
	 * by priority.
	 */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<>(handlers))
			if (handler.method.getParameterTypes()[0] == event.getClass())
				try {
					handler.method.invoke(handler.listener, event);
				} catch (ReflectiveOperationException e) {
					System.err.println("Could not pass " + event.getClass().getSimpleName() + ":");
					e.getCause().printStackTrace();
				}
	}
}
