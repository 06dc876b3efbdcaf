// Stand-in for Bukkit's Material: a few blocks and tools.
package org.bukkit;

public enum Material {
	AIR(0, 0, 0), STONE(1, 64, 0), STAINED_GLASS(95, 64, 0), ANVIL(145, 64, 0), STAINED_GLASS_PANE(160, 64, 0),
	BOW(261, 1, 384), IRON_SWORD(267, 1, 250), DIAMOND_SWORD(276, 1, 1561), DIAMOND_PICKAXE(278, 1, 1561);

	private final int id, maxStackSize;
	private final short maxDurability;

	Material(int id, int maxStackSize, int maxDurability) {
		this.id = id;
		this.maxStackSize = maxStackSize;
		this.maxDurability = (short) maxDurability;
	}

	public int getId() {
		return id;
	}

	public int getMaxStackSize() {
		return maxStackSize;
	}

	public short getMaxDurability() {
		return maxDurability;
	}

	public static Material getMaterial(int id) {
		for (Material material : values())
			if (material.id == id)
				return material;
		return null;
	}

	/**
	 * A numeric name gives null here, where Bukkit's legacy matchMaterial also looks it up by id.
	 */
	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.trim().toUpperCase().replaceAll("[ -]+", "_"));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
