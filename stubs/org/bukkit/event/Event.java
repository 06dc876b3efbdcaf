// Stand-in for Bukkit's event base; it also holds the cancelled flag of the events that use it.
package org.bukkit.event;

public abstract class Event {
	/**
	 * Every event here can be cancelled; in Bukkit only Cancellable events can.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
