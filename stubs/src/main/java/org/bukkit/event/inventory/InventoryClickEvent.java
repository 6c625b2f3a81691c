// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int slot;
    private final ItemStack currentItem;
    private final boolean rightClick;

    public InventoryClickEvent(Player whoClicked, Inventory view, int slot, boolean rightClick) {
        super(whoClicked, view);
        this.slot = slot;
        // Read once here; Bukkit reads the slot when asked.
        this.currentItem = view.getItem(slot);
        this.rightClick = rightClick;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public boolean isRightClick() {
        return rightClick;
    }
}
