/*
 * Checks that with no Vault economy present the plug-in ends up disabled, and that the console
 * shows its enable, missing-Vault and disable lines in exactly that order.
 */
package net.telsalor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoVaultTest {
	@Test
	void withoutVaultThePluginDisablesItself(@TempDir Path root) throws Exception {
		Server server = new Server(root.toFile());
		// false skips loading Vault and registering its economy; null has the update site report
		// the plug-in's own version.
		Plugin plugin = server.start(false, null);
		assertFalse(plugin.isEnabled());
		assertEquals(List.of("§aRepairGui has been enabled!", "[RepairGui] - Disabled due to no Vault dependency found!",
				"§aRepairGui has been disabled!"), server.consoleMessages);
	}
}
