// Stand-in for a Bukkit inventory: a title and its slots.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
	private final String name;
	private final ItemStack[] items;

	public Inventory(int size, String name) {
		this.name = name;
		items = new ItemStack[size];
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	/** Puts the item in the first empty slot; with none free it is not added. */
	public void addItem(ItemStack item) {
		for (int slot = 0; slot < items.length; slot++)
			if (items[slot] == null || items[slot].getType() == Material.AIR) {
				items[slot] = item;
				return;
			}
	}
}
