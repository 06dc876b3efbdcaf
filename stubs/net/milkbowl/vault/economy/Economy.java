// Stand-in for Vault's Economy, with the in-memory provider behind it: balances by player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Vault's Economy is an interface; this keeps balances itself.
 */
public class Economy {
	private final Map<String, Double> balances = new HashMap<>();

	public double getBalance(Player player) {
		return balances.getOrDefault(player.getName(), 0.0);
	}

	public void setBalance(Player player, double balance) {
		balances.put(player.getName(), balance);
	}

	/** Takes the amount off the balance; refused when the balance is smaller. */
	public EconomyResponse withdrawPlayer(Player player, double amount) {
		double balance = getBalance(player);
		if (amount > balance)
			return new EconomyResponse(amount, balance, false);
		setBalance(player, balance - amount);
		return new EconomyResponse(amount, balance - amount, true);
	}
}
