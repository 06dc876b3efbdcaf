// Stand-in for Vault's EconomyResponse: what a transaction moved and left.
package net.milkbowl.vault.economy;

public class EconomyResponse {
	public final double amount, balance;
	/**
	 * Vault uses a ResponseType and transactionSuccess() instead.
	 */
	public final boolean success;

	public EconomyResponse(double amount, double balance, boolean success) {
		this.amount = amount;
		this.balance = balance;
		this.success = success;
	}
}
