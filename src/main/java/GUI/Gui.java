/*
 * Builds and fills the 54-slot repair screen. openGui creates a six-row chest titled from Data and
 * opens it for the player, then setupGui covers every slot except 22 with a new background pane.
 * putItem places the item being repaired in slot 22. button makes the accept and cancel items,
 * lets buttonMeta set their names and lore, and puts them in slots 38 and 42. Lore placeholders
 * are filled from the item stored for the player in GuiClick.saveItem, the costs from Data, the
 * Vault balance and the player's level, so that entry must exist before button runs.
 */
package GUI;

import Data.Data;

import Event.GuiClick;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.telsalor.RepairGui;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Gui implements Listener 
{
	
	/**
	 * button reassigns these on every call, and buttonMeta sets its edited meta back onto them, so
	 * both must be created before buttonMeta runs.
	 */
	public ItemStack accept;
	public ItemStack cancel;
	
	ArrayList<String> acceptLore;
	ArrayList<String> cancelLore;
	
	/**
	 * Returns a new background pane on each call, built from the current Data material, data
	 * value and name.
	 */
	public static ItemStack setupBackGround()
	{
		// The third argument is the item's data value, cast down to a byte. It selects a variant
		// of the material named in Data.
		ItemStack background = new ItemStack (Material.matchMaterial(Data.getBackground()), 1,  (byte) Data.getBackgroundData());

		ItemMeta meta = background.getItemMeta();
		meta.setDisplayName(Data.getBackgroundName());
		background.setItemMeta(meta);
        return background;
        
	}
	
	public void putItem(ItemStack item, Player p)
    {
    	// Slot 22 is row three, column five of the nine-wide grid (2 * 9 + 4). setupGui never
    	// writes to it, so the item stays put when the background is redrawn.
    	p.getOpenInventory().setItem(22, item);
		
    }
	
	public void button(InventoryView inventoryView, Player p)
    {
		accept = new ItemStack(Material.matchMaterial(Data.getAccept()), 1,  (byte) Data.getAcceptData());
		cancel = new ItemStack(Material.matchMaterial(Data.getCancel()), 1,  (byte) Data.getCancelData());
		
		// buttonMeta sets the edited meta back onto accept and cancel, so both items carry their
		// name and lore before they are placed.
		buttonMeta(accept.getItemMeta() ,cancel.getItemMeta(), p);
		
		
		// Slots 38 and 42 are in row five (4 * 9 + 2 and 4 * 9 + 6), two columns either side of
		// the column that holds the repair slot.
		inventoryView.setItem(38, accept);
		inventoryView.setItem(42, cancel);
    }
	//Gui layout
	public static void setupGui(InventoryView inventoryView)
	{
		// Slots 0 to 53 are all 54 slots of the inventory that openGui creates. Each slot gets its
		// own new pane from setupBackGround.
		for(int slot = 0; slot <= 53; slot++)
		{
		    if (slot == 22)
		        continue;
		    
			inventoryView.setItem(slot, setupBackGround());
			
		}
	}
		
	/**
	 * Redrawing the background also covers slots 38 and 42, which removes the buttons until button
	 * is called again, but it leaves slot 22 alone.
	 */
	public void resetGui(InventoryView inventoryView) 
	{
		setupGui(inventoryView);
	}

	public void buttonMeta(ItemMeta acceptMeta, ItemMeta cancelMeta,Player p)
	{
		// The lore is read from the config on every call, so a reload shows up the next time the
		// buttons are built.
		acceptLore = new ArrayList<String>(Data.plugin.getConfig().getStringList("Button.accept.lore"));
		cancelLore = new ArrayList<String>(Data.plugin.getConfig().getStringList("Button.cancel.lore"));
		
		acceptMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Data.getAcceptName()));
		ArrayList<String> acceptLoreList = new ArrayList<String>();
		ArrayList<String> cancelLoreList = new ArrayList<String>();
		
		for(String loreLine : acceptLore)
		{
			// The closing brace is part of each search text, so {PLAYER_MONEY} cannot match inside
			// {PLAYER_MONEY_FORMATTED}, and the order of the replacements does not matter. Each
			// line calls GuiClick.saveItem.get(p), so an item must already be stored for this
			// player.
			acceptLoreList.add(ChatColor.translateAlternateColorCodes('&', loreLine.replace("{DURABILITY}", GuiClick.saveItem.get(p).getDurability()+"")
					.replace("{ENCHANTAMOUNT}", GuiClick.saveItem.get(p).getEnchantments().size()+"")
					.replace("{PRICES_MONEY}", Data.getMoneyCost(p)+"")
					.replace("{PLAYER_MONEY}", RepairGui.getMoney(p)+"")
					.replace("{PLAYER_MONEY_FORMATTED}", format(RepairGui.getMoney(p)))
					.replace("{PRICES_MONEY_FORMATTED}", format(Data.getMoneyCost(p)))
					.replace("{PRICES_LEVEL}", Data.getLevelCost(p)+"")
					.replace("{PLAYER_LEVEL}", p.getLevel()+"")));
		   
		}
		// The cancel lore supports the same placeholders as the accept lore.
		for(String loreLine : cancelLore)
		{
			cancelLoreList.add(ChatColor.translateAlternateColorCodes('&', loreLine.replace("{DURABILITY}", GuiClick.saveItem.get(p).getDurability()+"")
					.replace("{ENCHANTAMOUNT}", GuiClick.saveItem.get(p).getEnchantments().size()+"")
					.replace("{PRICES_MONEY}", Data.getMoneyCost(p)+"")
					.replace("{PLAYER_MONEY}", RepairGui.getMoney(p)+"")
					.replace("{PLAYER_MONEY_FORMATTED}", format(RepairGui.getMoney(p)))
					.replace("{PRICES_MONEY_FORMATTED}", format(Data.getMoneyCost(p)))
					.replace("{PRICES_LEVEL}", Data.getLevelCost(p)+"")
					.replace("{PLAYER_LEVEL}", p.getLevel()+"")));
		   
		}
		acceptMeta.setLore(acceptLoreList);
		cancelMeta.setLore(cancelLoreList);
		cancelMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Data.getCancelName()));
		accept.setItemMeta(acceptMeta);
		cancel.setItemMeta(cancelMeta);
	}
		
	public static void openGui(Player p)
	{
		// 54 slots give six rows of nine. The '&' colour codes in the configured title are turned
		// into real colour codes.
		Inventory inv = Bukkit.createInventory(p, 54, ChatColor.translateAlternateColorCodes('&', Data.getGuiName()));
		p.openInventory(inv);
		// setupGui writes through p.getOpenInventory(), so it must run after openInventory has
		// made this inventory the player's open view.
		setupGui(p.getOpenInventory());
	}
	/**
	 * The suffix index is the exponent divided by three: 0 gives none, 3 gives k, 6 gives m and 9
	 * gives b.
	 */
	private static String[] suffix = new String[]{"","k","m","b","t"};
    private static int MAX_LENGTH = 4;

    /**
     * Shortens a number to at most four characters with a magnitude suffix, so balances and prices
     * fit on one lore line.
     */
    private static String format(double number) {
        // Below 1 the exponent would be negative, which the suffixes do not cover.
        if (Math.abs(number) < 1)
            return new DecimalFormat("0.##").format(number);
        String r = new DecimalFormat("##0E0").format(number);
        // The last character of the string is the exponent digit, so a trailing "E3" becomes "k"
        // because 3 / 3 = 1.
        r = r.replaceAll("E[0-9]", suffix[Character.getNumericValue(r.charAt(r.length() - 1)) / 3]);
        // Removes the character just before the suffix until the string fits. For example, 5.821k
        // becomes 5.82k and then 5.8k, and 10.5k becomes 10.k and then 10k, because a bare
        // trailing point also matches.
        while (r.length() > MAX_LENGTH || r.matches("[0-9]+\\.[a-z]")) {
            r = r.substring(0, r.length() - 2) + r.substring(r.length() - 1);
        }
        return r;
    }
}
