// Stand-in for Bukkit's InventoryClickEvent: who clicked which slot of which inventory.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Player whoClicked;
	private final Inventory clicked;
	private final int slot;

	public InventoryClickEvent(Player whoClicked, Inventory clicked, int slot) {
		this.whoClicked = whoClicked;
		this.clicked = clicked;
		this.slot = slot;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public Inventory getClickedInventory() {
		return clicked;
	}

	public int getSlot() {
		return slot;
	}

	/** The item in the clicked slot, air when it is empty. */
	public ItemStack getCurrentItem() {
		ItemStack item = clicked.getItem(slot);
		return item == null ? new ItemStack(Material.AIR) : item;
	}
}
