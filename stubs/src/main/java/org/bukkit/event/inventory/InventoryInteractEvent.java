// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryInteractEvent extends Event {
    private final Player whoClicked;
    private final Inventory view;

    public InventoryInteractEvent(Player whoClicked, Inventory view) {
        this.whoClicked = whoClicked;
        this.view = view;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    /** The stand-in's inventories carry their own title, so they serve as their view. */
    public Inventory getView() {
        return view;
    }
}
