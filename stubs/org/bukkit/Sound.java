// Stand-in for Bukkit's Sound: a few sound names; valueOf refuses any other.
package org.bukkit;

public enum Sound {
	BLOCK_ANVIL_USE, ENTITY_PLAYER_LEVELUP, UI_BUTTON_CLICK
}
