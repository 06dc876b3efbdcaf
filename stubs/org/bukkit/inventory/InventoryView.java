// Stand-in for Bukkit's InventoryView: the screen a player has open.
package org.bukkit.inventory;

public class InventoryView {
	private final Inventory top;

	public InventoryView(Inventory top) {
		this.top = top;
	}

	public Inventory getTopInventory() {
		return top;
	}

	/**
	 * Always writes to the top inventory; Bukkit maps raw slots past it to the bottom.
	 */
	public void setItem(int rawSlot, ItemStack item) {
		top.setItem(rawSlot, item);
	}
}
