/*
 * Runs the plug-in end to end on one server shared by every test in the class, started once with
 * Vault and its economy registered. Each test joins fresh players through player(), which sets
 * their balance and level. repair() opens the screen with /repair and clicks an item from the
 * player's own inventory into it, and screen() and lore() read the open screen and the accept
 * button's text back. Config values set in memory last until the @AfterEach reload, while files in
 * the plug-in folder persist from test to test.
 */
package net.telsalor;

import static org.junit.jupiter.api.Assertions.*;

import Data.Data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in on the stand-in server as the start console does; one player per test. */
class RepairGuiTest {
	/**
	 * Static, so JUnit makes one directory for the whole class, holding the shared server's
	 * plugins folder.
	 */
	@TempDir
	static Path root;
	static Path folder;
	static Server server;
	static Plugin plugin;
	/**
	 * Counts joined players so each gets a new name; the economy keys balances by name, so a
	 * reused name would carry money over from an earlier test.
	 */
	static int players;

	@BeforeAll
	static void start() throws Exception {
		server = new Server(root.toFile());
		// true registers the economy before the plug-in is enabled; null makes the start-up update
		// check find the plug-in current.
		plugin = server.start(true, null);
		folder = root.resolve("plugins/RepairGui");
	}

	/**
	 * getConfig().set only changes memory, so reloading config.yml after each test drops those
	 * changes before the next one.
	 */
	@AfterEach
	void reloadConfig() {
		plugin.reloadConfig();
	}

	static Player player(double money, int level) {
		Player player = server.join("player" + ++players);
		server.economy.setBalance(player, money);
		player.setLevel(level);
		return player;
	}

	/** Opens the repair screen and clicks a new item, put in the given slot, into it. */
	static ItemStack repair(Player player, int slot, Material type, int damage) {
		// The damage becomes the stack's durability, so DIAMOND_SWORD with 300 is a sword worn by
		// 300 points.
		ItemStack item = new ItemStack(type, 1, (short) damage);
		player.getInventory().setItem(slot, item);
		// The screen must already be open, because the plug-in reads a click on the player's own
		// inventory as putting that item into the screen.
		server.dispatchCommand(player, "repair");
		player.click(player.getInventory(), slot);
		return item;
	}

	static Inventory screen(Player player) {
		// Null means no open screen, which tests use to check that a screen was closed or never
		// opened.
		return player.getOpenInventory() == null ? null : player.getOpenInventory().getTopInventory();
	}

	static String lore(Player player) {
		// Slot 38 is the accept button; its lore lines are joined with newlines so a test can
		// compare the whole text at once.
		return String.join("\n", screen(player).getItem(38).getItemMeta().getLore());
	}

	@Test
	void enableWritesFilesRegistersCommandsAndHooksVault() {
		assertTrue(Files.isRegularFile(folder.resolve("config.yml")) && Files.isRegularFile(folder.resolve("data.yml")));
		assertTrue(server.consoleMessages.contains("§aRepairGui has been enabled!"));
		assertTrue(server.commands.get("repairgui") != null && server.dispatchCommand(player(0, 0), "repair"));
		assertSame(server.economy, RepairGui.econ);
	}

	@Test
	void repairCommandOpensTitledScreenWithBackground() {
		Player player = player(0, 0);
		server.dispatchCommand(player, "repair");
		Inventory screen = screen(player);
		assertEquals("§8Repair", screen.getName());
		for (int slot = 0; slot < 54; slot++)
			assertEquals(slot == 22, screen.getItem(slot) == null);
		assertEquals(Material.STAINED_GLASS_PANE, screen.getItem(53).getType());
	}

	@Test
	void onlyAnvilsKeptInDataOpenTheScreen() throws Exception {
		plugin.getConfig().set("Only-Admin-Anvil", true);
		Player admin = player(0, 0), other = player(0, 0);
		other.permissions.remove("repairgui.admin.anvil");
		Block kept = server.world.getBlockAt(1, 64, 1), notKept = server.world.getBlockAt(2, 64, 2);
		admin.place(kept, Material.ANVIL);
		other.place(notKept, Material.ANVIL);
		// Only the admin's anvil is written, as the world name followed by the block's coordinates
		// as doubles.
		assertEquals("Anvil:\n- world 1.0 64.0 1.0\n", Files.readString(folder.resolve("data.yml")));
		other.interact(Action.RIGHT_CLICK_BLOCK, notKept);
		assertNull(screen(other));
		other.interact(Action.RIGHT_CLICK_BLOCK, kept);
		assertEquals("§8Repair", screen(other).getName());
		admin.breakBlock(kept);
		assertEquals("Anvil: []\n", Files.readString(folder.resolve("data.yml")));
	}

	@Test
	void clickedItemGoesToSlot22AndSwapsWithTheNextOne() {
		Player player = player(1234, 5);
		ItemStack first = repair(player, 0, Material.DIAMOND_SWORD, 300);
		assertSame(first, screen(player).getItem(22));
		// With the shipped config, 300 points of wear cost 600 and 3 levels, and the balance 1234
		// shows as 1.2k in its short form.
		assertEquals("§7Durability: 300, enchantments: 0\n§7Price: 600.0 (600) and 3 levels\n"
				+ "§7You have: 1234.0 (1.2k) and 5 levels", lore(player));
		ItemStack second = new ItemStack(Material.IRON_SWORD, 1, (short) 100);
		second.getEnchantments().put("SHARPNESS", 1);
		// With stone in every other slot, slot 5 is the only place the first sword can land, so
		// finding it there proves the two items swap.
		for (int slot = 0; slot < 36; slot++)
			player.getInventory().setItem(slot, slot == 5 ? second : new ItemStack(Material.STONE));
		player.click(player.getInventory(), 5);
		assertSame(second, screen(player).getItem(22));
		assertSame(first, player.getInventory().getItem(5));
		// startsWith because the balance line follows; 100 points of wear with one enchantment
		// cost 300 and 1 level.
		assertTrue(lore(player).startsWith("§7Durability: 100, enchantments: 1\n§7Price: 300.0 (300) and 1 levels"));
	}

	@Test
	void acceptChargesAndReturnsTheItemRepaired() {
		Player player = player(1000, 10);
		ItemStack sword = repair(player, 0, Material.DIAMOND_SWORD, 300);
		player.click(screen(player), 38);
		// 1000 minus the price of 600 leaves 400, and 10 levels minus 3 leave 7.
		assertEquals(400, server.economy.getBalance(player));
		assertEquals(7, player.getLevel());
		assertNull(screen(player));
		assertSame(sword, player.getInventory().getItem(0));
		assertEquals(0, sword.getDurability());
		assertEquals(List.of(Sound.BLOCK_ANVIL_USE), player.sounds);
	}

	@Test
	void cancelReturnsTheItemUnrepaired() {
		Player player = player(1000, 10);
		ItemStack sword = repair(player, 0, Material.DIAMOND_SWORD, 300);
		// Slot 42 is cancel: the sword comes back still worn by 300 and nothing is charged.
		player.click(screen(player), 42);
		assertSame(sword, player.getInventory().getItem(0));
		assertEquals(300, sword.getDurability());
		assertEquals(1000, server.economy.getBalance(player));
	}

	@Test
	void reloadPicksUpEditedConfigAndReportsMissingData() throws Exception {
		Path config = folder.resolve("config.yml");
		String original = Files.readString(config);
		Player player = player(0, 0);
		try {
			Files.writeString(config, original.replace("'&8Repair'", "'&2Fixer'"));
			server.dispatchCommand(player, "repairgui reload");
			server.dispatchCommand(player, "repair");
			assertEquals("§2Fixer", screen(player).getName());
			Files.delete(folder.resolve("data.yml"));
			server.dispatchCommand(player, "repairgui reload");
			assertEquals(List.of("§aRepaigui's config has been reloaded!", "§cFailed to reload data.yml. The file is not exist",
					"§aRepaigui's config has been reloaded!"), player.messages);
		} finally {
			Files.writeString(config, original);
		}
	}

	@Test
	void updateCheckComparesWithTheSiteVersion() throws Exception {
		List<String> console = server.consoleMessages;
		assertTrue(console.contains("§aRepairGui is fully updated."));
		server.updates.latest.put("61719", "9.9");
		((RepairGui) plugin).sendUpdate();
		assertEquals("§eLastest Version: 9.9", console.get(console.size() - 3));
		Player admin = player(0, 0);
		synchronized (server.updates) { // the site stalls, but the server must go on
			// tick(40) must return within five seconds while the lock is held, or the test fails.
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> server.getScheduler().tick(40));
		}
		// The admin's update notice is there only after awaitAsync has let the asynchronous check
		// finish.
		server.getScheduler().awaitAsync();
		assertEquals("§aYou do not have the most updated version of RepairGui (v9.9)!", admin.messages.get(1));
		server.updates.latest.clear();
		((RepairGui) plugin).sendUpdate();
		assertEquals("§cFailed to check for an update on spigot.", console.get(console.size() - 1));
		Player later = player(0, 0);
		server.getScheduler().tick(40);
		server.getScheduler().awaitAsync();
		assertEquals(List.of(), later.messages);
		server.updates.latest.put("61719", "1.0");
	}

	@Test
	void tooLittleMoneyOrLevelChargesNothing() {
		Player poor = player(10, 10), low = player(1000, 0);
		repair(poor, 0, Material.DIAMOND_SWORD, 300);
		poor.click(screen(poor), 38);
		repair(low, 0, Material.DIAMOND_SWORD, 300);
		low.click(screen(low), 38);
		// A balance of 10 is below the price of 600 and 0 levels is below 3, so each player gets
		// only the matching refusal.
		assertEquals(List.of("§cYou do not have enough money."), poor.messages);
		assertEquals(List.of("§cYou do not have enough levels."), low.messages);
		assertEquals(10, server.economy.getBalance(poor));
		assertEquals(1000, server.economy.getBalance(low));
	}

	@Test
	void undamagedAndStackableItemsAreRefused() {
		Player player = player(0, 0);
		// Neither a sword with no wear nor stone, which stacks to 64, is taken into the screen;
		// both stay where they were.
		ItemStack sword = repair(player, 0, Material.DIAMOND_SWORD, 0), stone = repair(player, 1, Material.STONE, 0);
		assertNull(screen(player).getItem(22));
		assertSame(sword, player.getInventory().getItem(0));
		assertSame(stone, player.getInventory().getItem(1));
	}

	@Test
	void commandsCheckPermissionsAndTheCommandSwitch() {
		Player player = player(0, 0);
		player.permissions.removeAll(List.of("repairgui.command", "repairgui.admin.reload"));
		server.dispatchCommand(player, "repair");
		server.dispatchCommand(player, "repairgui reload");
		assertNull(screen(player));
		server.dispatchCommand(server.getConsoleSender(), "repair");
		assertEquals("§cOnly players can open the repair screen.", server.consoleMessages.get(server.consoleMessages.size() - 1));
		plugin.getConfig().set("Open-GUI.command", false);
		// With the command switch off the executor returns false, so dispatch gives false and
		// Command.execute sends the usage, the third message /repair.
		assertFalse(server.dispatchCommand(player, "repair"));
		assertEquals(List.of("§cYou do not have permission.", "§cYou do not have permission.", "/repair"), player.messages);
	}

	@Test
	void priceFormulasRoundAndFallBackToZero() {
		// {Durability}/8 on 100 points of wear gives 12.5, which comes back as 13; the malformed
		// level formula gives 0.
		plugin.getConfig().set("repair-cost.money-cost", "{Durability}/8");
		plugin.getConfig().set("repair-cost.level-cost", "{Durability}*");
		Player player = player(0, 0);
		repair(player, 0, Material.DIAMOND_SWORD, 100);
		assertEquals(13, Data.getMoneyCost(player));
		assertEquals(0, Data.getLevelCost(player));
		plugin.getConfig().set("repair-cost.money-cost", "1500000");
		repair(player, 1, Material.BOW, 10);
		// A plain number works as a formula too, and 1500000 shows as 1.5m.
		assertTrue(lore(player).contains("Price: 1500000.0 (1.5m)"));
	}

	@Test
	void unknownSoundWarnsOnTheConsole() {
		plugin.getConfig().set("repair-sound.sound", "nope");
		Player player = player(1000, 10);
		ItemStack sword = repair(player, 0, Material.DIAMOND_SWORD, 300);
		int before = server.consoleMessages.size();
		player.click(screen(player), 38);
		// The warning comes six times after the accept click, yet the repair still goes through.
		assertEquals(Collections.nCopies(6, "NOPE is not a valid sound!"), server.consoleMessages.subList(before, before + 6));
		assertEquals(0, sword.getDurability());
	}
}
