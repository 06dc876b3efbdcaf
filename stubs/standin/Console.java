// Stand-in for a server's console: starts the stand-in server in ./server with Server.start, as
// the tests do, has Steve join, plays one action per line of standard input, then disables the
// plug-in. Options: --no-vault, --latest VERSION (the update site's latest version).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class Console {
	private static final String USAGE = "Lines: /COMMAND, give MATERIAL DAMAGE [ENCHANTMENT...], click [inv] SLOT, close, level N,"
			+ " money N, drop|grant PERMISSION, place X Y Z [MATERIAL], break|right|left|sneakleft X Y Z, wait TICKS, show";

	public static void main(String[] args) throws Exception {
		List<String> options = List.of(args);
		int latest = options.indexOf("--latest");
		Server server = new Server(new File("server"));
		Plugin plugin = server.start(!options.contains("--no-vault"), latest < 0 ? null : args[latest + 1]);
		Player steve = server.join("Steve");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (line.isBlank())
				continue;
			System.out.println("> " + line.trim());
			try {
				play(server, steve, line.trim().split("\\s+"));
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				System.out.println(USAGE);
			}
		}
		server.getPluginManager().disablePlugin(plugin);
		server.updates.stop();
	}

	private static void play(Server server, Player player, String[] words) throws InterruptedException {
		Inventory screen = player.getOpenInventory() == null ? null : player.getOpenInventory().getTopInventory();
		switch (words[0]) {
		case "give" -> {
			ItemStack item = new ItemStack(Material.valueOf(words[1].toUpperCase()), 1, Short.parseShort(words[2]));
			for (int i = 3; i < words.length; i++)
				item.getEnchantments().put(words[i].toUpperCase(), 1);
			player.getInventory().addItem(item);
		}
		case "click" -> {
			Inventory clicked = words[1].equals("inv") ? player.getInventory() : screen;
			if (clicked == null)
				System.out.println("No screen is open.");
			else
				player.click(clicked, Integer.parseInt(words[words.length - 1]));
		}
		case "close" -> player.closeInventory();
		case "level" -> player.setLevel(Integer.parseInt(words[1]));
		case "money" -> server.economy.setBalance(player, Double.parseDouble(words[1]));
		case "drop" -> player.permissions.remove(words[1]);
		case "grant" -> player.permissions.add(words[1]);
		case "place" -> player.place(block(server, words), words.length > 4 ? Material.valueOf(words[4].toUpperCase()) : Material.ANVIL);
		case "break" -> player.breakBlock(block(server, words));
		case "right" -> player.interact(Action.RIGHT_CLICK_BLOCK, block(server, words));
		case "left" -> player.interact(Action.LEFT_CLICK_BLOCK, block(server, words));
		case "sneakleft" -> {
			player.setSneaking(true);
			player.interact(Action.LEFT_CLICK_BLOCK, block(server, words));
			player.setSneaking(false);
		}
		case "wait" -> {
			server.getScheduler().tick(Long.parseLong(words[1]));
			server.getScheduler().awaitAsync();
		}
		case "show" -> {
			if (screen != null) {
				String background = screen.getItem(0) == null ? null : describe(screen.getItem(0));
				System.out.println("Screen \"" + ChatColor.stripColor(screen.getName()) + "\", background " + background + ":");
				list(screen, background);
			}
			System.out.println("Inventory:");
			list(player.getInventory(), null);
			System.out.println("Money " + server.economy.getBalance(player) + ", level " + player.getLevel());
		}
		default -> {
			// Commands run as Steve, not as the console sender a server console would use.
			if (words[0].startsWith("/"))
				server.dispatchCommand(player, String.join(" ", words).substring(1));
			else
				System.out.println(USAGE);
		}
		}
	}

	private static Block block(Server server, String[] words) {
		return server.world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
	}

	private static void list(Inventory inventory, String background) {
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null && item.getType() != Material.AIR && !describe(item).equals(background))
				System.out.println("  " + slot + ": " + describe(item));
		}
	}

	private static String describe(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		return item.getType() + " damage " + item.getDurability()
				+ (item.getEnchantments().isEmpty() ? "" : " " + item.getEnchantments().keySet())
				+ (meta.getDisplayName() == null ? "" : " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"")
				+ (meta.getLore() == null ? "" : " " + ChatColor.stripColor(String.join(" | ", meta.getLore())));
	}
}
