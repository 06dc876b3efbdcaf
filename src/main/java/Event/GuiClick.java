/*
 * Listens for Bukkit events to run a repair GUI and to track which anvils may open it. Opening an
 * inventory titled with the configured GUI name marks the player in check; later clicks move one
 * damaged, unstacked item into saveItem, and the accept button charges money and levels before
 * repairing it. Closing the GUI hands the stored item back and clears the player from both maps.
 * Anvil placements by permitted players and every anvil break update a location list kept in
 * data.yml, which limits GUI opening when Only-Admin-Anvil is on.
 */
package Event;

import Data.Data;

import GUI.Gui;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import net.telsalor.RepairGui;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GuiClick implements Listener {
	
	public Gui gui = new Gui();
	/**
	 * Players whose open inventory carries the GUI title; set on open, removed on close, and read
	 * by onGuiClick to decide whether item clicks are taken into the GUI.
	 */
	public HashMap<Player, Boolean> check = new HashMap<>();
	/**
	 * Static so Data can read the stored item when computing costs; entries are cleared only
	 * when the GUI closes.
	 */
	public static HashMap<Player, ItemStack> saveItem = new HashMap<>();
	/**
	 * Keeps the response of the latest money withdrawal made on accept.
	 */
	public EconomyResponse r;
	
	@EventHandler
	public void onGuiOpen(InventoryOpenEvent e) {
		Player p = (Player) e.getPlayer();
		Inventory inv = e.getInventory();
		// The configured name is compared after translating & color codes.
		if(inv.getName().equals(ChatColor.translateAlternateColorCodes('&', Data.getGuiName())))
			check.put(p, true);
	}
	
	/**
	 * Returns the clicked item, or null when the click is outside any inventory, hits an item of
	 * the background's type, or hits an item that stacks or is more than one; onGuiClick passes
	 * this result to gui.putItem.
	 */
	@EventHandler 
	public ItemStack getClickedItem(InventoryClickEvent e) {
		ItemStack item = e.getCurrentItem();
		Inventory clickInv = e.getClickedInventory();
		
		if(clickInv == null)
			return null;
			
		if(item.getType().equals(Gui.setupBackGround().getType()))
			return null;
		
		if(item.getMaxStackSize() > 1 || item.getAmount() > 1)
			return null;
		
		return item;
	}

	@EventHandler
	public void onGuiClick(InventoryClickEvent e) {
		Inventory clickInv = e.getClickedInventory();
		Player p = (Player) e.getWhoClicked();
		ItemStack item = e.getCurrentItem();
		int slot = e.getSlot();
		
		if(clickInv == null)
			return;
		
		Material m = Material.getMaterial(item.getTypeId());
		
		// Clicks inside the GUI are always cancelled, so nothing can be taken out of it; only
		// stained glass items go on to the button checks.
		if(clickInv.getName().equals(ChatColor.translateAlternateColorCodes('&', Data.getGuiName()))) {
			e.setCancelled(true);
			
			if(!item.getType().equals(Material.STAINED_GLASS))
				return;
			
			// Buttons are told apart by display name, matched against the gui's accept and cancel
			// items.
			if(item.getItemMeta().getDisplayName().equals(gui.accept.getItemMeta().getDisplayName())) {
				
				// Each check applies only when its cost type is enabled; failing either sends the
				// configured message and changes nothing.
				if(RepairGui.getMoney(p) < Data.getMoneyCost(p) && Data.moneyBoolean()) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.notEnoughMoney()));
					return;
				}
					
				if(p.getLevel() < Data.getLevelCost(p) && Data.levelBoolean()) {
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.notEnoughLevel()));
					return;
				}
					
				// Money is taken before levels change, so a {PLAYER_LEVEL} term in the money
				// expression sees the same level as the check above.
				if(Data.moneyBoolean())
					r = RepairGui.econ.withdrawPlayer(p, Data.getMoneyCost(p));
				if(Data.levelBoolean())
					p.setLevel(p.getLevel() - Data.getLevelCost(p));
				
				item.setDurability(m.getMaxDurability());

				if(Data.getSoundBoolean()) {
					try {
				    // An unknown sound name makes Sound.valueOf throw; the console is then told
				    // six times (k runs 0 to 5) and the repair goes on.
				    p.playSound(p.getLocation(), Sound.valueOf(Data.getSound()), 1.0F, 1.0F);
					}catch(Exception ec) {
						for(int k = 0; k <= 5; k++) 
							Data.plugin.getServer().getConsoleSender().sendMessage(Data.getSound().toUpperCase() + " is not a valid sound!");
					}
				}
				saveItem.get(p).setDurability(m.getMaxDurability());
				// Closing fires onGuiClose, which gives the stored item back to the player and
				// clears their entries.
				p.closeInventory();
			}
			if(item.getItemMeta().getDisplayName().equals(gui.cancel.getItemMeta().getDisplayName()))
				p.closeInventory();
		}
		
		if(check.containsKey(p)) {
			// Cancelling keeps items from being moved by hand while the GUI is open.
			e.setCancelled(true);
			
			// Only single, unstackable items with some damage are taken, for example a worn sword;
			// stained glass stacks, so buttons stop here.
			if(item.getMaxStackSize() > 1 || item.getAmount() > 1) 
				return;
			
			if(item.getType().equals(Material.AIR) || item.getDurability() == 0)
				return;
			
			gui.putItem(getClickedItem(e), p);
			
				// When an item is already stored it goes back to the player, into the slot just
				// freed at the latest, and the new one replaces it, so only one item is held per player.
				if(saveItem.containsKey(p)) {
					p.getInventory().setItem(slot, new ItemStack(Material.AIR));
					p.getInventory().addItem(saveItem.get(p));
					saveItem.replace(p, item);
				} else {
					saveItem.put(p, item);
					p.getInventory().setItem(slot, new ItemStack(Material.AIR));
				}
				gui.button(p.getOpenInventory(), p);
		}
	}
	
	@EventHandler
	public void onGuiClose(InventoryCloseEvent e) {
		Player p = (Player) e.getPlayer();
		Inventory inv = e.getInventory();
		
		if(inv.getName().equals(ChatColor.translateAlternateColorCodes('&', Data.getGuiName()))) {
			// Returning the item and removing both entries here keeps saveItem and check from
			// holding players whose GUI is closed.
			if(saveItem.containsKey(p)) {
				p.getInventory().addItem(saveItem.get(p));
				saveItem.remove(p);
			}
			gui.resetGui(p.getOpenInventory());
			check.remove(p);
		}
		
	}
	
	/**
	 * Anvil locations are stored in data.yml under Anvil as "world x y z" strings, for example
	 * "world 10.0 64.0 -3.0", since getX, getY and getZ return doubles.
	 */
	public static File configFile = new File(Data.plugin.getDataFolder(), "data.yml");
	public static FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
	
	/**
	 * Loaded once when the listener is created; onPut and onBreak change this list and write it
	 * back, and onClickAnvil reads it.
	 */
	List<String> list = config.getStringList("Anvil");
		
	@EventHandler
	public void onClickAnvil(PlayerInteractEvent e) {
		Block b = e.getClickedBlock();
		Player p = e.getPlayer();
		Action action = e.getAction();
		
		Location loc;
		
		// Air clicks carry no block, and a sneaking left click on a block is left to its normal
		// handling.
		if(action.equals(Action.RIGHT_CLICK_AIR) || action.equals(Action.LEFT_CLICK_AIR))
			return;
		
		if(p.isSneaking() && action.equals(Action.LEFT_CLICK_BLOCK))
			return;
		
		if(!Data.plugin.getConfig().getBoolean("Open-GUI.anvil"))
			return;
		
		loc = b.getLocation();
		
		if(b.getType().equals(Material.ANVIL)) {
			
			// With Only-Admin-Anvil on, only anvils listed in data.yml open the GUI; unlisted ones
			// keep their normal behaviour.
			if(Data.adminAnvilBoolean())
				if(!list.contains(loc.getWorld().getName() + " " + loc.getX() + " " + loc.getY() + " " + loc.getZ()))
					return;
			
			// Cancelling stops the normal anvil screen from opening alongside the GUI.
			e.setCancelled(true);
			Gui.openGui(p);
		}
	}
	
	@EventHandler
	public void onPut(BlockPlaceEvent e) {
		Block b = e.getBlock();
		Player p = e.getPlayer();
		Location loc = e.getBlock().getLocation();
		// Only players with repairgui.admin.anvil add a placed anvil to the list, and the file is
		// saved at once.
		if (b.getType().equals(Material.ANVIL) && p.hasPermission("repairgui.admin.anvil")) {
			
			list.add(loc.getWorld().getName() + " " + loc.getX() + " " + loc.getY() + " " + loc.getZ());
			
			config.set("Anvil", list);
			try {
				config.save(configFile);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		Block b = e.getBlock();
		Location loc = e.getBlock().getLocation();
		
		if (b.getType().equals(Material.ANVIL)) {
			
			// Any anvil break removes its entry, whoever breaks it; List.remove drops the first
			// matching string and does nothing if none is listed.
			list.remove(loc.getWorld().getName() + " " + loc.getX() + " " + loc.getY() + " " + loc.getZ());
			
			config.set("Anvil", list);
			try {
				config.save(configFile);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
}
