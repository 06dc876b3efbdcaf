/*
 * Reads the plugin config for the GUI title, button and background items, messages, sound and cost
 * settings, and turns the money and level cost expressions into numbers. The two cost methods put
 * values from the item GuiClick.saveItem holds for the player, plus the player's level, into a
 * configured expression and evaluate it with one shared JavaScript engine.
 */
package Data;

import Event.GuiClick;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import net.telsalor.RepairGui;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Data {
	
	public static Plugin plugin = RepairGui.getPlugin(RepairGui.class);
	static ScriptEngineManager mgr = new ScriptEngineManager();
    /**
     * The JavaScript engine comes from nashorn-core, as newer Java runtimes no longer ship one.
     */
    static ScriptEngine engine = mgr.getEngineByName("JavaScript");
	
	public static String getGuiName() {
		return plugin.getConfig().getString("Gui-Name");
	}
	
	public static String getAccept() {
		return plugin.getConfig().getString("Button.accept.item");
	}

	public static String getAcceptName() {
		return plugin.getConfig().getString("Button.accept.display-name");
	}
	
	public static int getAcceptData() {
		return plugin.getConfig().getInt("Button.accept.data");
	}
	
	public static String getCancel() {
		return plugin.getConfig().getString("Button.cancel.item");
	}

	public static String getCancelName() {
		return plugin.getConfig().getString("Button.cancel.display-name");
	}
	
	public static int getCancelData() {
		return plugin.getConfig().getInt("Button.cancel.data");
	}

	public static String getBackground() {
		return plugin.getConfig().getString("Background.item");
	}

	public static int getBackgroundData() {
		return plugin.getConfig().getInt("Background.data");
	}
	
	public static String getBackgroundName() {
		return plugin.getConfig().getString("Background.display_name");
	}
	
	public static String notEnoughMoney() {
		return plugin.getConfig().getString("Message.not-enough-money");
	}
	
	public static String notEnoughLevel() {
		return plugin.getConfig().getString("Message.not-enough-level");
	}
	
	/**
	 * Fills {Durability} and {EnchantAmount} from the item stored for p and {PLAYER_LEVEL} from
	 * p's level, so an item must be stored for p before this is called; with money-cost
	 * "{Durability} * 2" and durability 12, the string "12 * 2" is evaluated.
	 */
	public static double getMoneyCost(Player p) {
		String moneycount = plugin.getConfig().getString("repair-cost.money-cost").
							replace("{Durability}", GuiClick.saveItem.get(p).getDurability()+"").
							replace("{EnchantAmount}", GuiClick.saveItem.get(p).getEnchantments().size()+"")
							.replace("{PLAYER_LEVEL}", p.getLevel()+"");
		double moneycost = 0;
		// An empty expression skips evaluation and leaves the cost at 0.
		if(!moneycount.isEmpty()) {
			try {
				// The engine can return an Integer rather than a Double; the cast then throws
				// ClassCastException and the expression is evaluated again as an int, while a
				// script error gives 0.
				moneycost = (double)engine.eval(moneycount);
			}catch(ClassCastException e) {
				try {
					moneycost = (int)engine.eval(moneycount);
				} catch (ScriptException e1) {
					e1.printStackTrace();
				}
			}catch (ScriptException e) {
				moneycost = 0;
			}
		}
		
		// Rounds to the nearest whole amount, so 7.5 becomes 8, and the int is widened back to
		// double on return.
		return (int) Math.round(moneycost);
	}
	
	/**
	 * Same substitution and evaluation as getMoneyCost, against repair-cost.level-cost, giving a
	 * whole number of levels.
	 */
	public static int getLevelCost(Player p) {
		String levelcount = plugin.getConfig().getString("repair-cost.level-cost").
							replace("{Durability}", GuiClick.saveItem.get(p).getDurability()+"").
							replace("{EnchantAmount}", GuiClick.saveItem.get(p).getEnchantments().size()+"")
							.replace("{PLAYER_LEVEL}", p.getLevel()+"");
		double levelcost = 0;
		if(!levelcount.isEmpty()) {
			try {
				levelcost = (double)engine.eval(levelcount);
			}catch(ClassCastException e) {
				try {
					levelcost = (int)engine.eval(levelcount);
				} catch (ScriptException e1) {
					e1.printStackTrace();
				}
			}catch (ScriptException e) {
				levelcost = 0;
			}
		}
		return (int) Math.round(levelcost);
	}
	
	/**
	 * Only {Durability} is filled in here, and it too needs an item stored for p.
	 */
	public static String getCostS(Player p) {
		return plugin.getConfig().getString("repair-cost").
				replace("{Durability}", GuiClick.saveItem.get(p).getDurability()+"");
	}
	
	public static String getSound() {
		return plugin.getConfig().getString("repair-sound.sound");
	}
	
	public static Boolean getSoundBoolean() {
		return plugin.getConfig().getBoolean("repair-sound.enable");
	}
	
	/**
	 * Unlike the other message getters, this one converts & color codes before returning.
	 */
	public static String noPermission() {
		return ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Message.no-permission"));
	}

	public static boolean moneyBoolean() {
		return plugin.getConfig().getBoolean("repair-cost.money");
	}
	public static boolean levelBoolean() {
		return plugin.getConfig().getBoolean("repair-cost.level");
	}
	public static boolean adminAnvilBoolean() {
		return plugin.getConfig().getBoolean("Only-Admin-Anvil");
	}
	
}
