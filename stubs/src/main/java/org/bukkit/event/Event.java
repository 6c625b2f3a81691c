// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.event;

public class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Every event can be cancelled here, where in Bukkit only Cancellable events can.
     */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
