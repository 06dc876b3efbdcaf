// Stand-in for a Bukkit player; the methods at the bottom fire what a client's clicks would.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender {
	public final Set<String> permissions = new HashSet<>();
	public final List<String> messages = new ArrayList<>();
	public final List<Sound> sounds = new ArrayList<>();
	private final String name;
	private final Location location;
	private final Inventory inventory = new Inventory(36, "container.inventory");
	private InventoryView view;
	private int level;
	private boolean sneaking;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public Location getLocation() {
		return location;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sounds.add(sound);
		System.out.println("[" + name + "] hears " + sound);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public InventoryView getOpenInventory() {
		// Null when nothing is open, whereas Bukkit then returns the player's own inventory view.
		return view;
	}

	public InventoryView openInventory(Inventory top) {
		closeInventory();
		// A cancelled open event still opens the screen here; Bukkit would leave it shut.
		call(new InventoryOpenEvent(this, top));
		return view = new InventoryView(top);
	}

	public void closeInventory() {
		if (view == null)
			return;
		call(new InventoryCloseEvent(this, view.getTopInventory()));
		view = null;
	}

	public void click(Inventory clicked, int slot) {
		// Items never move here, whereas a real uncancelled click would move them.
		call(new InventoryClickEvent(this, clicked, slot));
	}

	public void interact(Action action, Block block) {
		call(new PlayerInteractEvent(this, action, block));
	}

	public void place(Block block, Material type) {
		block.setType(type);
		call(new BlockPlaceEvent(block, this));
	}

	public void breakBlock(Block block) {
		call(new BlockBreakEvent(block, this));
		// Air even after a cancelled break, whereas Bukkit keeps the block.
		block.setType(Material.AIR);
	}

	private void call(Event event) {
		Bukkit.getServer().getPluginManager().callEvent(event);
	}
}
